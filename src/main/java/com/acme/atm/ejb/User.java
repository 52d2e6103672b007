package com.acme.atm.ejb;

import javax.ejb.EJBLocalObject;

/**
 * Local interface for User entity bean
 */
public interface User extends EJBLocalObject {
   public String getPassword();
}
