/*
 * Stand-in for the Entrust Java toolkit, which cannot be had here (see README.md). A UAL file is a
 * text file holding the profile's password.
 */
package com.entrust.toolkit.credentials;

import com.entrust.toolkit.util.SecureStringBuffer;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

public class UALCredentialReader implements CredentialReader {

    private final CredentialReader profile;
    private final SecureStringBuffer password;

    /**
     * Reads the UAL from the stream and closes it.
     */
    public UALCredentialReader(CredentialReader profile, InputStream ual) throws IOException {
        this.profile = profile;
        try (InputStream in = ual) {
            password = new SecureStringBuffer(new StringBuffer(new String(in.readAllBytes(), StandardCharsets.UTF_8).trim()));
        }
    }

    /**
     * Opens the profile with the password from the UAL; the password given here is not used.
     */
    @Override
    public KeyStore.PrivateKeyEntry read(SecureStringBuffer ignored) throws IOException, GeneralSecurityException {
        return profile.read(password);
    }
}
