/*
 * Stand-in for the Entrust Java toolkit, which cannot be had here (see README.md). The profile file
 * is a PKCS#12 key store (keytool -genkeypair -keyalg RSA -storetype PKCS12) whose store password
 * is the profile password.
 */
package com.entrust.toolkit.credentials;

import com.entrust.toolkit.util.SecureStringBuffer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.UnrecoverableKeyException;
import java.util.Collections;

public class FilenameProfileReader implements CredentialReader {

    private final String fileName;

    public FilenameProfileReader(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public KeyStore.PrivateKeyEntry read(SecureStringBuffer password) throws IOException, GeneralSecurityException {
        char[] chars = password.toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(fileName)) {
            store.load(in, chars);
        }
        KeyStore.PasswordProtection protection = new KeyStore.PasswordProtection(chars);
        for (String alias : Collections.list(store.aliases())) {
            if (store.isKeyEntry(alias)) {
                return (KeyStore.PrivateKeyEntry) store.getEntry(alias, protection);
            }
        }
        throw new UnrecoverableKeyException("No private key in " + fileName);
    }
}
