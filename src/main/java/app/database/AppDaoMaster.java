/*
 * Builds the greenDAO layer for four entity tables. createAllTables and dropAllTables run the same
 * table step for each DAO in a fixed order. The constructor registers those same four DAO classes,
 * which puts their configs in the inherited config map. newSession then hands that map to an
 * AppDaoSession. The nested open helper ties the SQLite file version to SCHEMA_VERSION and creates
 * every table when the file is first made.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.velviria.talvavan.plugin.talvavan_database.dao.ContactEntityDao;
import com.velviria.talvavan.plugin.talvavan_database.dao.HehunEntityDao;
import com.velviria.talvavan.plugin.talvavan_database.dao.HehunOrderEntityDao;
import com.velviria.talvavan.plugin.talvavan_database.dao.OrderEntityDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class AppDaoMaster extends AbstractDaoMaster {
    /**
     * The helper and the master both read this value, and the helper stamps it on the file.
     * Raising it makes the helper run onUpgrade on any database stored with a lower version.
     */
    public static final int SCHEMA_VERSION = 3;

    public static void createAllTables(Database db, boolean ifNotExists) {
        ContactEntityDao.createTable(db, ifNotExists);
        HehunEntityDao.createTable(db, ifNotExists);
        HehunOrderEntityDao.createTable(db, ifNotExists);
        OrderEntityDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        ContactEntityDao.dropTable(db, ifExists);
        HehunEntityDao.dropTable(db, ifExists);
        HehunOrderEntityDao.dropTable(db, ifExists);
        OrderEntityDao.dropTable(db, ifExists);
    }

    /**
     * Declared abstract, so it is used only through a subclass such as UpgradeOpenHelper, which
     * supplies the upgrade step.
     */
    public static abstract class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // With false, plain CREATE TABLE is issued without IF NOT EXISTS. That works here
            // because onCreate runs only on a new file, where no table exists yet.
            AppDaoMaster.createAllTables(db, false);
        }
    }

    public AppDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds a DaoConfig for that DAO to daoConfigMap, and newSession later
        // passes the map on. A DAO left out here has no config for AppDaoSession to clone.
        registerDaoClass(ContactEntityDao.class);
        registerDaoClass(HehunEntityDao.class);
        registerDaoClass(HehunOrderEntityDao.class);
        registerDaoClass(OrderEntityDao.class);
    }

    @Override
    public AppDaoSession newSession() {
        // The default session uses session-wide identity scope, so loading the same row twice in
        // one session returns the same entity object.
        return new AppDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public AppDaoSession newSession(IdentityScopeType type) {
        return new AppDaoSession(db, type, daoConfigMap);
    }

}
