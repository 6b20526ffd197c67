/*
 * Binds ResultData.Item rows of a date list and reacts to them for one ZeriType: bindRow fills a
 * row's TextViews, onItemClick stamps the matter onto the item and starts ZeriDateActivity, and
 * showMenu adds a delete long press. The constructor sets the mode: the listener form serves the
 * result list and is never collected, while the boolean form has no listener and enables deletion
 * when collected is true.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.velviria.huangli.R;
import com.velviria.huangli.activity.ZeriDateActivity;

import com.velviria.huangli.bean.ResultData;
import com.velviria.huangli.bean.ZeriType;

/**
 * Acts on the rows of a date list for one matter: fills a row, and opens a picked row's detail,
 * telling the list's listener. On the saved-picks list (collected) a long press on
 * a row offers to delete it.
 */
public class ZeriPresenter {
    private final Context context;
    private final ZeriType zeriType;
    private final Listener listener;
    private final boolean collected;
    private long maleTime;
    private long femaleTime;

    /**
     * Hears of a row pick after its detail screen has been started.
     */
    public interface Listener {
        void onDetailClick(ResultData.Item data);
    }

    /**
     * Receives the position the row was bound with.
     */
    public interface OnDeleteListener {
        void onItemDelete(int position);
    }

    public ZeriPresenter(Context context, ZeriType zeriType, Listener listener) {
        this.context = context;
        this.zeriType = zeriType;
        this.listener = listener;
        this.collected = false;
    }

    public ZeriPresenter(Context context, ZeriType zeriType, boolean collected) {
        this.context = context;
        this.zeriType = zeriType;
        // No listener here, so onItemClick only starts the detail screen.
        this.listener = null;
        this.collected = collected;
    }

    public void setBirthTimes(long maleTime, long femaleTime) {
        this.maleTime = maleTime;
        this.femaleTime = femaleTime;
    }

    /** The matter's name as shown: shownName when set, else name. */
    public String getShownName() {
        // A null shownName and an empty one both fall back to name.
        return zeriType.shownName == null || zeriType.shownName.isEmpty() ? zeriType.name : zeriType.shownName;
    }

    /**
     * A row was picked: the item takes the matter and its detail opens in the date screen
     * (ext_data_1: the item); then the listener hears of the pick.
     */
    public void onItemClick(ResultData.Item item) {
        // Set before the item goes into the intent, so the detail screen receives the matter with
        // it.
        item.zeriType = zeriType;
        Intent intent = new Intent(context, ZeriDateActivity.class);
        intent.putExtra("ext_data_1", item);
        context.startActivity(intent);
        // Only a presenter built with a listener reaches the callback, and only after
        // startActivity has been called.
        if (listener != null) {
            listener.onDetailClick(item);
        }
    }

    /** Fills a row: the day, its month and week day, its lunar date, pillars, god, officer, mansion and clash. */
    public void bindRow(View row, ResultData.Item item) {
        // setText skips ids the row lacks, so one binder serves layouts that show fewer fields.
        setText(row, R.id.alc_zeri_result_item_day_text, item.day);
        setText(row, R.id.alc_zeri_result_item_about_month, item.solar + " " + item.week);
        setText(row, R.id.alc_zeri_result_item_about_month_desc, item.lunar);
        setText(row, R.id.alc_zeri_result_item_ji, item.jia_zi);
        // join drops null or empty parts: ("a", null, "c") gives "a c".
        setText(row, R.id.alc_zeri_result_item_ji_desc, join(item.xing_chen, item.jian_chu, item.xing_xiu));
        StringBuilder huibi = new StringBuilder();
        if (item.detail != null) {
            for (ResultData.Ext ext : item.detail) {
                // Titles are joined with no separator; a null or empty detail list leaves the
                // field empty.
                huibi.append(ext.title);
            }
        }
        setText(row, R.id.alc_zeri_result_item_huibi_desc, huibi);
    }

    /**
     * Fills a saved pick's row; on the saved list a long press offers "delete", which reports the
     * row's position. canCollect would offer saving it, which a saved row never needs.
     */
    public void showMenu(View row, final int position, ResultData.Item item, final OnDeleteListener deleteListener, boolean canCollect) {
        // Every row is bound here, collected or not; only the long press depends on the mode.
        bindRow(row, item);
        if (!collected) {
            return;
        }
        // position is captured at bind time, so the delete reports where the row stood when it was
        // bound.
        row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                PopupMenu menu = new PopupMenu(context, v);
                menu.getMenu().add(R.string.alc_zeri_result_del);
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // deleteListener is called here without a null check, so a collected list
                        // must pass one.
                        deleteListener.onItemDelete(position);
                        return true;
                    }
                });
                menu.show();
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    private static void setText(View row, int id, CharSequence text) {
        TextView view = row.findViewById(id);
        if (view != null) {
            view.setText(text);
        }
    }

    private static String join(String... parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (part != null && !part.isEmpty()) {
                // A space goes in only between kept parts, never before the first or after the
                // last.
                text.append(text.length() > 0 ? " " : "").append(part);
            }
        }
        return text.toString();
    }
}
