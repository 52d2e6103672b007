package com.acme.atm.ejb;

import javax.ejb.EntityBean;
import javax.ejb.EntityContext;

/**
 * The container callbacks that the CMP entity beans leave empty
 */
public abstract class EntityBeanAdapter implements EntityBean {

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
}
