/*
 * DBFlow model adapter that maps NewsTipsModel objects to the `NewsTipsModel` SQLite table and
 * back. Its insert query leaves out id so SQLite assigns the key, and the AutoIncrementModelSaver
 * writes that key back through updateAutoIncrement. The compiled, update and delete queries bind
 * id explicitly, and each bind method fills placeholders in the order of its matching query
 * string. loadFromCursor reads a row into a model, and exists looks a row up through the id
 * clause.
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

/**
 * Maps NewsTipsModel to the `NewsTipsModel` table, whose id SQLite assigns on insert.
 */
public final class NewsTipsModel_Table extends ModelAdapter<NewsTipsModel> {
  /**
   * Primary Key, autoincremented
   */
  public static final Property<Long> id = new Property<>(NewsTipsModel.class, "id");

  public static final Property<String> tipId = new Property<>(NewsTipsModel.class, "tipId");

  public static final Property<String> tipName = new Property<>(NewsTipsModel.class, "tipName");

  /**
   * The order follows the columns of the creation query.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, tipId, tipName};

  public NewsTipsModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<NewsTipsModel> getModelClass() {
    return NewsTipsModel.class;
  }

  @Override
  public final NewsTipsModel newInstance() {
    return new NewsTipsModel();
  }

  @Override
  public final Property getProperty(String name) {
    // Quotes the name with backticks when needed, so both id and `id` match a case below; any
    // other name throws IllegalArgumentException.
    String columnName = QueryBuilder.quoteIfNeeded(name);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`tipId`": {
        return tipId;
      }
      case "`tipName`": {
        return tipName;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(NewsTipsModel model, Number id) {
    // Receives the id SQLite assigned on insert; longValue turns whatever Number type arrives into
    // the model's long.
    model.setId(id.longValue());
  }

  @Override
  public final Number getAutoIncrementingId(NewsTipsModel model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final String getTableName() {
    return "`NewsTipsModel`";
  }

  @Override
  public final ModelSaver<NewsTipsModel> createSingleModelSaver() {
    // Autoincrement saver because id is autoincremented: inserts omit id and the new key is
    // written back through updateAutoIncrement.
    return new AutoIncrementModelSaver<>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, NewsTipsModel model) {
    // Leaves out id so that a ContentValues insert lets SQLite pick the key.
    values.put("`tipId`", model.getTipId());
    values.put("`tipName`", model.getTipName());
  }

  @Override
  public final void bindToContentValues(ContentValues values, NewsTipsModel model) {
    // Adds id first, then reuses the insert binding for the other columns.
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, NewsTipsModel model,
      int start) {
    // Positions are 1-based and shifted by start; start 0 fills the two insert placeholders, and
    // start 1 fills positions 2 and 3 after id.
    statement.bindStringOrNull(1 + start, model.getTipId());
    statement.bindStringOrNull(2 + start, model.getTipName());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, NewsTipsModel model) {
    // Binds id at 1, then the other columns at 2 and 3 through start 1, matching the compiled
    // insert's three placeholders.
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, NewsTipsModel model) {
    // Positions 1 to 3 feed the SET list and 4 feeds WHERE; both id slots carry the same value, so
    // the key never changes.
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getTipId());
    statement.bindStringOrNull(3, model.getTipName());
    statement.bindLong(4, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, NewsTipsModel model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, NewsTipsModel model) {
    // Reads columns by name; the OrDefault getters yield 0 for id and null for the strings when a
    // column is absent or null.
    model.setId(cursor.getLongOrDefault("id"));
    model.setTipId(cursor.getStringOrDefault("tipId"));
    model.setTipName(cursor.getStringOrDefault("tipName"));
  }

  @Override
  public final boolean exists(NewsTipsModel model, DatabaseWrapper wrapper) {
    // Short-circuits for ids of 0 or below, so an unsaved model counts as absent without a query;
    // otherwise it counts rows that match the id clause.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(NewsTipsModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(NewsTipsModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    // A single condition on id, for example id = 7, which exists above uses.
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows, and IF NOT EXISTS makes the
    // statement a no-op when the table already exists.
    return "CREATE TABLE IF NOT EXISTS `NewsTipsModel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `tipId` TEXT, `tipName` TEXT)";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `NewsTipsModel`(`tipId`,`tipName`) VALUES (?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Includes id, so an insert with an id already in the table hits the primary key constraint.
    return "INSERT INTO `NewsTipsModel`(`id`,`tipId`,`tipName`) VALUES (?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `NewsTipsModel` SET `id`=?,`tipId`=?,`tipName`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `NewsTipsModel` WHERE `id`=?";
  }
}
