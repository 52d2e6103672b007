/*
 * InstantiationException subclass that only carries an optional detail message.
 */
package com.acme.atm.ejb;

public class WrongRoleException extends InstantiationException {
   public WrongRoleException() {
      super();
   }

   public WrongRoleException(String s) {
      super(s);
   }
}
