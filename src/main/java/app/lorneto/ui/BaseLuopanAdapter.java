/*
 * Holds the selection and compass state shared by luopan row delegates and forwards taps to a
 * LuopanListener. Subclasses render the items and call the protected notify methods, which first
 * record the selection in selectedPayService and selectedName and then call the listener, if one
 * is set.
 */
package app.lorneto.ui;

import android.app.Activity;

import com.velviria.lorneto.lib_base.bean.BaZhaiDetailData;

import java.util.ArrayList;
import java.util.List;

import adapter.BaseItemDelegate;
import listener.LuopanListener;

public abstract class BaseLuopanAdapter<T> extends BaseItemDelegate<T> {
    public String selectedPayService;
    public String selectedName;
    public boolean useGateMatch = false;
    /**
     * Owned by this class; setFangWeiList replaces its contents rather than keeping the caller's
     * list.
     */
    protected List<BaZhaiDetailData.FangWeiBean> fangWeiList = new ArrayList<>();
    protected float compassDegree;
    protected int selectedIndex;
    protected String orientation = "north";
    protected LuopanListener listener;
    protected boolean usePayService;
    protected boolean[] enabledFlags;

    public BaseLuopanAdapter(Activity a, int layoutId) {
        super(a, layoutId);
    }

    /**
     * Clears and then copies, so the argument must be non-null, and later changes to it are not
     * seen here.
     */
    public void setFangWeiList(List<BaZhaiDetailData.FangWeiBean> fangWeiList) {
        if (!this.fangWeiList.isEmpty()) {
            this.fangWeiList.clear();
        }
        this.fangWeiList.addAll(fangWeiList);
    }

    public void setListener(LuopanListener l) {
        this.listener = l;
    }

    protected void notifyPayItem(String key, String tag) {
        this.selectedName = key;
        if (listener != null) {
            listener.onSceneItemClicked(selectedPayService, key, tag);
        }
    }

    public void setCompassDegree(float degree) {
        this.compassDegree = degree;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setEnabledFlags(boolean[] enabledFlags) {
        this.enabledFlags = enabledFlags;
    }

    /**
     * fromPayService switches LuopanAdapter's selection rule to matching selectedPayService.
     */
    public void setEnabledFlagsLocked(boolean[] enabledFlags, boolean fromPayService) {
        this.enabledFlags = enabledFlags;
        this.usePayService = fromPayService;
    }

    /**
     * Records the bean's payservice as the current one and reports the tap under the fixed name
     * "gate".
     */
    protected void onGateClicked(BaZhaiDetailData.FangWeiBean bean) {
        this.selectedPayService = bean.getPayservice();
        this.selectedName = "gate";
        if (listener != null) {
            listener.onFangWeiSelected(selectedPayService,
                    "gate", bean.getFangWei());
        }
    }

    protected void onPayServiceSelected(String extra) {
        this.selectedName = extra;
        if (listener != null) {
            listener.onSceneSelected(selectedPayService, extra);
        }
    }

    public abstract void refreshSelection();

    public abstract void setSelectedText(String key);
}
