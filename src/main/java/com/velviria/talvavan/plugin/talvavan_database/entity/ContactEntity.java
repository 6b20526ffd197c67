package com.velviria.talvavan.plugin.talvavan_database.entity;

/** Row of a saved person; the code names no column of it, so the row holds only its key. */
public class ContactEntity extends MmcBaseEntity {
    private Long id;

    public ContactEntity() {
    }

    public ContactEntity(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
