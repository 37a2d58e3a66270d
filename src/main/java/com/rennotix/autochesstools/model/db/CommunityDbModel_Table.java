/*
 * Maps CommunityDbModel objects to and from the `CommunityDbModel` SQLite table for DBFlow. The
 * Property constants name the eight columns for building queries. The bind methods copy model
 * fields into ContentValues or into the placeholders of the SQL strings at the bottom of the
 * class, and loadFromCursor copies a result row back into a model. Each bind method only works
 * with its matching query string, because both fix placeholder positions by column order. The
 * AUTOINCREMENT id is the key that updates, deletes and existence checks all match on.
 */
package com.rennotix.autochesstools.model.db;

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

public final class CommunityDbModel_Table extends ModelAdapter<CommunityDbModel> {

  /**
   * Column handles for typed clauses such as id.eq(5); each string must equal the column name used
   * in getCreationQuery.
   */
  public static final Property<Long> id = new Property<>((Class<?>) CommunityDbModel.class, "id");

  public static final Property<String> appId = new Property<>((Class<?>) CommunityDbModel.class, "appId");

  public static final Property<String> language = new Property<>((Class<?>) CommunityDbModel.class, "language");

  public static final Property<Integer> commentType = new Property<>((Class<?>) CommunityDbModel.class, "commentType");

  public static final Property<Integer> type = new Property<>((Class<?>) CommunityDbModel.class, "type");

  public static final Property<Integer> classify = new Property<>((Class<?>) CommunityDbModel.class, "classify");

  public static final Property<String> gameType = new Property<>((Class<?>) CommunityDbModel.class, "gameType");

  public static final Property<String> jsonContent = new Property<>((Class<?>) CommunityDbModel.class, "jsonContent");

  /**
   * Same order as the columns in getCreationQuery and getCompiledStatementQuery;
   * getAllColumnProperties returns this shared array itself.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, appId, language, commentType, type, classify, gameType, jsonContent};

  public CommunityDbModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<CommunityDbModel> getModelClass() {
    return CommunityDbModel.class;
  }

  @Override
  public final CommunityDbModel newInstance() {
    return new CommunityDbModel();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so "type" and "`type`" reach the same case;
    // any other name falls to the default and throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`appId`": {
        return appId;
      }
      case "`language`": {
        return language;
      }
      case "`commentType`": {
        return commentType;
      }
      case "`type`": {
        return type;
      }
      case "`classify`": {
        return classify;
      }
      case "`gameType`": {
        return gameType;
      }
      case "`jsonContent`": {
        return jsonContent;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(CommunityDbModel model, Number id) {
    // Stores the row id SQLite assigned on insert, so later update, delete and exists calls target
    // that row.
    model.setId(id.longValue());
  }

  @Override
  public final Number getAutoIncrementingId(CommunityDbModel model) {
    return model.getId();
  }

  @Override
  public final ModelSaver<CommunityDbModel> createSingleModelSaver() {
    return new AutoIncrementModelSaver<CommunityDbModel>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, CommunityDbModel model) {
    // id is left out so an insert from these values lets SQLite assign the AUTOINCREMENT key; keys
    // are backtick-quoted like the column names.
    values.put("`appId`", model.getAppId());
    values.put("`language`", model.getLanguage());
    values.put("`commentType`", model.getCommentType());
    values.put("`type`", model.getType());
    values.put("`classify`", model.getClassify());
    values.put("`gameType`", model.getGameType());
    values.put("`jsonContent`", model.getJsonContent());
  }

  @Override
  public final void bindToContentValues(ContentValues values, CommunityDbModel model) {
    // Adds id before the other columns, for writes that must keep the model's existing key.
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, CommunityDbModel model, int start) {
    // Index is position plus start: with start 0, appId..jsonContent fill ?1..?7 of
    // getInsertStatementQuery; with start 1 they fill ?2..?8 of getCompiledStatementQuery behind
    // id. The int fields widen into bindLong.
    statement.bindStringOrNull(1 + start, model.getAppId());
    statement.bindStringOrNull(2 + start, model.getLanguage());
    statement.bindLong(3 + start, model.getCommentType());
    statement.bindLong(4 + start, model.getType());
    statement.bindLong(5 + start, model.getClassify());
    statement.bindStringOrNull(6 + start, model.getGameType());
    statement.bindStringOrNull(7 + start, model.getJsonContent());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, CommunityDbModel model) {
    // id takes ?1 because the compiled insert lists id first; start 1 shifts the other seven
    // columns behind it.
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, CommunityDbModel model) {
    // Nine placeholders: ?1..?8 are the SET values in query order and ?9 is the WHERE id, so id is
    // bound twice and the row keeps its key.
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getAppId());
    statement.bindStringOrNull(3, model.getLanguage());
    statement.bindLong(4, model.getCommentType());
    statement.bindLong(5, model.getType());
    statement.bindLong(6, model.getClassify());
    statement.bindStringOrNull(7, model.getGameType());
    statement.bindStringOrNull(8, model.getJsonContent());
    statement.bindLong(9, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, CommunityDbModel model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, CommunityDbModel model) {
    // Columns are read by name, so their order in the cursor does not matter; a missing or NULL
    // column yields the cursor's default instead.
    model.setId(cursor.getLongOrDefault("id"));
    model.setAppId(cursor.getStringOrDefault("appId"));
    model.setLanguage(cursor.getStringOrDefault("language"));
    model.setCommentType(cursor.getIntOrDefault("commentType"));
    model.setType(cursor.getIntOrDefault("type"));
    model.setClassify(cursor.getIntOrDefault("classify"));
    model.setGameType(cursor.getStringOrDefault("gameType"));
    model.setJsonContent(cursor.getStringOrDefault("jsonContent"));
  }

  @Override
  public final boolean exists(CommunityDbModel model, DatabaseWrapper wrapper) {
    // SQLite AUTOINCREMENT keys start at 1, so an id of 0 or less returns false without a query;
    // otherwise a COUNT filtered on id decides.
    return model.getId() > 0 && SQLite.selectCountOf()
        .from(CommunityDbModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(CommunityDbModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Insert that sets id explicitly; bindToStatement fills its eight placeholders.
    return "INSERT INTO `CommunityDbModel`(`id`,`appId`,`language`,`commentType`,`type`,`classify`,`gameType`,`jsonContent`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes this a no-op on an existing table, so it never changes the layout of a
    // table already created.
    return "CREATE TABLE IF NOT EXISTS `CommunityDbModel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `appId` TEXT, `language` TEXT, `commentType` INTEGER, `type` INTEGER, `classify` INTEGER, `gameType` TEXT, `jsonContent` TEXT)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `CommunityDbModel` WHERE `id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Insert without id: bindToInsertStatement with start 0 fills its seven placeholders, and
    // SQLite supplies the key.
    return "INSERT INTO `CommunityDbModel`(`appId`,`language`,`commentType`,`type`,`classify`,`gameType`,`jsonContent`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getTableName() {
    return "`CommunityDbModel`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `CommunityDbModel` SET `id`=?,`appId`=?,`language`=?,`commentType`=?,`type`=?,`classify`=?,`gameType`=?,`jsonContent`=? WHERE `id`=?";
  }
}
