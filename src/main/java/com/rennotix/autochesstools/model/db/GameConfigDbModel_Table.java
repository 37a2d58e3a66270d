/*
 * Connects GameConfigDbModel objects to the `GameConfigDbModel` SQLite table for DBFlow. The table
 * has an AUTOINCREMENT id key and five text columns. Property constants serve query building, and
 * each bind method fills either ContentValues or the placeholders of one SQL string below.
 * loadFromCursor reverses this by copying a row into a model. Placeholder numbering is tied to
 * column order in both the bind method and its string, so the two must change together. The id
 * written back by updateAutoIncrement is what updates, deletes and exists later match on.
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

public final class GameConfigDbModel_Table extends ModelAdapter<GameConfigDbModel> {

  /**
   * Typed column handles; each name string must equal the column in getCreationQuery for clauses
   * like id.eq(...) to resolve.
   */
  public static final Property<Long> id = new Property<>((Class<?>) GameConfigDbModel.class, "id");

  public static final Property<String> appId = new Property<>((Class<?>) GameConfigDbModel.class, "appId");

  public static final Property<String> language = new Property<>((Class<?>) GameConfigDbModel.class, "language");

  public static final Property<String> gameType = new Property<>((Class<?>) GameConfigDbModel.class, "gameType");

  public static final Property<String> version = new Property<>((Class<?>) GameConfigDbModel.class, "version");

  public static final Property<String> jsonContent = new Property<>((Class<?>) GameConfigDbModel.class, "jsonContent");

  /**
   * Same column order as the table definition; the array is returned as is by
   * getAllColumnProperties.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, appId, language, gameType, version, jsonContent};

  public GameConfigDbModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<GameConfigDbModel> getModelClass() {
    return GameConfigDbModel.class;
  }

  @Override
  public final GameConfigDbModel newInstance() {
    return new GameConfigDbModel();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Adds backticks when missing, so "version" and "`version`" both resolve; an unknown name
    // throws.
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
      case "`gameType`": {
        return gameType;
      }
      case "`version`": {
        return version;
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
  public final void updateAutoIncrement(GameConfigDbModel model, Number id) {
    // Receives the row id assigned by SQLite on insert and stores it, so the model now points at
    // its row.
    model.setId(id.longValue());
  }

  @Override
  public final Number getAutoIncrementingId(GameConfigDbModel model) {
    return model.getId();
  }

  @Override
  public final ModelSaver<GameConfigDbModel> createSingleModelSaver() {
    return new AutoIncrementModelSaver<GameConfigDbModel>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, GameConfigDbModel model) {
    // No id here, so an insert from these values takes the next AUTOINCREMENT key.
    values.put("`appId`", model.getAppId());
    values.put("`language`", model.getLanguage());
    values.put("`gameType`", model.getGameType());
    values.put("`version`", model.getVersion());
    values.put("`jsonContent`", model.getJsonContent());
  }

  @Override
  public final void bindToContentValues(ContentValues values, GameConfigDbModel model) {
    // id goes in first, then the remaining five columns, for writes that keep the model's key.
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, GameConfigDbModel model,
      int start) {
    // All five fields are strings; bindStringOrNull binds NULL for a null value. With start 0 they
    // fill ?1..?5 of getInsertStatementQuery, and with start 1 they fill ?2..?6 of the compiled
    // insert.
    statement.bindStringOrNull(1 + start, model.getAppId());
    statement.bindStringOrNull(2 + start, model.getLanguage());
    statement.bindStringOrNull(3 + start, model.getGameType());
    statement.bindStringOrNull(4 + start, model.getVersion());
    statement.bindStringOrNull(5 + start, model.getJsonContent());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, GameConfigDbModel model) {
    // ?1 holds id, which the compiled insert lists first, and start 1 moves the other columns to
    // ?2..?6.
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, GameConfigDbModel model) {
    // Seven placeholders: ?1..?6 are the SET columns in query order and ?7 is the WHERE id.
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getAppId());
    statement.bindStringOrNull(3, model.getLanguage());
    statement.bindStringOrNull(4, model.getGameType());
    statement.bindStringOrNull(5, model.getVersion());
    statement.bindStringOrNull(6, model.getJsonContent());
    statement.bindLong(7, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, GameConfigDbModel model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, GameConfigDbModel model) {
    // Lookup by column name makes cursor column order irrelevant; absent or NULL columns leave the
    // cursor's default.
    model.setId(cursor.getLongOrDefault("id"));
    model.setAppId(cursor.getStringOrDefault("appId"));
    model.setLanguage(cursor.getStringOrDefault("language"));
    model.setGameType(cursor.getStringOrDefault("gameType"));
    model.setVersion(cursor.getStringOrDefault("version"));
    model.setJsonContent(cursor.getStringOrDefault("jsonContent"));
  }

  @Override
  public final boolean exists(GameConfigDbModel model, DatabaseWrapper wrapper) {
    // With id 0 or less, no stored row can match because keys start at 1, so false is returned
    // without querying.
    return model.getId() > 0 && SQLite.selectCountOf()
        .from(GameConfigDbModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(GameConfigDbModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Matches on id alone, the table's only key column.
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Six placeholders with id first, paired with bindToStatement.
    return "INSERT INTO `GameConfigDbModel`(`id`,`appId`,`language`,`gameType`,`version`,`jsonContent`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // CREATE IF NOT EXISTS: an existing table is left untouched, including its columns.
    return "CREATE TABLE IF NOT EXISTS `GameConfigDbModel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `appId` TEXT, `language` TEXT, `gameType` TEXT, `version` TEXT, `jsonContent` TEXT)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `GameConfigDbModel` WHERE `id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Five placeholders with id omitted, paired with bindToInsertStatement at start 0.
    return "INSERT INTO `GameConfigDbModel`(`appId`,`language`,`gameType`,`version`,`jsonContent`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getTableName() {
    return "`GameConfigDbModel`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The trailing WHERE id=? is the seventh placeholder, separate from the id in the SET list.
    return "UPDATE `GameConfigDbModel` SET `id`=?,`appId`=?,`language`=?,`gameType`=?,`version`=?,`jsonContent`=? WHERE `id`=?";
  }
}
