/*
 * Local view of a session that does account work for one owner, whom its home receives on
 * creation. It moves money between accounts, lists all accounts or only the owner's, opens
 * accounts by currency id and closes them, deposits and withdraws, and lists the currencies.
 */
package com.acme.atm.ejb;

import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalObject;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

/**
 * Local interface for AccountManager session bean
 */
public interface AccountManager extends EJBLocalObject {
   /**
    * The tests expect a refused transfer to throw TransactionException and to leave both balances
    * as they were.
    */
   public void transfer(
      String sourceAccountId,
      String targetAccountId,
      double amount)
      throws TransactionException;

   public Collection getAccounts() throws FinderException;

   public Collection getOwnerAccounts() throws FinderException;

   public Account getOwnerAccount(String accountId) throws FinderException;

   public Account getAccount(String accountId) throws FinderException;

   public void addAccount(String currencyId)
      throws CreateException, FinderException, TooManyAccountsException;

   public void removeAccount(String accountId)
      throws FinderException, RemoveException;

   public void withdraw(String accountId, double amount)
      throws FinderException, InsufficientFundsException;

   public void deposit(String accountId, double amount)
      throws FinderException;

   public Collection getCurrencies() throws FinderException, CreateException;
}
