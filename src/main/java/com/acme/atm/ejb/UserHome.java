/*
 * Local home for users: creates one from a username and password, or finds one by its username
 * key.
 */
package com.acme.atm.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;
import javax.ejb.FinderException;

/**
 * Local home interface for User entity bean
 */
public interface UserHome extends EJBLocalHome {
   public User create(String username, String password)
      throws CreateException;

   public User findByPrimaryKey(String username) throws FinderException;
}
