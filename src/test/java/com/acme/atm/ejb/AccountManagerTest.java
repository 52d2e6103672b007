/*
 * Exercises the account and owner session beans against one embedded container booted before all
 * tests. The context and owner manager are static and shared, and owners and accounts persist from
 * test to test. Each test therefore registers owners under its own usernames. The helper below
 * registers an owner, makes a manager for that owner and opens the requested accounts, and
 * Example's accountId picks an account by currency.
 */
package com.acme.atm.ejb;

import static org.junit.Assert.*;
import static com.acme.atm.Example.accountId;

import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;

import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;
import javax.jms.Message;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSubscriber;
import javax.naming.Context;

import org.junit.BeforeClass;
import org.junit.Test;

import com.acme.atm.Example;

/** The account jobs and the owner jobs of the default deployment. */
public class AccountManagerTest {

   static Context ic;
   static AccountOwnerManager owners;

   @BeforeClass
   public static void boot() throws Exception {
      ic = Example.boot(new Properties());
      owners = ((AccountOwnerManagerHome)ic.lookup("AccountOwnerManagerLocalHome")).create();
   }

   /** Registers the owner and makes his manager, with one account for each currency given. */
   static AccountManager manager(String owner, String... currencies) throws Exception {
      owners.addAccountOwner(owner);
      AccountManager m = ((AccountManagerHome)ic.lookup("AccountManagerLocalHome")).create(owners.getAccountOwner(owner));
      // Called before any addAccount, as in Example; makesCurrenciesOnce expects two currencies
      // however many managers call it.
      m.getCurrencies();
      for (int i = 0; i < currencies.length; i++) {
         Thread.sleep(2); // account ids are made of the time in milliseconds
         m.addAccount(currencies[i]);
      }
      return m;
   }

   @Test
   public void registersAndFindsOwners() throws Exception {
      String pincode = owners.addAccountOwner("bob");
      assertTrue(pincode.matches("\\d{4}"));
      assertEquals("bob", owners.getAccountOwner("bob").getUsername());
      try {
         owners.addAccountOwner("bob");
         fail();
      } catch (CreateAccountOwnerException e) {
      }
      UserManagementSession users = ((UserManagementSessionHome)ic.lookup("UserManagementSessionRemoteHome")).create();
      // The pincode returned on registration is what the user session holds as that user's
      // password.
      assertEquals(pincode, users.getPassword("bob"));
      boolean found = false;
      for (Iterator i = owners.getAccountOwners().iterator(); i.hasNext();)
         found |= ((AccountOwner)i.next()).getUsername().equals("bob");
      assertTrue(found);
      try {
         owners.getAccountOwner("nobody");
         fail();
      } catch (FinderException e) {
      }
   }

   @Test
   public void makesCurrenciesOnce() throws Exception {
      AccountManager m = manager("cid");
      assertEquals(2, m.getCurrencies().size());
      // SEK has locale sv_SE and rate 8, USD has Locale.US and rate 1; these rates give the
      // transfer numbers tested elsewhere.
      for (Iterator i = m.getCurrencies().iterator(); i.hasNext();) {
         Currency c = (Currency)i.next();
         boolean sek = c.getId().equals("SEK");
         assertEquals(sek ? new Locale("sv", "SE") : Locale.US, c.getLocale());
         assertEquals(sek ? 8 : 1, c.getExchangeRate(), 0);
      }
   }

   @Test
   public void opensAccountsUpToMaxAccounts() throws Exception {
      AccountManager m = manager("dan", "SEK", "SEK", "USD", "USD", "USD");
      assertTrue(m.getOwnerAccount(accountId(m, "SEK")).getId().matches("8327-\\d+"));
      assertEquals(5, m.getOwnerAccounts().size());
      try {
         // Five accounts is the limit: a sixth is refused and the count stays five.
         m.addAccount("SEK");
         fail();
      } catch (TooManyAccountsException e) {
      }
      assertEquals(5, m.getOwnerAccounts().size());
   }

   @Test
   public void closesAccountBelowOne() throws Exception {
      AccountManager m = manager("eve", "SEK");
      String sek = accountId(m, "SEK");
      m.deposit(sek, 1);
      try {
         // Removal is refused at a balance of 1; after withdrawing 0.5 the balance is 0.5, below
         // one, and removal succeeds.
         m.removeAccount(sek);
         fail();
      } catch (RemoveException e) {
      }
      m.withdraw(sek, 0.5);
      m.removeAccount(sek);
      assertTrue(m.getOwnerAccounts().isEmpty());
      try {
         m.getAccount(sek);
         fail();
      } catch (FinderException e) {
      }
   }

