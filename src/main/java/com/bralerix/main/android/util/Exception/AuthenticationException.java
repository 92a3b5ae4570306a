/*
 * Unchecked exception type that carries only a message, with no cause.
 */
package com.bralerix.main.android.util.Exception;

public class AuthenticationException extends RuntimeException{
    public AuthenticationException(String message) {
        super(message);
    }
}
