/*
 * Local home for currencies: creates one from an id, a locale and an exchange rate, finds one by
 * its id key, or lists all.
 */
package com.acme.atm.ejb;

import java.util.Collection;
import java.util.Locale;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;
import javax.ejb.FinderException;

/**
 * Local home interface for Currency entity bean
 */
public interface CurrencyHome extends EJBLocalHome {
   public Currency create(String id, Locale locale, double exchangeRate)
      throws CreateException;

   public Currency findByPrimaryKey(String id) throws FinderException;

   public Collection findAll() throws FinderException;
}
