/*
 * Checked exception with a message, declared by the pincode resend operation.
 */
package com.acme.atm.ejb;

public class AccountOwnerReminderException extends Exception {
   public AccountOwnerReminderException(String s) {
      super(s);
   }
}
