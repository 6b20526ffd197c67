/*
 * Binds ContactEntity to CONTACT_ENTITY. All row reading, binding and key handling comes from
 * KeyOnlyDao; this class adds only the table name and the entity to build.
 */
package com.velviria.talvavan.plugin.talvavan_database.dao;

import com.velviria.talvavan.plugin.talvavan_database.entity.ContactEntity;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of table "CONTACT_ENTITY": one key column "_id". */
public class ContactEntityDao extends KeyOnlyDao<ContactEntity> {

    public static final String TABLENAME = "CONTACT_ENTITY";

    /** The table's columns, read by greenDAO's DaoConfig. */
    public static class Properties {
        /**
         * Ordinal 0, type Long, entity property "id", primary key, column "_id". It must match the
         * one column that KeyOnlyDao creates and binds.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public ContactEntityDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, TABLENAME, ifNotExists);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, TABLENAME, ifExists);
    }

    @Override
    protected ContactEntity newEntity() {
        // Called by readEntity for each row it loads, and gets its id from the cursor there.
        return new ContactEntity();
    }
}
