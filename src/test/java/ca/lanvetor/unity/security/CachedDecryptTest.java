/*
 * Decrypts under an identifier as alice, then repoints the manager's LoginInfo at bob so no real
 * decryption can succeed. Only the repeated identifier and ciphertext pair still returns text,
 * which shows the cache answers by that pair.
 */
package ca.lanvetor.unity.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

/** Job 3: repeats of an identifier and ciphertext are answered from the cache. */
public class CachedDecryptTest {

    @Test
    public void answersRepeatsFromTheCache() throws Exception {
        LoginInfo loginInfo = new LoginInfo(PasswordLoginTest.ALICE, "alice-secret", true);
        UnitySecurityManager manager = UnitySecurityManager.getInstance(loginInfo);
        String cipherText = manager.encrypt("cached");
        assertEquals("cached", manager.decrypt("id", cipherText));

        // The manager keeps the caller's LoginInfo: from now on it logs in as bob, who cannot
        // decrypt alice's ciphertext, so only the cache can still answer.
        loginInfo.setEpfFileName(PasswordLoginTest.BOB);
        loginInfo.setPassword("bob-secret");
        assertEquals("cached", manager.decrypt("id", cipherText));
        // Same ciphertext under a new identifier misses the cache, so the ciphertext alone is not
        // the key.
        assertThrows(UnitySecurityException.class, () -> manager.decrypt("other id", cipherText));
        // The decrypt without an identifier gets no cached answer either.
        assertThrows(UnitySecurityException.class, () -> manager.decrypt(cipherText));
    }
}
