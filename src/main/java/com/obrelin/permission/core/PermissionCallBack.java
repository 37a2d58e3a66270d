package com.obrelin.permission.core;

/**
 * Answer of the consent dialog shown by {@link com.obrelin.permission.ui.PermissionManager}.
 */
public interface PermissionCallBack {

    /**
     * The user agreed to the terms and the listed permissions.
     */
    void succeed();

    /**
     * The user refused.
     */
    void fail();

    /**
     * An agreement link was tapped; the dialog stays open.
     */
    void agreementClick(String url);
}
