package com.obrelin.permission.ex;

import android.Manifest;

/**
 * The permission groups the consent dialog can list, each with the runtime permissions it asks
 * for once the user agrees.
 */
public enum PermissionKey {
    PERMISSION_STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
    PERMISSION_CAMERA(Manifest.permission.CAMERA),
    PERMISSION_PHONE(Manifest.permission.READ_PHONE_STATE);

    private final String[] permissions;

    PermissionKey(String... permissions) {
        this.permissions = permissions;
    }

    public String[] getPermissions() {
        return permissions;
    }
}
