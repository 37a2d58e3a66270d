package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.List;

/**
 * Stand-in for DBFlow 4's From, written from this project's calls: the SELECT, DELETE or UPDATE
 * head of a statement on one model's table.
 */
public class From<T> {

    private final String head;
    private final Class<T> table;
    private final SQLOperator[] values;

    From(String head, Class<T> table, SQLOperator... values) {
        this.head = head;
        this.table = table;
        this.values = values;
    }

    public Where<T> where(SQLOperator... conditions) {
        return new Where<>(this, conditions);
    }

    public void execute() {
        where().execute();
    }

    ModelAdapter<T> getModelAdapter() {
        return FlowManager.getModelAdapter(table);
    }

    /**
     * Appends the statement head; a non-null selection (such as "SELECT COUNT(*)") replaces a
     * SELECT head's own.
     */
    void appendHead(StringBuilder query, List<Object> args, String selection) {
        String tableName = getModelAdapter().getTableName();
        if (values.length > 0) {
            query.append("UPDATE ").append(tableName).append(" SET ");
            for (int i = 0; i < values.length; i++) {
                if (i > 0) {
                    query.append(',');
                }
                values[i].appendConditionToQuery(query, args);
            }
        } else {
            query.append(selection != null ? selection : head).append(" FROM ").append(tableName);
        }
    }
}
