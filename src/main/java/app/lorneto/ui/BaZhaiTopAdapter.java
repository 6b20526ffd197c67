/*
 * Binds the header row of the house bazhai view: the house picture, a room selector, and a frame
 * of direction cells, one per entry of the inherited fangWeiList. isForViewType claims a row when
 * its list value is 0. onBindViewHolder fills that row and keeps its holder in topHolder, and
 * refreshSelection and setSelectedText then work through that holder, so both need a prior bind.
 * Room picks in the selector go to onPayServiceSelected, and taps on a direction cell set
 * selectedIndex and go to onGateClicked.
 */
package app.lorneto.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velviria.lorneto.R;
import com.velviria.lorneto.lib_base.FslpBaseApplication;
import com.velviria.lorneto.lib_base.bean.BaZhaiDetailData;
import com.velviria.lorneto.lib_base.utils.CommonUtils;
import com.velviria.lorneto.pass.module.TouchData;
import com.velviria.lorneto.pass.view.FslpSelectView;
import oms.mmc.fu.view.PercentFrameLayout;

import imageloader.ImageLoader;
import pay.PayHelper;
import app.lorneto.ImageUtils;

import java.util.HashMap;
import java.util.List;

public class BaZhaiTopAdapter extends BaseLuopanAdapter<List<Integer>> {
    /**
     * Static, so every instance shares it; each constructor call puts the same eight room names
     * again, each mapped to the selector position that onItemClicked scrolls to.
     */
    private static final HashMap<String, Integer> roomIndexMap = new HashMap<>();
    /**
     * Assigned by BaZhaiTopViewHolder's constructor, so it holds the picture frame of the most
     * recently created header holder and stays null until a holder exists.
     */
    public FrameLayout picFrame;

    private Uri imageUri;
    private String picPath;
    private BaZhaiTopAdapter.BaZhaiTopViewHolder topHolder;
    private TouchData touchData;


