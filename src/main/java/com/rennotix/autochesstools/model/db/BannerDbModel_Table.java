/*
 * Maps BannerDbModel objects to and from the SQLite table `BannerDbModel` for DBFlow. The static
 * Property fields describe its seven columns for building typed queries. The bind methods copy
 * model fields into ContentValues or prepared-statement slots, and loadFromCursor copies a result
 * row back. The SQL strings at the end fix the column order every bind method follows, so a column
 * change means editing properties, binds, cursor load and those strings together.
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

/**
 * This is generated code. Please do not modify. This table provides methods
 * that allow binding of values and the querying of values as well. The entire
 * table model is represented by this class.
 */
public final class BannerDbModel_Table extends ModelAdapter<BannerDbModel> {
  /**
   * Primary Key
   */
  public static final Property<Long> id = new Property<>(BannerDbModel.class, "id");

  /**
   * AppId
   */
  public static final Property<String> appId = new Property<>(BannerDbModel.class, "appId");

  /**
   * 游戏语言
   */
  public static final Property<String> language = new Property<>(BannerDbModel.class, "language");

  /**
   * Declared as Integer and stored as INTEGER, so it is bound with bindLong where its neighbours
   * use bindStringOrNull.
   */
  public static final Property<Integer> type = new Property<>(BannerDbModel.class, "type");

  public static final Property<String> modelId = new Property<>(BannerDbModel.class, "modelId");

  /**
   * 游戏类型
   */
  public static final Property<String> gameType = new Property<>(BannerDbModel.class, "gameType");

  public static final Property<String> jsonContent = new Property<>(BannerDbModel.class, "jsonContent");

  /**
   * The order matches the columns of the CREATE TABLE statement. getAllColumnProperties returns
   * this one shared array.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, appId, language, type, modelId, gameType, jsonContent};

  public BannerDbModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<BannerDbModel> getModelClass() {
    return BannerDbModel.class;
  }

  @Override
  public final BannerDbModel newInstance() {
    return new BannerDbModel();
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded wraps a bare name in backticks, so both "appId" and "`appId`" reach the same
    // case. Any other name, such as another table's column, falls to the default branch and
    // throws.
    String columnName = QueryBuilder.quoteIfNeeded(name);
    switch (columnName) {
      case "`appId`": {
        return appId;
      }
      case "`type`": {
        return type;
      }
      case "`gameType`": {
        return gameType;
      }
      case "`language`": {
        return language;
      }
      case "`id`": {
        return id;
      }
      case "`jsonContent`": {
        return jsonContent;
      }
      case "`modelId`": {
        return modelId;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(BannerDbModel model, Number id) {
    // Called with the id the database assigned after an insert, so the in-memory model then
    // carries its key.
    model.setId(id.longValue());
  }

  @Override
  public final Number getAutoIncrementingId(BannerDbModel model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    // Names the AUTOINCREMENT key from getCreationQuery. It is omitted from
    // getInsertStatementQuery so SQLite picks the value.
    return "id";
  }

  @Override
  public final String getTableName() {
    return "`BannerDbModel`";
  }

  @Override
  public final ModelSaver<BannerDbModel> createSingleModelSaver() {
    // This saver uses the autoincrement methods above to write the generated id back onto the
    // model after inserting.
    return new AutoIncrementModelSaver<>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, BannerDbModel model) {
    // Writes every column except `id`, mirroring getInsertStatementQuery. bindToContentValues adds
    // `id` first to describe a full row.
    values.put("`appId`", model.getAppId());
    values.put("`language`", model.getLanguage());
    values.put("`type`", model.getType());
    values.put("`modelId`", model.getModelId());
    values.put("`gameType`", model.getGameType());
    values.put("`jsonContent`", model.getJsonContent());
  }

  @Override
  public final void bindToContentValues(ContentValues values, BannerDbModel model) {
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, BannerDbModel model,
      int start) {
    // Slots are 1-based and offset by start. With start 0 the six values fill placeholders 1-6 of
    // the insert query. With start 1, as bindToStatement passes, they fill 2-7 after the id.
    statement.bindStringOrNull(1 + start, model.getAppId());
    statement.bindStringOrNull(2 + start, model.getLanguage());
    statement.bindLong(3 + start, model.getType());
    statement.bindStringOrNull(4 + start, model.getModelId());
    statement.bindStringOrNull(5 + start, model.getGameType());
    statement.bindStringOrNull(6 + start, model.getJsonContent());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, BannerDbModel model) {
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, BannerDbModel model) {
    // Slot 1 feeds SET `id`=? and slot 8 feeds WHERE `id`=?. Both receive the same id, so an
    // update never moves the row to another key.
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getAppId());
    statement.bindStringOrNull(3, model.getLanguage());
    statement.bindLong(4, model.getType());
    statement.bindStringOrNull(5, model.getModelId());
    statement.bindStringOrNull(6, model.getGameType());
    statement.bindStringOrNull(7, model.getJsonContent());
    statement.bindLong(8, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, BannerDbModel model) {
    // Binds only the key, matching the single placeholder of getDeleteStatementQuery.
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, BannerDbModel model) {
    // When a column is missing from the cursor or NULL, the OrDefault getters return a default (0
    // for numbers, null for text), so a partial projection still loads.
    model.setId(cursor.getLongOrDefault("id"));
    model.setAppId(cursor.getStringOrDefault("appId"));
    model.setLanguage(cursor.getStringOrDefault("language"));
    model.setType(cursor.getIntOrDefault("type"));
    model.setModelId(cursor.getStringOrDefault("modelId"));
    model.setGameType(cursor.getStringOrDefault("gameType"));
    model.setJsonContent(cursor.getStringOrDefault("jsonContent"));
  }

  @Override
  public final boolean exists(BannerDbModel model, DatabaseWrapper wrapper) {
    // An id of 0 or less means the model was never saved, so false is returned without a query.
    // Otherwise hasData is true when a row with that key is counted.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(BannerDbModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(BannerDbModel model) {
    // This WHERE clause uses the primary key alone and is shared by exists and by single-row
    // updates and deletes.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes repeated creation harmless. The column order here must match
    // ALL_COLUMN_PROPERTIES and every bind method.
    return "CREATE TABLE IF NOT EXISTS `BannerDbModel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `appId` TEXT, `language` TEXT, `type` INTEGER, `modelId` TEXT, `gameType` TEXT, `jsonContent` TEXT)";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `BannerDbModel`(`appId`,`language`,`type`,`modelId`,`gameType`,`jsonContent`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `BannerDbModel`(`id`,`appId`,`language`,`type`,`modelId`,`gameType`,`jsonContent`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `BannerDbModel` SET `id`=?,`appId`=?,`language`=?,`type`=?,`modelId`=?,`gameType`=?,`jsonContent`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `BannerDbModel` WHERE `id`=?";
  }
}
