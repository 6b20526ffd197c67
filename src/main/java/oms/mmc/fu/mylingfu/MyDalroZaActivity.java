/*
 * Lists the user's amulets (LingFu) read from FuCache, with duplicates by fuId removed, and shows
 * an empty-state view instead of the list when there are none. Tapping an item opens
 * FyDalroZaActivity right away if it already carries a label name. Otherwise a VerifyDialog lets
 * the user either continue or fill in a label dialog, which can run twice when the label has a
 * `next` part. The finished label is uploaded through AmuletSyncManager, stored with FuBurnHelper
 * on success, and the detail screen is then opened. After each return from another screen the list
 * is reloaded, and needRefresh records whether its size changed, so AmuletCatalog is notified when
 * the user leaves.
 */
package oms.mmc.fu.mylingfu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import amulet.AmuletCatalog;
import burn.FuBurnHelper;
import http.HttpCallback;
import net.HttpError;
import oms.mmc.fu.FyBaseActivity;
import oms.mmc.fu.FyDalroZaActivity;
import oms.mmc.fu.R;
import oms.mmc.fu.module.bean.LingFu;
import oms.mmc.fu.ui.dialog.LunarDatePickerDialog;
import oms.mmc.fu.ui.dialog.VerifyDialog;
import oms.mmc.fu.utils.AmuletSyncManager;
import oms.mmc.fu.utils.AnalyticsEvents;
import oms.mmc.fu.utils.FuCache;
import oms.mmc.fu.utils.FuNavigator;
import oms.mmc.fu.utils.FuPrefs;
import oms.mmc.fu.view.EditBySpaceLayout;
import oms.mmc.fu.view.FyTitleView;
import oms.mmc.fu.view.LunarDatePicker;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendar;
import oms.mmc.util.ViewUtils;
import oms.mmc.widget.ContentDialog;
import app.plugin.PluginManager;

import org.json.JSONObject;

public class MyDalroZaActivity extends FyBaseActivity implements View.OnClickListener, FuListAdapter.FuItemListener {
    private TextView nonQingView;
    private ImageView topRightView;
    private ImageView topLeftView;
    private View topLeftLayout;

    /**
     * Set to true only by refreshLingFus, when the deduped cache size differs from lingFus, and
     * never reset here. onBackPressed and the top-left click read it to decide whether to call
     * fuManager.notifyDataChanged().
     */
    private boolean needRefresh;

    /**
     * Assigned once, in loadLingFus. Because refreshLingFus shows newer lists without replacing
     * this one, every size check compares against the list as it was at creation.
     */
    private List<LingFu> lingFus;
    private FuListAdapter adapter;

    private RecyclerView dalroZaRecyclerView;

