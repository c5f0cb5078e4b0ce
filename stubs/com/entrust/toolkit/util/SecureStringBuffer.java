/*
 * Stand-in for the Entrust Java toolkit, which cannot be had here (see README.md).
 */
package com.entrust.toolkit.util;

/**
 * Holds a password.
 */
public class SecureStringBuffer {

    private final StringBuffer value;

    public SecureStringBuffer(StringBuffer value) {
        this.value = value;
    }

    public char[] toCharArray() {
        char[] chars = new char[value.length()];
        value.getChars(0, value.length(), chars, 0);
        return chars;
    }
}
