/*
 * Serializable holder of one detail label's icon address, as text.
 */
package com.talvavan.mingdeng.model;

import java.io.Serializable;

/** One effect label floating over a lamp's detail: its icon url. */
public class LampDetailLabel implements Serializable {
    public String label_icon;
}
