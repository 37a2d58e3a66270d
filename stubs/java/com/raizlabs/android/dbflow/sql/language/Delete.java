package com.raizlabs.android.dbflow.sql.language;

/**
 * Stand-in for DBFlow 4's Delete, written from this project's calls. Without a where() the
 * execute() of the returned From empties the table.
 */
public class Delete {

    public <T> From<T> from(Class<T> table) {
        return new From<>("DELETE", table);
    }
}
