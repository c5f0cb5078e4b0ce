/*
 * Drives UnitySecurityManager with a clear-text password login as alice. The tests cover repeated
 * string round trips, refusal of empty text, of text that is not Base64 and of ciphertext made for
 * bob, two threads at once, and stream round trips. ALICE and BOB are reused by the other test
 * classes.
 */
package ca.lanvetor.unity.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

/** Jobs 2 and 4: a manager with a password login. */
public class PasswordLoginTest {

    /**
     * Paths are relative to the working directory, so the tests must run from the project root.
     */
    static final String ALICE = "src/test/resources/alice.epf";
    static final String BOB = "src/test/resources/bob.epf";

    private final UnitySecurityManager manager;

    /**
     * JUnit 4 builds a new test object for each test method, so this getInstance call runs once
     * per test.
     */
    public PasswordLoginTest() throws UnitySecurityException {
        manager = UnitySecurityManager.getInstance(new LoginInfo(ALICE, "alice-secret", true));
    }

    @Test
    public void encryptsAndDecryptsSeveralStringsInARow() throws Exception {
        for (String text : new String[] {"first", "second", "third"}) {
            String cipherText = manager.encrypt(text);
            // Decoding only checks that the ciphertext is valid Base64; a Base64DecodeException
            // here fails the test.
            Base64Codec.decode(cipherText);
            assertEquals(text, manager.decrypt(cipherText));
        }
    }

    @Test
    public void refusesEmptyInputBadBase64AndAnotherProfilesCiphertext() throws Exception {
        // Made through PKIHelper as bob, apart from the manager, so the ciphertext is not
        // addressed to alice.
        String forBob = PKIHelper.encrypt(PKIHelper.login(BOB, "bob-secret"), "for bob");
        assertThrows(UnitySecurityException.class, () -> manager.encrypt(""));
        assertThrows(UnitySecurityException.class, () -> manager.decrypt("not Base64!"));
        assertThrows(UnitySecurityException.class, () -> manager.decrypt(forBob));
        // A working round trip after three refused calls shows the failures leave the manager
        // usable.
        assertEquals("after errors", manager.decrypt(manager.encrypt("after errors")));
    }

    @Test
    public void servesTwoThreadsAtOnce() throws Exception {
        // Each thread runs the three-string sequence 10 times, so 2 × 10 × 3 = 60 round trips
        // share one manager.
        Callable<Void> roundTrips = () -> {
            for (int i = 0; i < 10; i++) {
                encryptsAndDecryptsSeveralStringsInARow();
            }
            return null;
        };
        ExecutorService threads = Executors.newFixedThreadPool(2);
        try {
            // invokeAll waits for both tasks; get rethrows a failed assertion from a worker
            // wrapped in ExecutionException, so it fails this test.
            for (Future<Void> result : threads.invokeAll(Collections.nCopies(2, roundTrips))) {
                result.get();
            }
        } finally {
            threads.shutdown();
        }
    }

    @Test
    public void encryptsAndDecryptsStreamsLongerThanOneBuffer() throws Exception {
        byte[] data = new byte[5000];
        // The fixed seed 1 gives the same 5000 bytes on every run, so a failure can be repeated.
        new Random(1).nextBytes(data);
        ByteArrayOutputStream cipher = new ByteArrayOutputStream();
        manager.encrypt(new ByteArrayInputStream(data), cipher);
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        manager.decrypt(new ByteArrayInputStream(cipher.toByteArray()), plain);
        assertArrayEquals(data, plain.toByteArray());
        // A null input stream is expected to raise UnitySecurityException, not
        // NullPointerException.
        assertThrows(UnitySecurityException.class, () -> manager.encrypt(null, cipher));
        assertThrows(UnitySecurityException.class, () -> manager.decrypt(null, plain));
    }
}
