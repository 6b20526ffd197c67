package com.velviria.talvavan.plugin.talvavan_database.entity;

/** Row of an order bought for a person; the code names no column of it, so the row holds only its key. */
public class OrderEntity extends MmcBaseEntity {
    private Long id;

    public OrderEntity() {
    }

    public OrderEntity(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
