/*
 * Serializable bean of one bought service whose params field is a Gson JsonObject. The custom
 * writeObject and readObject carry that field across Java serialization as a JSON string written
 * after the three declared fields. The two methods must therefore write and read in the same
 * order.
 */
package com.talvavan.pay.model;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamField;
import java.io.Serializable;

/** A bought service on a pay-server record: its order, service id/name and extra parameters. */
public class ServiceModel implements Serializable {
    private String orderId;
    private String serviceId;
    private String name;
    private JsonObject params;

    /** Java serialization writes these; params (not Serializable) follows as its JSON text, and Gson still maps it. */
    private static final ObjectStreamField[] serialPersistentFields = {
            new ObjectStreamField("orderId", String.class),
            new ObjectStreamField("serviceId", String.class),
            new ObjectStreamField("name", String.class)};

    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getServiceId() { return serviceId; }
    public void setServiceId(String serviceId) { this.serviceId = serviceId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public JsonObject getParams() { return params; }
    public void setParams(JsonObject params) { this.params = params; }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // A null params is written as a null object, so readObject restores null rather than an
        // empty object.
        out.writeObject(params == null ? null : params.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String json = (String) in.readObject();
        // getAsJsonObject accepts only a JSON object, which is what writeObject produced from
        // params.toString().
        params = json == null ? null : JsonParser.parseString(json).getAsJsonObject();
    }
}
