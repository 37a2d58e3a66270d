/*
 * Maps GameWeeklyModel objects to rows of the `GameWeeklyModel` SQLite table for DBFlow. Each
 * column has a typed Property used to build queries. The bind methods copy model fields into
 * statement slots or ContentValues, and loadFromCursor copies a row back into a model. Inserts
 * leave out id so SQLite picks it, and updateAutoIncrement then stores that id on the model;
 * exists, update and delete all key on it. The column order in the creation query,
 * ALL_COLUMN_PROPERTIES, the statement strings and the bind indices must stay in step.
 */
package com.rennotix.autochesstools.model.record.round;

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

/**
 * Maps GameWeeklyModel to the `GameWeeklyModel` table, whose id SQLite assigns on insert.
 */
public final class GameWeeklyModel_Table extends ModelAdapter<GameWeeklyModel> {
  /**
   * Primary Key, autoincremented
   */
  public static final Property<Long> id = new Property<>(GameWeeklyModel.class, "id");

  public static final Property<String> server = new Property<>(GameWeeklyModel.class, "server");

  public static final Property<String> pvpId = new Property<>(GameWeeklyModel.class, "pvpId");

  public static final Property<String> gameId = new Property<>(GameWeeklyModel.class, "gameId");

  public static final Property<Long> time = new Property<>(GameWeeklyModel.class, "time");

  public static final Property<String> url = new Property<>(GameWeeklyModel.class, "url");

  public static final Property<String> roundContent = new Property<>(GameWeeklyModel.class, "roundContent");

  /**
   * The order follows the columns of the creation query.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, server, pvpId, gameId, time, url, roundContent};

  public GameWeeklyModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<GameWeeklyModel> getModelClass() {
    return GameWeeklyModel.class;
  }

  @Override
  public final GameWeeklyModel newInstance() {
    return new GameWeeklyModel();
  }

  @Override
  public final Property getProperty(String name) {
    // The name is quoted first, so both id and `id` reach the same case. Any other name throws
    // rather than returning null.
    String columnName = QueryBuilder.quoteIfNeeded(name);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`server`": {
        return server;
      }
      case "`pvpId`": {
        return pvpId;
      }
      case "`gameId`": {
        return gameId;
      }
      case "`time`": {
        return time;
      }
      case "`url`": {
        return url;
      }
      case "`roundContent`": {
        return roundContent;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(GameWeeklyModel model, Number id) {
    // Receives the row id SQLite gave an insert. Copying it back lets later update, delete and
    // exists calls find the row.
    model.setId(id.longValue());
  }

  @Override
  public final Number getAutoIncrementingId(GameWeeklyModel model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final String getTableName() {
    return "`GameWeeklyModel`";
  }

  @Override
  public final ModelSaver<GameWeeklyModel> createSingleModelSaver() {
    // Chosen for the auto-incremented id column, so new rows take their id from SQLite rather than
    // from the model.
    return new AutoIncrementModelSaver<>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, GameWeeklyModel model) {
    // Leaves out id, so an insert through ContentValues lets SQLite assign it.
    values.put("`server`", model.getServer());
    values.put("`pvpId`", model.getPvpId());
    values.put("`gameId`", model.getGameId());
    values.put("`time`", model.getTime());
    values.put("`url`", model.getUrl());
    values.put("`roundContent`", model.getRoundContent());
  }

  @Override
  public final void bindToContentValues(ContentValues values, GameWeeklyModel model) {
    // Adds id ahead of the other columns, for writes that must keep the existing key.
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, GameWeeklyModel model,
      int start) {
    // Slots are offset by start. With start 0 they fill slots 1 to 6 of the insert query;
    // bindToStatement passes 1, so they land on slots 2 to 7 after id.
    statement.bindStringOrNull(1 + start, model.getServer());
    statement.bindStringOrNull(2 + start, model.getPvpId());
    statement.bindStringOrNull(3 + start, model.getGameId());
    statement.bindLong(4 + start, model.getTime());
    statement.bindStringOrNull(5 + start, model.getUrl());
    statement.bindStringOrNull(6 + start, model.getRoundContent());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, GameWeeklyModel model) {
    // Matches getCompiledStatementQuery, which lists id first and then six more columns, seven
    // slots in all.
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, GameWeeklyModel model) {
    // Binds eight slots. Slots 1 to 7 follow the SET list, including id, and slot 8 repeats the id
    // for the WHERE clause, so the row keeps its key.
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getServer());
    statement.bindStringOrNull(3, model.getPvpId());
    statement.bindStringOrNull(4, model.getGameId());
    statement.bindLong(5, model.getTime());
    statement.bindStringOrNull(6, model.getUrl());
    statement.bindStringOrNull(7, model.getRoundContent());
    statement.bindLong(8, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, GameWeeklyModel model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, GameWeeklyModel model) {
    // The OrDefault readers return a default instead of failing when a column is null or missing.
    // So id and time can read as 0, and the text fields as null.
    model.setId(cursor.getLongOrDefault("id"));
    model.setServer(cursor.getStringOrDefault("server"));
    model.setPvpId(cursor.getStringOrDefault("pvpId"));
    model.setGameId(cursor.getStringOrDefault("gameId"));
    model.setTime(cursor.getLongOrDefault("time"));
    model.setUrl(cursor.getStringOrDefault("url"));
    model.setRoundContent(cursor.getStringOrDefault("roundContent"));
  }

  @Override
  public final boolean exists(GameWeeklyModel model, DatabaseWrapper wrapper) {
    // A model whose id is 0 or less has not been inserted, so this returns false without querying.
    // Otherwise it counts the rows that have the same id.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(GameWeeklyModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(GameWeeklyModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The id alone identifies a row.
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run again without harm. The column types must fit the bind calls:
    // TEXT for the strings, INTEGER for id and time.
    return "CREATE TABLE IF NOT EXISTS `GameWeeklyModel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `server` TEXT, `pvpId` TEXT, `gameId` TEXT, `time` INTEGER, `url` TEXT, `roundContent` TEXT)";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Has six placeholders and no id column, for inserts where SQLite picks the id.
    return "INSERT INTO `GameWeeklyModel`(`server`,`pvpId`,`gameId`,`time`,`url`,`roundContent`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `GameWeeklyModel`(`id`,`server`,`pvpId`,`gameId`,`time`,`url`,`roundContent`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `GameWeeklyModel` SET `id`=?,`server`=?,`pvpId`=?,`gameId`=?,`time`=?,`url`=?,`roundContent`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `GameWeeklyModel` WHERE `id`=?";
  }
}
