/*
 * Remote view of the user session: adds a user if absent, reports whether the last add created
 * one, and returns a user's password.
 */
package com.acme.atm.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBObject;

/**
 * Remote interface for UserManagementSession session bean
 */
public interface UserManagementSession extends EJBObject {
   public void addUser(String username, String password)
      throws CreateException, RemoteException;

   public boolean getUserAdded() throws RemoteException;

   public String getPassword(String username)
      throws NoSuchMethodException, RemoteException;
}
