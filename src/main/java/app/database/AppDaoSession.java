/*
 * Gives one session its own DAO for each of the four tables. The constructor takes each shared
 * config from the master's map, copies it and gives the copy an identity scope of the requested
 * type. It then builds the DAO on that copy and registers it under its entity class, so the base
 * session's generic entity calls can find it. Only the contact and order DAOs have public getters;
 * the other two are reached through the entity-class registration.
 */
package app.database;

import com.velviria.talvavan.plugin.talvavan_database.dao.ContactEntityDao;
import com.velviria.talvavan.plugin.talvavan_database.dao.HehunEntityDao;
import com.velviria.talvavan.plugin.talvavan_database.dao.HehunOrderEntityDao;
import com.velviria.talvavan.plugin.talvavan_database.dao.OrderEntityDao;
import com.velviria.talvavan.plugin.talvavan_database.entity.ContactEntity;
import com.velviria.talvavan.plugin.talvavan_database.entity.HehunEntity;
import com.velviria.talvavan.plugin.talvavan_database.entity.HehunOrderEntity;
import com.velviria.talvavan.plugin.talvavan_database.entity.OrderEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class AppDaoSession extends AbstractDaoSession {

    private final DaoConfig contactConfig;
    private final DaoConfig hehunConfig;
    private final DaoConfig hehunOrderConfig;
    private final DaoConfig orderConfig;

    private final ContactEntityDao contactEntityDao;
    private final HehunEntityDao hehunEntityDao;
    private final HehunOrderEntityDao hehunOrderEntityDao;
    private final OrderEntityDao orderEntityDao;

    /**
     * daoConfigMap must hold an entry for all four DAO classes, as AppDaoMaster's constructor
     * registers. A missing key makes get return null, and the clone call then throws a
     * NullPointerException.
     */
    public AppDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The identity scope is set up on this session's clone, so sessions built from the same
        // master map do not share entity caches.
        contactConfig = daoConfigMap.get(ContactEntityDao.class).clone();
        contactConfig.initIdentityScope(type);

        hehunConfig = daoConfigMap.get(HehunEntityDao.class).clone();
        hehunConfig.initIdentityScope(type);

        hehunOrderConfig = daoConfigMap.get(HehunOrderEntityDao.class).clone();
        hehunOrderConfig.initIdentityScope(type);

        orderConfig = daoConfigMap.get(OrderEntityDao.class).clone();
        orderConfig.initIdentityScope(type);

        // Each DAO is bound to this session's scoped config copy and to this session itself.
        contactEntityDao = new ContactEntityDao(contactConfig, this);
        hehunEntityDao = new HehunEntityDao(hehunConfig, this);
        hehunOrderEntityDao = new HehunOrderEntityDao(hehunOrderConfig, this);
        orderEntityDao = new OrderEntityDao(orderConfig, this);

        // Mapping by entity class lets the inherited generic methods pick the right DAO from an
        // entity's class.
        registerDao(ContactEntity.class, contactEntityDao);
        registerDao(HehunEntity.class, hehunEntityDao);
        registerDao(HehunOrderEntity.class, hehunOrderEntityDao);
        registerDao(OrderEntity.class, orderEntityDao);
    }

    public ContactEntityDao getContactEntityDao() {
        return contactEntityDao;
    }

    public OrderEntityDao getOrderEntityDao() {
        return orderEntityDao;
    }
}
