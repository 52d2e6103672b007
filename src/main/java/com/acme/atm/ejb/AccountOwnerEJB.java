/*
 * Container-managed entity for an account owner. The container implements the abstract username
 * and accounts accessors, and the bean adds operations on that accounts collection. Accounts can
 * be added freely, only low-balance ones can be unlinked, and lookups by id scan the collection in
 * order.
 */
package com.acme.atm.ejb;

import java.util.Collection;
import java.util.Iterator;

import javax.ejb.CreateException;
import javax.ejb.EntityBean;
import javax.ejb.EntityContext;
import javax.ejb.RemoveException;

public abstract class AccountOwnerEJB implements EntityBean {

   public abstract void setUsername(String username);

   public abstract String getUsername();

   public abstract Collection getAccounts();

   public void addAccount(Account account) {
      getAccounts().add(account);
   }

   public void removeAccount(Account account) throws RemoveException {
      // Balances below 1 count as empty: 0.5 is unlinked, while 1.0 raises RemoveException and
      // leaves the collection unchanged.
      if (account.getBalance() < 1) {
         getAccounts().remove(account);
      } else {
         throw new RemoveException("Excess balance in Account");
      }
   }

   public Account getAccount(String accountId) throws AccountFinderException {
      Iterator i = getAccounts().iterator();
      Account account;
      while (i.hasNext()) {
         account = (Account)i.next();
         if (account.getId().equals(accountId))
            return account;
      }
      // Reached when no element matches, including when the collection is empty, so callers get an
      // exception rather than null.
      throw new AccountFinderException("Account not found");
   }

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
      context = ctx;
   }

   public void unsetEntityContext() {
      context = null;
   }

   /**
    * Stores the username and returns null, as container-managed ejbCreate methods do.
    */
   public String ejbCreate(String username) throws CreateException {
      setUsername(username);
      return null;
   }

   public void ejbPostCreate(String username) {
   }

   public AccountOwnerEJB() {
   }
   protected EntityContext context;
}
