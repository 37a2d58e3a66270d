package com.rennotix.autochesstools.db;

import com.raizlabs.android.dbflow.annotation.Database;

/**
 * The app's database. FlowManager.init(context) in the application class opens it; its file is
 * NAME plus ".db".
 */
@Database(name = DataBase.NAME, version = DataBase.VERSION)
public class DataBase {
    public static final String NAME = "DataBase";

    public static final int VERSION = 74;
}
