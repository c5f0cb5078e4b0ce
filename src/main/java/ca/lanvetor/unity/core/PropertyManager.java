/*
 * Reads unity.properties from the classpath root on the first call and hands every caller the same
 * Properties object; a missing resource gives an empty set.
 */
package ca.lanvetor.unity.core;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The Unity settings, read once from unity.properties on the classpath.
 */
public class PropertyManager {

    private static Properties properties = null;

    public static synchronized Properties getProperties() throws IOException {
        if (properties == null) {
            Properties loaded = new Properties();
            try (InputStream in = PropertyManager.class.getResourceAsStream("/unity.properties")) {
                if (in != null) {
                    loaded.load(in);
                }
            }
            // Assigned only after a complete load, so a read failure leaves the field null and the
            // next call retries rather than keeping a half-filled set.
            properties = loaded;
        }
        return properties;
    }
}
