/*
 * Local home for accounts: creates one from an id and a currency, finds one by its id key, or
 * lists all.
 */
package com.acme.atm.ejb;

import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;
import javax.ejb.FinderException;

/**
 * Local home interface for Account entity bean
 */
public interface AccountHome extends EJBLocalHome {
   public Account create(String id, Currency currency) throws CreateException;

   public Account findByPrimaryKey(String id) throws FinderException;

   public Collection findAll() throws FinderException;
}
