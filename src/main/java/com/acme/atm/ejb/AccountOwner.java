/*
 * Local interface exposing an owner's username and the account collection that AccountManagerEJB
 * reads, extends and searches by id.
 */
package com.acme.atm.ejb;

import java.util.Collection;

import javax.ejb.EJBLocalObject;
import javax.ejb.RemoveException;

/**
 * Local interface for AccountOwner entity bean
 */
public interface AccountOwner extends EJBLocalObject {
   public void setUsername(String username);

   public String getUsername();

   public void addAccount(Account account);

   public void removeAccount(Account account) throws RemoveException;

   public Collection getAccounts();

   public Account getAccount(String accountId) throws AccountFinderException;
}
