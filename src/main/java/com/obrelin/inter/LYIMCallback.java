package com.obrelin.inter;

/**
 * Result of an asynchronous IM call. onFail gets an error code string ("110", "520", ...) or the
 * exception that stopped the call.
 */
public interface LYIMCallback {

    void onSuccess(Object respones);

    void onFail(Object erroCode);
}
