/*
 * Logs in with a UAL file instead of a password, through UnitySecurityManager with the clear-text
 * flag false and through PKIHelper.serverLogin. A UAL for another profile, or a missing UAL or
 * profile file, raises LoginFailureException.
 */
package ca.lanvetor.unity.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

/** Job 5: login with a UAL file, the connection file read from the settings. */
public class ServerLoginTest {

    /**
     * The path contains '/', so isInvalidUALFileName gives false; a bare "alice.ual" would be
     * refused.
     */
    private static final String ALICE_UAL = "src/test/resources/alice.ual";

    @Test
    public void managerLogsInWithTheUalFile() throws Exception {
        // No auth.properties on the classpath: the connection file comes from unity.properties.
        UnitySecurityManager manager = UnitySecurityManager.getInstance(new LoginInfo(PasswordLoginTest.ALICE, ALICE_UAL, false));
        assertEquals("by UAL", manager.decrypt(manager.encrypt("by UAL")));
    }

    @Test
    public void failsForAUalThatDoesNotOpenTheProfileAndForMissingFiles() {
        // bob's UAL holds no password that opens alice's profile.
        assertThrows(LoginFailureException.class, () -> PKIHelper.serverLogin(PasswordLoginTest.ALICE, "src/test/resources/bob.ual"));
        assertThrows(LoginFailureException.class, () -> PKIHelper.serverLogin(PasswordLoginTest.ALICE, "src/test/resources/missing.ual"));
        assertThrows(LoginFailureException.class, () -> PKIHelper.serverLogin("src/test/resources/missing.epf", ALICE_UAL));
    }
}
