// Stand-in for the sign-in SDK's user profile model (host service).
package com.velviria.talvavan.login.http;

import java.io.Serializable;
import java.util.Objects;

public class TalvavanUserInFo implements Serializable, Cloneable {
    private String userCenterId;
    private boolean vip;
    private String phone;
    private String email;
    private String avatar;
    private String nickName;
    private long birthday;
    private int timezone;
    private int gender = 2;
    private int workStatus;
    private int married = 3;
    private int passwordState;
    private String area;
    private int score;

    public String getUserCenterId() {
        return userCenterId;
    }

    public boolean isVip() {
        return vip;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public int getTimezone() {
        return timezone;
    }

    public void setTimezone(int timezone) {
        this.timezone = timezone;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(int workStatus) {
        this.workStatus = workStatus;
    }

    public int getMarried() {
        return married;
    }

    public void setMarried(int married) {
        this.married = married;
    }

    public int getPasswordState() {
        return passwordState;
    }

    @Override
    public TalvavanUserInFo clone() throws CloneNotSupportedException {
        return (TalvavanUserInFo) super.clone();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TalvavanUserInFo)) return false;
        TalvavanUserInFo u = (TalvavanUserInFo) o;
        return Objects.equals(phone, u.phone) && Objects.equals(avatar, u.avatar) && Objects.equals(nickName, u.nickName)
                && birthday == u.birthday && gender == u.gender && workStatus == u.workStatus && married == u.married;
    }

    @Override
    public int hashCode() {
        return Objects.hash(phone, nickName, birthday);
    }

    public String getUserId() { return userCenterId; }
    public String getArea() { return area; }
    public int getScore() { return score; }
}
