/*
 * Fills one row of a RecyclerView list whose items are Integer view-type codes, and claims the
 * rows whose code is 1. The row has two modes, picked by the expanded flag. Collapsed shows an
 * intro block whose title and text depend on the runtime subclass of the stored room, plus a
 * button that forwards taps to a caller-supplied listener. Expanded hides that block and fills
 * detail fields from the room's GongWeiFenXiBean and from up to four entries of its
 * ChangJingFenXiBean list. setRoom and setExpanded only store state, so the row changes on its
 * next bind; setRoom must have supplied a non-null room before the first bind, because
 * onBindViewHolder reads it without a check.
 */
package app.lorneto.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.velviria.lorneto.R;
import com.velviria.lorneto.lib_base.bean.BaZaiAdBean;
import com.velviria.lorneto.lib_base.bean.BaZhaiDetailData;
import com.velviria.lorneto.lib_base.utils.CommonUtils;

import java.util.List;

import adapter.BaseItemDelegate;
import imageloader.ImageLoader;
import oms.mmc.util.DebugConfig;

/**
 * Uses the activity held by BaseItemDelegate for string resources, the image loader and analytics
 * events.
 */
public class BaZhaiMiddleAdapter extends BaseItemDelegate<List<Integer>> {

    /**
     * Selects which of the two layouts onBindViewHolder shows; true hides the intro block and
     * fills the detail fields.
     */
    private boolean expanded;
    /**
     * Invoked by the intro button on tap; while it is null a tap does nothing, not even the
     * analytics event.
     */
    private View.OnClickListener moreClickListener;
    /**
     * Source of all text in the row; its concrete subclass picks the intro strings in
     * buildIntroTexts.
     */
    private BaZhaiDetailData.ChangJingBean.SameRoomBean sameRoom;

    public BaZhaiMiddleAdapter(Activity activity, int layoutId) {
        super(activity, layoutId);
    }

    public void setAdData(List<BaZaiAdBean.DataBean> adList) {

    }

    /**
     * Stores room and mode together so one caller-side refresh rebinds with both; nothing is
     * redrawn here.
     */
    public void setRoom(BaZhaiDetailData.ChangJingBean.SameRoomBean room, boolean expanded) {
        this.sameRoom = room;
        this.expanded = expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setMoreClickListener(View.OnClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

    /**
     * Returns a two-slot array: slot 0 is the title, formed by inserting the room-name string into
     * the shared title format, and slot 1 is the room-specific body text. The instanceof checks
     * run in order, and anything that is none of the four named subclasses, including a null room,
     * falls to the last branch.
     */
    private String[] buildIntroTexts() {
        String[] result = new String[2];

        if (sameRoom instanceof BaZhaiDetailData.ChangJingBean.RestaurantBean) {
            result[0] = String.format(activity.getResources().getString(R.string.fslp_pay_title_jieshao),
                    activity.getResources().getString(R.string.fslp_data_bj_canting));
            result[1] = activity.getResources().getString(R.string.fslp_pay_content_jieshao_canting);
        } else if (sameRoom instanceof BaZhaiDetailData.ChangJingBean.KitchenBean) {
            result[0] = String.format(activity.getResources().getString(R.string.fslp_pay_title_jieshao),
                    activity.getResources().getString(R.string.fslp_data_bj_chufang));
            result[1] = activity.getResources().getString(R.string.fslp_pay_content_jieshao_chufang);
        } else if (sameRoom instanceof BaZhaiDetailData.ChangJingBean.SaloonBean) {
            result[0] = String.format(activity.getResources().getString(R.string.fslp_pay_title_jieshao),
                    activity.getResources().getString(R.string.fslp_data_bj_keting));
            result[1] = activity.getResources().getString(R.string.fslp_pay_content_jieshao_keting);
        } else if (sameRoom instanceof BaZhaiDetailData.ChangJingBean.StudyBean) {
            result[0] = String.format(activity.getResources().getString(R.string.fslp_pay_title_jieshao),
                    activity.getResources().getString(R.string.fslp_data_bj_shufang));
            result[1] = activity.getResources().getString(R.string.fslp_pay_content_jieshao_shufang);
        } else {// 卧室
            result[0] = String.format(activity.getResources().getString(R.string.fslp_pay_title_jieshao),
                    activity.getResources().getString(R.string.fslp_data_bj_woshi));
            result[1] = activity.getResources().getString(R.string.fslp_pay_content_jieshao_woshi);
        }
        return result;
    }

    /**
     * Concatenates paragraphs in order, adding a blank line between neighbours but none after the
     * last; with plain set to true nothing is inserted. For ["a", "b", "c"] the result is
     * "a\n\nb\n\nc", and an empty list gives an empty string. The list must be non-null.
     */
    private String joinWithBreaks(List<String> paragraphs, boolean plain) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < paragraphs.size(); i++) {
            sb.append(paragraphs.get(i));
            // The index check keeps a trailing separator off the final paragraph.
            if (!plain && i != paragraphs.size() - 1) {
                sb.append("\n\n");
            }
        }
        return sb.toString();
    }

