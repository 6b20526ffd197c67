/*
 * Shows a compass together with nine FeiXingBean cells computed for a period of years and the
 * degree the device faces. Once setupViews has bound the views and passed them to the base compass
 * class, onViewCreated wires the clicks, creates the adapter and the year-range spinner, and fills
 * the chart. buildItems recomputes the cells through the static buildCells whenever the spinner
 * changes the period or the reading moves into another of the 24 mountains. The board button opens
 * XuangKongResultActivity with the location text, the facing label, the degree and the years, and
 * the teach view shows a two-step guide over the spinner and the compass.
 */
package com.velviria.lorneto.pass.ui.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velviria.lorneto.R;
import com.velviria.lorneto.pass.module.bean.FeiXingBean;
import com.velviria.lorneto.pass.module.bean.FeixingResultBean;
import com.velviria.lorneto.pass.module.bean.ShanXingAndXiangXingBean;
import com.velviria.lorneto.pass.ui.XuangKongResultActivity;
import com.velviria.lorneto.pass.view.CompassView;

import java.util.ArrayList;
import java.util.List;

import app.lorneto.DensityUtil;
import app.lorneto.DirectionUtils;
import app.lorneto.LorneToDirection;
import app.lorneto.ui.WaterWindAdapter;
import guidemodel.GuideItem;
import guideview.GuideController;
import decoration.GridSpacingDecoration;

public class WaterWindFragment extends BaseCompassFragment implements View.OnClickListener {
    private List<FeiXingBean> items = new ArrayList<>();
    private RecyclerView recyclerView;
    private WaterWindAdapter adapter;
    private Spinner typeSpinner;
    private Button boardButton;
    private TextView directionText2;
    private TextView positionText;
    private TextView teachView;
    private CompassView compass;
    private GuideController guideHelper;
    private List<GuideItem> guideItems;
    /**
     * These years are used until the spinner reports a selection. Each spinner pick overwrites
     * both, and both are sent with the board intent.
     */
    private int startYear = 2004;
    private int endYear = 2023;
    /** The facing mountain (1..24) the chart was last built for. */
    private int shownMountain;

    public WaterWindFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestTopView(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        compass.release();
    }

    /**
     * 方向数据
     */
    private void loadDirectionArrays() {
        // Calls adapter.setItems through buildItems, so it must run after initViews, as
        // onViewCreated does.
        buildItems();
    }

    /**
     * 注册点击
     */
    private void bindClickListeners() {
        boardButton.setOnClickListener(this);
        teachView.setOnClickListener(this);
    }