    public BaZhaiTopAdapter(Activity context, int elreVanID, TouchData touchData, String picPath) {
        super(context, elreVanID);
        this.touchData = touchData;
        if (touchData != null && !TextUtils.isEmpty(touchData.getUriString())) {
            this.imageUri = Uri.parse(touchData.getUriString());
        }
        this.picPath = picPath;

        // Keys come from string resources, so they match page names in the current locale; for
        // example the kitchen name maps to position 1 and R.string.badroom to 7.
        roomIndexMap.put(context.getResources().getString(R.string.balcony), 5);
        roomIndexMap.put(context.getResources().getString(R.string.gate), 4);
        roomIndexMap.put(context.getResources().getString(R.string.washroom), 3);
        roomIndexMap.put(context.getResources().getString(R.string.saloon), 2);
        roomIndexMap.put(context.getResources().getString(R.string.kitchen), 1);
        roomIndexMap.put(context.getResources().getString(R.string.restaurant), 0);
        roomIndexMap.put(context.getResources().getString(R.string.badroom), 7);
        roomIndexMap.put(context.getResources().getString(R.string.library), 6);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new BaZhaiTopViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_house_bazhai_top_view, parent, false)
        );
    }

    /**
     * Clears the selector, then marks only the cell at selectedIndex as selected; topHolder must
     * already have been set by onBindViewHolder.
     */
    @Override
    public void refreshSelection() {
        topHolder.selectView.reset();
        // The last child of frameLayout is left out, and each visited child must be a LinearLayout
        // whose first child is the name TextView. With five children and selectedIndex 2, cells 0
        // to 3 are visited and only cell 2 is selected.
        for (int i = 0; i < topHolder.frameLayout.getChildCount() - 1; i++) {
            LinearLayout childAt = (LinearLayout) topHolder.frameLayout.getChildAt(i);
            TextView textView = (TextView) childAt.getChildAt(0);
            if (selectedIndex == i) {
                textView.setSelected(true);
            } else {
                textView.setSelected(false);
            }
        }
    }

    @Override
    public void setSelectedText(String name) {
        topHolder.selectView.scrollToType(name);
    }

    /**
     * The list holds one view-type code per position; for [0, 1, 1] only position 0 is this header
     * row.
     */
    @Override
    public boolean isForViewType(List<Integer> lorneToPayServiceEnables, int position) {
        return lorneToPayServiceEnables.get(position) == 0;
    }

    @Override
    public void onBindViewHolder(List<Integer> lorneToPayServiceEnables, int position, RecyclerView.ViewHolder holder) {
        // The last bound header holder is kept so refreshSelection and setSelectedText act on the
        // visible header.
        topHolder = (BaZhaiTopViewHolder) holder;
        // A picPath is loaded directly. Otherwise the bitmap comes from imageUri and touchData's
        // saved rotation, scale and offsets are applied to the view; with neither (a saved house
        // without a picture) the frame stays empty. It uses one scale for both axes.
        if (!TextUtils.isEmpty(picPath)) {
            ImageLoader.getInstance().loadImage(activity, picPath, topHolder.picView, 0);
        } else if (touchData != null) {
            Bitmap bitmap = ImageUtils.loadBitmap(activity.getApplicationContext(), imageUri);
            topHolder.picView.setImageBitmap(bitmap);
            topHolder.picView.setRotation(touchData.getRotation());
            topHolder.picView.setScaleY(touchData.getScale());
            topHolder.picView.setScaleX(touchData.getScale());
            topHolder.picView.setTranslationX(touchData.getTranslationX());
            topHolder.picView.setTranslationY(touchData.getTranslationY());
        }

        // Selecting and clicking both report the room to onPayServiceSelected; a selection also
        // logs an analytics event, while a click scrolls the selector instead.
        topHolder.selectView.setListener(new FslpSelectView.SelectListener() {
            @Override
            public void onItemSelected(String pan, String pageName) {
                onPayServiceSelected(pan);
                CommonUtils.sendEvent(FslpBaseApplication.appContext, "V373_huxing_changjing_click", pageName);
            }

            @Override
            public void onItemClicked(String pan, String pageName) {
                onPayServiceSelected(pan);
                // The target position is looked up by pageName in roomIndexMap, so pageName has to
                // be one of the eight room names registered in the constructor.
                topHolder.selectView.getRecyclerView().scrollToPosition(roomIndexMap.get(pageName));
            }
        });

        topHolder.selectView.scrollToType(selectedName);
        // 遍历方位数据，绑定到布局中对应位置的子视图
        for (int i = 0; i < fangWeiList.size(); i++) {
            BaZhaiDetailData.FangWeiBean fangWeiBean = fangWeiList.get(i);
            // Cell i of frameLayout shows entry i, so the frame needs at least fangWeiList.size()
            // children, each with the name TextView at index 0 and the door ImageView at index 1.
            LinearLayout childAt = (LinearLayout) topHolder.frameLayout.getChildAt(i);

            TextView name = (TextView) childAt.getChildAt(0);
            // Entries without a pay service keep the cell's current background; otherwise the
            // background shows whether enabledFlags mark that service as paid.
            if (!TextUtils.isEmpty(fangWeiBean.getPayservice())) {
                // 根据是否已购买设置背景
                name.setBackgroundResource(PayHelper.hasPaid(enabledFlags, fangWeiBean.getPayservice()) ?
                        R.drawable.fslp_house_bb_haspay_bg :
                        R.drawable.fslp_house_bb_nopay_bg);
            }

            ImageView doorIcon = (ImageView) childAt.getChildAt(1);
            name.setText(fangWeiBean.getMingCheng());
            if (fangWeiBean.getGate() == 1) {
                doorIcon.setVisibility(View.VISIBLE);
            } else {
                doorIcon.setVisibility(View.GONE);
            }
            // In pay-service mode the cell whose service equals selectedPayService is highlighted;
            // otherwise the highlight follows the gate flag, so every cell with gate 1 is
            // selected.
            if (usePayService ? selectedPayService.equals(fangWeiBean.getPayservice()) : fangWeiBean.getGate() == 1) {
                name.setSelected(true);
            } else {
                name.setSelected(false);
            }
            // The loop counter is copied into a local so that the click listener captures this
            // cell's position.
            int index = i;
            childAt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedIndex = index;
                    onGateClicked(fangWeiBean);
                    CommonUtils.sendEvent(activity.getBaseContext(), "V373_huxing_fanwei_click", fangWeiBean.getMingCheng());
                }
            });

        }

    }

    private class BaZhaiTopViewHolder extends RecyclerView.ViewHolder {
        private ImageView picView;
        private PercentFrameLayout frameLayout;
        private FslpSelectView selectView;

        public BaZhaiTopViewHolder(View itemView) {
            super(itemView);
            picView = itemView.findViewById(R.id.fslp_house_bazhai_pic_iv);
            // The holder is an inner class, so this line writes the adapter's public picFrame
            // field.
            picFrame = itemView.findViewById(R.id.fslp_house_bazhai_pic_ft);
            selectView = itemView.findViewById(R.id.fslp_bazhai_adapter_top_sv);
            frameLayout = itemView.findViewById(R.id.fslp_house_bazhai_wei_plt);
        }
    }
}
