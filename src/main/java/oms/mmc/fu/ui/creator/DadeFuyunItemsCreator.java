/*
 * Builds list rows that each show up to three LingFu slots (left, centre, right) taken from one
 * DalroZaWrapper. createView inflates the row layout, and bindView looks up the three sets of slot
 * views and hands each set to bindItem, which either fills the slot or hides it. The creator
 * itself is the click listener for every box and request button. bindItem stores the LingFu as the
 * view tag, so onClick can read it back and forward it to OnItemActionListener. bindItem also
 * reads and resets the static FuCache.lastOpenedId, so onSingleEntry can fire during binding as
 * well as after a click.
 */
package oms.mmc.fu.ui.creator;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.Serializable;

import adapter.NoOpViewFactory;
import oms.mmc.fu.R;
import oms.mmc.fu.module.bean.LingFu;
import oms.mmc.fu.utils.ColorResolver;
import oms.mmc.fu.utils.FuCache;
import oms.mmc.util.ViewUtils;

public class DadeFuyunItemsCreator extends NoOpViewFactory<DadeFuyunItemsCreator.DalroZaWrapper> implements View.OnClickListener {
    
    /**
     * Called without a null check both in bindItem and in onClick, so it must be non-null before
     * any row holding a LingFu is bound or clicked.
     */
    private OnItemActionListener listener;
    
