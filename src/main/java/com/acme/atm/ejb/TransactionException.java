/*
 * Checked exception carrying a failed transfer's message without its cause.
 */
package com.acme.atm.ejb;

public class TransactionException extends Exception {
   public TransactionException() {
      super();
   }

   public TransactionException(String s) {
      super(s);
   }
}
