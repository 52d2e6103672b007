/*
 * Boots the container with the alternate descriptors prefixed mail and a local GreenMail SMTP
 * server. It checks that registration mails the pincode rather than returning it, and that a
 * resend mails it again. The server and owner manager are static and shared by both tests, so mail
 * is counted per address.
 */
package com.acme.atm.ejb;

import static org.junit.Assert.*;

import java.util.Properties;

import javax.mail.internet.MimeMessage;

import org.junit.BeforeClass;
import org.junit.Test;

import com.acme.atm.Example;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

/** The owner jobs of the deployment that mails pincodes, to an SMTP server on this machine. */
public class MailPincodeTest {

   static GreenMail smtp = new GreenMail(ServerSetupTest.SMTP);
   static AccountOwnerManager owners;

   @BeforeClass
   public static void boot() throws Exception {
      // Started before the boot, so mail sent during the tests has a server to reach.
      smtp.start();
      Properties props = new Properties();
      props.put("openejb.altdd.prefix", "mail");
      props.put("envprops.override", "true");
      owners = ((AccountOwnerManagerHome)Example.boot(props).lookup("AccountOwnerManagerLocalHome")).create();
   }

   @Test
   public void mailsPincodeOnRegistration() throws Exception {
      // The pincode comes only by mail, in a body of the form checked below.
      assertNull(owners.addAccountOwner("ann@example.com"));
      MimeMessage[] mails = smtp.getReceivedMessagesForDomain("ann@example.com");
      assertEquals(1, mails.length);
      assertEquals("ATM Pincode", mails[0].getSubject());
      assertTrue(GreenMailUtil.getBody(mails[0]).matches("Your Pincode is \\d{4}\\.\\s*"));
      try {
         owners.addAccountOwner("ann");
         fail();
      } catch (CreateAccountOwnerException e) {
         assertEquals("Non-valid Email address", e.getMessage());
      }
   }

   @Test
   public void resendsPincode() throws Exception {
      owners.addAccountOwner("bo@example.com");
      assertTrue(owners.resendPincode("bo@example.com"));
      MimeMessage[] mails = smtp.getReceivedMessagesForDomain("bo@example.com");
      assertEquals(2, mails.length);
      // The same body twice shows that the resend repeats the stored pincode rather than making a
      // new one.
      assertEquals(GreenMailUtil.getBody(mails[0]), GreenMailUtil.getBody(mails[1]));
      int all = smtp.getReceivedMessages().length;
      try {
         owners.resendPincode("nobody@example.com");
         fail();
      } catch (UserManagerException e) {
      }
      // The failed resend for an unknown user sent no mail.
      assertEquals(all, smtp.getReceivedMessages().length);
   }
}
