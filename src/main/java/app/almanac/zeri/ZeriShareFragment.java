/*
 * Shows a preview card built from the values ZeriDetailFragment puts in the bundle, and lets the
 * user share it or close the screen. onViewCreated reads the title, time, score, show-details flag
 * and whichever of five detail sections are present. It recomputes AlmanacData from the time and
 * sets up the on-screen ZeriShareView. shareToFacebook then builds a second, off-screen
 * ZeriShareView from the same fields, sized to the screen minus the bottom bar, and renders it to
 * a bitmap for ShareUtils.
 */
package app.almanac.zeri;

import app.base2.BaseFragment;
import app.util.AlmanacCalc;
import app.util.DisplayUtil;
import app.util.ZeriLayoutUtil;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.collection.ArrayMap;

import com.velviria.lorneto.lib_base.utils.ShareUtils;
import com.velviria.huangli.R;
import com.velviria.huangli.activity.AlcBaseActivity;
import com.velviria.huangli.bean.AlmanacData;
import com.velviria.huangli.bean.ZeriDetailItemData;
import com.velviria.huangli.customview.ZeriShareView;

import java.util.Calendar;

public class ZeriShareFragment extends BaseFragment implements View.OnClickListener {
    private ZeriShareView shareView;
    private View shareButton;
    private ImageView closeButton;
    private AlmanacData almanacData;
    private String titleText;
    private int score;
    private boolean showDetails;
    /**
     * Holds only the sections present in the arguments and is passed unchanged to both share
     * views.
     */
    private ArrayMap<String, ZeriDetailItemData> detailMap = new ArrayMap<>();

    public static ZeriShareFragment newInstance(Bundle bundle) {
        ZeriShareFragment fragment = new ZeriShareFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.almanac_zeri_share_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        shareView = view.findViewById(R.id.almanac_zeri_share_view);
        shareButton = view.findViewById(R.id.almanac_zeri_share_btn);
        closeButton = view.findViewById(R.id.almanac_zeri_share_close_btn);

        shareButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // The preview is given the full screen height, and its width fills the parent.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtil.getScreenSize(baseController())[1]);
        shareView.setLayoutParams(p);

        Bundle bundle = getArguments();
        // With no arguments there is nothing to draw, so the activity is closed; the click
        // listeners above are already set by this point.
        if(bundle == null) {
            baseController().finish();
            return;
        }

        // Missing keys fall back to the Bundle defaults: false, null, 0 and 0.
        showDetails = bundle.getBoolean("ext_data");
        titleText = bundle.getString("ext_data_1");
        long time = bundle.getLong("ext_data_2");
        score = bundle.getInt("ext_data_3");

        // Each section is added only if present; "guaxiang" is read here as well, so a caller may
        // include it.
        ZeriDetailItemData guaxiang = (ZeriDetailItemData) bundle.getSerializable("guaxiang");
        if(guaxiang != null) {
            detailMap.put("guaxiang", guaxiang);
        }

        ZeriDetailItemData jishi = (ZeriDetailItemData) bundle.getSerializable("jishi");
        if(jishi != null) {
            detailMap.put("jishi", jishi);
        }

        ZeriDetailItemData fangwei = (ZeriDetailItemData) bundle.getSerializable("fangwei");
        if(fangwei != null) {
            detailMap.put("fangwei", fangwei);
        }

        ZeriDetailItemData liyue = (ZeriDetailItemData) bundle.getSerializable("liyue");
        if(liyue != null) {
            detailMap.put("liyue", liyue);
        }

        ZeriDetailItemData xiangchong = (ZeriDetailItemData) bundle.getSerializable("xiangchong");
        if(xiangchong != null) {
            detailMap.put("xiangchong", xiangchong);
        }

        if(baseController() instanceof AlcBaseActivity) {
            ((AlcBaseActivity) baseController()).setToolbarTitle(titleText);
        }

        shareView.setScore(score);
        shareView.setTitleText(titleText);

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        // AlmanacData is recomputed because the bundle carries only the timestamp.
        almanacData = AlmanacCalc.getAlmanacData(baseController(), c);
        shareView.setDate(almanacData);
        shareView.setDetails(showDetails, detailMap);
    }

    @Override
    public void onClick(View view) {
        if(view == shareButton) {
            shareToFacebook();
        } else if(view == closeButton) {
            if(baseController() != null) {
                baseController().finish();
            }
        }
    }

    public void shareToFacebook() {
        ZeriShareView shareView = new ZeriShareView(baseController());
        int[] size = DisplayUtil.getScreenSize(baseController());
        int widthSpec = View.MeasureSpec.makeMeasureSpec(size[0],View.MeasureSpec.EXACTLY);
        // The height is the screen height minus ZeriLayoutUtil's bottom bar, for example 1920 -
        // 144 = 1776 px. getSize unwraps both EXACTLY specs back to plain pixels for the layout
        // params.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(size[1] - ZeriLayoutUtil.getBottomBarHeight(baseController()),View.MeasureSpec.EXACTLY);

        shareView.setLayoutParams(new ViewGroup.LayoutParams(View.MeasureSpec.getSize(widthSpec), View.MeasureSpec.getSize(heightSpec)));

        shareView.setScore(score);
        shareView.setTitleText(titleText);
        shareView.setDate(almanacData);
        shareView.setDetails(showDetails, detailMap);

        // The bitmap comes from the off-screen view, not from the preview shown on screen.
        Bitmap bitmap = shareView.createBitmap();
        ShareUtils.shareTextAndImage("Facebook",  "", bitmap, null);
    }
}
