/*
 * Checked failure type that PKIHelper raises when PKCS7 encryption fails.
 */
package ca.lanvetor.unity.security;

public class EncryptionFailureException extends UnitySecurityException {

    private static final long serialVersionUID = 1L;

    public EncryptionFailureException() {
    }

    public EncryptionFailureException(String message) {
        super(message);
    }

    /**
     * Only the cause's toString text becomes the message; no cause is attached.
     */
    public EncryptionFailureException(Throwable cause) {
        super(cause.toString());
    }
}
