/*
 * Loads auth.properties from the classpath root on the first getInstance call and answers every
 * later lookup from that one Properties object. A missing resource leaves the object empty, so
 * each key gives null.
 */
package ca.lanvetor.unity.auth;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Authentication settings, read once from auth.properties on the classpath when there is one.
 */
public class AuthProperties {

    private static AuthProperties instance = null;

    private final Properties properties = new Properties();

    private AuthProperties() throws IOException {
        try (InputStream in = AuthProperties.class.getResourceAsStream("/auth.properties")) {
            if (in != null) {
                properties.load(in);
            }
        }
    }

    /**
     * Synchronized so two first callers cannot both build an instance; if the constructor throws,
     * instance stays null and the next call loads again.
     */
    public static synchronized AuthProperties getInstance() throws IOException {
        if (instance == null) {
            instance = new AuthProperties();
        }
        return instance;
    }

    /**
     * Returns the value of the key, or null when it is not set.
     */
    public String getProperty(String key) {
        return properties.getProperty(key);
    }
}
