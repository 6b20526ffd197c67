/*
 * Lists the date-selection results stored in ZeriCollectManager and lets the user delete them one
 * at a time or several at once. LoadCollectTask reads the stored items off the main thread, wraps
 * each one in a CollectItem, reverses the order and gives the list to the adapter. It runs when
 * the activity is created, on pull-to-refresh and after a bulk delete. The editMode flag is read
 * by bindView: in edit mode each row shows a checkbox, and leaving edit mode removes every checked
 * item before the list reloads. Deleting a single row goes through the menu that ZeriPresenter
 * attaches to each row.
 */
package app.almanac.zeri;

import app.base2.RefreshListFragment;
import app.util.ZeriPresenter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.velviria.huangli.R;
import com.velviria.huangli.bean.CollectItem;
import com.velviria.huangli.bean.ResultData;
import com.velviria.huangli.bean.ZeriType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import collect.ZeriCollectManager;

public class ZeriCollectFragment extends RefreshListFragment<CollectItem> {

    /**
     * When true, bindView shows a checkbox on each row; turning it off through setEditMode is what
     * deletes the checked rows.
     */
    private boolean editMode = false; // 是否是编辑模式

    /**
     * LoadCollectTask loads the whole list at once, so there is never a further page to fetch.
     */
    @Override
    protected void loadMore(AbsListView view, int page) {
        // 无分页，空方法
    }

    @Override
    public View createView(LayoutInflater inflater, int position, final CollectItem item) {
        // Inflated without a parent so it can be wrapped in a LinearLayout, which supplies the
        // side margins.
        View v = inflater.inflate(R.layout.alc_zeri_collect_item_layout, null);
        ViewGroup parent = new LinearLayout(baseController());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Converts 17dp to pixels for the current density, for example 17 × 3 = 51 px on a
        // density-3 screen, and uses it for both the left and right margin.
        layoutParams.leftMargin = layoutParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,17, getResources().getDisplayMetrics());
        parent.addView(v, layoutParams);

        return parent;
    }

    /**
     * Rows are fully set up in bindView, so nothing is refreshed here.
     */
    @Override
    public void refreshView(View view, CollectItem item) {
        // 空方法
    }

    @Override
    public void bindView(View view, final int position, final CollectItem item) {
        CheckBox checkBox = view.findViewById(R.id.alc_zeri_collect_item_select_cb);

        // The checkbox state is restored from item.selected on every bind because list rows are
        // recycled; outside edit mode GONE hides the box so it also takes no space.
        if(editMode) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(item.selected);
        } else {
            checkBox.setVisibility(View.GONE);
        }

        ZeriType zeriType = item.item.zeriType;
        showCollectMenu(view, position, item, zeriType);

        // A click flips the flag on the model instead of reading the checkbox, then redraws the
        // list so every row's box matches item.selected.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.selected = !item.selected;
                notifyAdapterChanged();
            }
        });
    }

    public void setEditMode(boolean edit) {
        editMode = edit;

        // Leaving edit mode removes every row marked selected from the manager; the reload that
        // follows replaces the list with new CollectItem objects.
        if(!edit) {
            boolean changed = false;
            for(CollectItem collectItem : adapter.getItems()) {
                if(collectItem.selected) {
                    changed = true;
                    ZeriCollectManager.getInstance(baseController()).remove(collectItem.item);
                }
            }

            // After a removal the list is rebuilt from the manager, and onPostExecute notifies the
            // adapter, so returning here avoids a second notify.
            if(changed) {
                new LoadCollectTask().execute();
                return;
            }
        }

        // Entering edit mode, or leaving it with nothing selected, only redraws the rows so the
        // checkboxes appear or disappear.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        new LoadCollectTask().execute();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        new LoadCollectTask().execute();
    }

    /**
     * Builds the displayed list from the manager's current items; onPostExecute runs on the main
     * thread and swaps the result into the adapter.
     */
    class LoadCollectTask extends AsyncTask<Void, Integer, List<CollectItem>> {
        @Override
        protected List<CollectItem> doInBackground(Void... voids) {
            ZeriCollectManager manager = ZeriCollectManager.getInstance(baseController());
            List<ResultData.Item> items = manager.getItems();
            List<CollectItem> collectItems = new ArrayList<>();
            for(ResultData.Item item : items) {
                CollectItem collectItem = new CollectItem();
                collectItem.item = item;
                collectItems.add(collectItem);
            }

            // Reversed so the last item in the manager's list is shown first; stored [A, B, C] is
            // shown as C, B, A.
            Collections.reverse(collectItems);

            return collectItems;
        }

        @Override
        protected void onPostExecute(List<CollectItem> collectItems) {
            adapter.setItems(collectItems);
            adapter.notifyDataSetChanged();
            refreshCompleted(1, 1);

            // Only an empty result turns the empty view on.
            if(adapter.getCount() == 0) {
                setEmptyViewVisible(true);
            }
        }
    }

    /**
     * Attaches ZeriPresenter's menu to the row. The delete callback removes the item at the given
     * position from both the manager and the adapter, so the row disappears without a full reload.
     */
    private void showCollectMenu(View view, final int position, CollectItem item, ZeriType zeriType) {
        new ZeriPresenter(baseController(), zeriType, true).showMenu(view, position, item.item, new ZeriPresenter.OnDeleteListener() {
            @Override
            public void onItemDelete(int position) {
                // 删除收藏
                ZeriCollectManager.getInstance(baseController()).remove(adapter.getItem(position).item);

                // 更新 UI
                adapter.removeItem(position);
                adapter.notifyDataSetChanged();
            }
        }, false);
    }
}
