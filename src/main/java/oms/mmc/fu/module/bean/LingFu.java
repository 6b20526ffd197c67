/*
 * Models an amulet both as a catalogue kind and as a bought copy of it. The static helpers split a
 * code of type * 100 + id back into those two keys. Bought state is partly derived: isQingfu also
 * counts a pay key or a non-empty copy list, so setQingfu(false) does not unbuy a copy that has a
 * fuId. clone returns an object whose label chain is cloned and whose copy list is a new list.
 */
package oms.mmc.fu.module.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One amulet. In the catalogue it is a kind (type is its 1-based group, id its place in the group)
 * and list holds the copies bought of it; a bought copy carries its pay key fuId, its label and
 * the times it was bought, consecrated (kaiguang) and empowered (jiachi).
 */
public class LingFu implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;
    /** An amulet that is neither consecrated nor empowered again within this time has expired. */
    private static final long EXPIRE_MILLIS = 365L * 24 * 60 * 60 * 1000;

    private int type;
    private int id;
    public String fuName;
    public String fuId;
    public List<LingFu> list;
    public UserLabel userLabel;
    public long firstBuyTime;
    public long lastTime;
    public long firstKaiGuangTime;
    public long firstJiachiTime;
    public int jiachiNumber;
    public int fiveFuIndex;
    private boolean qingfu;
    private boolean kaiguang;
    private boolean jiachi;
    private boolean free;
    private boolean isNew;
    private boolean hot;

    public LingFu(int type, int id, String fuName) {
        this.type = type;
        this.id = id;
        this.fuName = fuName;
    }

    public int getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public String getFuId() {
        return fuId;
    }

    /** Bought: a copy that has a pay key, or a kind with copies bought. */
    public boolean isQingfu() {
        return qingfu || fuId != null || (list != null && !list.isEmpty());
    }

    public void setQingfu(boolean qingfu) {
        this.qingfu = qingfu;
    }

    public boolean isKaiguang() {
        return kaiguang;
    }

    public void setKaiguang(boolean kaiguang) {
        this.kaiguang = kaiguang;
    }

    public boolean isJiachi() {
        return jiachi;
    }

    public void setJiachi(boolean jiachi) {
        this.jiachi = jiachi;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean getMaskHot() {
        return hot;
    }

    public void setMaskHot(boolean hot) {
        this.hot = hot;
    }

    /** A bought copy with no consecration or empowerment for a year after its last one. */
    public static boolean isExpired(LingFu fu) {
        // A lastTime of 0 never expires. The comparison is strict, so a copy untouched for exactly
        // 365 days has not expired, but one untouched for 366 days has.
        return fu != null && fu.lastTime > 0 && System.currentTimeMillis() - fu.lastTime > EXPIRE_MILLIS;
    }

    /** The kind's 1-based group from an amulet code type * 100 + id. */
    public static int getType(int code) {
        // Integer division: code 305 gives group 3 here and id 5 below. The split holds only while
        // ids stay under 100.
        return code / 100;
    }

    /** The kind's id from an amulet code type * 100 + id. */
    public static int getId(int code) {
        return code % 100;
    }

    /** Back to a kind not yet bought: no pay key, label, copies or times. */
    public void reset() {
        fuId = null;
        list = null;
        userLabel = null;
        firstBuyTime = lastTime = firstKaiGuangTime = firstJiachiTime = 0;
        jiachiNumber = 0;
        // type, id, fuName, free, isNew, hot and fiveFuIndex keep their values.
        qingfu = kaiguang = jiachi = false;
    }

    @Override
    public LingFu clone() {
        try {
            LingFu copy = (LingFu) super.clone();
            if (userLabel != null) copy.userLabel = userLabel.clone();
            // The list is new, but its LingFu items are shared with the original, so editing an
            // item inside changes both objects.
            if (list != null) copy.list = new ArrayList<>(list);
            return copy;
        } catch (CloneNotSupportedException e) {
            // This cannot happen because the class implements Cloneable; the AssertionError keeps
            // clone free of checked exceptions.
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "LingFu [type=" + type + ", id=" + id + ", fuName=" + fuName + ", fuId=" + fuId + "]";
    }
}
