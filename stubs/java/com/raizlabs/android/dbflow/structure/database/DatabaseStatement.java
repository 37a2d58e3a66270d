package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteStatement;

import java.io.Closeable;

/**
 * Stand-in for DBFlow 4's DatabaseStatement, written from this project's calls: a compiled
 * Android SQLite statement with 1-based bind indexes.
 */
public class DatabaseStatement implements Closeable {

    private final SQLiteStatement statement;

    DatabaseStatement(SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindStringOrNull(int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public long executeInsert() {
        return statement.executeInsert();
    }

    public long executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    @Override
    public void close() {
        statement.close();
    }
}
