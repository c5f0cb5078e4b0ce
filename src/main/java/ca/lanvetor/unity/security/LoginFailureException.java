/*
 * Checked failure type for Entrust login errors, such as a missing profile, UAL file or password.
 */
package ca.lanvetor.unity.security;

public class LoginFailureException extends UnitySecurityException {

    private static final long serialVersionUID = 1L;
    
    public LoginFailureException() {
    }

    public LoginFailureException(String message) {
        super(message);
    }

    /**
     * Keeps only the cause's toString text as the message.
     */
    public LoginFailureException(Throwable cause) {
        super(cause.toString());
    }
}
