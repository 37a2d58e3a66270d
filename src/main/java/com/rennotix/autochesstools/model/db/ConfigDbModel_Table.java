/*
 * Reads and writes ConfigDbModel rows in the `ConfigDbModel` SQLite table for DBFlow. It has seven
 * columns, with an AUTOINCREMENT id as primary key. Property constants feed query building, the
 * bind methods fill ContentValues or the placeholders of the insert, update and delete strings
 * below, and loadFromCursor rebuilds a model from a row. A bind method and its query string must
 * list columns in the same order, or values land in the wrong columns. After an insert, the
 * library passes the new row id to updateAutoIncrement, and later writes and lookups match rows by
 * that id.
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

public final class ConfigDbModel_Table extends ModelAdapter<ConfigDbModel> {

  public static final Property<Long> id = new Property<>((Class<?>) ConfigDbModel.class, "id");

  public static final Property<String> appId = new Property<>((Class<?>) ConfigDbModel.class, "appId");

  public static final Property<String> language = new Property<>((Class<?>) ConfigDbModel.class, "language");

  public static final Property<String> game = new Property<>((Class<?>) ConfigDbModel.class, "game");

  public static final Property<Integer> type = new Property<>((Class<?>) ConfigDbModel.class, "type");

  public static final Property<String> jsonContent = new Property<>((Class<?>) ConfigDbModel.class, "jsonContent");

  public static final Property<String> userId = new Property<>((Class<?>) ConfigDbModel.class, "userId");

  /**
   * Order matches getCreationQuery and the compiled insert; the array is shared, not copied, by
   * getAllColumnProperties.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, appId, language, game, type, jsonContent, userId};

  public ConfigDbModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ConfigDbModel> getModelClass() {
    return ConfigDbModel.class;
  }

  @Override
  public final ConfigDbModel newInstance() {
    return new ConfigDbModel();
  }

  @Override
  public final Property getProperty(String columnName) {
    // A bare name gains backticks here, so quoted and unquoted spellings both match; names not in
    // this table throw.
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
      case "`game`": {
        return game;
      }
      case "`type`": {
        return type;
      }
      case "`jsonContent`": {
        return jsonContent;
      }
      case "`userId`": {
        return userId;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(ConfigDbModel model, Number id) {
    // Copies the key SQLite generated back into the model; without it the model would keep its old
    // id and exists would stay false.
    model.setId(id.longValue());
  }

  @Override
  public final Number getAutoIncrementingId(ConfigDbModel model) {
    return model.getId();
  }

  @Override
  public final ModelSaver<ConfigDbModel> createSingleModelSaver() {
    return new AutoIncrementModelSaver<ConfigDbModel>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, ConfigDbModel model) {
    // Six columns without id, so an insert built from these lets SQLite pick the key.
    values.put("`appId`", model.getAppId());
    values.put("`language`", model.getLanguage());
    values.put("`game`", model.getGame());
    values.put("`type`", model.getType());
    values.put("`jsonContent`", model.getJsonContent());
    values.put("`userId`", model.getUserId());
  }

  @Override
  public final void bindToContentValues(ContentValues values, ConfigDbModel model) {
    // Puts id first, then the six other columns, for writes that keep the current key.
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ConfigDbModel model,
      int start) {
    // Position plus start: start 0 fills ?1..?6 of getInsertStatementQuery, and start 1 fills
    // ?2..?7 of getCompiledStatementQuery after id. type widens from int to long.
    statement.bindStringOrNull(1 + start, model.getAppId());
    statement.bindStringOrNull(2 + start, model.getLanguage());
    statement.bindStringOrNull(3 + start, model.getGame());
    statement.bindLong(4 + start, model.getType());
    statement.bindStringOrNull(5 + start, model.getJsonContent());
    statement.bindStringOrNull(6 + start, model.getUserId());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, ConfigDbModel model) {
    // The compiled insert has seven placeholders with id first, so id goes in ?1 and the rest
    // shift by one.
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, ConfigDbModel model) {
    // ?1..?7 follow the SET list in getUpdateStatementQuery and ?8 is the WHERE id, so the same id
    // fills both ends.
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getAppId());
    statement.bindStringOrNull(3, model.getLanguage());
    statement.bindStringOrNull(4, model.getGame());
    statement.bindLong(5, model.getType());
    statement.bindStringOrNull(6, model.getJsonContent());
    statement.bindStringOrNull(7, model.getUserId());
    statement.bindLong(8, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, ConfigDbModel model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ConfigDbModel model) {
    // Each value is looked up by column name; a missing or NULL column yields the cursor's default
    // value for that type.
    model.setId(cursor.getLongOrDefault("id"));
    model.setAppId(cursor.getStringOrDefault("appId"));
    model.setLanguage(cursor.getStringOrDefault("language"));
    model.setGame(cursor.getStringOrDefault("game"));
    model.setType(cursor.getIntOrDefault("type"));
    model.setJsonContent(cursor.getStringOrDefault("jsonContent"));
    model.setUserId(cursor.getStringOrDefault("userId"));
  }

  @Override
  public final boolean exists(ConfigDbModel model, DatabaseWrapper wrapper) {
    // The short-circuit means an unsaved model with id 0 never runs the COUNT query, because
    // AUTOINCREMENT keys start at 1.
    return model.getId() > 0 && SQLite.selectCountOf()
        .from(ConfigDbModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ConfigDbModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The primary key alone identifies a row, so the clause is the single test id = model id.
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `ConfigDbModel`(`id`,`appId`,`language`,`game`,`type`,`jsonContent`,`userId`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // Runs harmlessly on an existing table, but leaves that table's columns as they already are.
    return "CREATE TABLE IF NOT EXISTS `ConfigDbModel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `appId` TEXT, `language` TEXT, `game` TEXT, `type` INTEGER, `jsonContent` TEXT, `userId` TEXT)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ConfigDbModel` WHERE `id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Omits id, leaving six placeholders for bindToInsertStatement with start 0.
    return "INSERT INTO `ConfigDbModel`(`appId`,`language`,`game`,`type`,`jsonContent`,`userId`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getTableName() {
    return "`ConfigDbModel`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // id appears in both SET and WHERE, giving the eight placeholders bindToUpdateStatement fills.
    return "UPDATE `ConfigDbModel` SET `id`=?,`appId`=?,`language`=?,`game`=?,`type`=?,`jsonContent`=?,`userId`=? WHERE `id`=?";
  }
}
