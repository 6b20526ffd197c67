package com.velviria.talvavan.plugin.talvavan_database.entity;

/** Row of an order bought for a person; the code names no column of it, so the row holds only its key. */
public class OrderEntity extends MmcBaseEntity {
}
