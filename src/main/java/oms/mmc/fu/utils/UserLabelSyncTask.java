/*
 * Background task that syncs user labels for amulets in one of two modes chosen at construction.
 * Mode 1 collects cached amulets whose label has any non-empty field and hands them to
 * AmuletSyncManager for upload. Mode 2 takes a JSON array supplied through setData, writes each
 * entry's fields into the matching sub-amulet and then has the catalog notify a data change. A
 * false result from doInBackground makes onPostExecute set the need-sync flag, and failures on
 * individual entries write status 0 through FuPrefs.setSyncStatus.
 */
package oms.mmc.fu.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.util.List;

import amulet.AmuletCatalog;
import burn.FuBurnHelper;
import oms.mmc.fu.module.bean.LingFu;
import oms.mmc.fu.module.bean.UserLabel;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户标签同步 AsyncTask
 */
public class UserLabelSyncTask extends AsyncTask<Void, Void, Boolean> {

    private static final int MODE_DOWNLOAD = 1;
    private static final int MODE_PROCESS = 2;

    /**
     * Held weakly so a pending task does not keep the caller's Context alive. If it is collected
     * before the task runs, doInBackground returns false.
     */
    private final WeakReference<Context> contextRef;
    private final int mode;
    private JSONArray jsonItems;
    private AmuletCatalog session;

    public UserLabelSyncTask(Context context, int mode) {
        this.contextRef = new WeakReference<Context>(context);
        this.mode = mode;
    }

    /**
     * 设置处理模式需要的数据
     */
    public void setData(JSONArray items, AmuletCatalog listener) {
        this.jsonItems = items;
        this.session = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Context ctx = contextRef.get();
        if (ctx == null) {
            return false;
        }
        Context context = ctx.getApplicationContext();
        // Modes other than 1 and 2 do nothing and report success, so they never set the need-sync
        // flag.
        switch (mode) {
            case MODE_DOWNLOAD:
                return syncLocalLabels(context);
            case MODE_PROCESS:
                // Mode 2 reports true even if every entry failed. Its failures are recorded only
                // through reportFailure.
                processItems(context);
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Only a false result sets the need-sync flag. A true result leaves the flag as it was.
        if (!result) {
            Context ctx = contextRef.get();
            FuPrefs.setNeedSync(ctx, true);
        }
    }

    /**
     * 收集填写了标签的灵符，交给同步管理器处理
     */
    private boolean syncLocalLabels(Context context) {
        List<LingFu> allAmulets = FuCache.getLingFus(context);
        int totalCount = allAmulets.size();

        // An empty cache returns false, so onPostExecute requests a later sync.
        if (totalCount == 0) {
            return false;
        }

        // Each put uses the current size as its key, so the keys run 0, 1, 2 in insertion order,
        // and index i in the upload loop reads the i-th match.
        SparseArray<LingFu> notUploaded = new SparseArray<>();

        for (LingFu amulet : allAmulets) {
            if (amulet == null || amulet.userLabel == null) {
                continue;
            }
            UserLabel label = amulet.userLabel;
            String name = label.name;
            String addr = label.addr;
            String wish = label.wish;
            String time = label.time;
            // An amulet qualifies if any one of name, addr, wish or time is non-empty. jiaRen and
            // the next label are not checked.
            if ((name != null && !name.isEmpty())
                    || (addr != null && !addr.isEmpty())
                    || (wish != null && !wish.isEmpty())
                    || (time != null && !time.isEmpty())) {
                notUploaded.put(notUploaded.size(), amulet);
            }
        }

        int uploadCount = notUploaded.size();
        if (uploadCount <= 0) {
            return false;
        }

        for (int i = 0; i < uploadCount; i++) {
            LingFu amulet = notUploaded.get(i);
            AmuletSyncManager.getInstance().cacheAmulet(amulet);
        }

        // Upload starts only after every qualifying amulet has been cached.
        AmuletSyncManager.getInstance().uploadAll(context);
        return true;
    }

    /**
     * 逐条处理标签数据，写回对应的灵符
     */
    private void processItems(Context context) {
        // A null or empty array records a failure and returns before session is used.
        if (jsonItems == null || jsonItems.length() <= 0) {
            reportFailure(context);
            return;
        }

        int count = jsonItems.length();
        for (int i = 0; i < count; i++) {
            // optJSONObject returns null for an entry that is not an object. That entry is
            // recorded as a failure and the loop moves on.
            JSONObject item = jsonItems.optJSONObject(i);
            if (item == null) {
                reportFailure(context);
            } else {
                applyLabelUpdate(context, session, item);
            }
        }
        // Runs once, after all entries are processed, so session must have been set through
        // setData whenever the array is non-empty.
        session.notifyDataChanged();
    }

    /**
     * 将单个标签数据写入匹配 pay_id 的灵符
     */
    private void applyLabelUpdate(Context context, AmuletCatalog sess, JSONObject data) {
        String appId = data.optString("app_id", "");
        if (appId.isEmpty()) {
            reportFailure(context);
            return;
        }

        // optInt gives 0 when amulet_id is missing or not numeric, so 0 also means absent.
        int amuletId = data.optInt("amulet_id");
        if (amuletId == 0) {
            reportFailure(context);
            return;
        }

        LingFu target = FuCache.getById(amuletId);
        if (target == null) {
            reportFailure(context);
            return;
        }

        try {
            int bagType = target.getType();
            // Passes target.getType() minus one to findFu; for example, a type of 3 is passed as
            // 2.
            LingFu bagAmulet = FuCache.findFu(sess.getData(), bagType - 1, target.getId());
            if (bagAmulet == null || bagAmulet.list == null || bagAmulet.list.size() <= 0) {
                reportFailure(context);
                return;
            }

            int subCount = bagAmulet.list.size();
            String payId = data.optString("pay_id");
            if (payId.isEmpty()) {
                reportFailure(context);
                return;
            }

            // Only the first sub-amulet whose id equals pay_id is updated and saved, and the
            // method returns right after. If nothing matches, the loop ends without recording a
            // failure.
            for (int j = 0; j < subCount; j++) {
                LingFu subAmulet = bagAmulet.list.get(j);
                String subId = subAmulet.getFuId();
                if (subId.equals(payId)) {
                    // optString gives empty text for absent keys, so missing fields clear the
                    // values already stored.
                    subAmulet.userLabel.name = data.optString("name");
                    subAmulet.userLabel.addr = data.optString("address");
                    subAmulet.userLabel.time = data.optString("birthday");
                    subAmulet.userLabel.wish = data.optString("wish");
                    subAmulet.userLabel.jiaRen = data.optString("family_name");
                    // The extended fields are written only when a next label exists.
                    if (subAmulet.userLabel.next != null) {
                        subAmulet.userLabel.next.name = data.optString("extend_name");
                        subAmulet.userLabel.next.addr = data.optString("extend_address");
                        subAmulet.userLabel.next.time = data.optString("extend_birthday");
                    }
                    FuBurnHelper.saveUserLabel(context, subAmulet.userLabel, subAmulet.getFuId());
                    return;
                }
            }
        } catch (Exception e) {
            // Any exception in the block, for example from a null userLabel or null catalog data,
            // is recorded as a single failure.
            reportFailure(context);
        }
    }

    private void reportFailure(Context context) {
        FuPrefs.setSyncStatus(context, "0");
    }
}
