/*
 * Adapts MessageModel to a local SQLite table for DBFlow. It declares one typed Property per
 * column, the SQL to create the table and to insert, update and delete a row, and binders that
 * copy fields into those statements or into ContentValues. Rows are keyed by the autoincrement id,
 * which updateAutoIncrement writes back after an insert and which exists, update and delete match
 * on. Values are bound by position, so each binder must follow its query's column order.
 * continueThumbsNunber has no column and is never written or read here.
 */
package com.rennotix.autochesstools.model.mine;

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
 * Maps MessageModel to the `MessageModel` table, whose id SQLite assigns on insert.
 */
public final class MessageModel_Table extends ModelAdapter<MessageModel> {
  /**
   * Primary Key, autoincremented
   */
  public static final Property<Long> id = new Property<>(MessageModel.class, "id");

  public static final Property<String> userId = new Property<>(MessageModel.class, "userId");

  public static final Property<String> gameType = new Property<>(MessageModel.class, "gameType");

  public static final Property<Integer> official = new Property<>(MessageModel.class, "official");

  public static final Property<String> action = new Property<>(MessageModel.class, "action");

  public static final Property<String> type = new Property<>(MessageModel.class, "type");

  public static final Property<String> resourceCode = new Property<>(MessageModel.class, "resourceCode");

  public static final Property<String> parentType = new Property<>(MessageModel.class, "parentType");

  public static final Property<String> fromUser = new Property<>(MessageModel.class, "fromUser");

  public static final Property<String> username = new Property<>(MessageModel.class, "username");

  public static final Property<String> title = new Property<>(MessageModel.class, "title");

  public static final Property<String> message = new Property<>(MessageModel.class, "message");

  public static final Property<Long> createTime = new Property<>(MessageModel.class, "createTime");

  /**
   * Declared as Boolean, but the column is INTEGER; the binders write 1 for true and 0 for false.
   */
  public static final Property<Boolean> hasRead = new Property<>(MessageModel.class, "hasRead");

