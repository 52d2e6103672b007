/*
 * Keeps an account's id, balance and currency in container-managed persistence. The container
 * implements the abstract accessors, and deposit and withdraw read and rewrite the balance through
 * them. Creation sets the id first and the currency afterwards.
 */
package com.acme.atm.ejb;

import java.util.logging.Logger;

import javax.ejb.CreateException;

public abstract class AccountEJB extends EntityBeanAdapter {

   public abstract void setId(String id);

   public abstract String getId();

   public abstract void setBalance(double balance);

   public abstract double getBalance();

   public abstract void setCurrency(Currency currency);

   public abstract Currency getCurrency();

   public void deposit(double amount) {
      setBalance(getBalance() + amount);
   }

   public void withdraw(double amount) throws InsufficientFundsException {
      // An amount equal to the balance passes, so a withdrawal may leave exactly zero.
      if (amount > getBalance()) {
         throw new InsufficientFundsException("Insufficient funds in Account");
      }
      setBalance(getBalance() - amount);
   }

   public void log(String event) {
      Logger.getLogger(AccountEJB.class.getName()).info(getId() + ": " + event);
   }

   public String ejbCreate(String id, Currency currency)
      throws CreateException {
      setId(id);
      return null;
   }

   /**
    * The currency is a relationship to another entity, which may only be set once the account
    * exists, so it is set here rather than in ejbCreate.
    */
   public void ejbPostCreate(String id, Currency currency) {
      setCurrency(currency);
   }
}
