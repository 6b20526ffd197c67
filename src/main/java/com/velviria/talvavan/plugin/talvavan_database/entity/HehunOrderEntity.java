package com.velviria.talvavan.plugin.talvavan_database.entity;

/** Row of an order bought for a hehun record; the code names no column of it, so the row holds only its key. */
public class HehunOrderEntity extends MmcBaseEntity {
}
