/*
 * Opens the app database at the master's schema version. When the stored version is older, it
 * migrates the four tables through MigrationHelper, whose listener drops and recreates them from
 * AppDaoMaster's table definitions.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.velviria.talvavan.plugin.talvavan_database.dao.ContactEntityDao;
import com.velviria.talvavan.plugin.talvavan_database.dao.HehunEntityDao;
import com.velviria.talvavan.plugin.talvavan_database.dao.HehunOrderEntityDao;
import com.velviria.talvavan.plugin.talvavan_database.dao.OrderEntityDao;

import org.greenrobot.greendao.database.Database;

import com.github.yuweiguocn.library.greendao.MigrationHelper;

public class UpgradeOpenHelper extends AppDaoMaster.DevOpenHelper {

    public UpgradeOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // oldVersion and newVersion are not consulted, so every version jump takes the same path.
        // MigrationHelper copies the listed tables aside, has the listener drop and recreate all
        // tables, then copies the columns that still match back in.
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database pDb, boolean ifNotExists) {
                AppDaoMaster.createAllTables(pDb, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database pDb, boolean ifExists) {
                AppDaoMaster.dropAllTables(pDb, ifExists);
            }
        }, ContactEntityDao.class, OrderEntityDao.class, HehunEntityDao.class, HehunOrderEntityDao.class);
    }
}
