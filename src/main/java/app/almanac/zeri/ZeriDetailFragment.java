/*
 * Shows the details of one ResultData.Item: its date, a score icon, lunar and other almanac text,
 * a list of detail sections and buttons, including one that opens the share screen. onCreate reads
 * the item from the host activity's intent extras, closes the activity if it is missing, and sets
 * the toolbar title. onCreateView binds the views and uses the item's zeriType to decide which
 * buttons are visible. onViewCreated computes AlmanacData from the item's timestamp, fills the
 * text fields through ZeriContentHelper, then fills and renders detailMap. The share methods read
 * titleText, almanacData, score and detailMap, so they depend on onViewCreated having run first.
 */
package app.almanac.zeri;

import app.util.AlmanacCalc;
import app.util.Analytics;
import app.util.ClickableText;
import app.util.DisplayUtil;
import app.util.ImageLoader;
import app.util.ZeriContentHelper;
import app.util.ZeriDetailLauncher;
import app.util.ZeriPrefs;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.fragment.app.FragmentActivity;

import com.velviria.lorneto.lib_base.utils.GsonUtils;
import com.velviria.lorneto.lib_base.utils.ShareUtils;
import com.velviria.huangli.R;
import com.velviria.huangli.activity.AlcBaseActivity;
import com.velviria.huangli.activity.HuangliActivity;
import com.velviria.huangli.activity.ZeriShareActivity;
import com.velviria.huangli.bean.AdData;
import com.velviria.huangli.bean.AlmanacData;
import com.velviria.huangli.bean.ResultData;
import com.velviria.huangli.bean.ZeriDetailItemData;
import com.velviria.huangli.customview.ZeriShareView;
import com.velviria.huangli.impl.CarouselItemListBean;

import java.util.Calendar;

import imageload.ImageLoadCallback;

import ads.AdConfig;

import payment.SpannableBuilder;

public class ZeriDetailFragment extends AlmanacDatePickerFragment implements View.OnClickListener {
    private ResultData.Item resultItem;
    private TextView jianyiText;
    private AlmanacData almanacData;
    private String titleText;
    private ImageView jianyiIcon;
    private TextView gongliText;
    private TextView nongliText;
    private TextView xiuText;
    private LinearLayout bottomContainer;
    private Button scheduleButton;
    private Button marryButton;
    private Button shareButton;
    private Button marryAskButton;
    private View adLayout;
    private ImageView adImage;
    private CarouselItemListBean.CarouselItemBean carouselItem;
    /**
     * Maps section keys such as "jishi", "fangwei", "liyue" and "xiangchong" to their content.
     * ZeriContentHelper fills it in onViewCreated; it feeds both the on-screen sections and the
     * share extras.
     */
    private ArrayMap<String, ZeriDetailItemData> detailMap = new ArrayMap<>();
    /**
     * Score returned by ZeriContentHelper.bindIconAndScore; it is carried into the share bundle
     * and the share image.
     */
    private int score;

    /**
     * Shows the four known sections in a fixed order (jishi, fangwei, liyue, xiangchong), whatever
     * order the map holds them in. Missing keys are skipped and other keys are not shown. Clearing
     * the container first stops a second call from duplicating rows; an empty map leaves the
     * container as it is.
     */
    private void addDetailViews() {
        if(detailMap.size() > 0) {
            bottomContainer.removeAllViews();

            ZeriDetailItemData jishi = detailMap.get("jishi");
            if(jishi != null) {
                addDetailView(jishi);
            }

            ZeriDetailItemData fangwei = detailMap.get("fangwei");
            if(fangwei != null) {
                addDetailView(fangwei);
            }

            ZeriDetailItemData liyue = detailMap.get("liyue");
            if(liyue != null) {
                addDetailView(liyue);
            }

            ZeriDetailItemData xiangchong = detailMap.get("xiangchong");
            if(xiangchong != null) {
                addDetailView(xiangchong);
            }
        }
    }

