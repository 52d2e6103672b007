/*
 * Checked exception whose message tells why registering an owner was refused.
 */
package com.acme.atm.ejb;

public class CreateAccountOwnerException extends Exception {
   public CreateAccountOwnerException(String s) {
      super(s);
   }
}
