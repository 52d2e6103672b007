/*
 * Local view of the session that registers and looks up account owners and resends a pincode,
 * whose failures range from user management to mail.
 */
package com.acme.atm.ejb;

import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalObject;
import javax.ejb.FinderException;
import javax.mail.MessagingException;

/**
 * Local interface for AccountOwnerManager session bean
 */
public interface AccountOwnerManager extends EJBLocalObject {
   public Collection getAccountOwners() throws FinderException;

   public AccountOwner getAccountOwner(String username)
      throws FinderException;

   /**
    * The tests get a four-digit pincode back, or null from a deployment that mails it instead.
    */
   public String addAccountOwner(String username)
      throws CreateAccountOwnerException;

   public boolean resendPincode(String username)
      throws
      UserManagerException,
      AccountOwnerFinderException,
      AccountOwnerReminderException,
      CreateException,
      MessagingException;
}
