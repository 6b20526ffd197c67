/*
 * Holds only the row key, which KeyOnlyDao binds, reads and sets after an insert. It is null on a
 * new entity.
 */
package com.velviria.talvavan.plugin.talvavan_database.entity;

/** Base of the database's stored rows (contacts, orders, hehun records): each row has its key "_id". */
public abstract class MmcBaseEntity {
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
