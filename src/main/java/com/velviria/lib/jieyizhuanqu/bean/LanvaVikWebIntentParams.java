/*
 * Adds three values to WebIntentParams and carries them across a Parcel. The Parcel constructor
 * reads them after the parent's fields, in the same order that writeToParcel writes them.
 */
package com.velviria.lib.jieyizhuanqu.bean;

import android.os.Parcel;

import oms.mmc.web.WebIntentParams;

/** Web params of a zone detail page: the app's params plus the user id, the SSL prompt and the top bar. */
public class LanvaVikWebIntentParams extends WebIntentParams {
    private String uid;
    private boolean showSslWarning;
    /**
     * True for new instances; an instance rebuilt from a Parcel takes the value that was written.
     */
    private boolean showAppBar = true;

    public LanvaVikWebIntentParams() {
    }

    protected LanvaVikWebIntentParams(Parcel in) {
        super(in);
        // The read order must match the write order below; swapping two reads would give each
        // field the other's value.
        uid = in.readString();
        // Booleans travel as 1 or 0.
        showSslWarning = in.readInt() == 1;
        showAppBar = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(uid);
        dest.writeInt(showSslWarning ? 1 : 0);
        dest.writeInt(showAppBar ? 1 : 0);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isShowSslWarning() {
        return showSslWarning;
    }

    public boolean isShowAppBar() {
        return showAppBar;
    }

    public void setShowAppBar(boolean showAppBar) {
        this.showAppBar = showAppBar;
    }

    /**
     * CREATOR rebuilds instances of this subclass, so the extra fields survive being parcelled.
     */
    public static final Creator<LanvaVikWebIntentParams> CREATOR = new Creator<LanvaVikWebIntentParams>() {
        @Override
        public LanvaVikWebIntentParams createFromParcel(Parcel in) {
            return new LanvaVikWebIntentParams(in);
        }

        @Override
        public LanvaVikWebIntentParams[] newArray(int size) {
            return new LanvaVikWebIntentParams[size];
        }
    };
}