  /**
   * The order follows the columns of the creation query.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, userId, gameType, official, action, type, resourceCode, parentType, fromUser, username, title, message, createTime, hasRead};

  public MessageModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<MessageModel> getModelClass() {
    return MessageModel.class;
  }

  @Override
  public final MessageModel newInstance() {
    return new MessageModel();
  }

  /**
   * Maps a column name to its Property. The name first goes through QueryBuilder.quoteIfNeeded,
   * which wraps it in backticks unless it is already quoted, so "title" and "`title`" both return
   * title. Any other name, continueThumbsNunber included, throws IllegalArgumentException.
   */
  @Override
  public final Property getProperty(String name) {
    String columnName = QueryBuilder.quoteIfNeeded(name);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`userId`": {
        return userId;
      }
      case "`gameType`": {
        return gameType;
      }
      case "`official`": {
        return official;
      }
      case "`action`": {
        return action;
      }
      case "`type`": {
        return type;
      }
      case "`resourceCode`": {
        return resourceCode;
      }
      case "`parentType`": {
        return parentType;
      }
      case "`fromUser`": {
        return fromUser;
      }
      case "`username`": {
        return username;
      }
      case "`title`": {
        return title;
      }
      case "`message`": {
        return message;
      }
      case "`createTime`": {
        return createTime;
      }
      case "`hasRead`": {
        return hasRead;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  /**
   * Called with the key SQLite generated for a new row. For example, a returned 42 becomes id 42
   * on the same model object, so later updates and deletes target that row.
   */
  @Override
  public final void updateAutoIncrement(MessageModel model, Number id) {
    model.setId(id.longValue());
  }

  /**
   * A model that was never inserted returns 0 here, the same value exists treats as not stored.
   */
  @Override
  public final Number getAutoIncrementingId(MessageModel model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final String getTableName() {
    return "`MessageModel`";
  }

  /**
   * Returns a new AutoIncrementModelSaver, which relies on getAutoIncrementingId and
   * updateAutoIncrement above to read and set id around an insert.
   */
  @Override
  public final ModelSaver<MessageModel> createSingleModelSaver() {
    return new AutoIncrementModelSaver<>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * Fills every column except id, so an insert through ContentValues leaves the key for SQLite to
   * assign. hasRead goes in as 1 or 0, and null strings are put as null.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, MessageModel model) {
    values.put("`userId`", model.getUserId());
    values.put("`gameType`", model.getGameType());
    values.put("`official`", model.getOfficial());
    values.put("`action`", model.getAction());
    values.put("`type`", model.getType());
    values.put("`resourceCode`", model.getResourceCode());
    values.put("`parentType`", model.getParentType());
    values.put("`fromUser`", model.getFromUser());
    values.put("`username`", model.getUsername());
    values.put("`title`", model.getTitle());
    values.put("`message`", model.getMessage());
    values.put("`createTime`", model.getCreateTime());
    values.put("`hasRead`", model.isHasRead() ? 1 : 0);
  }

  /**
   * Adds the current id to the values from bindToInsertValues, so unlike those the values also
   * name the row's key.
   */
  @Override
  public final void bindToContentValues(ContentValues values, MessageModel model) {
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  /**
   * Binds the 13 non-key columns by position, each shifted by start. With start 0, userId goes to
   * placeholder 1 and hasRead to 13, matching the 13 placeholders of getInsertStatementQuery.
   * bindToStatement passes start 1, so they land on 2 to 14, after id.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, MessageModel model,
      int start) {
    // Null strings are bound as SQL NULL.
    statement.bindStringOrNull(1 + start, model.getUserId());
    statement.bindStringOrNull(2 + start, model.getGameType());
    statement.bindLong(3 + start, model.getOfficial());
    statement.bindStringOrNull(4 + start, model.getAction());
    statement.bindStringOrNull(5 + start, model.getType());
    statement.bindStringOrNull(6 + start, model.getResourceCode());
    statement.bindStringOrNull(7 + start, model.getParentType());
    statement.bindStringOrNull(8 + start, model.getFromUser());
    statement.bindStringOrNull(9 + start, model.getUsername());
    statement.bindStringOrNull(10 + start, model.getTitle());
    statement.bindStringOrNull(11 + start, model.getMessage());
    statement.bindLong(12 + start, model.getCreateTime());
    statement.bindLong(13 + start, model.isHasRead() ? 1 : 0);
  }

  /**
   * Fills the 14 placeholders of getCompiledStatementQuery. id goes to 1, and the other columns go
   * through start 1 to placeholders 2 to 14.
   */
  @Override
  public final void bindToStatement(DatabaseStatement statement, MessageModel model) {
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  /**
   * Placeholders 1 to 14 are the SET values in column order, starting with id, and 15 is the WHERE
   * key. Both id slots take the same value, so the row keeps its key while every other column is
   * overwritten.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, MessageModel model) {
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getUserId());
    statement.bindStringOrNull(3, model.getGameType());
    statement.bindLong(4, model.getOfficial());
    statement.bindStringOrNull(5, model.getAction());
    statement.bindStringOrNull(6, model.getType());
    statement.bindStringOrNull(7, model.getResourceCode());
    statement.bindStringOrNull(8, model.getParentType());
    statement.bindStringOrNull(9, model.getFromUser());
    statement.bindStringOrNull(10, model.getUsername());
    statement.bindStringOrNull(11, model.getTitle());
    statement.bindStringOrNull(12, model.getMessage());
    statement.bindLong(13, model.getCreateTime());
    statement.bindLong(14, model.isHasRead() ? 1 : 0);
    statement.bindLong(15, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, MessageModel model) {
    statement.bindLong(1, model.getId());
  }

  /**
   * Reads each column by name, so the column order of the query behind the cursor does not matter.
   * The OrDefault getters give null, 0 or false for a missing or NULL column. continueThumbsNunber
   * is left untouched.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, MessageModel model) {
    model.setId(cursor.getLongOrDefault("id"));
    model.setUserId(cursor.getStringOrDefault("userId"));
    model.setGameType(cursor.getStringOrDefault("gameType"));
    model.setOfficial(cursor.getIntOrDefault("official"));
    model.setAction(cursor.getStringOrDefault("action"));
    model.setType(cursor.getStringOrDefault("type"));
    model.setResourceCode(cursor.getStringOrDefault("resourceCode"));
    model.setParentType(cursor.getStringOrDefault("parentType"));
    model.setFromUser(cursor.getStringOrDefault("fromUser"));
    model.setUsername(cursor.getStringOrDefault("username"));
    model.setTitle(cursor.getStringOrDefault("title"));
    model.setMessage(cursor.getStringOrDefault("message"));
    model.setCreateTime(cursor.getLongOrDefault("createTime"));
    model.setHasRead(cursor.getBooleanOrDefault("hasRead"));
  }

  /**
   * For an id of 0 or less, which a never-inserted object holds, it returns false at once without
   * a query. Otherwise it counts rows matching getPrimaryConditionClause and reports whether any
   * matched.
   */
  @Override
  public final boolean exists(MessageModel model, DatabaseWrapper wrapper) {
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(MessageModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(MessageModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  /**
   * IF NOT EXISTS makes repeated runs harmless once the table exists. AUTOINCREMENT keeps SQLite
   * from reusing keys of deleted rows.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `MessageModel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `userId` TEXT, `gameType` TEXT, `official` INTEGER, `action` TEXT, `type` TEXT, `resourceCode` TEXT, `parentType` TEXT, `fromUser` TEXT, `username` TEXT, `title` TEXT, `message` TEXT, `createTime` INTEGER, `hasRead` INTEGER)";
  }

  /**
   * Lists the 13 non-key columns with 13 placeholders and leaves id out so SQLite assigns it;
   * bindToInsertStatement with start 0 fills it.
   */
  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `MessageModel`(`userId`,`gameType`,`official`,`action`,`type`,`resourceCode`,`parentType`,`fromUser`,`username`,`title`,`message`,`createTime`,`hasRead`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * The same insert with id included, 14 columns and placeholders, filled by bindToStatement.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `MessageModel`(`id`,`userId`,`gameType`,`official`,`action`,`type`,`resourceCode`,`parentType`,`fromUser`,`username`,`title`,`message`,`createTime`,`hasRead`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * Fourteen SET assignments plus the WHERE key make the 15 placeholders that
   * bindToUpdateStatement fills.
   */
  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `MessageModel` SET `id`=?,`userId`=?,`gameType`=?,`official`=?,`action`=?,`type`=?,`resourceCode`=?,`parentType`=?,`fromUser`=?,`username`=?,`title`=?,`message`=?,`createTime`=?,`hasRead`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `MessageModel` WHERE `id`=?";
  }
}
