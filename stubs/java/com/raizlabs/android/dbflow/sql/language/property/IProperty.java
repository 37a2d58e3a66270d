package com.raizlabs.android.dbflow.sql.language.property;

/**
 * Stand-in for DBFlow 4's IProperty, written from this project's calls: a column that a query
 * can name.
 */
public interface IProperty {

    /**
     * The column name, quoted, as it goes into SQL.
     */
    String getQuery();
}
