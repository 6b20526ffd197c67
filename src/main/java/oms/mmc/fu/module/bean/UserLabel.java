/*
 * Carries a sign label as public fields, with next chaining a second person's label. clone copies
 * the chain recursively, so editing a cloned label or its next leaves the original untouched. The
 * String fields are shared, and since strings are immutable they cannot change under either copy.
 */
package oms.mmc.fu.module.bean;

import java.io.Serializable;

/**
 * The sign label written on an amulet: name, birth time, address and wish; jiaRen names the family
 * on a family amulet, next holds the second person's label. The label* fields are the captions shown
 * beside the values.
 */
public class UserLabel implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;
    public String labelName;
    public String labelTime;
    public String labelAddr;
    public String labelWish;
    public String name;
    public String time;
    public String addr;
    public String wish;
    public String jiaRen;
    public UserLabel next;

    @Override
    public UserLabel clone() {
        try {
            UserLabel copy = (UserLabel) super.clone();
            if (next != null) copy.next = next.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