    /**
     * Blank-line-separated form, used for the room1 and room2 content views.
     */
    private String joinParagraphs(List<String> paragraphs) {
        return joinWithBreaks(paragraphs, false);
    }

    /**
     * Splits a label-and-text string into a title and a body and appends a full-width colon to the
     * title. Example: "Label:text" has no full-width colon, so the first split yields one part,
     * the ASCII split yields ["Label", "text"], and the method returns ["Label：", "text"]. Input
     * with no colon returns one element, the whole string plus "：", so callers fill only the
     * title. Trailing empty parts are dropped, so "Label:" also returns one element. For "a:b:c"
     * callers read only element 1, so "c" is not shown.
     */
    private String[] splitLabel(String data) {
        String[] result;
        try {
            result = data.split("：");
            // 没有全角冒号时改用半角冒号
            if (result == null || result.length < 2) {
                result = data.split(":");
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = data.split(":");
        }
        // Runs for both separators, so a title split on ":" is still shown with the full-width
        // colon.
        result[0] = result[0].concat("：");
        return result;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the holder's view itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_bazhai_middel_view, parent, false);
        return new MiddleViewHolder(v);
    }

    @Override
    public boolean isForViewType(List<Integer> items, int position) {
        // Each list element is a view-type code; this delegate answers for 1, while LuopanAdapter
        // answers for 0.
        int type = items.get(position);
        return type == 1;
    }

    @Override
    public void onBindViewHolder(List<Integer> items, int position, RecyclerView.ViewHolder holder) {
        MiddleViewHolder vh = (MiddleViewHolder) holder;

        // The visibility calls in the two branches mirror each other, so a recycled holder always
        // ends up in the mode of the current flag.
        if (expanded) {
            MiddleViewHolder.getPayLayout(vh).setVisibility(View.GONE);
            MiddleViewHolder.getLuopanContent(vh).setVisibility(View.VISIBLE);
            MiddleViewHolder.getLuopanHead(vh).setVisibility(View.VISIBLE);
            MiddleViewHolder.getLocationContainer(vh).setVisibility(View.VISIBLE);
        } else {
            MiddleViewHolder.getPayLayout(vh).setVisibility(View.VISIBLE);
            MiddleViewHolder.getLuopanContent(vh).setVisibility(View.GONE);
            MiddleViewHolder.getLuopanHead(vh).setVisibility(View.GONE);
            MiddleViewHolder.getLocationContainer(vh).setVisibility(View.GONE);

            // Intro text and the button listener are set only while collapsed, the only mode in
            // which they are visible.
            String[] introTexts = buildIntroTexts();
            MiddleViewHolder.getPayTitle(vh).setText(introTexts[0]);
            MiddleViewHolder.getPayContent(vh).setText(introTexts[1]);

            // setOnClickListener replaces any earlier listener, so rebinding the same holder never
            // stacks handlers. The lambda reads moreClickListener at tap time, so a later
            // setMoreClickListener takes effect without a rebind.
            MiddleViewHolder.getPayOnceButton(vh).setOnClickListener(v -> {
                if (moreClickListener != null) {
                    moreClickListener.onClick(v);
                    CommonUtils.sendEvent(activity, "V381kanfengshui_mashangchakan");
                    DebugConfig.log("统计", "看风水马上查看");
                }
            });
        }

        // Read in both modes, so room0Title shows the first entry's title even while collapsed.
        List<BaZhaiDetailData.ChangJingBean.ChangJingFenXiBean> changJingFenXiBeans = sameRoom.getChangJingFenXiBeanList();
        // 房屋状况标题
        if (changJingFenXiBeans != null && changJingFenXiBeans.size() > 0) {
            String title = changJingFenXiBeans.get(0).getTitle();
            // Unlike the expanded-mode update further down, this sets the title even when it is
            // empty or null.
            MiddleViewHolder.getRoom0Title(vh).setText(title);
        }

        // Collapsed mode ends here; the remaining fields are filled only when the detail layouts
        // are visible.
        if (!expanded) return;

        // A null GongWeiFenXiBean skips the fangwei, yiyi, jixiong and icon fields, which then
        // keep whatever an earlier bind of this holder set.
        BaZhaiDetailData.ChangJingBean.GongWeiFenXiBean gongWeiFenXiBean
                = sameRoom.getGongWeiFenXiBean();

        // 方位
        if (gongWeiFenXiBean != null) {
            String fangxiang = gongWeiFenXiBean.getFangxiang();
            // Each of the three strings in this block goes through splitLabel: element 0 goes to
            // the title view, and element 1, when present, to the content view. An empty string
            // leaves both views unchanged.
            if (!TextUtils.isEmpty(fangxiang)) {
                String[] fangxiangTxt = splitLabel(fangxiang);
                if (fangxiangTxt != null && fangxiangTxt.length > 0) {
                    MiddleViewHolder.getFangweiTitle(vh).setText(fangxiangTxt[0]);
                }
                if (fangxiangTxt != null && fangxiangTxt.length > 1) {
                    MiddleViewHolder.getFangweiContent(vh).setText(fangxiangTxt[1]);
                }
            }

            // 意义
            String yiyi = gongWeiFenXiBean.getYiyi();
            if (!TextUtils.isEmpty(yiyi)) {
                String[] yiyiTxt = splitLabel(yiyi);
                if (yiyiTxt != null && yiyiTxt.length > 0) {
                    MiddleViewHolder.getYiyiTitle(vh).setText(yiyiTxt[0]);
                }
                if (yiyiTxt != null && yiyiTxt.length > 1) {
                    MiddleViewHolder.getYiyiContent(vh).setText(yiyiTxt[1]);
                }
            }

            // 八宅吉凶
            String jixiong = gongWeiFenXiBean.getJixiong();
            if (!TextUtils.isEmpty(jixiong)) {
                String[] jixiongTxt = splitLabel(jixiong);
                if (jixiongTxt != null && jixiongTxt.length > 0) {
                    MiddleViewHolder.getJixiongTitle(vh).setText(jixiongTxt[0]);
                }
                if (jixiongTxt != null && jixiongTxt.length > 1) {
                    MiddleViewHolder.getJixiongContent(vh).setText(jixiongTxt[1]);
                }
            }

            // 图标
            String thumbUrl = gongWeiFenXiBean.getThumburl();
            if (!TextUtils.isEmpty(thumbUrl)) {
                // Loaded only for a non-empty URL; otherwise the icon keeps the image from any
                // earlier bind.
                ImageLoader.getInstance().displayImage(activity, thumbUrl, MiddleViewHolder.getFangweiIcon(vh), 0);
            }
        }

        // Entry 0 supplies the room0 title and, from its decList, the status text (element 0) and
        // the zhishi text (element 1), each split by splitLabel.
        if (changJingFenXiBeans != null && changJingFenXiBeans.size() > 0) {
            BaZhaiDetailData.ChangJingBean.ChangJingFenXiBean changJingFenXiBean = changJingFenXiBeans.get(0);

            // 标题
            String title = changJingFenXiBean.getTitle();
            if (!TextUtils.isEmpty(title)) {
                MiddleViewHolder.getRoom0Title(vh).setText(title);
            }

            // 房屋状况
            List<String> decList = changJingFenXiBean.getDecList();
            if (decList != null && decList.size() > 0) {
                String statusTxt = decList.get(0);
                if (!TextUtils.isEmpty(statusTxt)) {
                    String[] statusTxts = splitLabel(statusTxt);
                    if (statusTxts != null && statusTxts.length > 0) {
                        MiddleViewHolder.getStatusTitle(vh).setText(statusTxts[0]);
                    }
                    if (statusTxts != null && statusTxts.length > 1) {
                        MiddleViewHolder.getStatusContent(vh).setText(statusTxts[1]);
                    }
                }
            }
            // 宅命知识
            if (decList != null && decList.size() > 1) {
                String zhishiTxt = decList.get(1);
                if (!TextUtils.isEmpty(zhishiTxt)) {
                    String[] zhishiTxts = splitLabel(zhishiTxt);
                    if (zhishiTxts != null && zhishiTxts.length > 0) {
                        MiddleViewHolder.getZhishiTitle(vh).setText(zhishiTxts[0]);
                    }
                    if (zhishiTxts != null && zhishiTxts.length > 1) {
                        MiddleViewHolder.getZhishiContent(vh).setText(zhishiTxts[1]);
                        // 中心要点同样显示宅命知识内容
                        MiddleViewHolder.getBazhaiPoint(vh).setText(zhishiTxts[1]);
                    }
                }
            }
        }

        // Entries 1 and 2 each give a title and one content block, made by joining the whole
        // decList with blank lines. Entry 3 gives only the kysp title, and entries past index 3
        // are not shown.
        if (changJingFenXiBeans != null && changJingFenXiBeans.size() > 1) {
            BaZhaiDetailData.ChangJingBean.ChangJingFenXiBean changJingFenXiBean = changJingFenXiBeans.get(1);

            String title = changJingFenXiBean.getTitle();
            if (!TextUtils.isEmpty(title)) {
                MiddleViewHolder.getRoom1Title(vh).setText(title);
            }
            List<String> decList = changJingFenXiBean.getDecList();
            MiddleViewHolder.getRoom1Content(vh).setText(joinParagraphs(decList));
        }
        if (changJingFenXiBeans != null && changJingFenXiBeans.size() > 2) {
            BaZhaiDetailData.ChangJingBean.ChangJingFenXiBean changJingFenXiBean = changJingFenXiBeans.get(2);

            String title = changJingFenXiBean.getTitle();
            if (!TextUtils.isEmpty(title)) {
                MiddleViewHolder.getRoom2Title(vh).setText(title);
            }
            List<String> decList = changJingFenXiBean.getDecList();
            MiddleViewHolder.getRoom2Content(vh).setText(joinParagraphs(decList));
        }
        if (changJingFenXiBeans != null && changJingFenXiBeans.size() > 3) {
            BaZhaiDetailData.ChangJingBean.ChangJingFenXiBean changJingFenXiBean = changJingFenXiBeans.get(3);

            String title = changJingFenXiBean.getTitle();
            if (!TextUtils.isEmpty(title)) {
                MiddleViewHolder.getKyspTitle(vh).setText(title);
            }
        }
    }

    /**
     * Looks up every child view once when the row is inflated, so each bind only sets text and
     * visibility; the static getters give the outer delegate access to the fields.
     */
    private static class MiddleViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout hasPayLayout;

        /**
         * Intro block shown only while collapsed, with its title, body and action button.
         */
        private LinearLayout payLayout;
        private TextView payTitle;
        private TextView payContent;
        private TextView payOnceButton;

        /**
         * Shown only while expanded, together with luopanContent and luopanHead.
         */
        private FrameLayout locationContainer;

        /**
         * Filled from the GongWeiFenXiBean in expanded mode, each title and content pair coming
         * from one splitLabel call.
         */
        private TextView fangweiTitle;
        private TextView fangweiContent;
        private TextView yiyiTitle;
        private TextView yiyiContent;
        private TextView jixiongTitle;
        private TextView jixiongContent;
        private ImageView fangweiIcon;

        /**
         * Filled from entry 0 of the ChangJingFenXiBean list; room0Title is also set while
         * collapsed.
         */
        private TextView room0Title;
        private TextView statusTitle;
        private TextView statusContent;
        private TextView zhishiTitle;
        private TextView zhishiContent;
        // 中心要点
        private TextView bazhaiPoint;

        /**
         * Filled from entries 1 to 3 of the same list.
         */
        private TextView room1Title;
        private TextView room1Content;
        private TextView room2Title;
        private TextView room2Content;
        private TextView kyspTitle;

        /**
         * Its visibility always flips opposite to payLayout.
         */
        private LinearLayout luopanContent;
        private ConstraintLayout productMaster;

        private TextView productDetail;
        private LinearLayout productList;

        private RelativeLayout luopanHead;

        private ImageView dashiPic;
        private TextView dashiTitle;
        private TextView dashiDetail;
        private TextView dashiGo;

        public MiddleViewHolder(View itemView) {
            super(itemView);

            hasPayLayout = itemView.findViewById(R.id.fslp_haspay_show_lt);
            payLayout = itemView.findViewById(R.id.fslp_pay_lt);
            payTitle = itemView.findViewById(R.id.fslp_pay_room_title_tv);
            payContent = itemView.findViewById(R.id.fslp_pay_room_content_tv);

            locationContainer = itemView.findViewById(R.id.fslp_bazhai_location_content);

            fangweiTitle = itemView.findViewById(R.id.fslp_bazhai_fangwei_title_tv);
            fangweiContent = itemView.findViewById(R.id.fslp_bazhai_fangwei_content_tv);
            yiyiTitle = itemView.findViewById(R.id.fslp_bazhai_yiyi_title_tv);
            yiyiContent = itemView.findViewById(R.id.fslp_bazhai_yiyi_content_tv);
            jixiongTitle = itemView.findViewById(R.id.fslp_bazhai_jixiong_title_tv);
            jixiongContent = itemView.findViewById(R.id.fslp_bazhai_jixiong_content_tv);
            fangweiIcon = itemView.findViewById(R.id.fslp_bazhai_fangwei_iv);
            room0Title = itemView.findViewById(R.id.fslp_bazhai_room0_title_tv);
            statusTitle = itemView.findViewById(R.id.fslp_bazhai_status_title_tv);
            statusContent = itemView.findViewById(R.id.fslp_bazhai_status_content_tv);
            zhishiTitle = itemView.findViewById(R.id.fslp_bazhai_zhishi_title_tv);
            zhishiContent = itemView.findViewById(R.id.fslp_bazhai_zhishi_content_tv);
            bazhaiPoint = itemView.findViewById(R.id.bazhai_point);

            room1Title = itemView.findViewById(R.id.fslp_bazhai_room1_title_tv);
            room1Content = itemView.findViewById(R.id.fslp_bazhai_room1_content_tv);
            room2Title = itemView.findViewById(R.id.fslp_bazhai_room2_title_tv);
            room2Content = itemView.findViewById(R.id.fslp_bazhai_room2_content_tv);
            kyspTitle = itemView.findViewById(R.id.fslp_kysp_title_tv);

            luopanContent = itemView.findViewById(R.id.luopan_content);
            productList = itemView.findViewById(R.id.fslp_product_list);
            productMaster = itemView.findViewById(R.id.fslp_product_master);
            productDetail = itemView.findViewById(R.id.fslp_product_detail);

            luopanHead = itemView.findViewById(R.id.luopan_head);

            dashiPic = itemView.findViewById(R.id.fslp_bazhai_dashi_pic_iv);
            dashiTitle = itemView.findViewById(R.id.fslp_bazhai_dashi_title_tv);
            dashiDetail = itemView.findViewById(R.id.fslp_bazhai_dashi_detail_tv);
            dashiGo = itemView.findViewById(R.id.fslp_bazhai_dashi_go_tv);

            payOnceButton = itemView.findViewById(R.id.fslp_pay_once_tv);
        }

        private static LinearLayout getPayLayout(MiddleViewHolder vh) {
            return vh.payLayout;
        }

        private static LinearLayout getLuopanContent(MiddleViewHolder vh) {
            return vh.luopanContent;
        }

        private static RelativeLayout getLuopanHead(MiddleViewHolder vh) {
            return vh.luopanHead;
        }

        private static FrameLayout getLocationContainer(MiddleViewHolder vh) {
            return vh.locationContainer;
        }

        private static TextView getPayTitle(MiddleViewHolder vh) {
            return vh.payTitle;
        }

        private static TextView getPayContent(MiddleViewHolder vh) {
            return vh.payContent;
        }

        private static TextView getPayOnceButton(MiddleViewHolder vh) {
            return vh.payOnceButton;
        }

        private static TextView getRoom0Title(MiddleViewHolder vh) {
            return vh.room0Title;
        }

        private static TextView getFangweiTitle(MiddleViewHolder vh) {
            return vh.fangweiTitle;
        }

        private static TextView getFangweiContent(MiddleViewHolder vh) {
            return vh.fangweiContent;
        }

        private static TextView getYiyiTitle(MiddleViewHolder vh) {
            return vh.yiyiTitle;
        }

        private static TextView getYiyiContent(MiddleViewHolder vh) {
            return vh.yiyiContent;
        }

        private static TextView getJixiongTitle(MiddleViewHolder vh) {
            return vh.jixiongTitle;
        }

        private static TextView getJixiongContent(MiddleViewHolder vh) {
            return vh.jixiongContent;
        }

        private static ImageView getFangweiIcon(MiddleViewHolder vh) {
            return vh.fangweiIcon;
        }

        private static TextView getStatusTitle(MiddleViewHolder vh) {
            return vh.statusTitle;
        }

        private static TextView getStatusContent(MiddleViewHolder vh) {
            return vh.statusContent;
        }

        private static TextView getZhishiTitle(MiddleViewHolder vh) {
            return vh.zhishiTitle;
        }

        private static TextView getZhishiContent(MiddleViewHolder vh) {
            return vh.zhishiContent;
        }

        private static TextView getBazhaiPoint(MiddleViewHolder vh) {
            return vh.bazhaiPoint;
        }

        private static TextView getRoom1Title(MiddleViewHolder vh) {
            return vh.room1Title;
        }

        private static TextView getRoom1Content(MiddleViewHolder vh) {
            return vh.room1Content;
        }

        private static TextView getRoom2Title(MiddleViewHolder vh) {
            return vh.room2Title;
        }

        private static TextView getRoom2Content(MiddleViewHolder vh) {
            return vh.room2Content;
        }

        private static TextView getKyspTitle(MiddleViewHolder vh) {
            return vh.kyspTitle;
        }
    }
}
