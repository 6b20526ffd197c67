package com.velviria.talvavan.plugin.talvavan_database.wrapper.base;

/** Base of the app-facing views over the database's stored rows. */
public abstract class MmcBaseWrapper {
}
