/*
 * Stateful session bean that carries out account operations for the one owner it was created with:
 * it opens, closes, deposits to, withdraws from and transfers between accounts, looking up the
 * entity homes through JNDI on each call. Each account-changing operation writes an entry to the
 * affected account and publishes a JMS message to a log topic. The publisher behind those messages
 * is opened by ejbCreate and ejbActivate and closed by ejbPassivate and ejbRemove, so logging only
 * works while the bean is active. The clearing number, account limit and topic are read once in
 * ejbCreate and survive passivation.
 */
package com.acme.atm.ejb;

import java.text.NumberFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
Manages all accounts. This class is a stateful session bean.
**/
public class AccountManagerEJB implements SessionBean {

   /**
    * The source must be one of the owner's accounts, found through getOwnerAccount, while the
    * target may be any account the home finds, so money can go to other owners. Any exception,
    * including an invalid amount or insufficient funds, marks the transaction rollback-only and is
    * rethrown as a TransactionException that carries only the message.
    */
   public void transfer(
      String sourceAccountId,
      String targetAccountId,
      double amount)
      throws TransactionException {
      try {
         checkAmount(amount);
         Account target = getAccount(targetAccountId);
         Account source = getOwnerAccount(sourceAccountId);
         // addAccount builds ids as clearingNumber + "-" + millis, so cutting off the clearing
         // number's digits leaves the dash, and the rest parses as a negative number: with
         // clearing number 1234, id "1234-5000" gives -5000.0.
         double targetAccountNumber = new Double(
            targetAccountId.
            substring(clearingNumber.toString().length())).
            doubleValue();
         double sourceAccountNumber = new Double(
            sourceAccountId.
            substring(clearingNumber.toString().length())).
            doubleValue();
         // Converts from the source currency to the target currency by dividing by the source rate
         // and multiplying by the target rate: 80 with a source rate of 8 and a target rate of 1
         // becomes 80 / 8 * 1 = 10.
         double exc_amount =
         amount/
         source.getCurrency().getExchangeRate()*
            target.getCurrency().getExchangeRate();
         // the order of the two updates depends on the numeric part of the account ids
         if (targetAccountNumber > sourceAccountNumber) {
            // Comparing the ids instead of the direction makes every transfer between the same
            // pair of accounts update them in the same order. Equal numbers, as in a transfer to
            // the same account, take the withdraw-first branch.
            target.deposit(exc_amount);
            source.withdraw(amount);
         } else {
            source.withdraw(amount);
            target.deposit(exc_amount);
         }
         // Each account records the amount in its own currency, while the topic message uses the
         // source amount and the source currency.
         target.
            log(
               NumberFormat.getCurrencyInstance(
                  target.getCurrency().getLocale()).
                     format(exc_amount) +
                  " transfered from " +
                  sourceAccountId);
         source.
            log(
               NumberFormat.getCurrencyInstance(
                  source.getCurrency().getLocale()).
                     format(amount) +
                  " transfered to " +
                  targetAccountId);
         log(
            sourceAccountId,
            targetAccountId,
            NumberFormat.getCurrencyInstance(
               source.getCurrency().getLocale()).
                  format(amount) +
               " transfered");
      } catch (Exception e) {
         // Marks the container transaction so it cannot commit, which keeps a deposit or withdraw
         // made earlier in this call from being committed alone.
         context.setRollbackOnly();
         throw new TransactionException(e.getMessage());
      }
   }

   public Collection getAccounts() throws FinderException {
      return getAccountHome().findAll();
   }

   public Collection getOwnerAccounts() throws FinderException {
      return owner.getAccounts();
   }

   /**
    * Only searches the owner's collection, so any other id makes AccountOwnerEJB.getAccount throw
    * AccountFinderException.
    */
   public Account getOwnerAccount(String accountId) throws FinderException {
      return owner.getAccount(accountId);
   }

   public Account getAccount(String accountId) throws FinderException {
      return getAccountHome().findByPrimaryKey(accountId);
   }

