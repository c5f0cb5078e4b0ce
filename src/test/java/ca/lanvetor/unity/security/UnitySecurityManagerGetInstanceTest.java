/*
 * Checks getInstance refusals: null, a blank profile name, an empty password, and a UAL name
 * without a path separator. It then shows a valid call trims the caller's LoginInfo in place and
 * later calls return the same manager.
 */
package ca.lanvetor.unity.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class UnitySecurityManagerGetInstanceTest {

    @Test
    public void refusesInvalidLoginInfoThenTrimsAndKeepsOneInstance() throws Exception {
        assertThrows(UnitySecurityException.class, () -> UnitySecurityManager.getInstance(null));
        assertThrows(UnitySecurityException.class, () -> UnitySecurityManager.getInstance(new LoginInfo(" ", "secret", true)));
        assertThrows(UnitySecurityException.class, () -> UnitySecurityManager.getInstance(new LoginInfo("a.epf", "", true)));
        // "a.ual" has no '/' or '\', so it is refused as a UAL path.
        assertThrows(UnitySecurityException.class, () -> UnitySecurityManager.getInstance(new LoginInfo("a.epf", "a.ual", false)));

        // "dir\a.ual" holds a backslash, so it passes the UAL check once its spaces are trimmed.
        LoginInfo loginInfo = new LoginInfo(" a.epf ", " dir\\a.ual ", false);
        UnitySecurityManager manager = UnitySecurityManager.getInstance(loginInfo);
        // The getters show the trimming changed the caller's own object, not a copy.
        assertEquals("a.epf", loginInfo.getEpfFileName());
        assertEquals("dir\\a.ual", loginInfo.getPassword());
        // Once an instance exists, null is no longer refused and the same manager comes back.
        assertSame(manager, UnitySecurityManager.getInstance(null));
    }
}
