/*
 * Pairs a username key with a password in container-managed persistence; both are set on creation,
 * and the container implements the abstract accessors.
 */
package com.acme.atm.ejb;

import javax.ejb.CreateException;

public abstract class UserEJB extends EntityBeanAdapter {

   public abstract void setUsername(String username);

   public abstract String getUsername();

   public abstract void setPassword(String password);

   public abstract String getPassword();

   public String ejbCreate(String username, String password)
      throws CreateException {
      setUsername(username);
      setPassword(password);
      return null;
   }

   public void ejbPostCreate(String username, String password) {
   }
}
