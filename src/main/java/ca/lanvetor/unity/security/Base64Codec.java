package ca.lanvetor.unity.security;

/**
 * This class provides a static method for performing raw Base64
 * encoding and decoding of binary data. It is based on RFC 2045, but
 * does not support the line length limitation on output stream.
 */
public class Base64Codec {
	//	--------------------- 
	//	Private Data Members
	//	---------------------
    private static final String base64chars =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    /**
     * Translates the specified byte array into a Base64 character
     * string.
     *
     * @param data the byte array.
     * @return the Base64 string representation of the byte array.
     */
    public static String encode(byte[] data) {
        // The capacity is only a starting size; output is four characters per three bytes. An
        // empty array yields an empty string.
        StringBuffer sb = new StringBuffer(data.length);
        int x = 0;
        for (int i=0; i<data.length; i++) {
            x <<= 8;
            // Adds the byte as 0 to 255, so -1 becomes 255. ORing the sign-extended value would
            // set every high bit of x.
            x |= data[i] < 0 ? data[i] + 256 : data[i];
            if ((i+1) % 3 == 0) {
                sb.append(base64chars.charAt(x >> 18 & 0x3f));
                sb.append(base64chars.charAt(x >> 12 & 0x3f));
                sb.append(base64chars.charAt(x >> 6 & 0x3f));
                sb.append(base64chars.charAt(x & 0x3f));
                x = 0;
            }
        }

        // Leftover bytes are padded out to 24 bits. Two bytes 0x4D 0x61 give x = 0x4D6100 and
        // "TWE=".
        if (data.length % 3 == 2) {
            x <<= 8;
            sb.append(base64chars.charAt(x >> 18 & 0x3f));
            sb.append(base64chars.charAt(x >> 12 & 0x3f));
            sb.append(base64chars.charAt(x >> 6 & 0x3f));
            sb.append("=");
        } else if (data.length % 3 == 1) {
            // One byte 0x4D is shifted by 16 to 0x4D0000, giving "TQ==".
            x <<= 16;
            sb.append(base64chars.charAt(x >> 18 & 0x3f));
            sb.append(base64chars.charAt(x >> 12 & 0x3f));
            sb.append("==");
        }

        return sb.toString();
    }

    /**
     * Translates the sepcified Base64 string back into a bytearray.
     * The string must conform to the defined Base64
     * encoding conventions.
     *
     * @param s the Base64 string.
     * @return the byte array.
     * @exception IllegalArgumentException if the string contains
     * invalid data.
     */
    public static byte[] decode(String s) {
        // Only padded input is accepted. An empty string passes and decodes to an empty array.
        if (s.length() % 4 != 0) {
            throw new Base64DecodeException("Base64 string must be a"
                                            + " multiple of 4 characters in length");
        }

        // Sized for full blocks; padding makes the real count smaller, so the array is trimmed at
        // the end.
        byte[] dest = new byte[s.length() * 3 / 4]; // 3 bytes for 4 bytes encoded.

        int i;
        int j = 0;
        int x = 0;
        // Stops at the first '=', leaving i at the start of the padding.
        for (i=0; i<s.length() && s.charAt(i)!='='; i++) {
            x <<= 6;
            x |= base64Value(s.charAt(i));
            if ((i+1) % 4 == 0) {
                // After four characters x holds exactly 24 bits, so the top byte needs no mask.
                dest[j++] = (byte) (x >> 16);
                dest[j++] = (byte) ((x >> 8) & 0xff);
                dest[j++] = (byte) (x & 0xff);
                x = 0;
            }
        }

        // The count left decides the tail. Two must both be '=' and carry one byte: for "TQ==",
        // 19<<6|16 = 0x4D0, shifted by 12 to 0x4D0000, gives 0x4D. Any count other than 0, 1 or 2
        // means '=' came too early.
        if (s.length() - i == 2) {
            if (s.charAt(i+1) != '=') {
                throw new Base64DecodeException("Encoded string has"
                                                + " illegal '=' character");
            }
            x <<= 12;
            dest[j++] = (byte) (x >> 16);
        } else if (s.length() - i == 1) {
            x <<= 6;
            dest[j++] = (byte) (x >> 16);
            dest[j++] = (byte) ((x >> 8) & 0xff);
        } else if (! (s.length() == i)){
            throw new Base64DecodeException("Encoded string has"
                                            + " illegal '=' character");
        }

        if (j == dest.length) {
            return dest;
        } else {
            byte[] dest2 = new byte[j];
            System.arraycopy(dest, 0, dest2, 0, j);
            return dest2;
        }
    }

    // Get the numeric value of a base-64 character. Throw
    // IllegalArgumentException if the character doesn't represent a
    // base-64 character. (The '=' character is special so needs to be
    // handled separately.)
    private static int base64Value(char c) {
        // '=' never reaches here because the decode loop stops on it.
        int index = base64chars.indexOf(c);
        if (index == -1) {
            throw new Base64DecodeException("Illegal character in base64"
                                            + "-encoded string.");
        }
        return index;
    }

}
