/*
 * Unchecked exception that Base64Codec raises for a bad length, misplaced padding or an illegal
 * character.
 */
package ca.lanvetor.unity.security;

public class Base64DecodeException extends IllegalArgumentException {
    private static final long serialVersionUID = 1L;

    public Base64DecodeException() {
        super();
    }

    public Base64DecodeException(String msg) {
        super(msg);
    }
}
