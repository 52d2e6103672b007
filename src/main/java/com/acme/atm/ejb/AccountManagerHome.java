package com.acme.atm.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Local home interface for AccountManager session bean
 */
public interface AccountManagerHome extends EJBLocalHome {
   public AccountManager create(AccountOwner owner) throws CreateException;
}
