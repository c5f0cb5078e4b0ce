/*
 * Stand-in for the Entrust Java toolkit, which cannot be had here (see README.md).
 */
package com.entrust.toolkit.credentials;

import com.entrust.toolkit.util.SecureStringBuffer;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

/**
 * Where a User's credentials come from.
 */
public interface CredentialReader {

    /**
     * Opens the profile with the password and returns its private key and certificate.
     */
    KeyStore.PrivateKeyEntry read(SecureStringBuffer password) throws IOException, GeneralSecurityException;
}
