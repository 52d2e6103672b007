/*
 * Finder exception without a message, declared by the pincode resend operation.
 */
package com.acme.atm.ejb;

public class AccountOwnerFinderException extends javax.ejb.FinderException {
}
