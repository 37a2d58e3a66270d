/*
 * Holds the content of the consent dialog, filled through the nested Builder. Each Permission
 * pairs a PermissionKey, used only when the system permissions are requested, with the name and
 * description shown on its row; each Agreement pairs a link label with the url passed back when it
 * is tapped. The two lists keep insertion order, which is the order of the rows and links in the
 * dialog.
 */
package com.obrelin.permission.model;

import com.obrelin.permission.ex.PermissionKey;

import java.util.ArrayList;
import java.util.List;

/**
 * What the consent dialog shows: a title, the permissions with their descriptions and the
 * agreements the user accepts by agreeing.
 */
public class PermissionParam {

    private String title;
    /**
     * The getters return these live lists, so anything added or removed through them also changes
     * what the dialog shows.
     */
    private final List<Permission> permissions = new ArrayList<>();
    private final List<Agreement> agreements = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public List<Permission> getPermissions() {
        return permissions;
    }

    public List<Agreement> getAgreements() {
        return agreements;
    }

    public static class Permission {
        private final PermissionKey key;
        private final String name;
        private final String describe;

        /**
         * Package-private, so code outside this package creates entries only through Builder.
         */
        Permission(PermissionKey key, String name, String describe) {
            this.key = key;
            this.name = name;
            this.describe = describe;
        }

        public PermissionKey getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public String getDescribe() {
            return describe;
        }
    }

    public static class Agreement {
        private final String name;
        private final String url;

        Agreement(String name, String url) {
            this.name = name;
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Writes straight into one PermissionParam, and build returns that same object: calling build
     * twice gives the same instance, and builder calls made after build still change it.
     */
    public static class Builder {
        private final PermissionParam param = new PermissionParam();

        /**
         * Without a call here the title stays null.
         */
        public Builder setTitle(String title) {
            param.title = title;
            return this;
        }

        /**
         * Rows appear in call order; adding the same key twice keeps both rows and asks for its
         * permissions twice.
         */
        public Builder addPermission(PermissionKey key, String name, String describe) {
            param.permissions.add(new Permission(key, name, describe));
            return this;
        }

        public Builder addAgreement(String name, String url) {
            param.agreements.add(new Agreement(name, url));
            return this;
        }

        public PermissionParam build() {
            return param;
        }
    }
}
