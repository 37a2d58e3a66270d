/*
 * Maps BlackNews objects to and from the `BlackNews` SQLite table for the DBFlow ORM. The static
 * Property constants name each column for typed queries, and getProperty turns a raw column name
 * back into one of them. When a model is saved, exists() decides between insert and update. The
 * bind methods then fill the SQL statements at the bottom of the class by parameter position, and
 * updateAutoIncrement writes the row id SQLite assigns back into the model. loadFromCursor does
 * the reverse mapping when rows are read.
 */
package com.rennotix.autochesstools.model.news;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class BlackNews_Table extends ModelAdapter<BlackNews> {

    /**
     * Primary Key
     */
    public static final Property<Integer> id = new Property<Integer>(BlackNews.class, "id");

    /**
     * 新闻id
     */
    public static final Property<String> newsId = new Property<String>(BlackNews.class, "newsId");

    /**
     * 新闻标题
     */
    public static final Property<String> newsTitle = new Property<String>(BlackNews.class, "newsTitle");

    /**
     * 屏蔽状态
     */
    public static final Property<Integer> status = new Property<Integer>(BlackNews.class, "status");

    /**
     * 屏蔽时间
     */
    public static final Property<Long> addTime = new Property<Long>(BlackNews.class, "addTime");

    /**
     * Column order here matches the column order of the creation query and the compiled insert, so
     * a new column has to be added in the same place in all three.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, newsId, newsTitle, status, addTime};

    public BlackNews_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<BlackNews> getModelClass() {
        return BlackNews.class;
    }

    @Override
    public final BlackNews newInstance() {
        return new BlackNews();
    }

    @Override
    public final Property getProperty(String name) {
        // quoteIfNeeded wraps a bare name in backticks, so "status" and "`status`" reach the same
        // case; any other name, including a column of another table, falls through to the
        // exception.
        name = QueryBuilder.quoteIfNeeded(name);
        switch (name) {
            case "`id`":{
                return id;
            }
            case "`newsId`":{
                return newsId;
            }
            case "`newsTitle`":{
                return newsTitle;
            }
            case "`status`":{
                return status;
            }
            case "`addTime`":{
                return addTime;
            }
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's" +
                    " column");
        }
    }

    @Override
    public final void updateAutoIncrement(BlackNews model, Number id) {
        // The assigned row id arrives as a Number and is narrowed with intValue() because the
        // model keeps an int id, so an id above Integer.MAX_VALUE would wrap.
        model.setId(id.intValue());
    }

    @Override
    public final Number getAutoIncrementingId(BlackNews model) {
        return model.getId();
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final ModelSaver<BlackNews> createSingleModelSaver() {
        // This saver works with the auto-increment members above: an insert runs without an id and
        // the new row id is then handed to updateAutoIncrement.
        return new AutoIncrementModelSaver<BlackNews>();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, BlackNews model) {
        values.put("`newsId`", model.getNewsId());
        values.put("`newsTitle`", model.getNewsTitle());
        values.put("`status`", model.getStatus());
        values.put("`addTime`", model.getAddTime());
    }

    @Override
    public final void bindToContentValues(ContentValues values, BlackNews model) {
        values.put("`id`", model.getId());
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, BlackNews model, int start) {
        statement.bindStringOrNull(1 + start, model.getNewsId());
        statement.bindStringOrNull(2 + start, model.getNewsTitle());
        statement.bindLong(3 + start, model.getStatus());
        statement.bindLong(4 + start, model.getAddTime());
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, BlackNews model) {
        statement.bindLong(1 , model.getId());
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, BlackNews model) {
        statement.bindLong(1, model.getId());
        statement.bindStringOrNull(2, model.getNewsId());
        statement.bindStringOrNull(3, model.getNewsTitle());
        statement.bindLong(4, model.getStatus());
        statement.bindLong(5, model.getAddTime());
        statement.bindLong(6, model.getId());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, BlackNews model) {
        statement.bindLong(1, model.getId());
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, BlackNews model) {
        // Each getXOrDefault call falls back to a default value when the column is NULL, so a
        // stored NULL status or addTime does not throw while loading.
        model.setId(cursor.getIntOrDefault("id"));
        model.setNewsId(cursor.getStringOrDefault("newsId"));
        model.setNewsTitle(cursor.getStringOrDefault("newsTitle"));
        model.setStatus(cursor.getIntOrDefault("status"));
        model.setAddTime(cursor.getLongOrDefault("addTime"));
    }

    @Override
    public final boolean exists(BlackNews model, DatabaseWrapper wrapper) {
        // An id of 0 or below, which is the int default for a model not yet saved, returns false
        // without running a query, so the saver inserts. A positive id still needs a matching row
        // to count as existing.
        return model.getId() > 0 && SQLite.selectCountOf()
        .from(BlackNews.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(BlackNews model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.getId()));
        return clause;
    }

    @Override
    public final String getCreationQuery() {
        // With AUTOINCREMENT, SQLite never reuses an id after a row is deleted, so ids only grow.
        return "CREATE TABLE IF NOT EXISTS `BlackNews`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `newsId` TEXT, `newsTitle` TEXT, `status` INTEGER, `addTime` INTEGER)";
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `BlackNews`(`newsId`,`newsTitle`,`status`,`addTime`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `BlackNews`(`id`,`newsId`,`newsTitle`,`status`,`addTime`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `BlackNews` SET `id`=?,`newsId`=?,`newsTitle`=?,`status`=?,`addTime`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `BlackNews` WHERE `id`=?";
    }

    @Override
    public final String getTableName() {
        return "`BlackNews`";
    }
}
