/*
 * Finder exception with a message; tests expect it for another owner's account.
 */
package com.acme.atm.ejb;

public class AccountFinderException extends javax.ejb.FinderException {
   public AccountFinderException(String s) {
      super(s);
   }
}
