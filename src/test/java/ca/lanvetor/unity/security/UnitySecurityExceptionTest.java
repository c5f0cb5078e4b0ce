/*
 * Fixes the exact getMessage layout, "{Detail error message: " + context + ": Application Error
 * Code - " + code + ": " + message + "}", with an empty context and code 0 by default.
 */
package ca.lanvetor.unity.security;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UnitySecurityExceptionTest {

    @Test
    public void messageCarriesCodeAndContext() {
        UnitySecurityException exception = new UnitySecurityException("failed");
        assertEquals("{Detail error message: : Application Error Code - 0: failed}", exception.getMessage());
        exception.setErrorCode(42, "while encrypting");
        assertEquals("{Detail error message: while encrypting: Application Error Code - 42: failed}", exception.getMessage());
        // The one-argument setErrorCode changes only the code, so the context is replaced by its
        // own setter.
        exception.setErrorCode(7);
        exception.setErrorContextMessage("while decrypting");
        assertEquals("{Detail error message: while decrypting: Application Error Code - 7: failed}", exception.getMessage());
    }
}
