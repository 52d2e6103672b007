/*
 * Works over the User entities, looking up the local user home through the component environment
 * on each call and finding or creating a user by username. addUser records in the instance whether
 * it created the user, and getUserAdded reads that back later.
 */
package com.acme.atm.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Keeps the users and their pincodes. This class is a stateful session bean.
 */
public class UserManagementSessionEJB implements SessionBean {

   private boolean userAdded;

   public void addUser(String username, String password)
      throws CreateException {
      UserHome userHome = getUserHome();
      try {
         // An existing user is left as it is, password included; only a missing username leads to
         // a create.
         userHome.findByPrimaryKey(username);
         userAdded = false;
      } catch (FinderException fe) {
         userHome.create(username, password);
         userAdded = true;
      }
   }

   public boolean getUserAdded() {
      return userAdded;
   }

   public String getPassword(String username) throws NoSuchMethodException {
      try {
         return getUserHome().findByPrimaryKey(username).getPassword();
      } catch (FinderException fe) {
         // A missing user surfaces as NoSuchMethodException, the checked exception the remote
         // interface declares.
         throw new NoSuchMethodException("No such user: " + username);
      }
   }

   public void ejbCreate() {
   }

   public void setSessionContext(SessionContext ctx) {
   }

   public void ejbRemove() {
   }

   public void ejbActivate() {
   }

   public void ejbPassivate() {
   }

   private UserHome getUserHome() {
      try {
         InitialContext ic = new InitialContext();
         return (UserHome) ic.lookup("java:comp/env/ejb/user");
      } catch (NamingException e) {
         // Naming failures become an EJBException, an unchecked system exception.
         throw new EJBException(e);
      }
   }
}
