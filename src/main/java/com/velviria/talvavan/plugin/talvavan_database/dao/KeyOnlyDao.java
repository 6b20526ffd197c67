/*
 * Gives the key-only tables all of their greenDAO mapping. The table is one AUTOINCREMENT "_id"
 * column, inserts bind only that key, and a read turns a cursor row into a fresh entity from
 * newEntity with just its id set. Subclasses supply the table name and newEntity.
 */
package com.velviria.talvavan.plugin.talvavan_database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velviria.talvavan.plugin.talvavan_database.entity.MmcBaseEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** What the DAOs of the key-only tables share: a row is its key "_id". */
public abstract class KeyOnlyDao<T extends MmcBaseEntity> extends AbstractDao<T, Long> {

    protected KeyOnlyDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    protected static void createTable(Database db, String table, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Example: table T with ifNotExists gives CREATE TABLE IF NOT EXISTS "T" ("_id" INTEGER
        // PRIMARY KEY AUTOINCREMENT).
        db.execSQL("CREATE TABLE " + constraint + "\"" + table + "\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT)");
    }

    protected static void dropTable(Database db, String table, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + table + "\"");
    }

    /** A new, empty row of this table. */
    protected abstract T newEntity();

    @Override
    protected final void bindValues(DatabaseStatement stmt, T entity) {
        // Clearing first means a reused statement never keeps a previous row's key. When the id is
        // left unbound, the key goes in as NULL and SQLite assigns the next rowid.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, T entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL column reads as a null key, not as a number.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public T readEntity(Cursor cursor, int offset) {
        T entity = newEntity();
        entity.setId(readKey(cursor, offset));
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, T entity, int offset) {
        entity.setId(readKey(cursor, offset));
    }

    @Override
    protected final Long updateKeyAfterInsert(T entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(T entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(T entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
