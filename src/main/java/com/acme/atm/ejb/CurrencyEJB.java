package com.acme.atm.ejb;

import java.util.Locale;

import javax.ejb.CreateException;
import javax.ejb.EntityBean;
import javax.ejb.EntityContext;

public abstract class CurrencyEJB implements EntityBean {

   public abstract void setId(String id);

   public abstract String getId();

   public abstract void setLocale(Locale locale);

   public abstract Locale getLocale();

   public abstract void setExchangeRate(double exchangeRate);

   public abstract double getExchangeRate();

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

   public String ejbCreate(String id, Locale locale, double exchangeRate)
      throws CreateException {
      setId(id);
      setLocale(locale);
      setExchangeRate(exchangeRate);
      return null;
   }

   public void ejbPostCreate(String id, Locale locale, double exchangeRate) {
   }
}
