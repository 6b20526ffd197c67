/*
 * A read-only person record filled reflectively. It is Serializable, so it can be passed in an
 * Intent or Bundle.
 */
package com.velviria.lorneto.lib_base.bean;

import java.io.Serializable;

/** A house owner (person) record, stored as JSON. */
public class LorneToZhaizhuModel implements Serializable {
    private String name;
    private int gender;
    private String birthday;
    /**
     * Kept as text like birthday, and nothing here parses either value.
     */
    private String defaultHour;

    public String getName() {
        return name;
    }

    public int getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getDefaultHour() {
        return defaultHour;
    }
}
