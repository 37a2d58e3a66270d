/*
 * Maps RecordDbModel objects to and from the SQLite table `RecordDbModel` for the DBFlow ORM,
 * which calls this adapter to save, load, update or delete such objects. The static Property
 * fields name each column for building queries. The SQL string methods give the statement text,
 * and the bindTo methods fill those statements' placeholders in one shared column order, so a
 * column added to one of them must be added to all. SQLite assigns the id column on insert,
 * updateAutoIncrement writes it back into the model, and update, delete and existence checks then
 * find the row by that id.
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

public final class RecordDbModel_Table extends ModelAdapter<RecordDbModel> {
  /**
   * Primary Key ，自增
   */
  public static final Property<Long> id = new Property<Long>(RecordDbModel.class, "id");

  /**
   * 游戏id
   */
  public static final Property<String> gameId = new Property<String>(RecordDbModel.class, "gameId");

  /**
   * 区服
   */
  public static final Property<String> server = new Property<String>(RecordDbModel.class, "server");

  /**
   * Like server above it, a TEXT column that is bound with bindStringOrNull, so a null value is
   * stored as SQL NULL.
   */
  public static final Property<String> gameType = new Property<String>(RecordDbModel.class, "gameType");

  /**
   * One of the two INTEGER columns, with recordType; both are bound with bindLong and read back
   * with getIntOrDefault.
   */
  public static final Property<Integer> type = new Property<Integer>(RecordDbModel.class, "type");

  /**
   * 记录类型
   */
  public static final Property<Integer> recordType = new Property<Integer>(RecordDbModel.class, "recordType");

  /**
   * json对象
   */
  public static final Property<String> jsonContent = new Property<String>(RecordDbModel.class, "jsonContent");

  /**
   * Lists the columns in the order of the table definition and the full insert statement, with id
   * first; getAllColumnProperties returns this array.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,gameId,server,gameType,type,recordType,jsonContent};

  public RecordDbModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<RecordDbModel> getModelClass() {
    return RecordDbModel.class;
  }

  @Override
  public final RecordDbModel newInstance() {
    return new RecordDbModel();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Column names may arrive bare or backtick-quoted, and quoting first lets both "gameId" and
    // "`gameId`" match the cases below; any name outside the seven columns reaches the exception.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`gameId`": {
        return gameId;
      }
      case "`server`": {
        return server;
      }
      case "`gameType`": {
        return gameType;
      }
      case "`type`": {
        return type;
      }
      case "`recordType`": {
        return recordType;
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
  public final void updateAutoIncrement(RecordDbModel model, Number id) {
    model.setId(id.longValue());
  }

  @Override
  public final Number getAutoIncrementingId(RecordDbModel model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final ModelSaver<RecordDbModel> createSingleModelSaver() {
    // This saver inserts without the id column and then reports the new row id back through
    // updateAutoIncrement.
    return new AutoIncrementModelSaver<RecordDbModel>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `RecordDbModel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `gameId` TEXT, `server` TEXT, `gameType` TEXT, `type` INTEGER, `recordType` INTEGER, `jsonContent` TEXT)";
  }

  @Override
  public final String getTableName() {
    return "`RecordDbModel`";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `RecordDbModel`(`id`,`gameId`,`server`,`gameType`,`type`,`recordType`,`jsonContent`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final void bindToInsertValues(ContentValues values, RecordDbModel model) {
    // Leaves out id so that an insert from these ContentValues lets SQLite pick the key;
    // bindToContentValues adds id on top of these six columns.
    values.put("`gameId`", model.getGameId());
    values.put("`server`", model.getServer());
    values.put("`gameType`", model.getGameType());
    values.put("`type`", model.getType());
    values.put("`recordType`", model.getRecordType());
    values.put("`jsonContent`", model.getJsonContent());
  }

  @Override
  public final void bindToContentValues(ContentValues values, RecordDbModel model) {
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, RecordDbModel model, int start) {
    // Fills six consecutive placeholders after the offset start: with start 0, gameId lands at
    // position 1 and jsonContent at 6, matching the six placeholders of getInsertStatementQuery.
    statement.bindStringOrNull(1 + start, model.getGameId());
    statement.bindStringOrNull(2 + start, model.getServer());
    statement.bindStringOrNull(3 + start, model.getGameType());
    statement.bindLong(4 + start, model.getType());
    statement.bindLong(5 + start, model.getRecordType());
    statement.bindStringOrNull(6 + start, model.getJsonContent());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, RecordDbModel model) {
    // The full insert statement lists id first, so id takes position 1 and every other column
    // shifts by one, with gameId at 2 and jsonContent at 7.
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, RecordDbModel model) {
    // Positions 1 to 7 follow the SET list of getUpdateStatementQuery, and position 8 is the WHERE
    // id, so the row is matched by the model's current id.
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getGameId());
    statement.bindStringOrNull(3, model.getServer());
    statement.bindStringOrNull(4, model.getGameType());
    statement.bindLong(5, model.getType());
    statement.bindLong(6, model.getRecordType());
    statement.bindStringOrNull(7, model.getJsonContent());
    statement.bindLong(8, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, RecordDbModel model) {
    // Binds the single placeholder of getDeleteStatementQuery, so only the row whose id equals the
    // model's id is removed.
    statement.bindLong(1, model.getId());
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `RecordDbModel`(`gameId`,`server`,`gameType`,`type`,`recordType`,`jsonContent`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `RecordDbModel` SET `id`=?,`gameId`=?,`server`=?,`gameType`=?,`type`=?,`recordType`=?,`jsonContent`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `RecordDbModel` WHERE `id`=?";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, RecordDbModel model) {
    // Each value is read by column name, and a column that is missing from the cursor or holds
    // NULL yields the cursor's default value instead of an error.
    model.setId(cursor.getLongOrDefault("id"));
    model.setGameId(cursor.getStringOrDefault("gameId"));
    model.setServer(cursor.getStringOrDefault("server"));
    model.setGameType(cursor.getStringOrDefault("gameType"));
    model.setType(cursor.getIntOrDefault("type"));
    model.setRecordType(cursor.getIntOrDefault("recordType"));
    model.setJsonContent(cursor.getStringOrDefault("jsonContent"));
  }

  @Override
  public final boolean exists(RecordDbModel model, DatabaseWrapper wrapper) {
    // A model whose id is still 0 or negative has never been given a row, so the check answers
    // false without querying; otherwise it counts rows with that id.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(RecordDbModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(RecordDbModel model) {
    // Matches on id alone, the table's only primary-key column.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }
}
