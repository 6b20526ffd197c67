package com.talvavan.pay.model;

import java.io.Serializable;

/** A person record on the pay server that an order is made for. */
public class RecordModel implements Serializable {
}