   /**
    * The limit is checked against the current count: with maxAccounts 3, an owner holding 2
    * accounts gets a third, and an owner holding 3 gets TooManyAccountsException.
    */
   public void addAccount(String currencyId)
      throws CreateException, FinderException, TooManyAccountsException {
      Collection ownerAccounts = getOwnerAccounts();
      if (ownerAccounts.size() < maxAccounts.intValue()) {
         AccountHome accountHome = getAccountHome();
         Date d = new Date();
         Currency currency = getCurrencyHome().findByPrimaryKey(currencyId);
         // The id is the clearing number, a dash and the current time in milliseconds, the format
         // that transfer relies on when it parses ids.
         Account account =
            accountHome.create(
               clearingNumber.toString() + "-" + d.getTime(),
               currency);
         owner.addAccount(account);
         account.log("Account created");
         // Source and target are both the new id because the event concerns a single account.
         log(
            account.getId(),
            account.getId(),
            "Created for " + currency.getId());
      } else {
         throw new TooManyAccountsException("No more accounts allowed");
      }
   }

   public void removeAccount(String accountId)
      throws FinderException, RemoveException {
      Account account = getOwnerAccount(accountId);
      // Unlinking comes first because AccountOwnerEJB.removeAccount throws RemoveException when
      // the balance is 1 or more. The entity is then left in place and account.remove() never
      // runs.
      owner.removeAccount(account);
      account.remove();
      log(accountId, accountId, "Removed");
   }

   /**
    * Unlike transfer, failures keep their own types and the transaction is not marked
    * rollback-only. Both log entries are written only after withdraw returns.
    */
   public void withdraw(String accountId, double amount)
      throws FinderException, IllegalArgumentException,
      InsufficientFundsException {
      checkAmount(amount);
      Account account = getOwnerAccount(accountId);
      account.withdraw(amount);
      account.
         log(
            NumberFormat.getCurrencyInstance(
               account.getCurrency().getLocale()).
                  format(amount) +
               " Withdrawn");
      log(
         accountId,
         accountId,
         NumberFormat.getCurrencyInstance(
            account.getCurrency().getLocale()).
               format(amount) +
            " withdrawn");
   }

   public void deposit(String accountId, double amount)
      throws FinderException, IllegalArgumentException {
      // Same sequence as withdraw: validate the amount, find the owner's account, update it, then
      // log to the account and to the topic.
      checkAmount(amount);
      Account account = getOwnerAccount(accountId);
      account.deposit(amount);
      account.
         log(
            NumberFormat.getCurrencyInstance(
               account.getCurrency().getLocale()).
                  format(amount) +
               " deposited");
      log(
         accountId,
         accountId,
         NumberFormat.getCurrencyInstance(
            account.getCurrency().getLocale()).
               format(amount) +
            " Deposited");
   }

   /**
    * When no currency exists yet, two are created and the home is queried again. The first caller
    * therefore seeds the table, and later calls return whatever is stored.
    */
   public Collection getCurrencies() throws FinderException, CreateException {
      CurrencyHome currencyHome = getCurrencyHome();
      Collection col = currencyHome.findAll();
      if (col.isEmpty()) {
         currencyHome.create("SEK", new Locale("sv", "SE"), 8D);
         currencyHome.create("USD", new Locale("en", "US"), 1);
         col = currencyHome.findAll();
      }
      return col;
   }

   /**
    * Rejects negatives, NaN and infinities with IllegalArgumentException; zero passes, so a
    * deposit of 0 is accepted and logged.
    */
   private static void checkAmount(double amount) {
      if (amount < 0 || Double.isNaN(amount) || Double.isInfinite(amount)) {
         throw new IllegalArgumentException("Invalid amount: " + amount);
      }
   }

   /**
    * Publishes one topic message whose properties carry the time in milliseconds, both ids and the
    * event text. It needs topicSession and publisher to be open, which ejbPassivate undoes, and it
    * turns a JMSException into an EJBException.
    */
   private void log(
      String sourceAccountId,
      String targetAccountId,
      String event) {
      try {
         Message msg = topicSession.createMessage();
         msg.setJMSType("mainLogMessage");
         msg.setLongProperty("date", new Date().getTime());
         msg.setStringProperty("sourceAccountId", sourceAccountId);
         msg.setStringProperty("targetAccountId", targetAccountId);
         msg.setStringProperty("event", event);
         publisher.publish(msg);
      } catch (javax.jms.JMSException e) {
         throw new javax.ejb.EJBException(e);
      }
   }

