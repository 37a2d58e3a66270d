/*
 * Describes one DBFlow database to the library: the constructor registers a model adapter for each
 * of thirteen table classes with the given holder, and the overrides fix this database's version
 * and options. The holder only knows these tables once this constructor has run.
 */
package com.raizlabs.android.dbflow.config;

import com.rennotix.autochesstools.db.DataBase;
import com.rennotix.autochesstools.model.db.BannerDbModel_Table;
import com.rennotix.autochesstools.model.db.BaseConfigDbModel_Table;
import com.rennotix.autochesstools.model.db.CommunityDbModel_Table;
import com.rennotix.autochesstools.model.db.ConfigDbModel_Table;
import com.rennotix.autochesstools.model.db.GameConfigDbModel_Table;
import com.rennotix.autochesstools.model.db.RecordDbModel_Table;
import com.rennotix.autochesstools.model.mine.BrowserNewsModel_Table;
import com.rennotix.autochesstools.model.mine.MessageModel_Table;
import com.rennotix.autochesstools.model.mine.UserMessageModel_Table;
import com.rennotix.autochesstools.model.news.BlackNews_Table;
import com.rennotix.autochesstools.model.news.DBNewsContent_Table;
import com.rennotix.autochesstools.model.news.NewsTipsModel_Table;
import com.rennotix.autochesstools.model.record.round.GameWeeklyModel_Table;

public final class DataBaseDataBase_Database extends DatabaseDefinition {
  public DataBaseDataBase_Database(DatabaseHolder holder) {
    // Each adapter is built with this definition as its owner, so every table resolves to this
    // database.
    addModelAdapter(new BannerDbModel_Table(this), holder);
    addModelAdapter(new BaseConfigDbModel_Table(this), holder);
    addModelAdapter(new BlackNews_Table(this), holder);
    addModelAdapter(new BrowserNewsModel_Table(this), holder);
    addModelAdapter(new CommunityDbModel_Table(this), holder);
    addModelAdapter(new ConfigDbModel_Table(this), holder);
    addModelAdapter(new DBNewsContent_Table(this), holder);
    addModelAdapter(new GameConfigDbModel_Table(this), holder);
    addModelAdapter(new GameWeeklyModel_Table(this), holder);
    addModelAdapter(new MessageModel_Table(this), holder);
    addModelAdapter(new NewsTipsModel_Table(this), holder);
    addModelAdapter(new RecordDbModel_Table(this), holder);
    addModelAdapter(new UserMessageModel_Table(this), holder);
  }

  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    // Ties these settings to the annotated DataBase class, so lookups by that class find this
    // definition.
    return DataBase.class;
  }

  @Override
  public final boolean isForeignKeysSupported() {
    // Returning false means DBFlow does not ask SQLite to enforce foreign keys for this database.
    return false;
  }

  @Override
  public final boolean areConsistencyChecksEnabled() {
    // Integrity checks on open are off, and backups are off below.
    return false;
  }

  @Override
  public final boolean backupEnabled() {
    return false;
  }

  @Override
  public final int getDatabaseVersion() {
    // Raising this number makes SQLite report an upgrade on the next open, which triggers
    // migrations above the installed version.
    return 74;
  }
}
