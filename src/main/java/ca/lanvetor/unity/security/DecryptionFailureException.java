/*
 * Checked failure type that PKIHelper raises when PKCS7 decryption fails.
 */
package ca.lanvetor.unity.security;

public class DecryptionFailureException extends UnitySecurityException {

    private static final long serialVersionUID = 1L;

    public DecryptionFailureException() {
    }

    public DecryptionFailureException(String message) {
        super(message);
    }

    /**
     * Only the cause's toString text becomes the message; no cause is attached.
     */
    public DecryptionFailureException(Throwable cause) {
        super(cause.toString());
    }
}