   public AccountManagerEJB() {
   }

   /**
    * Reads clearingNumber, maxAccounts and the log topic from the bean environment, then opens a
    * started topic connection, a non-transacted auto-acknowledge session and a publisher. Any
    * naming or JMS failure becomes an EJBException.
    */
   public void ejbCreate(AccountOwner owner) throws CreateException {
      try {
         InitialContext ic = new InitialContext();
         this.owner = owner;
         clearingNumber = (Integer)ic.lookup("java:comp/env/clearingNumber");
         maxAccounts = (Integer)ic.lookup("java:comp/env/maxAccounts");
         topic = (Topic)ic.lookup("java:comp/env/jms/mainLogTopic");
         try {
            ic = new InitialContext();
            topicConnectionFactory =
               (TopicConnectionFactory)ic.lookup(
                  "java:comp/env/jms/mainLogTopicConnectionFactory");
            connection = topicConnectionFactory.createTopicConnection();
            connection.start();
            topicSession =
               connection.
                  createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
            publisher = topicSession.createPublisher(topic);
         } catch (JMSException e) {
            throw new EJBException(e);
         }
      } catch (NamingException e) {
         throw new EJBException(e);
      }
   }

   public void setSessionContext(SessionContext ctx) {
      context = ctx;
   }

   /**
    * Closes the JMS resources by reusing the passivation steps.
    */
   public void ejbRemove() {
      ejbPassivate();
   }

   /**
    * Rebuilds the connection, session and publisher that ejbPassivate discarded; topic is not
    * cleared on passivation, so it is reused here.
    */
   public void ejbActivate() {
      try {
         InitialContext ic = new InitialContext();
         topicConnectionFactory =
            (TopicConnectionFactory)ic.lookup(
               "java:comp/env/jms/mainLogTopicConnectionFactory");
         connection = topicConnectionFactory.createTopicConnection();
         connection.start();

         topicSession =
            connection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);

         publisher = topicSession.createPublisher(topic);
      } catch (JMSException e) {
         throw new EJBException(e);
      } catch (NamingException e) {
         throw new EJBException(e);
      }
   }

   /**
    * Closes in reverse order of creation (publisher, then session, then connection) and nulls
    * those references; topic, owner and configuration stay set for ejbActivate.
    */
   public void ejbPassivate() {
      try {
         publisher.close();
         topicSession.close();
         connection.stop();
         connection.close();
      } catch (JMSException e) {
         throw new EJBException(e);
      }
      publisher = null;
      topicSession = null;
      connection = null;
      topicConnectionFactory = null;
   }

   /**
    * JMS objects are valid only between ejbCreate or ejbActivate and the next ejbPassivate or
    * ejbRemove.
    */
   private TopicPublisher publisher = null;
   private TopicSession topicSession = null;
   private TopicConnection connection = null;
   private TopicConnectionFactory topicConnectionFactory = null;
   private Topic topic = null;
   private SessionContext context;
   private AccountOwner owner;
   /**
    * Environment values read in ejbCreate: clearingNumber prefixes every new account id, and
    * maxAccounts caps how many accounts the owner may hold.
    */
   private Integer clearingNumber = null;
   private Integer maxAccounts = null;
   /**
    * Looks up the account home on every call; a naming failure surfaces as an EJBException.
    */
   private AccountHome getAccountHome() {
      try {
         InitialContext ic = new InitialContext();
         return (AccountHome)ic.lookup("java:comp/env/ejb/account");
      } catch (NamingException e) {
         throw new EJBException(e);
      }
   }

   /**
    * Looks up the currency home on every call; a naming failure surfaces as an EJBException.
    */
   private CurrencyHome getCurrencyHome() {
      try {
         InitialContext ic = new InitialContext();
         return (CurrencyHome)ic.lookup("java:comp/env/ejb/currency");
      } catch (NamingException e) {
         throw new EJBException(e);
      }
   }

}
