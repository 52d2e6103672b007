/*
 * Checked exception thrown when a withdrawal exceeds the account's balance.
 */
package com.acme.atm.ejb;

public class InsufficientFundsException extends Exception {
   public InsufficientFundsException(String s) {
      super(s);
   }
}
