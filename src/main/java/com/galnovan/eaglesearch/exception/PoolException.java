/*
 * Checked exception built either from a message or by wrapping another exception.
 */
package com.galnovan.eaglesearch.exception;

public class PoolException extends Exception {

    public PoolException(String msg) {
        super(msg);
    }
    public PoolException(Exception e) {
        super(e);
    }
}
