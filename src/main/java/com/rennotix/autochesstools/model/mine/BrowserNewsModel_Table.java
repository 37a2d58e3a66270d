/*
 * Maps BrowserNewsModel objects to and from the SQLite table `BrowserNewsModel` through DBFlow's
 * ModelAdapter, covering thirteen columns with an auto-incremented id key. The static Property
 * fields name the columns for query building. getCreationQuery, the insert, update and delete SQL
 * strings, and the bindTo and loadFromCursor methods all walk the columns in one fixed order, so
 * that order must stay in step across them. Inserts leave id to SQLite and copy the assigned value
 * back through updateAutoIncrement; update, delete and exists then find the row by that id.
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

public final class BrowserNewsModel_Table extends ModelAdapter<BrowserNewsModel> {
  /**
   * Primary Key ，自增
   */
  public static final Property<Long> id = new Property<Long>(BrowserNewsModel.class, "id");

  public static final Property<String> appid = new Property<String>(BrowserNewsModel.class, "appid");

  public static final Property<String> language = new Property<String>(BrowserNewsModel.class, "language");

  public static final Property<String> resourceCode = new Property<String>(BrowserNewsModel.class, "resourceCode");

  public static final Property<String> title = new Property<String>(BrowserNewsModel.class, "title");

  public static final Property<String> author = new Property<String>(BrowserNewsModel.class, "author");

  /**
   * Unlike the numeric columns, type and num are TEXT columns that are bound as strings or null.
   */
  public static final Property<String> type = new Property<String>(BrowserNewsModel.class, "type");

  public static final Property<String> num = new Property<String>(BrowserNewsModel.class, "num");

  /**
   * Stored as INTEGER, bound with bindLong and read back with getLongOrDefault.
   */
  public static final Property<Long> browseTime = new Property<Long>(BrowserNewsModel.class, "browseTime");

  public static final Property<String> userId = new Property<String>(BrowserNewsModel.class, "userId");

  /**
   * An INTEGER column, bound with bindLong and read back with getIntOrDefault.
   */
  public static final Property<Integer> isload = new Property<Integer>(BrowserNewsModel.class, "isload");

  public static final Property<String> pic = new Property<String>(BrowserNewsModel.class, "pic");

  public static final Property<String> gameSerialNo = new Property<String>(BrowserNewsModel.class, "gameSerialNo");

  /**
   * Holds the thirteen columns in the order of the table definition and the full insert statement,
   * with id first; getAllColumnProperties returns this array.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,appid,language,resourceCode,title,author,type,num,browseTime,userId,isload,pic,gameSerialNo};

  public BrowserNewsModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<BrowserNewsModel> getModelClass() {
    return BrowserNewsModel.class;
  }

  @Override
  public final BrowserNewsModel newInstance() {
    return new BrowserNewsModel();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets a bare name such as "title" match the backtick-quoted cases; any name
    // outside the thirteen columns reaches the exception.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`appid`": {
        return appid;
      }
      case "`language`": {
        return language;
      }
      case "`resourceCode`": {
        return resourceCode;
      }
      case "`title`": {
        return title;
      }
      case "`author`": {
        return author;
      }
      case "`type`": {
        return type;
      }
      case "`num`": {
        return num;
      }
      case "`browseTime`": {
        return browseTime;
      }
      case "`userId`": {
        return userId;
      }
      case "`isload`": {
        return isload;
      }
      case "`pic`": {
        return pic;
      }
      case "`gameSerialNo`": {
        return gameSerialNo;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(BrowserNewsModel model, Number id) {
    // Receives the row id SQLite assigned on insert, so later update, delete and exists calls
    // address the stored row.
    model.setId(id.longValue());
  }

  @Override
  public final Number getAutoIncrementingId(BrowserNewsModel model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final ModelSaver<BrowserNewsModel> createSingleModelSaver() {
    // This saver runs the id-less insert and then passes the new row id to updateAutoIncrement.
    return new AutoIncrementModelSaver<BrowserNewsModel>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `BrowserNewsModel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `appid` TEXT, `language` TEXT, `resourceCode` TEXT, `title` TEXT, `author` TEXT, `type` TEXT, `num` TEXT, `browseTime` INTEGER, `userId` TEXT, `isload` INTEGER, `pic` TEXT, `gameSerialNo` TEXT)";
  }

  @Override
  public final String getTableName() {
    return "`BrowserNewsModel`";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `BrowserNewsModel`(`id`,`appid`,`language`,`resourceCode`,`title`,`author`,`type`,`num`,`browseTime`,`userId`,`isload`,`pic`,`gameSerialNo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final void bindToInsertValues(ContentValues values, BrowserNewsModel model) {
    // Puts twelve columns and leaves out id so SQLite assigns it; bindToContentValues puts id
    // first and then calls this.
    values.put("`appid`", model.getAppid());
    values.put("`language`", model.getLanguage());
    values.put("`resourceCode`", model.getResourceCode());
    values.put("`title`", model.getTitle());
    values.put("`author`", model.getAuthor());
    values.put("`type`", model.getType());
    values.put("`num`", model.getNum());
    values.put("`browseTime`", model.getBrowseTime());
    values.put("`userId`", model.getUserId());
    values.put("`isload`", model.getIsload());
    values.put("`pic`", model.getPic());
    values.put("`gameSerialNo`", model.getGameSerialNo());
  }

  @Override
  public final void bindToContentValues(ContentValues values, BrowserNewsModel model) {
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, BrowserNewsModel model,
      int start) {
    // Fills twelve placeholders after the offset start: with start 0, appid is at 1 and
    // gameSerialNo at 12. browseTime (8 + start) and isload (10 + start) are the only ones bound
    // as numbers, and the rest are bound as strings or null.
    statement.bindStringOrNull(1 + start, model.getAppid());
    statement.bindStringOrNull(2 + start, model.getLanguage());
    statement.bindStringOrNull(3 + start, model.getResourceCode());
    statement.bindStringOrNull(4 + start, model.getTitle());
    statement.bindStringOrNull(5 + start, model.getAuthor());
    statement.bindStringOrNull(6 + start, model.getType());
    statement.bindStringOrNull(7 + start, model.getNum());
    statement.bindLong(8 + start, model.getBrowseTime());
    statement.bindStringOrNull(9 + start, model.getUserId());
    statement.bindLong(10 + start, model.getIsload());
    statement.bindStringOrNull(11 + start, model.getPic());
    statement.bindStringOrNull(12 + start, model.getGameSerialNo());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, BrowserNewsModel model) {
    // The full insert statement has id as its first of thirteen placeholders, so the remaining
    // columns are bound from position 2, with appid at 2 and gameSerialNo at 13.
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, BrowserNewsModel model) {
    // Positions 1 to 13 follow the SET list of getUpdateStatementQuery, and position 14 is the
    // WHERE id, so the row keyed by the model's current id is overwritten.
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getAppid());
    statement.bindStringOrNull(3, model.getLanguage());
    statement.bindStringOrNull(4, model.getResourceCode());
    statement.bindStringOrNull(5, model.getTitle());
    statement.bindStringOrNull(6, model.getAuthor());
    statement.bindStringOrNull(7, model.getType());
    statement.bindStringOrNull(8, model.getNum());
    statement.bindLong(9, model.getBrowseTime());
    statement.bindStringOrNull(10, model.getUserId());
    statement.bindLong(11, model.getIsload());
    statement.bindStringOrNull(12, model.getPic());
    statement.bindStringOrNull(13, model.getGameSerialNo());
    statement.bindLong(14, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, BrowserNewsModel model) {
    // The delete statement has one placeholder, and the model's id fills it.
    statement.bindLong(1, model.getId());
  }

  @Override
  public final String getInsertStatementQuery() {
    // Omits id so that the AUTOINCREMENT key is chosen by SQLite; its twelve placeholders match
    // bindToInsertStatement with start 0.
    return "INSERT INTO `BrowserNewsModel`(`appid`,`language`,`resourceCode`,`title`,`author`,`type`,`num`,`browseTime`,`userId`,`isload`,`pic`,`gameSerialNo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `BrowserNewsModel` SET `id`=?,`appid`=?,`language`=?,`resourceCode`=?,`title`=?,`author`=?,`type`=?,`num`=?,`browseTime`=?,`userId`=?,`isload`=?,`pic`=?,`gameSerialNo`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `BrowserNewsModel` WHERE `id`=?";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, BrowserNewsModel model) {
    // Each column is looked up by name, and a missing or NULL value falls back to the cursor's
    // default, for example for the numeric browseTime and isload.
    model.setId(cursor.getLongOrDefault("id"));
    model.setAppid(cursor.getStringOrDefault("appid"));
    model.setLanguage(cursor.getStringOrDefault("language"));
    model.setResourceCode(cursor.getStringOrDefault("resourceCode"));
    model.setTitle(cursor.getStringOrDefault("title"));
    model.setAuthor(cursor.getStringOrDefault("author"));
    model.setType(cursor.getStringOrDefault("type"));
    model.setNum(cursor.getStringOrDefault("num"));
    model.setBrowseTime(cursor.getLongOrDefault("browseTime"));
    model.setUserId(cursor.getStringOrDefault("userId"));
    model.setIsload(cursor.getIntOrDefault("isload"));
    model.setPic(cursor.getStringOrDefault("pic"));
    model.setGameSerialNo(cursor.getStringOrDefault("gameSerialNo"));
  }

  @Override
  public final boolean exists(BrowserNewsModel model, DatabaseWrapper wrapper) {
    // An id of 0 or below means the model was never inserted, so this returns false with no query;
    // otherwise it counts rows carrying that id.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(BrowserNewsModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(BrowserNewsModel model) {
    // Matches on id alone, the only primary-key column of this table.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }
}