    private void addDetailView(ZeriDetailItemData detail) {
        // Inflated against the container with attachToRoot false so the container's layout params
        // apply; the view is added explicitly further down.
        View detailView = LayoutInflater.from(baseController()).inflate(R.layout.almanac_zeri_detail_item, bottomContainer, false);
        TextView titleTV = (TextView) detailView.findViewById(R.id.almanac_zeri_detail_title_tv);
        TextView contentTV = (TextView) detailView.findViewById(R.id.almanac_zeri_detail_content_tv);

        titleTV.setText(detail.getTitle());
        contentTV.setText(detail.getDetail());

        // An index equal to the child count appends at the end, which keeps the order in which
        // addDetailViews makes its calls.
        bottomContainer.addView(detailView, bottomContainer.getChildCount());
    }

    /**
     * Stores the item under "ext_data_1" in the fragment arguments; onCreate reads the same key
     * from the host activity's intent extras.
     */
    public static ZeriDetailFragment newInstance(ResultData.Item item) {
        ZeriDetailFragment fragment = new ZeriDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("ext_data_1", item);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Chooses the ad slot from the type name: the renovation type, spelled in simplified or
     * traditional characters, uses "zeri_top_ad", and every other type uses "zeri_detail_other".
     * The ad's JSON content is parsed into a CarouselItemBean and used only when the current time
     * in seconds falls in [startAt, endAt), the status is not 0 and the image URL starts with
     * "http". Any exception is swallowed, so bad ad data leaves the page as it is.
     */
    private void loadTopAd() {
        // 广告配置位置
        FragmentActivity context;
        String types;
        if("装修".equals(resultItem.zeriType.name) || "裝修".equals(resultItem.zeriType.name)) {
            context = baseController();
            types = "zeri_top_ad";
        } else {
            context = baseController();
            types = "zeri_detail_other";
        }

        AdData adData = AdConfig.getAd(context, types);
        if(adData != null && !TextUtils.isEmpty(adData.getContent())) {
            try {
                carouselItem = GsonUtils.getInstance().fromJson(adData.getContent(), CarouselItemListBean.CarouselItemBean.class);
                if (carouselItem == null) {
                    return;
                }

                // The carousel start and end times are compared in seconds, so the milliseconds
                // are divided by 1000; for example, 5,999 ms becomes 5 s.
                long currentTimeSeconds = System.currentTimeMillis() / 1000;
                if (carouselItem.getStartAt() <= currentTimeSeconds
                        && carouselItem.getEndAt() > currentTimeSeconds) {
                    if (carouselItem.getStatus() == 0) {
                        return;
                    }
                    String imgUrl = carouselItem.getImg();
                    if (!TextUtils.isEmpty(imgUrl) && imgUrl.startsWith("http")) {
                        ImageLoader.getInstance()
                                .load(imgUrl, new ImageLoadCallback() {
                                });
                    }
                }
            } catch(Exception e) {
                // 广告数据异常时忽略
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = baseController().getIntent().getExtras();
        if(bundle != null) {
            resultItem = (ResultData.Item) bundle.getSerializable("ext_data_1");
        }

        // Nothing on this page can be computed without an item, so the host activity is closed;
        // onCreateView also returns null in that case so it never touches resultItem.
        if(resultItem == null) {
            baseController().finish();
            return;
        }

        // Uses shownName when it is non-empty and name otherwise. The result serves as the toolbar
        // title, the jianyi heading and the share title.
        titleText = TextUtils.isEmpty(resultItem.zeriType.shownName)?resultItem.zeriType.name:resultItem.zeriType.shownName;

        if(baseController() instanceof AlcBaseActivity) {
            ((AlcBaseActivity) baseController()).setToolbarTitle(titleText + getString(R.string.almanac_zeri_detail_title_suffix));
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(resultItem == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.almanac_zeri_detail_fragment, container, false);

        jianyiText = (TextView) view.findViewById(R.id.almanac_zeri_detail_jianyi_tv);
        jianyiIcon = (ImageView) view.findViewById(R.id.almanac_zeri_detail_jianyi_iv);
        gongliText = (TextView) view.findViewById(R.id.almanac_zeri_gongli_tv);
        nongliText = (TextView) view.findViewById(R.id.almanac_zeri_nongli_tv);
        xiuText = (TextView) view.findViewById(R.id.almanac_zeri_xiu_tv);
        bottomContainer = (LinearLayout) view.findViewById(R.id.almanac_zeri_bottom_container);
        scheduleButton = (Button) view.findViewById(R.id.almanac_zeri_schedule_btn);
        marryButton = (Button) view.findViewById(R.id.almanac_zeri_marry_btn);
        marryAskButton = (Button) view.findViewById(R.id.almanac_zeri_marry_ask_btn);
        marryAskButton.setText(ZeriDetailLauncher.getMarryAskText(baseController()));
        // The marry button is shown only for types with isDouble set; the ask button also needs
        // ZeriDetailLauncher.isMarryAskEnabled to return true.
        if(!resultItem.zeriType.isDouble) {
            marryButton.setVisibility(View.GONE);
        }

        if(!resultItem.zeriType.isDouble || !ZeriDetailLauncher.isMarryAskEnabled(baseController())) {
            marryAskButton.setVisibility(View.GONE);
        }
        shareButton = (Button) view.findViewById(R.id.almanac_zeri_share_btn);
        adLayout = view.findViewById(R.id.almanac_zeri_detail_ad_lay);
        // The ad area starts out hidden.
        adLayout.setVisibility(View.GONE);
        adImage = (ImageView) view.findViewById(R.id.almanac_zeri_detail_ad_iv);

        scheduleButton.setOnClickListener(this);
        marryButton.setOnClickListener(this);
        marryAskButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        adImage.setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The item's timestamp sets the date shown; the click span below captures this same
        // Calendar so it opens HuangliActivity on that day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(resultItem.timeStamp);

        almanacData = AlmanacCalc.getAlmanacData(baseController(), calendar);
        jianyiText.setText(getString(R.string.alc_almanac_zeri_detail_jianyi_title, titleText));

        // bindIconAndScore sets the icon and returns the score, which is kept for sharing.
        score = ZeriContentHelper.bindIconAndScore(jianyiIcon, almanacData, resultItem.zeriType.name);
        // One SpannableBuilder is reused for three fields and cleared between uses, so each field
        // gets only its own text.
        SpannableBuilder builder = new SpannableBuilder();
        ZeriContentHelper.appendDateInfo(baseController(), almanacData, builder);
        builder.append("    ");
        String lookStr = getString(R.string.alc_almanac_zeri_detail_look_hl);
        builder.appendClickable(lookStr, new ClickableText(new ClickableText.OnSpanClickListener() {
            @Override
            public void onSpanClick(View v, ClickableText clickableText) {
                Intent intent = new Intent(getContext(), HuangliActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("ext_data", calendar.getTimeInMillis());
                startActivity(intent);
            }
        }));
        gongliText.setText(builder);
        // Without LinkMovementMethod the TextView does not pass taps to the clickable span; the
        // highlight color sets how a pressed span looks.
        gongliText.setMovementMethod(LinkMovementMethod.getInstance());
        gongliText.setHighlightColor(0xFF666666);

        builder.clear();
        ZeriContentHelper.appendNongliInfo(baseController(), almanacData, builder);
        nongliText.setText(builder);

        builder.clear();
        ZeriContentHelper.appendXiuInfo(baseController(), resultItem, builder);
        xiuText.setText(builder);

        builder.clear();
        // Cleared so that a repeated onViewCreated, after the view is recreated, starts from an
        // empty map before the four fill steps add their entries.
        detailMap.clear();

        // Each of the four helpers adds entries to the shared map; addDetailViews then shows only
        // the four known keys.
        ZeriContentHelper.fillDetailsPrimary(true, baseController(), almanacData, detailMap);
        ZeriContentHelper.fillDetailsSecondary(true, baseController(), almanacData, detailMap);
        ZeriContentHelper.fillDetailsFromItem(baseController(), resultItem, detailMap);
        ZeriContentHelper.fillDetailsExtra(baseController(), almanacData, titleText, resultItem.zeriType.isDouble,
                detailMap);

        addDetailViews();

        // The ad loads last, after all the content has been bound.
        loadTopAd();
    }

    /**
     * Identifies the clicked view by comparing it with the stored button references.
     */
    @Override
    public void onClick(View v) {
        if(v == scheduleButton) {
            jumpToScheduleUI();
        } else if(v == marryButton) {
            jumpToMarryUI();
        } else if(v == shareButton) {
            shareMyZEshi();
        }
    }

    private void jumpToScheduleUI() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("ext_data_1", true);
        bundle.putLong("ext_data_2", almanacData.solar.getTimeInMillis());
        bundle.putString("ext_data_3", titleText);
    }

    private void jumpToMarryUI() {
        long timeMale = ZeriPrefs.getLong(baseController(), "key_zeri_male");
        long timeFamale = ZeriPrefs.getLong(baseController(), "key_zeri_famale");
        if(timeMale <= 0) {
            timeMale = System.currentTimeMillis();
        }

        if(timeFamale <= 0) {
            timeFamale = System.currentTimeMillis();
        }

    }

    /**
     * Packs everything ZeriShareFragment reads: "ext_data" set to true (show details),
     * "ext_data_1" the title with its suffix, "ext_data_2" the solar date in ms, "ext_data_3" the
     * score, and each section that exists under its own key. The share fragment also reads
     * "guaxiang", which is not put here, so it stays empty there.
     */
    private void shareMyZEshi() {
        Analytics.logEvent(getContext(), "zeri_detail_zhengming_click");
        Bundle bundle = new Bundle();
        bundle.putBoolean("ext_data", true);
        bundle.putString("ext_data_1", titleText + getString(R.string.almanac_zeshi_detail_title_suffix));
        bundle.putLong("ext_data_2", almanacData.solar.getTimeInMillis());
        bundle.putInt("ext_data_3", score);

        // Each section is added only if it exists, and the reader checks every key for null.
        ZeriDetailItemData jishi = detailMap.get("jishi");
        if(jishi != null) {
            bundle.putSerializable("jishi", jishi);
        }

        ZeriDetailItemData fangwei = detailMap.get("fangwei");
        if(fangwei != null) {
            bundle.putSerializable("fangwei", fangwei);
        }

        ZeriDetailItemData liyue = detailMap.get("liyue");
        if(liyue != null) {
            bundle.putSerializable("liyue", liyue);
        }

        ZeriDetailItemData xiangchong = detailMap.get("xiangchong");
        if(xiangchong != null) {
            bundle.putSerializable("xiangchong", xiangchong);
        }

        // SINGLE_TOP reuses a ZeriShareActivity that is already on top of the stack instead of
        // stacking a second one.
        Intent intent = new Intent(getContext(), ZeriShareActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Builds a new off-screen ZeriShareView with the same score, title, date and details as the
     * share screen, renders it to a bitmap and passes it to ShareUtils for Facebook.
     */
    public void shareToFacebook() {
        ZeriShareView shareView = new ZeriShareView(baseController());
        int[] size = DisplayUtil.getScreenSize(baseController());
        int widthSpec = View.MeasureSpec.makeMeasureSpec(size[0],View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(size[1],View.MeasureSpec.EXACTLY);

        shareView.setLayoutParams(new ViewGroup.LayoutParams(widthSpec, heightSpec));

        shareView.setScore(score);
        shareView.setTitleText(titleText + getString(R.string.almanac_zeshi_detail_title_suffix));
        shareView.setDate(almanacData);
        shareView.setDetails(true, detailMap);

        Bitmap bitmap = shareView.createBitmap();
        ShareUtils.shareTextAndImage("Facebook",  "", bitmap, null);
    }
}
