package com.acme.atm.ejb;

import java.util.Locale;

import javax.ejb.EJBLocalObject;

/**
 * Local interface for Currency entity bean
 */
public interface Currency extends EJBLocalObject {
   public String getId();

   public Locale getLocale();

   public double getExchangeRate();
}
