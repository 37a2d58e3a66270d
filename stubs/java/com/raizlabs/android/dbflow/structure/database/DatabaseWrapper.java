package com.raizlabs.android.dbflow.structure.database;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * Stand-in for DBFlow 4's DatabaseWrapper, written from this project's calls: the open Android
 * SQLite database, taking each statement's values as bind arguments.
 */
public class DatabaseWrapper {

    private final SQLiteDatabase database;

    public DatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }

    public DatabaseStatement compileStatement(String sql) {
        return new DatabaseStatement(database.compileStatement(sql));
    }

    public void execSQL(String sql, List<Object> args) {
        database.execSQL(sql, args.toArray());
    }

    public FlowCursor rawQuery(String sql, List<Object> args) {
        return new FlowCursor(database.rawQuery(sql, toStrings(args)));
    }

    public long longForQuery(String sql, List<Object> args) {
        return DatabaseUtils.longForQuery(database, sql, toStrings(args));
    }

    /**
     * Query arguments bind as text; SQLite converts them for INTEGER columns when comparing.
     */
    private static String[] toStrings(List<Object> args) {
        String[] strings = new String[args.size()];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = String.valueOf(args.get(i));
        }
        return strings;
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
    }
}
