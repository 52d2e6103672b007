/*
 * Checked exception resendPincode throws when the user lookup raises NoSuchMethodException.
 */
package com.acme.atm.ejb;

public class UserManagerException extends Exception {
   public UserManagerException() {
      super();
   }

   public UserManagerException(String s) {
      super(s);
   }
}
