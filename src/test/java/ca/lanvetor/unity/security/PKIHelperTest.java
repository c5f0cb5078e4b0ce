/*
 * Calls PKIHelper directly, without UnitySecurityManager. A login gives a PKIUser that encrypts
 * and decrypts while logged in. After logout, every operation, a second logout included, raises
 * UserNotLoggedInNowException, and a wrong password raises LoginFailureException.
 */
package ca.lanvetor.unity.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

/** Job 6: PKIHelper on its own. */
public class PKIHelperTest {

    @Test
    public void encryptsWhileLoggedInAndRefusesAfterLogout() throws Exception {
        PKIUser user = PKIHelper.login(PasswordLoginTest.ALICE, "alice-secret");
        assertTrue(PKIHelper.isLoggedIn(user));
        String cipherText = PKIHelper.encrypt(user, "text");
        assertEquals("text", PKIHelper.decrypt(user, cipherText));

        PKIHelper.logout(user);
        assertFalse(PKIHelper.isLoggedIn(user));
        assertThrows(UserNotLoggedInNowException.class, () -> PKIHelper.encrypt(user, "text"));
        assertThrows(UserNotLoggedInNowException.class, () -> PKIHelper.decrypt(user, cipherText));
        // The stream form is held to the same logged-out rule as the string forms.
        assertThrows(UserNotLoggedInNowException.class,
                () -> PKIHelper.encrypt(user, new ByteArrayInputStream(new byte[1]), new ByteArrayOutputStream()));
        // A second logout is an error, not a no-op, so callers that may already be logged out must
        // check isLoggedIn first.
        assertThrows(UserNotLoggedInNowException.class, () -> PKIHelper.logout(user));
    }

    @Test
    public void refusesAWrongPassword() {
        // The profile exists, so the failure comes from the password alone.
        assertThrows(LoginFailureException.class, () -> PKIHelper.login(PasswordLoginTest.ALICE, "wrong"));
    }
}
