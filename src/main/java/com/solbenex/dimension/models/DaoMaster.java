/*
 * Ties the greenDAO schema to its one registered DAO. The constructor registers VideoInfo_WBDao
 * against schema version 1, newSession hands the shared config map to a DaoSession, and
 * DevOpenHelper creates or rebuilds the table.
 */
package com.solbenex.dimension.models;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(VideoInfo_WBDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The Session scope makes repeated loads of one key within a session return the same
        // cached object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    //建表；升级时删表重建（下载记录可丢弃）
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            VideoInfo_WBDao.createTable(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Raising SCHEMA_VERSION routes existing installs here, which deletes every stored row
            // before the table is recreated.
            VideoInfo_WBDao.dropTable(db, true);
            onCreate(db);
        }
    }
}
