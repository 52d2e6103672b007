package com.acme.atm.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Local home interface for AccountOwnerManager session bean
 */
public interface AccountOwnerManagerHome extends EJBLocalHome {
   public AccountOwnerManager create() throws CreateException;
}
