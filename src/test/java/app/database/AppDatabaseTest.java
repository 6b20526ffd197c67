package app.database;

import static org.junit.Assert.assertEquals;

import com.velviria.talvavan.plugin.talvavan_database.entity.ContactEntity;
import com.velviria.talvavan.plugin.talvavan_database.entity.OrderEntity;

import org.greenrobot.greendao.database.Database;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's greenDAO database: rows go in through a session and survive a schema upgrade. */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    @Test
    public void rowsStayAcrossAnUpgrade() {
        UpgradeOpenHelper helper = new UpgradeOpenHelper(RuntimeEnvironment.getApplication(), "app.db", null);
        Database db = helper.getWritableDb();
        AppDaoSession session = new AppDaoMaster(db).newSession();
        long id = session.getContactEntityDao().insert(new ContactEntity());
        session.getOrderEntityDao().insert(new OrderEntity());
        session.insert(new com.velviria.talvavan.plugin.talvavan_database.entity.HehunEntity());

        helper.onUpgrade(db, AppDaoMaster.SCHEMA_VERSION - 1, AppDaoMaster.SCHEMA_VERSION);

        AppDaoSession after = new AppDaoMaster(db).newSession();
        assertEquals(1, after.getContactEntityDao().count());
        assertEquals(Long.valueOf(id), after.getContactEntityDao().loadAll().get(0).getId());
        assertEquals(1, after.getOrderEntityDao().count());
        assertEquals(1, after.loadAll(com.velviria.talvavan.plugin.talvavan_database.entity.HehunEntity.class).size());
    }
}
