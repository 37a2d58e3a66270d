package com.raizlabs.android.dbflow.sql.language;

/**
 * Stand-in for DBFlow 4's Update, written from this project's calls:
 * update(table).set(column.eq(value), ...).where(...).execute().
 */
public class Update<T> {

    private final Class<T> table;

    Update(Class<T> table) {
        this.table = table;
    }

    public From<T> set(SQLOperator... values) {
        return new From<>("UPDATE", table, values);
    }
}
