/*
 * Static helpers that wrap the Entrust toolkit for logging in and for PKCS7 encryption and
 * decryption. Each login call builds a fresh PKIUser and logs its User in, either from a profile
 * plus password or from a profile plus UAL credential file with a connection ini path read from
 * properties. The encrypt and decrypt methods first require a logged-in PKIUser, then pump data
 * through a PKCS7 encode or decode stream in 128-byte chunks; the String variants also convert the
 * cipher bytes to and from Base64 text. Failures inside the try blocks become the matching checked
 * exception, whose message is SecurityHelper's stack trace text. Callers log in first and call
 * logout when they are done.
 */
package ca.lanvetor.unity.security;

import ca.lanvetor.unity.auth.AuthProperties;
import ca.lanvetor.unity.core.PropertyManager;

import com.entrust.toolkit.PKCS7DecodeStream;
import com.entrust.toolkit.PKCS7EncodeStream;
import com.entrust.toolkit.User;
import com.entrust.toolkit.credentials.CredentialReader;
import com.entrust.toolkit.credentials.FilenameProfileReader;
import com.entrust.toolkit.credentials.UALCredentialReader;
import com.entrust.toolkit.exceptions.UserNotLoggedInException;
import com.entrust.toolkit.util.SecureStringBuffer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * PKIHelper class this class file to handle Certicate related operations 
 * using Entrust API.
 */
public class PKIHelper {

    /**
     * Login to entrust with Entrust <b>Profile</b> file(epf file) and
     * <b>Unique Activation Licence (UAL)</b> file. The connection ini file path
     * is read from AuthProperties (unity.auth.security.connectionFile) or, if
     * missing, from PropertyManager (unity.security.connectionFile).
     * 
     * @param profileFileName - Entrust profile (epf) file
     * @param ualFileName - Unique Activation Licence (UAL) file
     * @return PKIUser - Entrust user
     * @throws LoginFailureException Login Exception while logging on to Entrus system.
     */

    public static PKIUser serverLogin(String profileFileName, String ualFileName) throws LoginFailureException {

        // A new PKIUser is built on every call; its User is configured below and is returned only
        // after login succeeds.
        PKIUser pkiUser = new PKIUser();
        User entrustUser = pkiUser.getEntrustUser();
        CredentialReader credReader = null;
        UALCredentialReader reader = null;

        // These argument checks throw before the try, so their plain message is kept rather than
        // being turned into stack trace text.
        if (profileFileName == null || profileFileName.isEmpty()) {
            throw new LoginFailureException("Entrust profile is required!");
        }

        if (ualFileName == null || ualFileName.isEmpty()) {
            throw new LoginFailureException(".ual file is required!");
        }

        try {
            credReader = new FilenameProfileReader(profileFileName);
            // The UAL reader wraps the profile reader, and the UAL file is opened here, so a
            // missing file surfaces through the catch as a LoginFailureException.
            reader = new UALCredentialReader(credReader, new FileInputStream(ualFileName));

            entrustUser.setPolicyCertificate(null);

            String fileName = "";
            System.out.println("PKIHelper - Looking for the ini file path");

            // The AuthProperties key takes precedence; PropertyManager is read only when that
            // value is null or empty.
            fileName = AuthProperties.getInstance().getProperty("unity.auth.security.connectionFile");

            if (null == fileName || fileName.isEmpty()) {
                fileName = PropertyManager.getProperties().getProperty("unity.security.connectionFile");
            }

            // This throw sits inside the try, so the catch below rewraps it and the final message
            // is its stack trace text.
            if (null == fileName || fileName.isEmpty()) {
                throw new LoginFailureException("Cannot find the ini file path");
            }

            System.out.println("PKIHelper - Found the ini file path - " + fileName);
            entrustUser.setConnections(fileName);
            entrustUser.setV2KeyPairUpgradeEnabled(false);
            // No password is passed; the only credential source given is the UAL-wrapped reader.
            entrustUser.login(reader, null);

        } catch(Exception ex) {
            throw new LoginFailureException(SecurityHelper.converStackTraceToString(ex));
        }

        return pkiUser;
    }

    /**
     * Password login: checks both arguments, wraps the password in a SecureStringBuffer and logs
     * the new User in from the profile file; no connection file is set on this path.
     */
    public static PKIUser login(String epfFileName, String entrustPassword) throws LoginFailureException {

        PKIUser pkiUser = new PKIUser();

        if (epfFileName == null || epfFileName.isEmpty()) {
            throw new LoginFailureException("Entrust profile is required!");
        }

        if (entrustPassword == null || entrustPassword.isEmpty()) {
            throw new LoginFailureException("Password is required!");
        }

        try { // Log in

            SecureStringBuffer entrustPwd = new SecureStringBuffer(new StringBuffer(entrustPassword));

            FilenameProfileReader credReader = new FilenameProfileReader(epfFileName);

            User entrustUser = pkiUser.getEntrustUser();
            entrustUser.login(credReader, entrustPwd);
        } catch(Exception e) {
            throw new LoginFailureException(SecurityHelper.converStackTraceToString(e));
        }

        return pkiUser;
    }

