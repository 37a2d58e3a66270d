/*
 * Adapts UserMessageModel to a local SQLite table for DBFlow, with one Property per column, the
 * table and statement SQL, and binders that copy fields by position into statement placeholders or
 * ContentValues. The key is dbId: inserts may leave it out for SQLite to fill, the new value is
 * written back through updateAutoIncrement, and exists, update and delete match on it. The IM
 * message id is stored like any other column, so several rows can share one id.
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
 * Maps UserMessageModel to the `UserMessageModel` table. The row key is dbId, which SQLite assigns on
 * insert; the IM message id is a plain column.
 */
public final class UserMessageModel_Table extends ModelAdapter<UserMessageModel> {
  /**
   * Primary Key, autoincremented
   */
  public static final Property<Long> dbId = new Property<>(UserMessageModel.class, "dbId");

  /**
   * Property for the IM message id, an ordinary INTEGER column; unlike dbId, a query on it may
   * match several rows.
   */
  public static final Property<Integer> id = new Property<>(UserMessageModel.class, "id");

  public static final Property<String> appId = new Property<>(UserMessageModel.class, "appId");

  public static final Property<String> myId = new Property<>(UserMessageModel.class, "myId");

  public static final Property<String> sendId = new Property<>(UserMessageModel.class, "sendId");

  public static final Property<String> clientId = new Property<>(UserMessageModel.class, "clientId");

  public static final Property<String> topic = new Property<>(UserMessageModel.class, "topic");

  public static final Property<String> content = new Property<>(UserMessageModel.class, "content");

  public static final Property<Long> timeStamp = new Property<>(UserMessageModel.class, "timeStamp");

  /**
   * Boolean on the Java side, but an INTEGER column holding 1 or 0.
   */
  public static final Property<Boolean> hasRead = new Property<>(UserMessageModel.class, "hasRead");

  public static final Property<Integer> actionType = new Property<>(UserMessageModel.class, "actionType");

  public static final Property<Integer> channelType = new Property<>(UserMessageModel.class, "channelType");

  public static final Property<Integer> mediumType = new Property<>(UserMessageModel.class, "mediumType");

  public static final Property<Integer> contentType = new Property<>(UserMessageModel.class, "contentType");

