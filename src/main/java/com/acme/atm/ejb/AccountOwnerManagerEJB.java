/*
 * Stateless session bean that registers account owners and resends their pincodes. Registration
 * creates a login with a random four-digit pincode in a remote user-management bean, then creates
 * or reuses the AccountOwner entity. It then either mails the pincode or returns it, depending on
 * flags read from the bean environment in ejbCreate. Homes and the mail session are looked up
 * through JNDI on each call, and the session context is used only to mark failed registrations
 * rollback-only.
 */
package com.acme.atm.ejb;

import java.rmi.RemoteException;
import java.security.SecureRandom;
import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.mail.Message;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * This class is a stateless session bean
 */
public class AccountOwnerManagerEJB implements SessionBean {

   /**
    * Flags set in ejbCreate: mailPincode turns on mailing and the address check, and register
    * decides whether addAccountOwner is allowed at all.
    */
   private boolean mailPincode;
   private boolean register;
   private SessionContext context;

   public Collection getAccountOwners() throws FinderException {
      return getAccountOwnerHome().findAll();
   }

   public AccountOwner getAccountOwner(String username)
      throws FinderException {
      return getAccountOwnerHome().findByPrimaryKey(username);
   }

   /**
    * Returns the generated pincode, or null when it was mailed.
    */
   public String addAccountOwner(String username)
      throws CreateAccountOwnerException {
      if (register == false) {
         throw new CreateAccountOwnerException("Registration not allowed");
      } else if (mailPincode && !validEmail(username)) {
         throw new CreateAccountOwnerException("Non-valid Email address");
      } else {
         UserManagementSession sb = null;
         try {
            InitialContext ic = new InitialContext();
            AccountOwnerHome accountOwnerHome = getAccountOwnerHome();
            // nextDouble lies in [0, 1), so the pincode ranges from 1000 to 8999: a draw of 0.5
            // gives 8000 * 0.5 + 1000 = 5000.
            String pincode = Integer.toString(
               (int) (8000 * new SecureRandom().nextDouble() + 1000));
            Object objref =
               ic.lookup("java:comp/env/ejb/userManagement");
            UserManagementSessionHome userManagementSessionHome =
               (UserManagementSessionHome) PortableRemoteObject.
                  narrow(objref, UserManagementSessionHome.class);
            sb = userManagementSessionHome.create();
            // The entity step below consults sb.getUserAdded() after this call to decide whether
            // an existing owner may be reused.
            sb.addUser(username, pincode);

            AccountOwner accountOwner = null;
            try {
               accountOwner = accountOwnerHome.create(username);
            } catch (CreateException ce) {
               // A CreateException is treated as "owner already exists". The owner is found and
               // reused only if addUser reported a new user; otherwise registration fails with
               // "The account is in use". A failing lookup becomes a CreateException.
               try {
                  accountOwner = accountOwnerHome.findByPrimaryKey(username);
                  if (sb.getUserAdded() == false)
                     throw new CreateAccountOwnerException(
                        "The account is in use");
               } catch (FinderException fe) {
                  throw new CreateException(fe.getMessage());
               }
            }
            // A mailed pincode is cleared so that it is not also returned to the caller.
            if (mailPincode && sb.getUserAdded()) {
               sendMail(username, pincode);
               pincode = null;

            }
            return pincode;
         } catch (Exception e) {
            context.setRollbackOnly();
            throw new CreateAccountOwnerException(e.getMessage());
         }
      }
   }

   /**
    * Fetches the stored pincode and, when mailing is on, mails it and returns true; with mailing
    * off nothing is sent and the method returns false. NoSuchMethodException maps to
    * UserManagerException, and remote or naming failures map to AccountOwnerReminderException.
    */
   public boolean resendPincode(String username)
      throws
      UserManagerException,
      AccountOwnerFinderException,
      AccountOwnerReminderException,
      CreateException,
      javax.mail.MessagingException,
      javax.mail.internet.AddressException {
      UserManagementSession sb;
      String pincode = null;
      try {
         InitialContext ic = new InitialContext();
         Object objref = ic.lookup("java:comp/env/ejb/userManagement");
         UserManagementSessionHome userManagementSessionHome =
            (UserManagementSessionHome) PortableRemoteObject.
               narrow(objref, UserManagementSessionHome.class);
         sb = userManagementSessionHome.create();
         pincode = sb.getPassword(username);
         if (mailPincode) {
            sendMail(username, pincode);
            return true;
         } else {
            return false;
         }
      } catch (NoSuchMethodException ne) {
         throw new UserManagerException(ne.getMessage());
      } catch (RemoteException re) {
         throw new AccountOwnerReminderException(re.getMessage());
      } catch (NamingException e) {
         throw new AccountOwnerReminderException(e.getMessage());
      }
   }

   /**
    * Sends the pincode as a plain-text message through the environment's mail session. A naming
    * failure becomes an EJBException, while address and messaging errors reach the caller.
    */
   private void sendMail(String to, String pincode)
      throws javax.mail.internet.AddressException, javax.mail.MessagingException {
      InitialContext ic = null;
      try {
         ic = new InitialContext();
         InternetAddress address[] = { new InternetAddress(to) };
         javax.mail.Session mailSession =
            (javax.mail.Session)ic.lookup("java:comp/env/mail/mailSession");
         Message msg = new MimeMessage(mailSession);
         msg.setRecipients(Message.RecipientType.TO, address);
         msg.setSubject("ATM Pincode");
         msg.setContent("Your Pincode is " + pincode + ".\n", "text/plain");
         Transport.send(msg);
      } catch (NamingException e) {
         throw new EJBException(e);
      }
   }

   private boolean validEmail(String mail) {
      try {
         int atpos = mail.indexOf('@');
         int end = mail.length();
         mail = mail.substring(atpos, end);
         atpos = mail.indexOf('.');
         end = mail.length();
         mail = mail.substring(atpos, end);
         return true;
      } catch (Exception e) {
         return false;
      }
   }

   /**
    * Reads both flags once per instance; a missing entry makes the lookup throw NamingException,
    * which is rethrown as an EJBException.
    */
   public void ejbCreate() {
      try {
         InitialContext ic = new InitialContext();
         Boolean mailPincodeO = (Boolean)ic.lookup("java:comp/env/mailPincode");
         Boolean registerO = (Boolean)ic.lookup("java:comp/env/register");
         this.mailPincode = mailPincodeO.booleanValue();
         this.register = registerO.booleanValue();
      } catch (NamingException e) {
         throw new EJBException(e);
      }
   }

   public void setSessionContext(SessionContext ctx) {
      context = ctx;
   }

   public void ejbRemove() {
   }

   public void ejbActivate() {
   }

   public void ejbPassivate() {
   }

   /**
    * Looks up the owner home on every call; a naming failure surfaces as an EJBException.
    */
   private AccountOwnerHome getAccountOwnerHome() {
      try {
         InitialContext ic = new InitialContext();
         return (AccountOwnerHome) ic.lookup("java:comp/env/ejb/accountOwner");
      } catch (NamingException e) {
         throw new EJBException(e);
      }
   }

   public AccountOwnerManagerEJB() {
   }
}