    public static String encrypt(PKIUser pkiUser, String dataToEncrypt) throws UserNotLoggedInNowException, EncryptionFailureException {

        String encryptedData = null;
        // The null test comes first so a null PKIUser is rejected before it is dereferenced; a
        // logged-out user is rejected as well.
        if (null == pkiUser || !(pkiUser.getEntrustUser().isLoggedIn())) {
            throw new UserNotLoggedInNowException();
        }

        // Null or empty input returns null rather than an empty string, and the user stays logged
        // in.
        if (dataToEncrypt == null || dataToEncrypt.isEmpty()) {
            return encryptedData;
        }

        // getBytes uses the platform default charset, as does decrypt's toString, so a round trip
        // needs the same default on both sides.
        ByteArrayInputStream original = new ByteArrayInputStream(dataToEncrypt.getBytes());
        ByteArrayOutputStream result = new ByteArrayOutputStream();

        try {
            PKCS7EncodeStream encoder = new PKCS7EncodeStream(pkiUser.getEntrustUser(), result, 2);
            byte[] b = new byte[128];
            int count;
            // read returns -1 at the end, and only count bytes are written, so a short final chunk
            // carries no stale bytes from b.
            while (true) {
                count = original.read(b);
                if (count < 0) break;
                encoder.write(b, 0, count);
            }
            // The buffer is read only after close, so anything the encoder writes on closing is
            // included.
            encoder.close();
            // Cipher bytes become Base64 text; for example 4 bytes give one full 4-character group
            // plus 2 characters and "==", 8 characters in all.
            encryptedData = Base64Codec.encode(result.toByteArray());
        } catch (Exception ex) {
            throw new EncryptionFailureException(SecurityHelper.converStackTraceToString(ex));
        }

        return encryptedData;
    }

    public static String decrypt(PKIUser pkiUser, String dataToDecrypt) throws UserNotLoggedInNowException, DecryptionFailureException {

        String decryptedData = null;
        if (null == pkiUser || !(pkiUser.getEntrustUser().isLoggedIn())) {
            throw new UserNotLoggedInNowException();
        }

        if (dataToDecrypt == null || dataToDecrypt.isEmpty()) {
            return decryptedData;
        }

        // Decoding happens outside the try, so malformed Base64 throws the unchecked
        // Base64DecodeException directly instead of a DecryptionFailureException.
        byte[] encryptedBytes = Base64Codec.decode(dataToDecrypt);
        ByteArrayInputStream encrypted = new ByteArrayInputStream(encryptedBytes);
        ByteArrayOutputStream decrypted = new ByteArrayOutputStream();
        try {
            PKCS7DecodeStream decoder = new PKCS7DecodeStream(pkiUser.getEntrustUser(), encrypted);
            byte[] b = new byte[128];
            int count;
            while (true) {
                count = decoder.read(b);
                if (count < 0) break;
                decrypted.write(b, 0, count);
            }
            decoder.close();

            // Bytes are turned back into text with the platform default charset, matching getBytes
            // in encrypt.
            decryptedData = decrypted.toString();
        } catch (Exception ex) {
            throw new DecryptionFailureException(SecurityHelper.converStackTraceToString(ex));
        }

        return decryptedData;
    }

    /**
     * Stream variant: no Base64 step, and the raw PKCS7 bytes go straight into the caller's output
     * stream.
     */
    public static void encrypt(PKIUser pkiUser, InputStream dataToEncrypt, OutputStream resultOfEncryption)
                    throws UserNotLoggedInNowException, EncryptionFailureException {

        if (null == pkiUser || !(pkiUser.getEntrustUser().isLoggedIn())) {
            throw new UserNotLoggedInNowException();
        }

        try {
            PKCS7EncodeStream encoder = new PKCS7EncodeStream(pkiUser.getEntrustUser(), resultOfEncryption, 2);
            byte[] b = new byte[128];
            int count;
            while (true) {
                count = dataToEncrypt.read(b);
                if (count < 0) break;
                encoder.write(b, 0, count);
            }
            encoder.close();
        } catch (Exception ex) {
            throw new EncryptionFailureException(SecurityHelper.converStackTraceToString(ex));
        }

        return;
    }

    public static void decrypt(PKIUser pkiUser, InputStream dataToDecrypt, OutputStream resultOfDecryption)
                    throws UserNotLoggedInNowException, DecryptionFailureException {

        if (null == pkiUser || !(pkiUser.getEntrustUser().isLoggedIn())) {
            throw new UserNotLoggedInNowException();
        }

        try {
            // The decoder reads cipher data directly from the caller's stream and yields plain
            // bytes.
            PKCS7DecodeStream decoder = new PKCS7DecodeStream(pkiUser.getEntrustUser(), dataToDecrypt);
            byte[] b = new byte[128];
            int count;
            while (true) {
                count = decoder.read(b);
                if (count < 0) break;
                resultOfDecryption.write(b, 0, count);
            }
            decoder.close();
        } catch (Exception ex) {
            throw new DecryptionFailureException(SecurityHelper.converStackTraceToString(ex));
        }
    }

    /**
     * No null check here, so a null PKIUser throws NullPointerException.
     */
    public static boolean isLoggedIn(PKIUser pkiUser) {
        return pkiUser.getEntrustUser().isLoggedIn();
    }

    /**
     * A toolkit UserNotLoggedInException on logout is rethrown as UserNotLoggedInNowException
     * carrying its text.
     */
    public static void logout(PKIUser pkiUser) throws UserNotLoggedInNowException {
        try {
            pkiUser.getEntrustUser().logout();
        } catch (UserNotLoggedInException e) {
            throw new UserNotLoggedInNowException(e);
        }
    }
}
