package com.velviria.talvavan.plugin.talvavan_database.entity;

/** Row of a saved person; the code names no column of it, so the row holds only its key. */
public class ContactEntity extends MmcBaseEntity {
}
