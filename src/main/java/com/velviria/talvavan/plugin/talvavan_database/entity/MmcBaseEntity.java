package com.velviria.talvavan.plugin.talvavan_database.entity;

/** Base of the database's stored rows (contacts, orders, hehun records). */
public abstract class MmcBaseEntity {
}
