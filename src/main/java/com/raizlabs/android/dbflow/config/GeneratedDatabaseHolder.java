package com.raizlabs.android.dbflow.config;

/**
 * The app's database holder, in the place DBFlow's generated one takes: FlowManager.init creates
 * it by this name, and it registers the app's one database with all its tables.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {
  public GeneratedDatabaseHolder() {
    new DataBaseDataBase_Database(this);
  }
}
