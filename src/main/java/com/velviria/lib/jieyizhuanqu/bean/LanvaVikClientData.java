/*
 * Immutable record of one person: all values are set once in the constructor and only read through
 * getters afterwards. The gender is kept as an int code and the birthday as text.
 */
package com.velviria.lib.jieyizhuanqu.bean;

import java.io.Serializable;

/** The person a LanvaVik reading is for; birthday as yyyyMMddHHmmss. */
public class LanvaVikClientData implements Serializable {
    private final String nickname;
    private final int gender;
    private final String birthday;
    private final boolean defaultHour;
    private final boolean exampleUser;

    public LanvaVikClientData(String nickname, int gender, String birthday, boolean defaultHour, boolean exampleUser) {
        this.nickname = nickname;
        this.gender = gender;
        this.birthday = birthday;
        this.defaultHour = defaultHour;
        this.exampleUser = exampleUser;
    }

    public String getNickname() {
        return nickname;
    }

    public int getGender() {
        return gender;
    }

    /**
     * In the 14-digit form that BirthdayUtils.formatBirthday parses.
     */
    public String getBirthday() {
        return birthday;
    }

    /** Birthdays are kept as solar dates (the provider converts them), never lunar. */
    public boolean isLunar() {
        return false;
    }

    public boolean isExampleUser() {
        return exampleUser;
    }
}
