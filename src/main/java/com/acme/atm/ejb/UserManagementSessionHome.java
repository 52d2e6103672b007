package com.acme.atm.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Remote home interface for UserManagementSession session bean
 */
public interface UserManagementSessionHome extends EJBHome {
   public UserManagementSession create()
      throws CreateException, RemoteException;
}