    /**
     * Shared catalog singleton. It is notified after a first load, after a successful label
     * upload, and on leaving the screen when needRefresh is set.
     */
    private AmuletCatalog fuManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initTitleView must run before loadLingFus, because it binds dalroZaRecyclerView and
        // nonQingView, which loadLingFus uses.
        setContentView(R.layout.fy_fu_my_dalroza);
        initTitleView();
        loadLingFus();
    }

    private void loadLingFus() {
        fuManager = AmuletCatalog.getInstance(getApplicationContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        dalroZaRecyclerView.setLayoutManager(linearLayoutManager);
        // Adapter changes resize nothing, because the list height is fixed by the layout and not
        // by the item count.
        dalroZaRecyclerView.setHasFixedSize(true);
        adapter = new FuListAdapter();
        adapter.setListener(this);

        // Items with the same fuId collapse to the first one, so the adapter never shows the same
        // amulet twice.
        lingFus = dedupeByFuId(FuCache.getLingFus(getApplicationContext()));
        if (lingFus != null && lingFus.size() > 0) {
            // hideGuide runs only on this non-empty branch, so an empty first visit keeps the
            // first-load flag set.
            hideGuide();
            adapter.setData(lingFus);
            dalroZaRecyclerView.setAdapter(adapter);
        } else {
            ((View) nonQingView.getParent()).setVisibility(View.VISIBLE);
            // The empty-state container is the parent of nonQingView, which makes the whole block
            // visible and not just the text.
            dalroZaRecyclerView.setVisibility(View.GONE);
        }
    }

    private void hideGuide() {
        // On the first load with amulets, the catalog is notified once and the flag is cleared. If
        // fuManager were null the flag would stay set, and the next visit would try again.
        if(FuPrefs.isFirstLoad(this)){
            if (null != fuManager) {
                fuManager.notifyDataChanged();
                FuPrefs.setFirstLoad(this, false);
            }
        }
    }

    private void initTitleView() {
        FyTitleView titleView = findViewById(R.id.fy_fu_my_dalroza_title_view);
        topLeftLayout = titleView.getTopLeftLayout();
        topLeftLayout.setOnClickListener(this);
        topLeftView = titleView.getTopLeftView();
        topLeftView.setOnClickListener(this);
        titleView.setTopRightImage(R.drawable.fy_dade_top_menu2, true);

        topRightView = titleView.getTopRightView();
        topRightView.setOnClickListener(this);
        // When this screen is opened with isComeFromDaDe, the top-right button is hidden.
        // Otherwise it gets the small title image.
        if (getIntent().getBooleanExtra("isComeFromDaDe", false)) {
            topRightView.setVisibility(View.GONE);
        } else {
            titleView.setupTopRightViewWithSmall(R.drawable.fy_dade_title);
        }
        nonQingView = findViewById(R.id.fy_my_dalroza_non_qing);
        nonQingView.setOnClickListener(this);
        dalroZaRecyclerView = findViewById(R.id.fyMyDalroZaRecyclerView);

        // This view is optional in the layout, so its click handler is attached only when the id
        // is found.
        View extra = findViewById(R.id.fy_fu_my_top_extra_menu);
        if (extra != null) {
            extra.setOnClickListener(MyDalroZaActivity::openExtraMenu);
        }
    }

    /**
     * This is a static method reference target; the clicked view is not used.
     */
    private static void openExtraMenu(View ignored) {
        PluginManager.getInstance().getDelegate().openExtraMenu();
    }

    @Override
    public void onFuSelected(LingFu amulet) {
        // A click is logged through AnalyticsEvents before the label check in handleFuClick
        // decides where to go.
        AnalyticsEvents.logNoopClick(getApplicationContext());
        handleFuClick(amulet);
    }

    private void refreshLingFus(){
        List<LingFu> latestLingFus = dedupeByFuId(FuCache.getLingFus(getApplicationContext()));
        // Only a change in count sets needRefresh. A list with the same size but different
        // contents leaves it unchanged.
        if (lingFus != null && latestLingFus != null && latestLingFus.size() != lingFus.size()) {
            needRefresh = true;
        }
        // A non-empty list is shown, an empty list brings back the empty state, and a null list
        // leaves the views as they are.
        if (latestLingFus != null && latestLingFus.size() > 0 && adapter != null) {
            adapter.setData(latestLingFus);
            // The adapter is attached lazily here, because loadLingFus skips setAdapter when the
            // list is empty at creation.
            if (dalroZaRecyclerView.getAdapter() == null) {
                dalroZaRecyclerView.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
            ((View) nonQingView.getParent()).setVisibility(View.GONE);
            dalroZaRecyclerView.setVisibility(View.VISIBLE);
        } else if (latestLingFus != null && latestLingFus.size() == 0) {
            ((View) nonQingView.getParent()).setVisibility(View.VISIBLE);
            dalroZaRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void openFuRecord(LingFu amulet) {
        // Opens FyDalroZaActivity with action command -2. openFuDetail differs only in using
        // command 1, and both use request code 234, so each return ends in refreshLingFus.
        Intent intent = new Intent(this, FyDalroZaActivity.class);
        intent.putExtra("ext_data", amulet.getType());
        intent.putExtra("ext_data_1", amulet.getId());
        intent.putExtra("isComeFromMyDalroZa", true);
        intent.putExtra("myDalroZaActionCmd", -2);
        intent.putExtra("myDalroZaId", amulet.getFuId());
        startActivityForResult(intent, 234);
    }

    @Override
    public void openFuDetail(LingFu amulet) {
        // An expired amulet does nothing on a detail request, while openFuRecord has no such
        // check.
        if (LingFu.isExpired(amulet)) {
            return;
        }
        Intent intent = new Intent(this, FyDalroZaActivity.class);
        intent.putExtra("ext_data", amulet.getType());
        intent.putExtra("ext_data_1", amulet.getId());
        intent.putExtra("isComeFromMyDalroZa", true);
        intent.putExtra("myDalroZaActionCmd", 1);
        intent.putExtra("myDalroZaId", amulet.getFuId());
        startActivityForResult(intent, 234);
    }

    /**
     * Keeps the first item for each fuId in its original order, comparing ids with
     * equals/hashCode. For example, fuIds [a, b, a, c] give items [a, b, c]. A null fuId is also
     * kept only once.
     */
    public List<LingFu> dedupeByFuId(List<LingFu> source) {
        List<LingFu> filteredList = new ArrayList<>();
        Set<Object> seenFuIds = new HashSet<>();
        for (LingFu item : source) {
            if (!seenFuIds.contains(item.fuId)) {
                seenFuIds.add(item.fuId);
                filteredList.add(item);
            }
        }
        return filteredList;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes on every return, whatever the request or result code, so changes made in
        // FyDalroZaActivity show up here.
        refreshLingFus();
    }

    @Override
    public void onBackPressed() {
        // Leaving by the back key notifies the catalog under the same condition as the top-left
        // button.
        if (null != fuManager && needRefresh) {
            fuManager.notifyDataChanged();
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Each handled view ends in finish(). The top-right button and the empty-state text both
        // open FuNavigator target 5 first, while any other view returns without closing the
        // screen.
        if (v == topRightView) {
            FuNavigator.openWithId(getApplicationContext(), 5);
        } else if (v == topLeftLayout || v == topLeftView) {
            if (null != fuManager && needRefresh) {
                fuManager.notifyDataChanged();
            }
        }  else if (v == nonQingView) {
            FuNavigator.openWithId(getApplicationContext(), 5);
        } else {
            return;
        }
        finish();
    }

    private void handleFuClick(LingFu amulet) {
        // An amulet with a label goes straight to its detail screen. Without one, the user is
        // asked whether to write a label first.
        if (hasLabel(amulet)) {
            FuNavigator.openDalroZa(this, amulet.getType(), amulet.getId(), amulet.getFuId());
        } else {
            showActionDialog(amulet);
        }
    }

    private boolean hasLabel(LingFu amulet) {
        // A label counts as present only when userLabel.name has non-whitespace text, so a name of
        // "  " still leads to the action dialog.
        if (amulet.userLabel == null) return false;
        String labelName = amulet.userLabel.name;
        return labelName != null && !labelName.trim().isEmpty();
    }

    /**
     * 显示签名填页
     *
     * @param amulet LingFu
     * @param type   1,签名；2，再写一签
     */
    private void showQianMingDialog(final LingFu amulet, final int type) {
        // Without a userLabel there is nothing to fill in, so no dialog is shown.
        if (null == amulet || null == amulet.userLabel) {
            return;
        }
        final ContentDialog dialog = new ContentDialog(MyDalroZaActivity.this, R.style.FyQianMingDialog);
        // Confirm does not dismiss the dialog. submitLabel closes it only when moving on to the
        // second label or after a successful upload, so rejected input keeps the dialog open with
        // its text.
        dialog.setButtons(R.string.fy_base_ok, R.string.fy_base_cancel, new ContentDialog.OnButtonClickListener() {
            @Override
            public void onCancelClick(View view) {
                dialog.dismiss();
            }

            @Override
            public void onNeutralClick(View view) {
            }

            @Override
            public void onConfirmClick(View view) {
                submitLabel(amulet, dialog, type);
            }
        });
        // Type 7 with id 4 uses a second layout. submitLabel reads its extra R.id.jiaren field.
        int layoutRes = (amulet.getType() == 7 && amulet.getId() == 4) ? R.layout.fy_layout_fu_dialog_qianming2 : R.layout.fy_layout_fu_dialog_qianming;
        dialog.setContentLayout(layoutRes);
        // The dialog is not cancelable, so it closes only through the cancel button or the submit
        // path.
        dialog.setCancelable(false);

        View view = dialog.getContentView();
        TextView tvName = (TextView) ViewUtils.findViewFromView(view, R.id.fy_fu_qianming_label_name);
        TextView tvTime = (TextView) ViewUtils.findViewFromView(view, R.id.fy_fu_qianming_label_time);
        TextView tvAddr = (TextView) ViewUtils.findViewFromView(view, R.id.fy_fu_qianming_label_addr);
        TextView tvWish = (TextView) ViewUtils.findViewFromView(view, R.id.fy_fu_qianming_label_wish);
        EditText etName = (EditText) ViewUtils.findViewFromView(view, R.id.fy_fu_qianming_edit_name);
        TextView etTime = (TextView) ViewUtils.findViewFromView(view, R.id.fy_fu_qianming_text_time);
        EditText etAddr = (EditText) ViewUtils.findViewFromView(view, R.id.fy_fu_qianming_edit_addr);
        EditText etWish = (EditText) ViewUtils.findViewFromView(view, R.id.fy_fu_qianming_edit_wish);
        // With an empty labelName, both the caption and the name input are hidden. The name stays
        // "", so submitLabel will reject the form as incomplete.
        if (!TextUtils.isEmpty(amulet.userLabel.labelName)) {
            tvName.setText(amulet.userLabel.labelName);
        } else {
            tvName.setVisibility(View.GONE);
            etName.setVisibility(View.GONE);
        }
        // Captions come from the amulet's label, and all inputs are cleared below so a reopened
        // dialog starts empty.
        tvTime.setText(amulet.userLabel.labelTime);
        tvAddr.setText(amulet.userLabel.labelAddr);
        tvWish.setText(amulet.userLabel.labelWish);
        etName.setText("");
        etTime.setText("");
        etAddr.setText("");
        etWish.setText("");
        if (type == 1) {
            // Saved info: name,year,month,day,hour[,addr]
            String data = FuPrefs.getUserInfo(getApplicationContext());
            if (null != data && !data.isEmpty()) {
                String[] arr = data.split(",");
                Calendar calendar = Calendar.getInstance();
                // The date is restored only with at least five fields. For example,
                // "N,1990,5,12,8,A" sets the year to 1990, the Calendar MONTH to 4 (zero-based),
                // the day to 12, the hour to 8 and the address to "A".
                if (arr.length >= 2 && arr.length >= 5) {
                    calendar.set(Calendar.YEAR, Integer.parseInt(arr[1]));
                    calendar.set(Calendar.MONTH, Integer.parseInt(arr[2]) - 1);
                    calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(arr[3]));
                    calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(arr[4]));
                    String cyclicalTime = formatCyclicalTime(calendar);
                    etTime.setText(cyclicalTime);
                    // The Calendar is kept as the tag, while the text holds the formatted cyclical
                    // string that submitLabel reads.
                    etTime.setTag(calendar);
                }
                // The name is filled from the first field even when the date part was skipped.
                etName.setText(arr[0]);

                if (arr.length > 5) {
                    etAddr.setText(arr[5]);
                }
            }
        } else if (type == 2) {
            ((ViewGroup) etWish.getParent()).setVisibility(View.GONE);
            // The second label has no wish, so both the wish row and its tip are hidden.
            view.findViewById(R.id.fy_fu_qianming_wish_tip).setVisibility(View.GONE);
        }
        // The picker gives a 1-based month, so it is reduced by one for Calendar. Each
        // confirmation replaces both the tag and the displayed time.
        final LunarDatePickerDialog datePickerDialog = new LunarDatePickerDialog(this, 0, new LunarDatePickerDialog.OnDateConfirmListener() {
            @Override
            public void onDateConfirmed(LunarDatePicker view, int calendarType, int year, int month, int day, int hour, String time) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month - 1);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                etTime.setTag(calendar);
                String cyclicalTime = formatCyclicalTime(calendar);
                etTime.setText(cyclicalTime);
            }
        });
        // The time field is not typed into; tapping it opens the lunar date picker.
        etTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.show();
            }
        });

        dialog.show();
    }

    private void showActionDialog(LingFu amulet) {
        // onWrite starts label entry (type 1), while onContinue skips labelling and opens the
        // detail screen.
        final VerifyDialog dialog = new VerifyDialog(getActivity());
        dialog.setListener(new VerifyDialog.VerifyListener() {
            @Override
            public void onWrite() {
                showQianMingDialog(amulet, 1);
            }

            @Override
            public void onContinue() {
                FuNavigator.openDalroZa(MyDalroZaActivity.this, amulet.getType(), amulet.getId(), amulet.getFuId());
            }
        });
        dialog.show();
    }

    private void requestLabelSave(final LingFu amulet, final ContentDialog dialog) {
        // A network error only shows a toast and leaves the dialog open, so the user can confirm
        // again.
        AmuletSyncManager.getInstance().uploadOne(getApplicationContext(), amulet, new HttpCallback<JSONObject>() {
            @Override
            public void onError(HttpError error) {
                super.onError(error);
                Toast.makeText(MyDalroZaActivity.this.getApplicationContext(), R.string.fy_network_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                // A code of 1 in the response means success: the label is stored locally, the
                // dialog closes, the catalog is notified and the detail screen opens. Any other
                // code shows the server's msg text.
                if (response.optInt("code") == 1) {
                    FuBurnHelper.saveUserLabel(MyDalroZaActivity.this.getApplicationContext(), amulet.userLabel, amulet.getFuId());
                    dialog.dismiss();
                    fuManager.notifyDataChanged();
                    FuNavigator.openDalroZa(MyDalroZaActivity.this.getActivity(), amulet.getType(), amulet.getId(), amulet.getFuId());
                } else {
                    Toast.makeText(MyDalroZaActivity.this.getApplicationContext(), response.optString("msg"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The checks run in this order: name longer than 4 characters, address longer than 16, then
     * the jiaren capture for type 7/id 4, then an empty name or time. The first failed check shows
     * its toast and stops the submit.
     */
    private void submitLabel(final LingFu amulet, final ContentDialog dialog, final int type) {
        View view = dialog.getContentView();
        EditText etName = (EditText) ViewUtils.findViewFromView(view, R.id.fy_fu_qianming_edit_name);
        TextView etTime = (TextView) ViewUtils.findViewFromView(view, R.id.fy_fu_qianming_text_time);
        EditText etAddr = (EditText) ViewUtils.findViewFromView(view, R.id.fy_fu_qianming_edit_addr);
        EditText etWish = (EditText) ViewUtils.findViewFromView(view, R.id.fy_fu_qianming_edit_wish);
        String name = etName.getText().toString().trim();
        String time = etTime.getText().toString().trim();
        String addr = etAddr.getText().toString().trim();
        String wish = etWish.getText().toString().trim();
        if (name.length() > 4) {
            Toast.makeText(getApplicationContext(), R.string.fy_dalroza_qianming_notice_name, Toast.LENGTH_SHORT).show();
            return;
        }

        if (addr.length() > 16) {
            Toast.makeText(getApplicationContext(), R.string.fy_dalroza_qianming_notice_addr, Toast.LENGTH_SHORT).show();
            return;
        }
        if (amulet.getType() == 7 &&
                amulet.getId() == 4) {
            EditBySpaceLayout bySpaceLayout = (EditBySpaceLayout) ViewUtils.findViewFromView(view, R.id.jiaren);
            // The jiaren value is written onto the label before the emptiness check, so it stays
            // on the label even when that check rejects the form.
            amulet.userLabel.jiaRen = bySpaceLayout.toString();
        }
        // 检查各项
        if (name.isEmpty() || time.isEmpty()) {
            Toast.makeText(getApplicationContext(), R.string.fy_dalroza_qianming_notice_tip, Toast.LENGTH_SHORT).show();
            return;
        }

        // Type 1 fills the main label and type 2 fills userLabel.next. Any other type leaves both
        // unchanged but still goes on to the save branch.
        switch (type) {
            case 1:
                amulet.userLabel.name = name;
                amulet.userLabel.time = time;
                amulet.userLabel.addr = addr;
                amulet.userLabel.wish = wish;
                break;
            case 2:
                amulet.userLabel.next.name = name;
                amulet.userLabel.next.time = time;
                amulet.userLabel.next.addr = addr;
                amulet.userLabel.next.wish = wish;
                break;
        }

        // When the label has a next part, the first submit dismisses this dialog and opens a type
        // 2 dialog. Only the second submit uploads, carrying both parts.
        if (null != amulet.userLabel.next && type == 1) {// 进入二签
            dialog.dismiss();
            showQianMingDialog(amulet, 2);
        } else {
            requestLabelSave(amulet, dialog);
        }
    }


    /**
     * Converts the Calendar to a lunar date and takes its cyclical year, month, day and hour
     * indices. Each index becomes a string through Lunar.getCyclicalString, followed by its unit
     * string, in year, month, day, hour order.
     */
    private String formatCyclicalTime(Calendar calendar) {
        Lunar lunar = LunarCalendar.toLunar(calendar);
        int year = lunar.getCyclicalYear();
        int month = lunar.getCyclicalMonth();
        int day = lunar.getCyclicalDay();
        int hour = lunar.getCyclicalTime();
        Context context = getApplicationContext();
        String newYear = Lunar.getCyclicalString(context, year);
        String newMonth = Lunar.getCyclicalString(context, month);
        String newDay = Lunar.getCyclicalString(context, day);
        String newHour = Lunar.getCyclicalString(context, hour);
        String formatTime = newYear + getString(R.string.fy_year)
                + newMonth + getString(R.string.fy_month)
                + newDay + getString(R.string.fy_day)
                + newHour + getString(R.string.fy_hour);
        return formatTime;
    }
}
