/*
 * Process-wide singleton whose synchronized methods let only one encrypt or decrypt run on the
 * instance at a time. The first getInstance call validates and keeps a LoginInfo. Each operation
 * calls login(), which logs a PKIUser in through the password or UAL path and tests it with a
 * probe encryption. The operation then does its PKIHelper work and logs out in a finally block.
 * Because that logout leaves the PKIUser field set, the next login() finds the user logged out,
 * discards it and logs in a new one, so every call works on a fresh session.
 */
package ca.lanvetor.unity.security;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class UnitySecurityManager {
    
    /**
     * Created once, under the class lock, by getInstance.
     */
    private static UnitySecurityManager me = null;

    /**
     * The retry loop runs while tryCount <= 3, which allows four passes in all.
     */
    private static final int maxLoginRetries = 3;
    /**
     * The caller's object, held by reference; the constructor trims its fields in place.
     */
    private LoginInfo loginInfo = null;
    /**
     * Maps identifier + "_" + ciphertext to the plain text; entries are only added, never removed.
     */
    private Map<String, String> clearTextCache = Collections.synchronizedMap(new HashMap<String, String>());

    /**
     * A null value tells login() to create and log in a new PKIUser.
     */
    private PKIUser pkiUser = null;

    private UnitySecurityManager(LoginInfo lgInfoObj) {
        loginInfo = lgInfoObj;
        // Both fields are assumed non-null here; getInstance checks them before this constructor
        // runs.
        loginInfo.setEpfFileName(lgInfoObj.getEpfFileName().trim());
        loginInfo.setPassword(lgInfoObj.getPassword().trim());
    }

    /**
     * The checks run only while no instance exists; later calls return the existing one and ignore
     * their argument, even a null one.
     */
    public static synchronized UnitySecurityManager getInstance(LoginInfo loginInfo) throws UnitySecurityException {
        if (me == null) {
            final String msg = "<Error> <UnitySecurityManager> <getInstance> ";
            if (null == loginInfo) {
                throw new UnitySecurityException(msg + "<Invalid LoginInfo>");
            }
            if (SecurityHelper.isEmptyString(loginInfo.getEpfFileName())) {
                throw new UnitySecurityException(msg + "<LoginInfo> <Invalid EPF File Name>");
            }

            if (SecurityHelper.isEmptyString(loginInfo.getPassword())) {
                throw new UnitySecurityException(msg + "<LoginInfo> <Invalid UAL/Password>");
            }

            // With clearTextPwd false, the password field carries the UAL file name that
            // serverLogin receives, so it is validated as a file name.
            if (!loginInfo.isClearTextPwd() && SecurityHelper.isInvalidUALFileName(loginInfo.getPassword())) {
                throw new UnitySecurityException(msg + "<LoginInfo> <The UAL File Name does not include any '/' or '\' " + "character(s)>");
            }

            me = new UnitySecurityManager(loginInfo);
        }
        return me;
    }

    /**
     * Ensures pkiUser is logged in or throws. On a LoginFailureException the loop breaks at once
     * without a retry; any other failure discards the user and retries, up to four passes.
     */
    private void login() throws UnitySecurityException {
        int tryCount = 0;
        Throwable lastException = null;
        while (tryCount <= UnitySecurityManager.maxLoginRetries) {
            try {
                // An existing PKIUser is reused and only checked by the probe below.
                if (null == pkiUser) {
                    if (loginInfo.isClearTextPwd()) {
                        pkiUser = PKIHelper.login(loginInfo.getEpfFileName(), loginInfo.getPassword());
                    } else {
                        pkiUser = PKIHelper.serverLogin(loginInfo.getEpfFileName(), loginInfo.getPassword());
                    }
                }

                // Probe encryption: a logged-out or broken user fails here and is sent to the
                // discard-and-retry branch.
                PKIHelper.encrypt(pkiUser, "amIOK?");
            } catch(LoginFailureException ex) {
                // No counter increment and no continue, so control reaches the break with pkiUser
                // still null, and the check after the loop throws.
                lastException = ex;
            } catch(Exception ex) {
                // Any other failure is recorded, discards the User and counts one attempt.
                lastException = ex;
                // A user still set is logged out before the reference is dropped; a logout failure
                // replaces lastException.
                try {
                    if (null != pkiUser) {
                        PKIHelper.logout(pkiUser);
                    }
                } catch (UserNotLoggedInNowException uex) {
                   // A failed logout is recorded in its place.
                   lastException = uex;
                }
                pkiUser = null;
                ++tryCount;
                continue;
            }
            // Reached on a successful probe, or after a LoginFailureException.
            break;
        }

        // Any pass that ends with no user raises the last recorded failure as the cause.
        if (null == pkiUser) {
            throw new UnitySecurityException("<Error> <UnitySecurityManager> <login> <Could not log in to specified Profile [" + loginInfo.getEpfFileName() + "]>", lastException);
        }
    }

    /**
     * Rejects empty input, logs in, encrypts to Base64 text, and always logs out afterwards.
     */
    public synchronized String encrypt(String stringToEncrypt) throws UnitySecurityException {
        final String msg = "<Error> <UnitySecurityManager> <encrypt> ";
        if (SecurityHelper.isEmptyString(stringToEncrypt)) {
            throw new UnitySecurityException(msg + "<Invalid stringToEncrypt>");
        }

        login();

        String encryptedData = null;
        try {
            encryptedData = PKIHelper.encrypt(pkiUser, stringToEncrypt);
        } catch(Exception ex) {
            throw new UnitySecurityException(msg + "<Could not encrypt data specified due to " + ex.getMessage() + ">", ex);
        } finally {
            // Runs on success and on failure alike, so each call ends logged out; a failed logout
            // is ignored.
            if (pkiUser != null && PKIHelper.isLoggedIn(pkiUser)) {
                try {
                    PKIHelper.logout(pkiUser);
                } catch(UserNotLoggedInNowException uex) {
                    // ok to ignore
                }
            }
        }
        return encryptedData;
    }

    /**
     * Mirrors encrypt: validate, log in, decrypt Base64 text, and log out in finally.
     */
    public synchronized String decrypt(String stringToDecrypt) throws UnitySecurityException {
        final String msg = "<Error> <UnitySecurityManager> <decrypt> ";
        if (SecurityHelper.isEmptyString(stringToDecrypt)) {
            throw new UnitySecurityException(msg + "<Invalid stringToDecrypt>");
        }

        login();

        String decryptedData = null;
        try {
            decryptedData = PKIHelper.decrypt(pkiUser, stringToDecrypt);
        } catch(Exception ex) {
            throw new UnitySecurityException(msg + "<Could not decrypt data specified due to " + ex.getMessage() + ">", ex);
        } finally {
            if (pkiUser != null && PKIHelper.isLoggedIn(pkiUser)) {
                try {
                    PKIHelper.logout(pkiUser);
                } catch(UserNotLoggedInNowException uex) {
                    // ok to ignore
                }
            }
        }
        return decryptedData;
    }

    /**
     * Same as decrypt, but answers repeated identifier and ciphertext pairs from clearTextCache;
     * login still runs on a cache hit.
     */
    public synchronized String decrypt(String uniqueIdentifier, String stringToDecrypt) throws UnitySecurityException {
        final String msg = "<Error> <UnitySecurityManager> <decrypt> ";
        if (SecurityHelper.isEmptyString(uniqueIdentifier)) {
            throw new UnitySecurityException(msg + "<Invalid uniqueIdentifier>");
        }
        if (SecurityHelper.isEmptyString(stringToDecrypt)) {
            throw new UnitySecurityException(msg + "<Invalid stringToDecrypt>");
        }

        login();

        String decryptedData = null;
        // For example, "id7" and "QUJD" give the key "id7_QUJD".
        final String mapKey = uniqueIdentifier + "_" + stringToDecrypt;
        // A cache hit returns the stored plain text without decrypting it, and logs out.
        if (clearTextCache.containsKey(mapKey)) {
            decryptedData = clearTextCache.get(mapKey);
            // This logout is not guarded, so a UserNotLoggedInNowException here reaches the
            // caller.
            PKIHelper.logout(pkiUser);
        } else {
            try {
                decryptedData = PKIHelper.decrypt(pkiUser, stringToDecrypt);
            } catch(Exception ex) {
                throw new UnitySecurityException(msg + "<Could not decrypt data specified due to " + ex.getMessage() + ">", ex);
            } finally {
                if (pkiUser != null && PKIHelper.isLoggedIn(pkiUser)) {
                    try {
                        PKIHelper.logout(pkiUser);
                    } catch(UserNotLoggedInNowException uex) {
                        // ok to ignore
                    }
                }
            }
            // Only a successful decryption is stored; an exception above leaves the cache
            // unchanged.
            clearTextCache.put(mapKey, decryptedData);
        }
        return decryptedData;
    }

    /**
     * Encrypts the data source stream and stores the encrypted cipher text in
     * the result stream. The data in the input stream transferred to the
     * result of encryption using a PKCS7EncodeStream. It is a buffered
     * operation of 128 bytes.
     *
     * @param dataToEncrypt - data source stream.
     * @param resultOfEncryption - encrypted data as a cipher text.
     * @throws UnitySecurityException
     */
    public synchronized void encrypt(InputStream dataToEncrypt, OutputStream resultOfEncryption) throws UnitySecurityException {
        final String msg = "<Error> <UnitySecurityManager> <encrypt> ";
        if (null == dataToEncrypt || null == resultOfEncryption) {
            throw new UnitySecurityException(msg + "<Invalid Input/Output streams>");
        }

        // The streams are checked for null before login, so bad arguments never start a session.
        login();

        try {
            // Cipher bytes go straight into the caller's stream; this method closes neither of the
            // caller's streams.
            PKIHelper.encrypt(pkiUser, dataToEncrypt, resultOfEncryption);
        } catch(Exception ex) {
            throw new UnitySecurityException(msg + "<Could not encrypt data specified due to " + ex.getMessage() + ">", ex);
        } finally {
            if (pkiUser != null && PKIHelper.isLoggedIn(pkiUser)) {
                try {
                    PKIHelper.logout(pkiUser);
                } catch(UserNotLoggedInNowException uex) {
                    // ok to ignore
                }
            }
        }
        return;
    }
    
    /**
     * Decrypts the encrypted cipher text in the data source stream and stores
     * the plain text in the result stream. The data in the input stream is
     * transferred to the result of decryption using a PKCS7DecodeStream.
     * It is a buffered operation of 128 bytes.
     *
     * @param dataToDecrypt - data source stream.
     * @param resultOfDecryption - decrypted data as a plain text.
     * @throws UnitySecurityException
     */
    public synchronized void decrypt(InputStream dataToDecrypt, OutputStream resultOfDecryption) throws UnitySecurityException {
        final String msg = "<Error> <UnitySecurityManager> <decrypt> ";
        // Both streams must be non-null; their content is not checked before login.
        if (null == dataToDecrypt || null == resultOfDecryption) {
            throw new UnitySecurityException(msg + "<Invalid Input/Output streams>");
        }

        login();

        try {
            // Plain bytes are written to the caller's stream as they are decoded.
            PKIHelper.decrypt(pkiUser, dataToDecrypt, resultOfDecryption);
        } catch(Exception ex) {
            throw new UnitySecurityException(msg + "<Could not decrypt data specified due to " + ex.getMessage() + ">", ex);
        } finally {
            if (pkiUser != null && PKIHelper.isLoggedIn(pkiUser)) {
                try {
                    PKIHelper.logout(pkiUser);
                } catch(UserNotLoggedInNowException uex) {
                    // ok to ignore
                }
            }
        }
        return;
    }
    
}
