/*
 * Maps BaseConfigDbModel objects to and from the SQLite table `BaseConfigDbModel` for DBFlow. The
 * static Property fields describe its eight columns, and the bind methods write model fields into
 * ContentValues or prepared-statement slots. loadFromCursor reads a result row back into a model.
 * Every bind method, the cursor load and the SQL strings must list the columns in the same order,
 * so a column change has to be made in all of them together.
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
public final class BaseConfigDbModel_Table extends ModelAdapter<BaseConfigDbModel> {
  /**
   * Primary Key
   */
  public static final Property<Long> id = new Property<>(BaseConfigDbModel.class, "id");

  /**
   * 服务地址
   */
  public static final Property<String> serverUrl = new Property<>(BaseConfigDbModel.class, "serverUrl");

  /**
   * AppId
   */
  public static final Property<String> appId = new Property<>(BaseConfigDbModel.class, "appId");

  /**
   * 配置key
   */
  public static final Property<String> key = new Property<>(BaseConfigDbModel.class, "key");

  /**
   * 配置值
   */
  public static final Property<String> value = new Property<>(BaseConfigDbModel.class, "value");

  /**
   * 游戏语言
   */
  public static final Property<String> language = new Property<>(BaseConfigDbModel.class, "language");

  /**
   * 版本号
   */
  public static final Property<String> version = new Property<>(BaseConfigDbModel.class, "version");

  /**
   * Unlike its name might suggest, this column is declared as a String property and stored as
   * TEXT; it is bound with bindStringOrNull like the other text columns.
   */
  public static final Property<String> isDownLoad = new Property<>(BaseConfigDbModel.class, "isDownLoad");

  /**
   * The order matches the CREATE TABLE column list. getAllColumnProperties hands out this same
   * array on every call.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, serverUrl, appId, key, value, language, version, isDownLoad};

  public BaseConfigDbModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<BaseConfigDbModel> getModelClass() {
    return BaseConfigDbModel.class;
  }

  @Override
  public final BaseConfigDbModel newInstance() {
    return new BaseConfigDbModel();
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded adds backticks to a bare name, so "key" and "`key`" resolve to the same
    // property. Any name not among the eight columns reaches the default branch and throws.
    String columnName = QueryBuilder.quoteIfNeeded(name);
    switch (columnName) {
      case "`appId`": {
        return appId;
      }
      case "`value`": {
        return value;
      }
      case "`language`": {
        return language;
      }
      case "`id`": {
        return id;
      }
      case "`key`": {
        return key;
      }
      case "`version`": {
        return version;
      }
      case "`serverUrl`": {
        return serverUrl;
      }
      case "`isDownLoad`": {
        return isDownLoad;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(BaseConfigDbModel model, Number id) {
    // After an insert, this receives the row id the database generated and stores it on the model.
    // longValue() turns whatever Number type arrives into the long key.
    model.setId(id.longValue());
  }

  @Override
  public final Number getAutoIncrementingId(BaseConfigDbModel model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    // Names the AUTOINCREMENT key column from getCreationQuery. This column is left out of
    // getInsertStatementQuery, so SQLite assigns its value.
    return "id";
  }

  @Override
  public final String getTableName() {
    return "`BaseConfigDbModel`";
  }

  @Override
  public final ModelSaver<BaseConfigDbModel> createSingleModelSaver() {
    // This saver relies on the autoincrement methods above to copy the new id back onto the model
    // after an insert.
    return new AutoIncrementModelSaver<>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, BaseConfigDbModel model) {
    // Puts seven values and skips `id`, which matches the insert query. bindToContentValues adds
    // `id` before delegating here, producing a full row.
    values.put("`serverUrl`", model.getServerUrl());
    values.put("`appId`", model.getAppId());
    values.put("`key`", model.getKey());
    values.put("`value`", model.getValue());
    values.put("`language`", model.getLanguage());
    values.put("`version`", model.getVersion());
    values.put("`isDownLoad`", model.getIsDownLoad());
  }

  @Override
  public final void bindToContentValues(ContentValues values, BaseConfigDbModel model) {
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, BaseConfigDbModel model,
      int start) {
    // Slots are 1-based and shifted by start. With start 0 the seven values fill placeholders 1-7
    // of the insert query. With start 1, as passed by bindToStatement, they fill 2-8 of the
    // compiled query after the id.
    statement.bindStringOrNull(1 + start, model.getServerUrl());
    statement.bindStringOrNull(2 + start, model.getAppId());
    statement.bindStringOrNull(3 + start, model.getKey());
    statement.bindStringOrNull(4 + start, model.getValue());
    statement.bindStringOrNull(5 + start, model.getLanguage());
    statement.bindStringOrNull(6 + start, model.getVersion());
    statement.bindStringOrNull(7 + start, model.getIsDownLoad());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, BaseConfigDbModel model) {
    // Slot 1 is the id, which is why bindToInsertStatement is called with an offset of 1 for the
    // remaining columns.
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, BaseConfigDbModel model) {
    // Slots 1-8 feed the SET list and slot 9 feeds WHERE `id`=?. Both id slots receive the same
    // value, so the row keeps its key.
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getServerUrl());
    statement.bindStringOrNull(3, model.getAppId());
    statement.bindStringOrNull(4, model.getKey());
    statement.bindStringOrNull(5, model.getValue());
    statement.bindStringOrNull(6, model.getLanguage());
    statement.bindStringOrNull(7, model.getVersion());
    statement.bindStringOrNull(8, model.getIsDownLoad());
    statement.bindLong(9, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, BaseConfigDbModel model) {
    // Binds the single placeholder of getDeleteStatementQuery, so rows are removed by key only.
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, BaseConfigDbModel model) {
    // When a column is absent from the cursor or holds NULL, the OrDefault getters return a
    // default (0 for the id, null for strings) instead of failing.
    model.setId(cursor.getLongOrDefault("id"));
    model.setServerUrl(cursor.getStringOrDefault("serverUrl"));
    model.setAppId(cursor.getStringOrDefault("appId"));
    model.setKey(cursor.getStringOrDefault("key"));
    model.setValue(cursor.getStringOrDefault("value"));
    model.setLanguage(cursor.getStringOrDefault("language"));
    model.setVersion(cursor.getStringOrDefault("version"));
    model.setIsDownLoad(cursor.getStringOrDefault("isDownLoad"));
  }

  @Override
  public final boolean exists(BaseConfigDbModel model, DatabaseWrapper wrapper) {
    // A non-positive id means the model has no stored row, so false is returned without querying.
    // Otherwise the result is true when the count by key finds data.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(BaseConfigDbModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(BaseConfigDbModel model) {
    // This clause matches on the id column alone and is shared by exists and single-row
    // operations.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run again safely on an existing database. The column order here is
    // the one the properties and bind methods follow.
    return "CREATE TABLE IF NOT EXISTS `BaseConfigDbModel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `serverUrl` TEXT, `appId` TEXT, `key` TEXT, `value` TEXT, `language` TEXT, `version` TEXT, `isDownLoad` TEXT)";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `BaseConfigDbModel`(`serverUrl`,`appId`,`key`,`value`,`language`,`version`,`isDownLoad`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Unlike the insert query, this one includes `id`, so it is paired with bindToStatement and
    // its eight slots.
    return "INSERT INTO `BaseConfigDbModel`(`id`,`serverUrl`,`appId`,`key`,`value`,`language`,`version`,`isDownLoad`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `BaseConfigDbModel` SET `id`=?,`serverUrl`=?,`appId`=?,`key`=?,`value`=?,`language`=?,`version`=?,`isDownLoad`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `BaseConfigDbModel` WHERE `id`=?";
  }
}
