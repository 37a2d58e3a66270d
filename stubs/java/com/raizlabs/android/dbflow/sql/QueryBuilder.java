package com.raizlabs.android.dbflow.sql;

/**
 * Stand-in for DBFlow 4's QueryBuilder, written from this project's calls: only the quoting of
 * column names.
 */
public class QueryBuilder {

    /**
     * Wraps a column name in backticks unless it already is, so "title" and "`title`" both give
     * "`title`".
     */
    public static String quoteIfNeeded(String name) {
        if (name == null || name.equals("*") || (name.length() > 1 && name.startsWith("`") && name.endsWith("`"))) {
            return name;
        }
        return "`" + name + "`";
    }
}
