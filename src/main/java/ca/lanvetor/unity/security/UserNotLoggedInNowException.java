/*
 * Checked exception that PKIHelper throws for a null or logged-out PKIUser and when a logout
 * fails.
 */
package ca.lanvetor.unity.security;

public class UserNotLoggedInNowException extends UnitySecurityException {
    
    private static final long serialVersionUID = 1L;

    public UserNotLoggedInNowException() {
    }

    public UserNotLoggedInNowException(String message) {
        super(message);
    }

    /**
     * Only the cause's toString text becomes the message; no cause is attached.
     */
    public UserNotLoggedInNowException(Throwable cause) {
        super(cause.toString());
    }
}
