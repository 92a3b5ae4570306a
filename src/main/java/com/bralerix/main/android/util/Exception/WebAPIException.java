/*
 * Unchecked exception holding only a message, so callers need not declare it.
 */
package com.bralerix.main.android.util.Exception;

public class WebAPIException extends RuntimeException {

    public WebAPIException(String message) {
        super(message);
    }
}
