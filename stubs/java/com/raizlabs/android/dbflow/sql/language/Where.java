/*
 * Gathers conditions, joined by AND or OR in call order inside one parenthesised WHERE, and an
 * ORDER BY list. It then builds the SQL with bound args through From.appendHead and runs it on the
 * table's writable database. count() swaps the head for SELECT COUNT(*), and querySingle adds
 * LIMIT 1.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for DBFlow 4's Where, written from this project's calls: conditions, ordering and the
 * calls that run the statement on SQLite with its values bound.
 */
public class Where<T> {

    private final From<T> from;
    private final OperatorGroup conditions = OperatorGroup.clause();
    private final StringBuilder orderBy = new StringBuilder();

    Where(From<T> from, SQLOperator... conditions) {
        this.from = from;
        for (SQLOperator condition : conditions) {
            this.conditions.and(condition);
        }
    }

    public Where<T> and(SQLOperator condition) {
        conditions.and(condition);
        return this;
    }

    public Where<T> or(SQLOperator condition) {
        conditions.or(condition);
        return this;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        orderBy.append(orderBy.length() == 0 ? " ORDER BY " : ",").append(property.getQuery())
                .append(ascending ? " ASC" : " DESC");
        return this;
    }

    private String getQuery(String selection, String tail, List<Object> args) {
        StringBuilder query = new StringBuilder();
        from.appendHead(query, args, selection);
        if (!conditions.isEmpty()) {
            query.append(" WHERE ");
            conditions.appendConditionToQuery(query, args);
        }
        return query.append(orderBy).append(tail).toString();
    }

    private DatabaseWrapper getDatabase() {
        return from.getModelAdapter().getDatabaseDefinition().getWritableDatabase();
    }

    public List<T> queryList() {
        return query("");
    }

    public T querySingle() {
        List<T> models = query(" LIMIT 1");
        return models.isEmpty() ? null : models.get(0);
    }

    private List<T> query(String tail) {
        ModelAdapter<T> adapter = from.getModelAdapter();
        List<Object> args = new ArrayList<>();
        String query = getQuery(null, tail, args);
        List<T> models = new ArrayList<>();
        try (FlowCursor cursor = getDatabase().rawQuery(query, args)) {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        }
        return models;
    }

    public long count() {
        return count(getDatabase());
    }

    public long count(DatabaseWrapper wrapper) {
        List<Object> args = new ArrayList<>();
        return wrapper.longForQuery(getQuery("SELECT COUNT(*)", "", args), args);
    }

    public boolean hasData() {
        return count() > 0;
    }

    public boolean hasData(DatabaseWrapper wrapper) {
        return count(wrapper) > 0;
    }

    /**
     * Runs a DELETE or UPDATE.
     */
    public void execute() {
        List<Object> args = new ArrayList<>();
        getDatabase().execSQL(getQuery(null, "", args), args);
    }
}
