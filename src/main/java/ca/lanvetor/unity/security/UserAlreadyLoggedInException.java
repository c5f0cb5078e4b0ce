/*
 * Checked security exception subtype that signals a user who is already logged in.
 */
package ca.lanvetor.unity.security;

public class UserAlreadyLoggedInException extends UnitySecurityException {

    private static final long serialVersionUID = 1L;
    
    public UserAlreadyLoggedInException() {
    }

    public UserAlreadyLoggedInException(String message) {
        super(message);
    }

    /**
     * Only the cause's toString text becomes the message; no cause is attached.
     */
    public UserAlreadyLoggedInException(Throwable cause) {
        super(cause.toString());
    }
}
