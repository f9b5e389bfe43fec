package com.galnovan.eaglesearch.exception;

public class PoolException extends Exception {

    /**
     * Neither constructor passes its argument to super, so the message and cause are dropped.
     */
    public PoolException(String msg) {
    }
    public PoolException(Exception e) {
    }
}
