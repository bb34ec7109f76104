/*
 * Checked exception that carries the message and cause of a failed view model write.
 */
package com.zoho.yali.core.view.model;

/**
 * Raised when a view model cannot be written.
 */
public class VMStreamingException extends Exception {

    public VMStreamingException(String message, Throwable cause) {
        super(message, cause);
    }
}