    public static interface OnItemActionListener {
        /**
         * 当请符按钮被点击时触发
         * @param v 被点击的view
         * @param lf 触发的对应灵符物品
         */
        void onQingClick(View v, LingFu lf);
        /**
         * 当宝箱被点击时触发
         * @param v 被点击的View
         * @param lf 触发的对应灵符物品
         */
        void onBoxClick(View v, LingFu lf);
        /**
         * 当灵符id与记录的id一致且只有一个子项时触发
         * @param v 被点击的View
         * @param lf 触发的对应灵符物品
         */
        void onSingleEntry(View v, LingFu lf);
    }
    public DadeFuyunItemsCreator(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public View createView(LayoutInflater inflater, int position, DalroZaWrapper item) {
        // Every row gets the same layout whatever the position or item. Because the root is null,
        // layout_* attributes on the layout's root element are not applied to the row.
        return inflater.inflate(R.layout.fy_layout_dadefuyun_items, null);
    }
    
    @Override
    public void bindView(View view, int position, DalroZaWrapper item) {
        super.bindView(view, position, item);
        // Each slot has its own ids for box, name, mark, request text and line, so the three slots
        // are bound independently of one another.
        ImageView boxl = (ImageView) ViewUtils.findViewFromView(view, R.id.fy_dadefuyun_item_box_left);
        ImageView boxc = (ImageView) ViewUtils.findViewFromView(view, R.id.fy_dadefuyun_item_box_centre);
        ImageView boxr = (ImageView) ViewUtils.findViewFromView(view, R.id.fy_dadefuyun_item_box_right);
        
        TextView namel = (TextView) ViewUtils.findViewFromView(view, R.id.fy_dadefuyun_item_box_name_left);
        TextView namec = (TextView) ViewUtils.findViewFromView(view, R.id.fy_dadefuyun_item_box_name_centre);
        TextView namer = (TextView) ViewUtils.findViewFromView(view, R.id.fy_dadefuyun_item_box_name_right);
        
        ImageView markl = (ImageView) ViewUtils.findViewFromView(view, R.id.fy_dadefuyun_marks_left);
        ImageView markc = (ImageView) ViewUtils.findViewFromView(view, R.id.fy_dadefuyun_marks_centre);
        ImageView markr = (ImageView) ViewUtils.findViewFromView(view, R.id.fy_dadefuyun_marks_right);
        
        TextView qingl = (TextView) ViewUtils.findViewFromView(view, R.id.fy_dadefuyun_item_qing_left_text);
        TextView qingc = (TextView) ViewUtils.findViewFromView(view, R.id.fy_dadefuyun_item_qing_centre_text);
        TextView qingr = (TextView) ViewUtils.findViewFromView(view, R.id.fy_dadefuyun_item_qing_right_text);
        
        ImageView linel = (ImageView) ViewUtils.findViewFromView(view, R.id.fy_dadefuyun_xianmain_left);
        ImageView linec = (ImageView) ViewUtils.findViewFromView(view, R.id.fy_dadefuyun_xianmain_center);
        ImageView liner = (ImageView) ViewUtils.findViewFromView(view, R.id.fy_dadefuyun_xianmain_right);

        // A null field in the wrapper leaves that slot as an empty placeholder, so a row can show
        // fewer than three items.
        bindItem(boxl, linel, namel, markl, qingl, item.left);
        bindItem(boxc, linec, namec, markc, qingc, item.centre);
        bindItem(boxr, liner, namer, markr, qingr, item.right);
    }

    /**
     * 对单个子项的灵符数据进行绑定
     * @param boxl 包含灵符图片的框体
     * @param linel 框体下方的线
     * @param namel 名称
     * @param markl 角标位置
     * @param qingl 请符按钮, 根据灵符有无子项显示不同文字
     * @param left 灵符对象. 如果此时为null, 则需要对框体内容进行隐藏
     */
    private void bindItem(ImageView boxl, ImageView linel, TextView namel, ImageView markl, TextView qingl, final LingFu left) {
        // The click listener is removed from empty slots. A reused row can still carry an old tag,
        // but onClick will never read it there.
        boxl.setOnClickListener(left == null ? null : this);
        qingl.setOnClickListener(left == null ? null : this);
        if (left != null) {
            // Box, name, button and mark are made visible again because a reused row may have
            // hidden them in the null branch.
            boxl.setVisibility(View.VISIBLE);
            namel.setVisibility(View.VISIBLE);
            qingl.setVisibility(View.VISIBLE);
            markl.setVisibility(View.VISIBLE);
            // onClick reads these tags back as LingFu. The name view is tagged too, but it gets no
            // click listener here.
            boxl.setTag(left);
            qingl.setTag(left);
            namel.setTag(left);
            namel.setText(String.valueOf(left.fuName));
            // The cast requires the name view's parent to be a FrameLayout. When the view has no
            // params yet, wrap_content params are created.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) namel.getLayoutParams();
            if (params == null) {
                params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            }
            // Type 7 with id 3, 4, 6, 7 or 9 gets the fff700 text colour, and every other item
            // gets ffd4b1. For example, type 7 id 15 falls to the else branch. Both branches clear
            // the background.
            if (left.getType()==7 &&
                    (left.getId()==3 || left.getId()==4 || left.getId()==6 
                    || left.getId()==7 || left.getId()==9)) {
                namel.setBackgroundResource(0);
                namel.setTextColor(ColorResolver.INSTANCE.getColor(R.color.lj_base_color_fff700));
            }else {
                namel.setBackgroundResource(0);
                namel.setTextColor(ColorResolver.INSTANCE.getColor(R.color.lj_base_color_ffd4b1));
            }
            // getDimension converts the dp resource to pixels, while the box padding of 10 is raw
            // pixels.
            params.bottomMargin = (int) namel.getContext().getResources().getDimension(oms.mmc.R.dimen.oms_mmc_dp5);
            boxl.setPadding(0, 0, 0, 10);
            namel.setLayoutParams(params);
            
            // Stays true only when neither the new mark nor the free mark was set, and it decides
            // whether the mark is hidden.
            boolean flag = true;
            if (left.list == null || left.list.size() == 0) {   // 没有子项
                qingl.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                qingl.setText(R.string.fy_dade_qing);
            } else {
                // lastOpenedId is shared static state. It is reset to -1 after the first matching
                // bind whether or not the item has a single child, so onSingleEntry fires at most
                // once per recorded id, with the request button passed as the view.
                if (left.getId() == FuCache.lastOpenedId) { 
                    // 当灵符id与记录的id一致且只有一个子项时, 直接触发onSingleEntry
                    if (left.list.size() == 1) {
                        listener.onSingleEntry(qingl, left);
                    }
                    FuCache.lastOpenedId = -1;
                }
                qingl.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                qingl.setText(R.string.fy_dade_qing_more);
            }

            // Every state branch below maps the same type and id pairs to the same drawables, so
            // jiachi, kaiguang or qingfu does not change the image. Only type 7 with id 9, 4, 3,
            // 7, 6 or 15 gets a special box; for example, type 3 id 9 gets the generic box.
            int resid = 0;
            if (left.isJiachi()) {  // 加持
                if(left.getType()==7&&left.getId()==9){
                    resid = R.drawable.fy_dade_box_status_qing_fubao;
                }else if(left.getType()==7&&left.getId()==4){
                    resid = R.drawable.fy_dade_box_status_qing_hejia;
                }else if(left.getType()==7&&left.getId()==3){
                    resid = R.drawable.fy_dade_box_status_qing_geren;
                }else if(left.getType()==7&&left.getId()==7){
                    resid = R.drawable.fy_dade_box_status_qing_ll;
                }else if(left.getType()==7&&left.getId()==6){
                    resid = R.drawable.fy_dade_box_status_qing_cy;
                }else if(left.getType()==7&&left.getId()==15){  //虎符
                    resid = R.drawable.fy_dade_box_status_qing_tiger;
                }else{
                    resid = R.drawable.fy_dade_box_status_qing;  //请符
                }
            }else if(left.isKaiguang()){ // 开光
                if(left.getType()==7&&left.getId()==9){
                    resid = R.drawable.fy_dade_box_status_qing_fubao;
                }else if(left.getType()==7&&left.getId()==4){
                    resid = R.drawable.fy_dade_box_status_qing_hejia;
                }else if(left.getType()==7&&left.getId()==3){
                    resid = R.drawable.fy_dade_box_status_qing_geren;
                }else if(left.getType()==7&&left.getId()==7){
                    resid = R.drawable.fy_dade_box_status_qing_ll;
                }else if(left.getType()==7&&left.getId()==6){
                    resid = R.drawable.fy_dade_box_status_qing_cy;
                }else if(left.getType()==7&&left.getId()==15){  //虎符
                    resid = R.drawable.fy_dade_box_status_qing_tiger;
                }else{
                    resid = R.drawable.fy_dade_box_status_qing; //请符
                }
            } else {
                // 没加持没开光
                if (left.isQingfu()) {
                    //已经请过
                    if(left.getType()==7&&left.getId()==9){
                        resid = R.drawable.fy_dade_box_status_qing_fubao;
                    }else if(left.getType()==7&&left.getId()==4){
                        resid = R.drawable.fy_dade_box_status_qing_hejia;
                    }else if(left.getType()==7&&left.getId()==3){
                        resid = R.drawable.fy_dade_box_status_qing_geren;
                    }else if(left.getType()==7&&left.getId()==7){
                        resid = R.drawable.fy_dade_box_status_qing_ll;
                    }else if(left.getType()==7&&left.getId()==6){
                        resid = R.drawable.fy_dade_box_status_qing_cy;
                    }else if(left.getType()==7&&left.getId()==15){  //虎符
                        resid = R.drawable.fy_dade_box_status_qing_tiger;
                    }else{
                        resid = R.drawable.fy_dade_box_status_qing;  //请符
                    }
                } else {
                    if(left.getType() == 7 && left.getId() == 9){
                        resid = R.drawable.fy_dade_box_status_qing_fubao;
                    }else if(left.getType() == 7 && left.getId() == 4){
                        resid = R.drawable.fy_dade_box_status_qing_hejia;
                    }else if(left.getType()==7&&left.getId()==3){
                        resid = R.drawable.fy_dade_box_status_qing_geren;
                    }else if(left.getType()==7&&left.getId()==7){
                        resid = R.drawable.fy_dade_box_status_qing_ll;
                    }else if(left.getType()==7&&left.getId()==6){
                        resid = R.drawable.fy_dade_box_status_qing_cy;
                    }else if(left.getType()==7&&left.getId()==15){  //虎符
                        resid = R.drawable.fy_dade_box_status_qing_tiger;
                    }else{
                        resid = R.drawable.fy_dade_box_status_qing; //请符
                    }
                }
            }
            boxl.setImageResource(resid);
            // The checks run in order new, free, hot, and the later image wins. An item that is
            // both new and free shows the free mark, and hot overrides both.
            if (left.isNew()) { //new
                flag = false;
                markl.setImageResource(R.drawable.fy_dade_new);
            }
            if (left.isFree()) {    //免费
                flag = false;
                markl.setImageResource(R.drawable.fy_dade_mian);
            }
            
            if (left.getMaskHot()) {    //热门
                markl.setImageResource(R.drawable.fy_dade_hot);
            } else if (flag) {
                // INVISIBLE rather than GONE, so the mark keeps its space and the slot layout does
                // not shift.
                markl.setVisibility(View.INVISIBLE);
            }
                
        } else {    // 无可见灵符时隐藏框体内容, 占位
            // Box and line are removed from the layout, while name, mark and button stay INVISIBLE
            // and keep their space.
            boxl.setVisibility(View.GONE);
            namel.setVisibility(View.INVISIBLE);
            markl.setVisibility(View.INVISIBLE);
            qingl.setVisibility(View.INVISIBLE);
            linel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id, so the same listener serves all three slots. Ids other than box
        // or request button are ignored.
        int id = v.getId();
        if (id == R.id.fy_dadefuyun_item_box_left || id == R.id.fy_dadefuyun_item_box_centre
                || id == R.id.fy_dadefuyun_item_box_right) { // 宝箱点击
            listener.onBoxClick(v, (LingFu) v.getTag());
        } else if (id == R.id.fy_dadefuyun_item_qing_left_text || id == R.id.fy_dadefuyun_item_qing_centre_text
                || id == R.id.fy_dadefuyun_item_qing_right_text) { // 请法点击
            listener.onQingClick(v, (LingFu) v.getTag());
        }
    }
    
    /**
     * Holds the data for one row. Any of the three fields may be null, which hides that slot in
     * bindItem.
     */
    public static class DalroZaWrapper implements Serializable {
        /**
         * Kept fixed so that serialized instances stay compatible as long as the field layout is
         * unchanged.
         */
        private static final long serialVersionUID = -7337211965015140861L;
        public LingFu left;
        public LingFu centre;
        public LingFu right;
        
        @Override
        public String toString() {
            return "DalroZaWrapper [left=" + left + ", centre=" + centre + ", right=" + right + "]";
        }
    }
}
