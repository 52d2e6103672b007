/*
 * Local home for account owners, keyed by username: creates an owner from a username alone, finds
 * one by that key, or lists all.
 */
package com.acme.atm.ejb;

import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;
import javax.ejb.FinderException;

/**
 * Local home interface for AccountOwner entity bean
 */
public interface AccountOwnerHome extends EJBLocalHome {
   public AccountOwner create(String username) throws CreateException;

   public AccountOwner findByPrimaryKey(String username)
      throws FinderException;

   public Collection findAll() throws FinderException;
}
