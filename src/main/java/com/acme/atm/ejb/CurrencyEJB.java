/*
 * Keeps a currency's id key, locale and exchange rate as container-managed fields, all set in
 * ejbCreate, so ejbPostCreate has nothing left to do.
 */
package com.acme.atm.ejb;

import java.util.Locale;

import javax.ejb.CreateException;

public abstract class CurrencyEJB extends EntityBeanAdapter {

   public abstract void setId(String id);

   public abstract String getId();

   public abstract void setLocale(Locale locale);

   public abstract Locale getLocale();

   public abstract void setExchangeRate(double exchangeRate);

   public abstract double getExchangeRate();

   public String ejbCreate(String id, Locale locale, double exchangeRate)
      throws CreateException {
      setId(id);
      setLocale(locale);
      setExchangeRate(exchangeRate);
      // Container-managed creation returns null and the container builds the key.
      return null;
   }

   public void ejbPostCreate(String id, Locale locale, double exchangeRate) {
   }
}
