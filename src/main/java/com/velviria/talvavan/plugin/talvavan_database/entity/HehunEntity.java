package com.velviria.talvavan.plugin.talvavan_database.entity;

/** Row of a hehun (marriage match) record; the code names no column of it, so the row holds only its key. */
public class HehunEntity extends MmcBaseEntity {
}
