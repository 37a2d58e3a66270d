package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * Stand-in for DBFlow 4's SQLOperator, written from this project's calls: a piece of a WHERE or
 * SET clause. It writes "?" for each value into the query and adds the value to args, so values
 * always reach SQLite as bind arguments.
 */
public interface SQLOperator {

    void appendConditionToQuery(StringBuilder query, List<Object> args);
}
