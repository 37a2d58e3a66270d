/*
 * Maps DBNewsContent objects to the `DBNewsContent` SQLite table through DBFlow. Rows are keyed by
 * the text column newsId, which the caller supplies; the database does not generate it. The
 * Property constants and getProperty let queries name columns with types. The bind methods fill
 * the statements below by position, exists() chooses insert or update by looking up the key, and
 * loadFromCursor copies a row back into a model. Because nothing is assigned automatically, every
 * insert binds all four columns, the key included.
 */
package com.rennotix.autochesstools.model.news;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class DBNewsContent_Table extends ModelAdapter<DBNewsContent> {

    /**
     * Primary Key
     */
    public static final Property<String> newsId = new Property<String>(DBNewsContent.class, "newsId");

    public static final Property<String> newsUrl = new Property<String>(DBNewsContent.class, "newsUrl");

    public static final Property<String> newsContent = new Property<String>(DBNewsContent.class, "newsContent");

    public static final Property<Long> addTime = new Property<Long>(DBNewsContent.class, "addTime");

    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{newsId, newsUrl, newsContent, addTime};

    public DBNewsContent_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<DBNewsContent> getModelClass() {
        return DBNewsContent.class;
    }

    @Override
    public final DBNewsContent newInstance() {
        return new DBNewsContent();
    }

    @Override
    public final Property getProperty(String name) {
        // Bare and backtick-quoted names resolve alike; a name outside these four columns throws
        // IllegalArgumentException.
        name = QueryBuilder.quoteIfNeeded(name);
        switch (name) {
            case "`newsId`":{
                return newsId;
            }
            case "`newsUrl`":{
                return newsUrl;
            }
            case "`newsContent`":{
                return newsContent;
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
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, DBNewsContent model) {
        values.put("`newsId`", model.getNewsId());
        values.put("`newsUrl`", model.getNewsUrl());
        values.put("`newsContent`", model.getNewsContent());
        values.put("`addTime`", model.getAddTime());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, DBNewsContent model, int start) {
        statement.bindStringOrNull(1 + start, model.getNewsId());
        statement.bindStringOrNull(2 + start, model.getNewsUrl());
        statement.bindStringOrNull(3 + start, model.getNewsContent());
        statement.bindLong(4 + start, model.getAddTime());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, DBNewsContent model) {
        statement.bindStringOrNull(1, model.getNewsId());
        statement.bindStringOrNull(2, model.getNewsUrl());
        statement.bindStringOrNull(3, model.getNewsContent());
        statement.bindLong(4, model.getAddTime());
        statement.bindStringOrNull(5, model.getNewsId());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, DBNewsContent model) {
        statement.bindStringOrNull(1, model.getNewsId());
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, DBNewsContent model) {
        model.setNewsId(cursor.getStringOrDefault("newsId"));
        model.setNewsUrl(cursor.getStringOrDefault("newsUrl"));
        model.setNewsContent(cursor.getStringOrDefault("newsContent"));
        model.setAddTime(cursor.getLongOrDefault("addTime"));
    }

    @Override
    public final boolean exists(DBNewsContent model, DatabaseWrapper wrapper) {
        // The key has no "not yet saved" value to test cheaply, so every exists() call runs a
        // count query on newsId.
        return SQLite.selectCountOf()
        .from(DBNewsContent.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(DBNewsContent model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(newsId.eq(model.getNewsId()));
        return clause;
    }

    @Override
    public final String getCreationQuery() {
        // The table-level PRIMARY KEY on newsId rejects a second row with the same id. Saving a
        // model whose newsId is already stored must therefore take the update path that exists()
        // selects.
        return "CREATE TABLE IF NOT EXISTS `DBNewsContent`(`newsId` TEXT, `newsUrl` TEXT, `newsContent` TEXT, `addTime` INTEGER, PRIMARY KEY(`newsId`))";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `DBNewsContent`(`newsId`,`newsUrl`,`newsContent`,`addTime`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `DBNewsContent` SET `newsId`=?,`newsUrl`=?,`newsContent`=?,`addTime`=? WHERE `newsId`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `DBNewsContent` WHERE `newsId`=?";
    }

    @Override
    public final String getTableName() {
        return "`DBNewsContent`";
    }
}