   @Test
   public void depositsAndWithdraws() throws Exception {
      AccountManager m = manager("fay", "USD");
      String usd = accountId(m, "USD");
      m.deposit(usd, 100);
      m.withdraw(usd, 30);
      try {
         // 100 deposited minus 30 leaves 70, so 71 exceeds the balance and nothing changes.
         m.withdraw(usd, 71);
         fail();
      } catch (InsufficientFundsException e) {
      }
      assertEquals(70, m.getAccount(usd).getBalance(), 0);
      try {
         // A negative deposit reaches the caller as an EJBException whose cause is an
         // IllegalArgumentException.
         m.deposit(usd, -1);
         fail();
      } catch (EJBException e) {
         assertTrue(e.getCause() instanceof IllegalArgumentException);
      }
   }

   @Test
   public void transfersOrRollsBack() throws Exception {
      AccountManager m = manager("gus", "SEK", "USD");
      String sek = accountId(m, "SEK"), usd = accountId(m, "USD");
      m.deposit(sek, 800);
      // 80 SEK at rate 8 becomes 10 USD at rate 1, leaving 720 and 10.
      m.transfer(sek, usd, 80);
      assertEquals(720, m.getAccount(sek).getBalance(), 0);
      assertEquals(10, m.getAccount(usd).getBalance(), 0);
      // The first row moves 11 out of the USD account holding 10; the second moves 1 from another
      // owner's empty SEK account.
      String[][] failing = {{usd, sek, "11"}, {accountId(manager("hal", "SEK"), "SEK"), usd, "1"}};
      for (int i = 0; i < failing.length; i++) {
         try {
            m.transfer(failing[i][0], failing[i][1], Double.parseDouble(failing[i][2]));
            fail();
         } catch (TransactionException e) {
         }
      }
      assertEquals(720, m.getAccount(sek).getBalance(), 0);
      assertEquals(10, m.getAccount(usd).getBalance(), 0);
   }

   @Test
   public void listsOwnAndAllAccounts() throws Exception {
      AccountManager m = manager("ida", "SEK");
      String other = accountId(manager("jon", "USD"), "USD");
      // Only the owner's single account counts; another owner's account is refused by
      // getOwnerAccount but found by getAccount.
      assertEquals(1, m.getOwnerAccounts().size());
      try {
         m.getOwnerAccount(other);
         fail();
      } catch (AccountFinderException e) {
      }
      assertEquals(other, m.getAccount(other).getId());
      // A lower bound only, since accounts from other tests share the container.
      assertTrue(m.getAccounts().size() >= 2);
   }

   @Test
   public void publishesToMainLog() throws Exception {
      TopicConnection c = ((TopicConnectionFactory)ic.lookup("openejb:Resource/Default JMS Connection Factory")).createTopicConnection();
      c.start();
      TopicSubscriber s = c.createTopicSession(false, Session.AUTO_ACKNOWLEDGE).createSubscriber((Topic)ic.lookup("openejb:Resource/jms/mainLogTopic"));
      AccountManager m = manager("kim", "SEK", "USD");
      String sek = accountId(m, "SEK"), usd = accountId(m, "USD");
      while (s.receive(500) != null);
      // The loop above drained setup messages until 500 ms passed without one, so the next two
      // messages are the deposit and the transfer.
      m.deposit(sek, 8);
      m.transfer(sek, usd, 8);
      // Each row is source id, target id and the ending of the event text; a deposit names its
      // account as both source and target.
      String[][] expected = {{sek, sek, "kr Deposited"}, {sek, usd, "kr transfered"}};
      for (int i = 0; i < expected.length; i++) {
         // Waits up to five seconds; a missing message gives null, and the test fails at the next
         // line.
         Message msg = s.receive(5000);
         assertEquals("mainLogMessage", msg.getJMSType());
         assertEquals(expected[i][0], msg.getStringProperty("sourceAccountId"));
         assertEquals(expected[i][1], msg.getStringProperty("targetAccountId"));
         assertTrue(msg.getStringProperty("event").endsWith(expected[i][2]));
      }
      c.close();
   }

   /**
    * Eleven managers are created and removed in turn for one owner, so each create follows the
    * previous remove.
    */
   @Test
   public void releasesMainLogWhenRemoved() throws Exception {
      owners.addAccountOwner("leo");
      for (int i = 0; i < 11; i++) // one more session than the JMS connection pool holds
         ((AccountManagerHome)ic.lookup("AccountManagerLocalHome")).create(owners.getAccountOwner("leo")).remove();
   }
}
