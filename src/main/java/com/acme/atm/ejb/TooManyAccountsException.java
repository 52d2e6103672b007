/*
 * Checked exception AccountManagerEJB.addAccount throws once maxAccounts is reached.
 */
package com.acme.atm.ejb;

public class TooManyAccountsException extends Exception {
   public TooManyAccountsException() {
      super();
   }

   public TooManyAccountsException(String s) {
      super(s);
   }
}
