package com.acme.atm.ejb;

import javax.ejb.CreateException;
import javax.ejb.EntityBean;
import javax.ejb.EntityContext;

public abstract class UserEJB implements EntityBean {

   public abstract void setUsername(String username);

   public abstract String getUsername();

   public abstract void setPassword(String password);

   public abstract String getPassword();

   public void ejbLoad() {
   }

   public void ejbStore() {
   }

   public void ejbActivate() {
   }

   public void ejbPassivate() {
   }

   public void ejbRemove() {
   }

   public void setEntityContext(EntityContext ctx) {
   }

   public void unsetEntityContext() {
   }

   public String ejbCreate(String username, String password)
      throws CreateException {
      setUsername(username);
      setPassword(password);
      return null;
   }

   public void ejbPostCreate(String username, String password) {
   }
}
