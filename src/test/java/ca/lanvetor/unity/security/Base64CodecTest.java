/*
 * Round-trips known text and Base64 pairs covering zero, one and two padding characters and bytes
 * above 0x7f, then expects Base64DecodeException for malformed input.
 */
package ca.lanvetor.unity.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class Base64CodecTest {

    @Test
    public void encodesAndDecodesWithPadding() {
        // Every 3 input bytes become 4 characters: "f" (1 byte) ends in "==", "fo" (2 bytes) in
        // "=", and "foo" (3 bytes) needs none.
        String[][] vectors = {{"", ""}, {"f", "Zg=="}, {"fo", "Zm8="}, {"foo", "Zm9v"}, {"foobar", "Zm9vYmFy"}};
        for (String[] vector : vectors) {
            byte[] plain = vector[0].getBytes(StandardCharsets.US_ASCII);
            assertEquals(vector[1], Base64Codec.encode(plain));
            assertArrayEquals(plain, Base64Codec.decode(vector[1]));
        }
        // High-bit bytes catch sign-extension slips: ff fe 80 splits into the 6-bit groups 63, 63,
        // 58 and 0, which map to "//6A".
        byte[] high = {(byte) 0xff, (byte) 0xfe, (byte) 0x80};
        assertEquals("//6A", Base64Codec.encode(high));
        assertArrayEquals(high, Base64Codec.decode("//6A"));
    }

    @Test
    public void refusesBadLengthBadCharacterAndEarlyPadding() {
        // Length 3 is not a multiple of 4.
        assertThrows(Base64DecodeException.class, () -> Base64Codec.decode("Zm9"));
        assertThrows(Base64DecodeException.class, () -> Base64Codec.decode("Zm!v"));
        // Padding followed by a data character.
        assertThrows(Base64DecodeException.class, () -> Base64Codec.decode("Zg=A"));
        // "Z" alone holds only 6 bits, too few for even one byte.
        assertThrows(Base64DecodeException.class, () -> Base64Codec.decode("Z==="));
    }
}