    /**
     * 控件绑定
     */
    private void bindViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.fslp_choose_item_list);
        directionText2 = rootView.findViewById(R.id.fslp_water_wind_dreass);
        positionText = rootView.findViewById(R.id.fslp_water_wind_position);
        typeSpinner = rootView.findViewById(R.id.fslp_choose_show_type);
        boardButton = rootView.findViewById(R.id.xuankong_qipan);
        teachView = rootView.findViewById(R.id.xuankong_teach);
        compass = rootView.findViewById(R.id.fslp_compass_img);
    }

    @Override
    public View inflateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // container must be non-null, because its context is used for inflating.
        return LayoutInflater.from(container.getContext()).inflate(R.layout.activity_watch_water_wind, container, false);
    }

    @Override
    public void setupViews(final View rootView) {
        // Runs first because the base setters below and the later steps in onViewCreated all use
        // the fields bound here.
        bindViews(rootView);
        // 设置指南针的一些东西
        setAutoFitHeight(false);
        setCompassView(compass);
        setAnchorView(rootView.findViewById(R.id.XuanKong_compassHelper));
        setLocationText(positionText);
        setDirectionText(directionText2);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These steps use the fields bound in setupViews, and initViews has to come before
        // loadDirectionArrays because buildItems needs the adapter.
        bindClickListeners();
        initViews();
        loadDirectionArrays();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        adapter = new WaterWindAdapter();
        // The spacing is 1 dp converted to pixels, drawn in fslp_recycler_line.
        recyclerView.addItemDecoration(new GridSpacingDecoration(getContext(), DensityUtil.dipToPx(requireContext(), 1.0F), R.color.fslp_recycler_line));
        recyclerView.setAdapter(adapter);

        // 适配器2内容（显示类型）
        String[] typeItems = getResources().getStringArray(R.array.show_type);
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(getContext(),
                R.layout.view_spinner, R.id.text1, typeItems);
        typeAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(typeAdapter);
        // Index 7 of show_type is selected before the listener is attached.
        typeSpinner.setSelection(7);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String choose = (String) typeSpinner.getItemAtPosition(position);
                // Each show_type entry must contain the start year, a hyphen, the end year and
                // then a full-width "（". An entry beginning "2004-2023（" sets 2004 and 2023, and
                // an entry lacking either mark makes substring throw.
                startYear = Integer.parseInt(choose.substring(0, choose.indexOf("-")));
                endYear = Integer.parseInt(choose.substring(choose.indexOf("-") + 1, choose.indexOf("（")));
                buildItems();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /**
     * 构建9个item条目
     */
    private void buildItems() {
        items.clear();
        // Stored so onOrientationChanged can skip rebuilding while the reading stays within the
        // same mountain.
        shownMountain = DirectionUtils.getDirectionIndex(getCurrentDegree());
        items.addAll(buildCells(getResources(), startYear, endYear, getCurrentDegree()));
        adapter.setItems(items);
    }

    /** The nine cells of the period startYear-endYear for the facing degree, as this chart and the board show them. */
    public static List<FeiXingBean> buildCells(Resources resources, int startYear, int endYear, float degree) {
        // fangwei_south must hold at least nine labels. The cells are added as SE, S, SW, then E,
        // centre, W, then NE, N, NW, so read in three rows of three, south is on top and east is
        // on the left.
        String[] orientations = resources.getStringArray(R.array.fangwei_south);
        List<FeiXingBean> items = new ArrayList<>();
        // 添加飞星
        FeixingResultBean feixingResultBean = LorneToDirection.getFeixingResult(startYear, endYear);
        // Mountain and facing stars are built for the degree: it faces the mountain read,
        // and sits on the opposite one (fslp_shijing_fangwei_2 holds the 24 mountains from 子).
        String[] mountains = resources.getStringArray(R.array.fslp_shijing_fangwei_2);
        // This local is separate from the field of the same name, and the index must lie in 1..24.
        // Index 1 faces mountains[0] and sits on mountains[12]; index 13 faces mountains[12] and
        // sits on mountains[0], since (13 + 11) % 24 is 0.
        int shownMountain = DirectionUtils.getDirectionIndex(degree);
        ShanXingAndXiangXingBean shanXingAndXiangXingBean = LorneToDirection.buildXiangXingBean(feixingResultBean, degree, mountains[(shownMountain + 11) % 24], mountains[shownMountain - 1]);
        // Each FeiXing receives its sector's Xiangxing value, Shanxing value and FeixingResultBean
        // value, in that order, turned into strings by joining them with "". Each BaZhai carries
        // only the sector label, with empty text on both sides.
        items.add(new FeiXingBean(new FeiXingBean.BaZhai("", orientations[0], ""), new FeiXingBean.FeiXing("" + shanXingAndXiangXingBean.getXiangxingSouthEast(), "" + shanXingAndXiangXingBean.getShanxingSouthEast(), "" + feixingResultBean.getSouthEast()))); // 东南方位
        items.add(new FeiXingBean(new FeiXingBean.BaZhai("", orientations[1], ""), new FeiXingBean.FeiXing("" + shanXingAndXiangXingBean.getXiangxingSouth(), "" + shanXingAndXiangXingBean.getShanxingSouth(), "" + feixingResultBean.getSouth()))); // 正南方位
        items.add(new FeiXingBean(new FeiXingBean.BaZhai("", orientations[2], ""), new FeiXingBean.FeiXing("" + shanXingAndXiangXingBean.getXiangxingSouthWeast(), "" + shanXingAndXiangXingBean.getShanxingSouthWeast(), "" + feixingResultBean.getSouthWeast())));// 西南方位
        items.add(new FeiXingBean(new FeiXingBean.BaZhai("", orientations[3], ""), new FeiXingBean.FeiXing("" + shanXingAndXiangXingBean.getXiangxingEast(), "" + shanXingAndXiangXingBean.getShanxingEast(), "" + feixingResultBean.getEast())));// 正东方位
        items.add(new FeiXingBean(new FeiXingBean.BaZhai("", orientations[4], ""), new FeiXingBean.FeiXing("" + shanXingAndXiangXingBean.getXiangxingZhong(), "" + shanXingAndXiangXingBean.getShanxingZhong(), "" + feixingResultBean.getZhong())));
        items.add(new FeiXingBean(new FeiXingBean.BaZhai("", orientations[5], ""), new FeiXingBean.FeiXing("" + shanXingAndXiangXingBean.getXiangxingWeast(), "" + shanXingAndXiangXingBean.getShanxingWeast(), "" + feixingResultBean.getWeast())));// 正西方位
        items.add(new FeiXingBean(new FeiXingBean.BaZhai("", orientations[6], ""), new FeiXingBean.FeiXing("" + shanXingAndXiangXingBean.getXiangxingNorthEast(), "" + shanXingAndXiangXingBean.getShanxingNorthEast(), "" + feixingResultBean.getNorthEast())));// 东北方位
        items.add(new FeiXingBean(new FeiXingBean.BaZhai("", orientations[7], ""), new FeiXingBean.FeiXing("" + shanXingAndXiangXingBean.getXiangxingNorth(), "" + shanXingAndXiangXingBean.getShanxingNorth(), "" + feixingResultBean.getNorth())));// 正北方位
        items.add(new FeiXingBean(new FeiXingBean.BaZhai("", orientations[8], ""), new FeiXingBean.FeiXing("" + shanXingAndXiangXingBean.getXiangxingNorthWeast(), "" + shanXingAndXiangXingBean.getShanxingNorthWeast(), "" + feixingResultBean.getNorthWeast()))); // 西北方位
        return items;
    }

    /** Rebuilds the chart when the reading turns to another facing mountain. */
    @Override
    public void onOrientationChanged(float directionDegree, float sinAngle, float cosAngle) {
        super.onOrientationChanged(directionDegree, sinAngle, cosAngle);
        // The adapter check skips readings that arrive before initViews has created the adapter.
        if (adapter != null && DirectionUtils.getDirectionIndex(getCurrentDegree()) != shownMountain) {
            buildItems();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == boardButton) {
            // Only the text before the first ":" is sent as "dress"; a text without a colon is
            // sent whole.
            String xiangIndex = directionText2.getText().toString();
            xiangIndex = xiangIndex.split(":")[0];
            Intent intent = new Intent(getActivity(), XuangKongResultActivity.class);
            // SINGLE_TOP reuses the result activity when it is already on top instead of stacking
            // another one.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("zuoxiang", positionText.getText().toString());
            intent.putExtra("dress", xiangIndex);
            intent.putExtra("dressValue", getCurrentDegree());
            intent.putExtra("startYear", startYear);
            intent.putExtra("endYear", endYear);
            startActivity(intent);
        } else if (v == teachView) {
            // The guide controller is built on the first tap only and shown again on later taps,
            // tagged with its class name.
            if (guideHelper == null) {
                showGuide();
            }
            guideHelper.show(getChildFragmentManager(), guideHelper.getClass().getName());
        }

    }

    private void showGuide() {
        // 添加引导
        guideHelper = new GuideController(getActivity().getWindow().getDecorView(), guideItems);
        guideItems = new ArrayList<>();
        guideItems.add(new GuideItem(R.drawable.xuankong_guide_two, getActivity(), typeSpinner));
        guideItems.add(new GuideItem(R.drawable.xuankong_guide_one, getActivity(), compass));
        guideHelper.setItems(guideItems);
    }
}
