/*
 * Local view of an account entity: reads its id, balance and currency, moves money in or out, and
 * logs events.
 */
package com.acme.atm.ejb;

import javax.ejb.EJBLocalObject;

/**
 * Local interface for Account entity bean
 */
public interface Account extends EJBLocalObject {
   public String getId();

   public double getBalance();

   public Currency getCurrency();

   public void deposit(double amount);

   public void withdraw(double amount) throws InsufficientFundsException;

   public void log(String event);
}
