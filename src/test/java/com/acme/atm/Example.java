package com.acme.atm;

import java.util.Iterator;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;

import com.acme.atm.ejb.Account;
import com.acme.atm.ejb.AccountManager;
import com.acme.atm.ejb.AccountManagerHome;
import com.acme.atm.ejb.AccountOwnerManager;
import com.acme.atm.ejb.AccountOwnerManagerHome;
import com.acme.atm.ejb.Currency;

/**
 * The start: boots the embedded container with this module and, as the
 * front end would, registers an owner, opens accounts and moves money.
 */
public class Example {

   /**
    * Boots the container, once a JVM. The mail session's SMTP server is on
    * this machine; more holds container properties that replace these.
    */
   public static Context boot(Properties more) throws Exception {
      Properties props = new Properties();
      props.put(
         Context.INITIAL_CONTEXT_FACTORY,
         "org.apache.openejb.core.LocalInitialContextFactory");
      props.put("mail/mailSession", "new://Resource?type=javax.mail.Session");
      props.put("mail/mailSession.mail.smtp.host", "localhost");
      props.put("mail/mailSession.mail.smtp.port", "3025");
      props.putAll(more);
      return new InitialContext(props);
   }

   public static void main(String[] args) throws Exception {
      Context ic = boot(System.getProperties());
      AccountOwnerManager owners =
         ((AccountOwnerManagerHome)ic.lookup("AccountOwnerManagerLocalHome")).
            create();
      String username = "ann@example.com";
      System.out.println("Pincode: " + owners.addAccountOwner(username));
      AccountManager manager =
         ((AccountManagerHome)ic.lookup("AccountManagerLocalHome")).
            create(owners.getAccountOwner(username));
      for (Iterator i = manager.getCurrencies().iterator(); i.hasNext();) {
         Currency c = (Currency)i.next();
         System.out.println(
            "Currency " + c.getId() + " " + c.getLocale() + ", rate " +
            c.getExchangeRate());
      }
      manager.addAccount("SEK");
      Thread.sleep(2); // an account's id is made of the time in milliseconds
      manager.addAccount("USD");
      manager.deposit(accountId(manager, "SEK"), 800);
      manager.transfer(accountId(manager, "SEK"), accountId(manager, "USD"), 80);
      System.out.println("Accounts of " + username + ":");
      for (Iterator i = manager.getOwnerAccounts().iterator(); i.hasNext();) {
         Account a = (Account)i.next();
         System.out.println(
            "  " + a.getId() + ": " + a.getBalance() + " " +
            a.getCurrency().getId());
      }
   }

   /** The id of the manager's owner's (first) account in the currency. */
   public static String accountId(AccountManager manager, String currencyId)
      throws Exception {
      for (Iterator i = manager.getOwnerAccounts().iterator(); i.hasNext();) {
         Account a = (Account)i.next();
         if (a.getCurrency().getId().equals(currencyId))
            return a.getId();
      }
      return null;
   }
}
