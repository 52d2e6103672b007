/*
 * Boots the container with the alternate descriptors prefixed closed and checks that registering
 * an owner is refused with its message.
 */
package com.acme.atm.ejb;

import static org.junit.Assert.*;

import java.util.Properties;

import org.junit.Test;

import com.acme.atm.Example;

/** The deployment with registration off. */
public class RegistrationOffTest {

   @Test
   public void refusesRegistration() throws Exception {
      Properties props = new Properties();
      props.put("openejb.altdd.prefix", "closed");
      props.put("envprops.override", "true");
      AccountOwnerManager owners = ((AccountOwnerManagerHome)Example.boot(props).lookup("AccountOwnerManagerLocalHome")).create();
      try {
         owners.addAccountOwner("ann");
         fail();
      } catch (CreateAccountOwnerException e) {
         assertEquals("Registration not allowed", e.getMessage());
      }
      // The refused registration left no account owner behind in this deployment.
      assertTrue(owners.getAccountOwners().isEmpty());
   }
}
