/*
 * Plain Serializable pair of strings: the record kind, and the record's fields already encoded as
 * JSON text, so callers must encode the fields before setRecord.
 */
package com.talvavan.pay.model;

import java.io.Serializable;

/** A person record sent to the pay server: the kind of record ("contact") and its fields as JSON. */
public class UpLoadRecordModel implements Serializable {
    private String entityName;
    private String record;

    public String getEntityName() { return entityName; }
    public void setEntityName(String entityName) { this.entityName = entityName; }
    public String getRecord() { return record; }
    public void setRecord(String record) { this.record = record; }
}