  /**
   * The order follows the columns of the creation query.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{dbId, id, appId, myId, sendId, clientId, topic, content, timeStamp, hasRead, actionType, channelType, mediumType, contentType};

  public UserMessageModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<UserMessageModel> getModelClass() {
    return UserMessageModel.class;
  }

  @Override
  public final UserMessageModel newInstance() {
    return new UserMessageModel();
  }

  /**
   * Column names are wrapped in backticks first when not already quoted, so "dbId" and "`dbId`"
   * both return dbId. "id" returns the plain id column, and any unknown name throws
   * IllegalArgumentException.
   */
  @Override
  public final Property getProperty(String name) {
    String columnName = QueryBuilder.quoteIfNeeded(name);
    switch (columnName) {
      case "`dbId`": {
        return dbId;
      }
      case "`id`": {
        return id;
      }
      case "`appId`": {
        return appId;
      }
      case "`myId`": {
        return myId;
      }
      case "`sendId`": {
        return sendId;
      }
      case "`clientId`": {
        return clientId;
      }
      case "`topic`": {
        return topic;
      }
      case "`content`": {
        return content;
      }
      case "`timeStamp`": {
        return timeStamp;
      }
      case "`hasRead`": {
        return hasRead;
      }
      case "`actionType`": {
        return actionType;
      }
      case "`channelType`": {
        return channelType;
      }
      case "`mediumType`": {
        return mediumType;
      }
      case "`contentType`": {
        return contentType;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  /**
   * The generated key goes into dbId and never into id. For example, key 7 from an insert sets
   * dbId to 7, while id keeps the IM value it had.
   */
  @Override
  public final void updateAutoIncrement(UserMessageModel model, Number id) {
    model.setDbId(id.longValue());
  }

  /**
   * Returns 0 for a message not yet inserted.
   */
  @Override
  public final Number getAutoIncrementingId(UserMessageModel model) {
    return model.getDbId();
  }

  /**
   * Names dbId, not id, as the column SQLite fills on insert.
   */
  @Override
  public final String getAutoIncrementingColumnName() {
    return "dbId";
  }

  @Override
  public final String getTableName() {
    return "`UserMessageModel`";
  }

  /**
   * The autoincrement saver works with dbId through the two key methods above.
   */
  @Override
  public final ModelSaver<UserMessageModel> createSingleModelSaver() {
    return new AutoIncrementModelSaver<>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * Puts every column but dbId, the IM id included, so a ContentValues insert lets SQLite choose
   * the key; hasRead is stored as 1 or 0.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, UserMessageModel model) {
    values.put("`id`", model.getId());
    values.put("`appId`", model.getAppId());
    values.put("`myId`", model.getMyId());
    values.put("`sendId`", model.getSendId());
    values.put("`clientId`", model.getClientId());
    values.put("`topic`", model.getTopic());
    values.put("`content`", model.getContent());
    values.put("`timeStamp`", model.getTimeStamp());
    values.put("`hasRead`", model.isHasRead() ? 1 : 0);
    values.put("`actionType`", model.getActionType());
    values.put("`channelType`", model.getChannelType());
    values.put("`mediumType`", model.getMediumType());
    values.put("`contentType`", model.getContentType());
  }

  /**
   * Adds dbId ahead of the columns from bindToInsertValues.
   */
  @Override
  public final void bindToContentValues(ContentValues values, UserMessageModel model) {
    values.put("`dbId`", model.getDbId());
    bindToInsertValues(values, model);
  }

  /**
   * Binds the 13 non-key columns in the order of getInsertStatementQuery, each offset by start.
   * With start 0, the IM id is placeholder 1 and contentType is 13; with start 1, as
   * bindToStatement uses, they become 2 and 14. Null strings are bound as SQL NULL.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, UserMessageModel model,
      int start) {
    statement.bindLong(1 + start, model.getId());
    statement.bindStringOrNull(2 + start, model.getAppId());
    statement.bindStringOrNull(3 + start, model.getMyId());
    statement.bindStringOrNull(4 + start, model.getSendId());
    statement.bindStringOrNull(5 + start, model.getClientId());
    statement.bindStringOrNull(6 + start, model.getTopic());
    statement.bindStringOrNull(7 + start, model.getContent());
    statement.bindLong(8 + start, model.getTimeStamp());
    statement.bindLong(9 + start, model.isHasRead() ? 1 : 0);
    statement.bindLong(10 + start, model.getActionType());
    statement.bindLong(11 + start, model.getChannelType());
    statement.bindLong(12 + start, model.getMediumType());
    statement.bindLong(13 + start, model.getContentType());
  }

  /**
   * dbId takes placeholder 1 of getCompiledStatementQuery, and start 1 moves the other 13 columns
   * to 2 through 14.
   */
  @Override
  public final void bindToStatement(DatabaseStatement statement, UserMessageModel model) {
    statement.bindLong(1, model.getDbId());
    bindToInsertStatement(statement, model, 1);
  }

  /**
   * Placeholder 1 sets dbId, 2 to 14 set the IM id through contentType, and 15 is the WHERE dbId.
   * Binding the same dbId twice keeps the row's key while all other columns take the model's
   * values.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, UserMessageModel model) {
    statement.bindLong(1, model.getDbId());
    statement.bindLong(2, model.getId());
    statement.bindStringOrNull(3, model.getAppId());
    statement.bindStringOrNull(4, model.getMyId());
    statement.bindStringOrNull(5, model.getSendId());
    statement.bindStringOrNull(6, model.getClientId());
    statement.bindStringOrNull(7, model.getTopic());
    statement.bindStringOrNull(8, model.getContent());
    statement.bindLong(9, model.getTimeStamp());
    statement.bindLong(10, model.isHasRead() ? 1 : 0);
    statement.bindLong(11, model.getActionType());
    statement.bindLong(12, model.getChannelType());
    statement.bindLong(13, model.getMediumType());
    statement.bindLong(14, model.getContentType());
    statement.bindLong(15, model.getDbId());
  }

  /**
   * Deletes by dbId only, so removing one stored message leaves other rows with the same IM id in
   * place.
   */
  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, UserMessageModel model) {
    statement.bindLong(1, model.getDbId());
  }

  /**
   * Looks columns up by name; a missing or NULL column gives null, 0 or false. dbId is read as a
   * long and the IM id as an int, matching the model's field types.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, UserMessageModel model) {
    model.setDbId(cursor.getLongOrDefault("dbId"));
    model.setId(cursor.getIntOrDefault("id"));
    model.setAppId(cursor.getStringOrDefault("appId"));
    model.setMyId(cursor.getStringOrDefault("myId"));
    model.setSendId(cursor.getStringOrDefault("sendId"));
    model.setClientId(cursor.getStringOrDefault("clientId"));
    model.setTopic(cursor.getStringOrDefault("topic"));
    model.setContent(cursor.getStringOrDefault("content"));
    model.setTimeStamp(cursor.getLongOrDefault("timeStamp"));
    model.setHasRead(cursor.getBooleanOrDefault("hasRead"));
    model.setActionType(cursor.getIntOrDefault("actionType"));
    model.setChannelType(cursor.getIntOrDefault("channelType"));
    model.setMediumType(cursor.getIntOrDefault("mediumType"));
    model.setContentType(cursor.getIntOrDefault("contentType"));
  }

  /**
   * An object whose dbId is 0 or less is reported absent without querying; otherwise a count of
   * rows matching the dbId clause decides.
   */
  @Override
  public final boolean exists(UserMessageModel model, DatabaseWrapper wrapper) {
    return model.getDbId() > 0 && SQLite.selectCountOf()
    .from(UserMessageModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  /**
   * Matches on dbId alone; the IM id plays no part in finding a row.
   */
  @Override
  public final OperatorGroup getPrimaryConditionClause(UserMessageModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(dbId.eq(model.getDbId()));
    return clause;
  }

  /**
   * dbId is INTEGER PRIMARY KEY AUTOINCREMENT, while id is a plain INTEGER with no UNIQUE
   * constraint. IF NOT EXISTS makes this a no-op when the table is already there.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `UserMessageModel`(`dbId` INTEGER PRIMARY KEY AUTOINCREMENT, `id` INTEGER, `appId` TEXT, `myId` TEXT, `sendId` TEXT, `clientId` TEXT, `topic` TEXT, `content` TEXT, `timeStamp` INTEGER, `hasRead` INTEGER, `actionType` INTEGER, `channelType` INTEGER, `mediumType` INTEGER, `contentType` INTEGER)";
  }

  /**
   * Thirteen columns and placeholders, starting with the IM id and leaving out dbId.
   */
  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `UserMessageModel`(`id`,`appId`,`myId`,`sendId`,`clientId`,`topic`,`content`,`timeStamp`,`hasRead`,`actionType`,`channelType`,`mediumType`,`contentType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * Fourteen columns with dbId first, filled by bindToStatement.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `UserMessageModel`(`dbId`,`id`,`appId`,`myId`,`sendId`,`clientId`,`topic`,`content`,`timeStamp`,`hasRead`,`actionType`,`channelType`,`mediumType`,`contentType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * Fifteen placeholders: fourteen assignments and the WHERE dbId.
   */
  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `UserMessageModel` SET `dbId`=?,`id`=?,`appId`=?,`myId`=?,`sendId`=?,`clientId`=?,`topic`=?,`content`=?,`timeStamp`=?,`hasRead`=?,`actionType`=?,`channelType`=?,`mediumType`=?,`contentType`=? WHERE `dbId`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `UserMessageModel` WHERE `dbId`=?";
  }
}
