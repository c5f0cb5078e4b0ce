/*
 * Stand-in for the Entrust Java toolkit, which cannot be had here (see README.md).
 */
package com.entrust.toolkit.exceptions;

public class UserNotLoggedInException extends Exception {

    private static final long serialVersionUID = 1L;

    public UserNotLoggedInException(String message) {
        super(message);
    }
}
