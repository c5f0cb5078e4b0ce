/*
 * Static helpers with no state: blank-string and UAL-path checks, and stack-trace formatting for
 * error messages.
 */
package ca.lanvetor.unity.security;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Small helpers shared by UnitySecurityManager and PKIHelper.
 */
public class SecurityHelper {

    /**
     * True when the string is null or holds only white space.
     */
    public static boolean isEmptyString(String value) {
        // trim strips every character up to the space character, so a tab or newline alone also
        // counts as empty.
        return value == null || value.trim().isEmpty();
    }

    /**
     * True when the UAL file name holds neither '/' nor '\', so it names no path.
     */
    public static boolean isInvalidUALFileName(String ualFileName) {
        // "a.ual" gives true and "dir\a.ual" gives false; a null name throws NullPointerException.
        return ualFileName.indexOf('/') < 0 && ualFileName.indexOf('\\') < 0;
    }

    /**
     * Returns the stack trace of the throwable as text.
     */
    public static String converStackTraceToString(Throwable throwable) {
        StringWriter trace = new StringWriter();
        // printStackTrace also writes any chained causes, so the text includes them.
        throwable.printStackTrace(new PrintWriter(trace));
        return trace.toString();
    }
}
