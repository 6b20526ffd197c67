/*
 * Binds HehunEntity to HEHUN_ENTITY. KeyOnlyDao does all reading, binding and key work; this class
 * names the table and builds the empty entity.
 */
package com.velviria.talvavan.plugin.talvavan_database.dao;

import com.velviria.talvavan.plugin.talvavan_database.entity.HehunEntity;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of table "HEHUN_ENTITY": one key column "_id". */
public class HehunEntityDao extends KeyOnlyDao<HehunEntity> {

    public static final String TABLENAME = "HEHUN_ENTITY";

    /** The table's columns, read by greenDAO's DaoConfig. */
    public static class Properties {
        /**
         * Ordinal 0, type Long, entity property "id", primary key, column "_id". This is the
         * single column KeyOnlyDao creates and binds at index 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public HehunEntityDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, creating a table that already exists makes execSQL throw.
        createTable(db, TABLENAME, ifNotExists);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, TABLENAME, ifExists);
    }

    @Override
    protected HehunEntity newEntity() {
        return new HehunEntity();
    }
}
