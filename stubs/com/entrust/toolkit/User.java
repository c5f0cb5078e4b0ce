/*
 * Stand-in for the Entrust Java toolkit, which cannot be had here (see README.md). A profile is a
 * PKCS#12 key store whose store password is the profile password; only the members the library
 * calls are present.
 */
package com.entrust.toolkit;

import com.entrust.toolkit.credentials.CredentialReader;
import com.entrust.toolkit.exceptions.UserNotLoggedInException;
import com.entrust.toolkit.util.SecureStringBuffer;

import java.io.IOException;
import java.io.Serializable;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Path of the connection ini file; there is no directory server here to connect to. */
    private String connections;
    private X509Certificate policyCertificate;
    private boolean v2KeyPairUpgradeEnabled;

    /** The private key and certificate of the open profile; null while logged out. Never serialized. */
    private transient KeyStore.PrivateKeyEntry profile;

    public void setConnections(String iniFile) {
        connections = iniFile;
    }

    public void setPolicyCertificate(X509Certificate certificate) {
        policyCertificate = certificate;
    }

    public void setV2KeyPairUpgradeEnabled(boolean enabled) {
        v2KeyPairUpgradeEnabled = enabled;
    }

    /**
     * Opens the profile of the reader with the password (a UAL reader brings its own, so it may be
     * null then) and keeps its private key and certificate.
     */
    public void login(CredentialReader credentials, SecureStringBuffer password) throws IOException, GeneralSecurityException {
        profile = credentials.read(password);
    }

    public boolean isLoggedIn() {
        return profile != null;
    }

    public void logout() throws UserNotLoggedInException {
        profile();
        profile = null;
    }

    KeyStore.PrivateKeyEntry profile() throws UserNotLoggedInException {
        if (profile == null) {
            throw new UserNotLoggedInException("The user is not logged in");
        }
        return profile;
    }
}
