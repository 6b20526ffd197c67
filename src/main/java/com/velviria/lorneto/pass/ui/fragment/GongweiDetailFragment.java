/*
 * Shows the office-position result for one type label. It has a compass, a 3x3 grid of labelled
 * desk positions, a description list, a recommendation list without the current type, and lock or
 * unlock panels. The type arrives through newInstance's arguments, and the grouped data arrives
 * through setData, either before or after the view exists. onViewCreated binds views, sets the
 * panels, builds the five recommendations and the adapters, and then tryLoadData runs
 * setupDataByType once per view. Compass readings from onOrientationChanged are kept so the
 * confirm button can rotate the grid to the current heading, and clicks go out through
 * GongweiListener.
 */
package com.velviria.lorneto.pass.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velviria.lorneto.R;
import com.velviria.lorneto.lib_base.FslpBaseApplication;
import com.velviria.lorneto.pass.module.bean.GongweiDesc;
import com.velviria.lorneto.pass.module.bean.GongWeiData;
import com.velviria.lorneto.pass.module.bean.TuijianBean;
import com.velviria.lorneto.pass.view.CompassView;
import com.velviria.lorneto.pass.view.ResizableImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.lorneto.ui.GongweiAdapter;
import app.lorneto.ui.GongweiDescAdapter;
import decoration.GridSpacingDecoration;
import analysis.AnalysisHelper;
import app.lorneto.DensityUtil;
import app.lorneto.DirectionUtil;
import app.lorneto.LorneToDirection;

/**
 * 办公室功位分析结果页面 Fragment。
 *
 * <p>包含罗盘定位、功位九宫格、内容说明列表、推荐列表以及锁定/解锁面板。
 */
public class GongweiDetailFragment extends CompassBaseFragment implements View.OnClickListener {

    /** 当前功位类型 label，逻辑内部存储，不在 UI 展示。 */
    private String type;

    // ---- 视图区域 ----
    private ResizableImageView startPayImage;
    private RecyclerView gongweiList;
    private RecyclerView tuijianList;
    private RecyclerView contentList;
    private TextView contentTitle;
    private LinearLayout zuoziLayout;
    private CompassView compassView;
    private TextView confirmDirectionButton;
    private TextView lockThreeText;
    private TextView lockTwoText;
    private TextView lockOneText;
    private LinearLayout lockContentLayout;
    private LinearLayout unlockContentLayout;

    private ResizableImageView headerImage;
    private LinearLayout lockDecThreeBox;
    private TextView lockDecOneText;
    private TextView lockDecTwoText;

    // ---- 数据 ----
    private List<List<GongWeiData.DataBean>> dataGroups;
    private List<String> allNames;  // 未旋转的全部行项（用于「座子」模式）
    private List<String> displayList;  // 当前旋转模式下展示的行项
    /**
     * Descriptions in the order addGongweiDesc is called. initTuijianData recreates this list
     * empty on every onViewCreated, so one view's entries are not carried into the next.
     */
    private List<GongweiDesc> gongweiDescs;
    /**
     * Five recommendations whose positions 0 to 4 match the selectedIndex values set per type.
     * setupDataByType removes one entry from it.
     */
    private List<TuijianBean> tuijianBeans;

    // ---- 适配器 ----
    private GongweiAdapter gongweiAdapter;
    private GongweiAdapter tuijianAdapter;
    private GongweiDescAdapter contentAdapter;

    private GongweiListener listener;
    private String direction = "south";  // 填充数据时使用的默认方位
    private float compassDegree;  // 当前罗盘角度（来自指南针监听器）
    /**
     * True while data from setData waits for tryLoadData. onViewCreated sets it again when data
     * already exists, so a recreated view is refilled.
     */
    private boolean pendingRefresh = false;

    private boolean dataLoaded = false;  // 内容是否已填充
    private boolean locationConfirmed = false;  // 用户是否点击了「确认桌面位置」后的状态
    private int selectedIndex; // 当前类型在推荐列表中的下标，推荐列表据此滤除。

    private AnalysisHelper analysisHelper;

    // ---- 初始化 ----

    public static GongweiDetailFragment newInstance(String type) {
        // The type travels in the Bundle under the key "type", and inflateContentView reads it back with the same
        // key, so both places must change together.
        GongweiDetailFragment fragment = new GongweiDetailFragment();
        Bundle b = new Bundle();
        b.putString("type", type);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View inflateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // The arguments come from newInstance. If the key was absent, type is null and matches
        // none of the labels compared in setupDataByType or updateLockView.
        type = args.getString("type");
        return inflater.inflate(R.layout.fragment_gongwei_detail, container, false);
    }

    @Override
    protected void setupTopTitle(TextView view) {
        super.setupTopTitle(view);
        view.setText(R.string.bangongshi_result_title);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requestTopView(false);

        // Order matters here: the views must be bound before updateLockView and initRecyclerViews
        // use them, and tuijianBeans and the adapters must exist before tryLoadData fills them.
        bindViews(view);
        updateLockView();
        initTuijianData();
        initRecyclerViews();

        // 视图重建时列表与适配器均为新建，需要重新填充
        dataLoaded = false;
        if (dataGroups != null) {
            pendingRefresh = true;
        }

        // setData 可能在视图创建前就被调用，这里补做加载
        tryLoadData();
    }

    /**
     * 绑定所有视图引用并设置点击监听。
     *
     * @param view Fragment 的根 View
     */
    private void bindViews(View view) {
        startPayImage = view.findViewById(R.id.startPay);
        gongweiList = view.findViewById(R.id.gongwei);
        tuijianList = view.findViewById(R.id.tuijian);
        contentList = view.findViewById(R.id.contentList);
        contentTitle = view.findViewById(R.id.contentTitle);
        zuoziLayout = view.findViewById(R.id.zuozi);
        compassView = view.findViewById(R.id.gongweiLuopan);
        confirmDirectionButton = view.findViewById(R.id.gongweiConfirmDirection);
        lockThreeText = view.findViewById(R.id.gognweiLockThree);
        lockTwoText = view.findViewById(R.id.gognweiLockTwo);
        lockOneText = view.findViewById(R.id.gognweiLockOne);
        lockContentLayout = view.findViewById(R.id.gongweiLockContent);
        unlockContentLayout = view.findViewById(R.id.gongweiUnlockContent);

        lockDecThreeBox = view.findViewById(R.id.gongweiLockDecThreeBox);
        lockDecOneText = view.findViewById(R.id.gongweiLockDecOneText);
        lockDecTwoText = view.findViewById(R.id.gongweiLockDecTwoText);

        headerImage = view.findViewById(R.id.gongweiHeaderImg);

        // Removing the item animators keeps item replacement in these two lists from animating.
        tuijianList.setItemAnimator(null);
        gongweiList.setItemAnimator(null);

        startPayImage.setOnClickListener(this);
        confirmDirectionButton.setOnClickListener(this);
        lockThreeText.setOnClickListener(this);
        lockTwoText.setOnClickListener(this);
        lockOneText.setOnClickListener(this);

        // 等罗盘完成布局后，按其实际宽高初始化
        compassView.post(new Runnable() {
            @Override
            public void run() {
                // Posted so that fitSize receives the width and height after the pending layout
                // pass, not while they may still be zero.
                compassView.fitSize(compassView.getWidth(), compassView.getHeight(), 0, compassView.getHeight());
            }
        });

        compassView.setIsNeedHandleTouchEvent(false);
    }

    /**
     * 按罗盘当前宽高重新初始化罗盘。
     */
    private void refreshCompass() {
        // Called through post from updateLockView once the unlock panel is visible, so the compass
        // is refit to its current size.
        compassView.fitSize(compassView.getWidth(), compassView.getHeight(), 0, compassView.getHeight());
    }

    private void initRecyclerViews() {
        // 内容分析区
        contentAdapter = new GongweiDescAdapter(null);
        contentList.setLayoutManager(new LinearLayoutManager(getActivity()));
        contentList.setAdapter(contentAdapter);
        // With nested scrolling off, the content list moves with its scrolling parent instead of
        // scrolling on its own.
        contentList.setNestedScrollingEnabled(false);

        // 功位适配器（桌面位置九宫格）
        gongweiAdapter = new GongweiAdapter(1);
        // Three columns, so the nine entries from buildNameList form a 3x3 grid filled row by row.
        gongweiList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Spacing of 1dp, converted to pixels for the screen density.
        gongweiList.addItemDecoration(new GridSpacingDecoration(getActivity(),
                DensityUtil.dip2px(FslpBaseApplication.application, 1.0F),
                R.color.fslp_recycler_line));
        gongweiList.setAdapter(gongweiAdapter);

        // 推荐适配器（已滤除当前类型，点击时换算回原下标）
        tuijianAdapter = new GongweiAdapter(0);
        tuijianList.setLayoutManager(new LinearLayoutManager(getActivity()));
        tuijianList.setAdapter(tuijianAdapter);
        tuijianAdapter.setClickListener(new GongweiAdapter.OnGongweiClickListener() {
            @Override
            public void onItemClick(String name, int index) {
                if (listener != null) {
                    // The adapter's index counts the filtered list, which lacks the entry at
                    // selectedIndex, so indexes at or past it shift up by one. Example: with
                    // selectedIndex 2, the filtered list holds positions 0, 1, 3 and 4, so a tap
                    // on index 2 reports 3 and a tap on index 1 reports 1.
                    if (index >= selectedIndex) {
                        listener.onPositionSelected(index + 1);
                    } else {
                        listener.onPositionSelected(index);
                    }
                }
            }
        });
    }

    // ---- 刷新锁定状态视图 ----

    /** 切换锁定/解锁面板显示状态。 */
    public void updateLockView() {
        // 避免在未创建带来的空指针异常
        if (!isAdded() || lockContentLayout == null) {
            return;
        }
        // A new helper is made on every call, and its isUnlocked result alone decides which panel
        // shows.
        analysisHelper = new AnalysisHelper(getActivity());
        if (analysisHelper.isUnlocked()) {
            lockContentLayout.setVisibility(View.GONE);
            unlockContentLayout.setVisibility(View.VISIBLE);
            startPayImage.setVisibility(View.GONE);
        } else {
            // While locked, the shengzhi type still shows the unlocked content; only the pay image
            // marks it as locked.
            if ("shengzhi".equals(type)) {
                lockContentLayout.setVisibility(View.GONE);
                unlockContentLayout.setVisibility(View.VISIBLE);
            } else {
                lockContentLayout.setVisibility(View.VISIBLE);
                unlockContentLayout.setVisibility(View.GONE);
            }
            startPayImage.setVisibility(View.VISIBLE);
        }
        // Whenever the unlocked panel ends up visible, the compass is refit in a posted task that
        // runs after the visibility change has been laid out.
        if (unlockContentLayout.getVisibility() == View.VISIBLE) {
            compassView.post(() -> {
                refreshCompass();
            });
        }
    }

    // ---- 推荐数据 ----

    private void initTuijianData() {
        // Both lists are rebuilt on each onViewCreated, so the entry removed by an earlier
        // setupDataByType is back for the new view.
        gongweiDescs = new ArrayList<>();
        tuijianBeans = new ArrayList<>();
        // Insertion order fixes the positions: shengzhi 0, facai 1, taohua 2, guiren 3, jiankang
        // 4. These match the selectedIndex values in setupDataByType.
        tuijianBeans.add(new TuijianBean(
                getResources().getString(R.string.bangongshi_result_shengzhi_title),
                getResources().getString(R.string.bangongshi_result_shengzhi_subtitle),
                R.drawable.gongwei_other_promotion));
        tuijianBeans.add(new TuijianBean(
                getResources().getString(R.string.bangongshi_result_facai_title),
                getResources().getString(R.string.bangongshi_result_facai_subtitle),
                R.drawable.gongwei_other_facai));
        tuijianBeans.add(new TuijianBean(
                getResources().getString(R.string.bangongshi_result_taohua_title),
                getResources().getString(R.string.bangongshi_result_taohua_subtitle),
                R.drawable.gongwei_other_peach));
        tuijianBeans.add(new TuijianBean(
                getResources().getString(R.string.bangongshi_result_guiren_title),
                getResources().getString(R.string.bangongshi_result_guiren_subtitle),
                R.drawable.gongwei_other_people));
        tuijianBeans.add(new TuijianBean(
                getResources().getString(R.string.bangongshi_result_jiangkang_title),
                getResources().getString(R.string.bangongshi_result_jiangkang_subtitle),
                R.drawable.gongwei_other_health));
    }

    // ---- 罗盘集成 ----

    @Override
    protected void onOrientationChanged(float zRotation, float rawValue, float angleInDegrees) {
        if (compassView != null) {
            compassView.updateDirection(zRotation, new double[]{0, 0});
        }
        // Kept so onClick can choose the grid rotation from the last heading even while the
        // compass is hidden.
        compassDegree = zRotation;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (compassView != null) {
            // Releases the last bound compass view when the fragment itself is destroyed, not each
            // time its view is torn down.
            compassView.release();
        }
    }

    // ---- 数据设置 ----

    /**
     * 有待加载的数据时，按默认方位填充内容。
     */
    private void tryLoadData(){
        // The flag is cleared after loading, and setupDataByType ignores every call after its
        // first, so content is filled at most once per view.
        if (pendingRefresh) {
            analysisHelper = new AnalysisHelper(getContext());
            // Uses the direction field, whose default is "south", and not the compass heading; the
            // heading only applies when the confirm button is pressed.
            setupDataByType(direction);
            pendingRefresh = false;
        }
    }

    /**
     * Both branches mark the data as pending. When isAdded() is true and isDetached() is false it loads now;
     * otherwise the tryLoadData call at the end of onViewCreated loads it. A later setData replaces
     * dataGroups but does not rebuild content that has already been filled.
     */
    public void setData(List<List<GongWeiData.DataBean>> data) {
        this.dataGroups = data;

        if (isAdded() && !isDetached()) {
            pendingRefresh = true;
            tryLoadData();
        } else {
            pendingRefresh = true;
        }
    }

    /**
     * 根据 type 填充功位内容，每个视图只执行一次。
     *
     * @param direction 九宫格列表旋转所用的方位
     */
    public void setupDataByType(String direction) {
        // This guard keeps the description filling and the recommendation removal to one run per
        // view. A second run would append duplicate descriptions and remove a further
        // recommendation.
        if (dataLoaded){
            return;
        }
        if ("shengzhi".equals(type)) {
            displayList = new ArrayList<>();
            HashMap<Integer, String> shengziNames = new HashMap<>();
            // Each map entry puts the drawable resource id (as a number), a key and "good" or
            // "bad" into one comma-joined string, at the grid position that getDirectionIndex
            // gives.
            int dIndex = getDirectionIndex(4);
            shengziNames.put(dIndex, R.drawable.bangongshi_shiye + "," + "shiye" + "," + "bad");
            // The first argument picks the outer group in dataGroups. Descriptions appear in call
            // order, so here they come from groups 2, 1 and 0.
            addGongweiDesc(2, getDirectionIndex(4));

            dIndex = getDirectionIndex(8);
            shengziNames.put(dIndex, R.drawable.bangongshi_jiaxin + "," + "jiaxin" + "," + "bad");
            addGongweiDesc(1, getDirectionIndex(8));

            dIndex = getDirectionIndex(1);
            shengziNames.put(dIndex, R.drawable.bangongshi_guiren + "," + "guiren" + "," + "bad");
            addGongweiDesc(0, getDirectionIndex(1));
            displayList = buildNameList(shengziNames);
            // allNames keeps the nine unrotated entries, so the confirm button rotates from this
            // base instead of compounding rotations.
            allNames = displayList;
            displayList = LorneToDirection.rotateList(displayList, direction);
            contentTitle.setText(getResources().getString(R.string.bangongshi_shengzhi_enter)
                    + getResources().getString(R.string.bangongshi_sub_title));
            // The position of shengzhi in tuijianBeans. This branch leaves the header image and
            // the lock description views as laid out.
            selectedIndex = 0;
        } else if ("facai".equals(type)) {
            displayList = new ArrayList<>();
            HashMap<Integer, String> caiNames = new HashMap<>();

            int dIndex = getDirectionIndex(7);
            caiNames.put(dIndex, R.drawable.bangongshi_pocai + "," + "loucai" + "," + "bad");
            addGongweiDesc(2, getDirectionIndex(7));

            dIndex = getDirectionIndex(8);
            caiNames.put(dIndex, R.drawable.bangongshi_zhengcai + "," + "zhengcai" + "," + "bad");
            addGongweiDesc(0, getDirectionIndex(8));

            dIndex = getDirectionIndex(6);
            caiNames.put(dIndex, R.drawable.bangongshi_hencai + "," + "hengcai" + "," + "good");
            addGongweiDesc(1, getDirectionIndex(6));
            displayList = buildNameList(caiNames);
            allNames = displayList;
            displayList = LorneToDirection.rotateList(displayList, direction);
            contentTitle.setText(getResources().getString(R.string.bangongshi_facai_enter)
                    + getResources().getString(R.string.bangongshi_sub_title));
            headerImage.setImageResource(R.drawable.gongwei_lock_headimg);
            selectedIndex = 1;
        } else if ("taohua".equals(type)) {
            displayList = new ArrayList<>();
            HashMap<Integer, String> taoNames = new HashMap<>();
            int dIndex = getDirectionIndex(9);
            taoNames.put(dIndex, R.drawable.bangongshi_wentaohua + "," + "wentaohua" + "," + "bad");
            addGongweiDesc(1, getDirectionIndex(9));

            dIndex = getDirectionIndex(1);
            taoNames.put(dIndex, R.drawable.bangongshi_cuitaohua + "," + "cuitaohua" + "," + "bad");
            addGongweiDesc(0, getDirectionIndex(1));
            displayList = buildNameList(taoNames);
            allNames = displayList;
            displayList = LorneToDirection.rotateList(displayList, direction);
            contentTitle.setText(getResources().getString(R.string.bangongshi_taohua_enter) + getResources().getString(R.string.bangongshi_sub_title));
            // The two-position types hide the third lock description box and fill the other two
            // texts.
            lockDecThreeBox.setVisibility(View.GONE);
            lockDecOneText.setText(getResources().getString(R.string.gongwei_yinyuan_one));
            lockDecTwoText.setText(getResources().getString(R.string.gongwei_yinyuan_two));
            headerImage.setImageResource(R.drawable.gongwei_taohua_head);

            selectedIndex = 2;
        } else if ("guiren".equals(type)) {
            displayList = new ArrayList<>();
            HashMap<Integer, String> guiNames = new HashMap<>();
            int dIndex = getDirectionIndex(3);
            guiNames.put(dIndex, R.drawable.bangongshi_huaxiaoren + "," + "huaxiaoren" + "," + "bad");
            addGongweiDesc(1, getDirectionIndex(3));
            dIndex = getDirectionIndex(1);
            guiNames.put(dIndex, R.drawable.bangongshi_cuituiren + "," + "cuiguiren" + "," + "bad");
            addGongweiDesc(0, getDirectionIndex(1));
            displayList = buildNameList(guiNames);
            allNames = displayList;
            displayList = LorneToDirection.rotateList(displayList, direction);
            contentTitle.setText(getResources().getString(R.string.bangongshi_guiren_enter) + getResources().getString(R.string.bangongshi_sub_title));
            lockDecThreeBox.setVisibility(View.GONE);
            lockDecOneText.setText(getResources().getString(R.string.gongwei_guiren_one));
            lockDecTwoText.setText(getResources().getString(R.string.gongwei_guiren_one));
            headerImage.setImageResource(R.drawable.gongwei_guiren_head);
            selectedIndex = 3;
        } else if ("jiankang".equals(type)) {
            displayList = new ArrayList<>();
            HashMap<Integer, String> jianNames = new HashMap<>();
            int dIndex = getDirectionIndex(2);
            jianNames.put(dIndex, R.drawable.bangongshi_huoxing + "," + "huoxing" + "," + "good");
            addGongweiDesc(0, getDirectionIndex(2));
            dIndex = getDirectionIndex(5);
            jianNames.put(dIndex, R.drawable.bangongshi_zaixing + "," + "zaixing" + "," + "bad");
            addGongweiDesc(1, getDirectionIndex(5));
            displayList = buildNameList(jianNames);
            allNames = displayList;
            displayList = LorneToDirection.rotateList(displayList, direction);
            contentTitle.setText(getResources().getString(R.string.bangongshi_jiankang_enter) + getResources().getString(R.string.bangongshi_sub_title));
            lockDecThreeBox.setVisibility(View.GONE);
            lockDecOneText.setText(getResources().getString(R.string.gongwei_jiankang_one));
            lockDecTwoText.setText(getResources().getString(R.string.gongwei_jiankang_two));
            headerImage.setImageResource(R.drawable.gongwei_health_head);
            selectedIndex = 4;
        }
        // contentAdapter receives the same list object that addGongweiDesc filled.
        gongweiAdapter.setStringItems(displayList);
        contentAdapter.setDescs(gongweiDescs);
        // 推荐列表移除当前类型（如 shengzhi 时移除 promotion）
        tuijianBeans.remove(selectedIndex);
        tuijianAdapter.setBeanItems(tuijianBeans);
        dataLoaded = true;
    }

    /**
     * 通过 DirectionUtil 把方位编号换算为列表下标。
     *
     * @param directionIndex 方位编号
     * @return 对应的列表下标
     */
    public int getDirectionIndex(int directionIndex) {
        // DirectionUtil is initialised with the application before every lookup, and then getIndex
        // maps the direction number to a grid index.
        DirectionUtil.init(FslpBaseApplication.application);
        return DirectionUtil.getIndex(directionIndex);
    }

    // ---- 辅助方法 ----

    /**
     * 将 locationIndex → 名称 的映射转换为 9 位有序名称列表（方位 0-8）。
     *
     * @param positionData HashMap，key=locationIndex(0-8)，value=locationName
     * @return 长度 9 的 List，对应各方位位置（不存在的用 ""）
     */
    public List<String> buildNameList(HashMap<Integer, String> positionData) {
        List<String> list = new ArrayList<>();
        // Example: the map {4: "a", 8: "b"} gives nine entries, with "a" at 4, "b" at 8 and ""
        // everywhere else. Keys outside 0 to 8 are never read.
        for (int i = 0; i < 9; i++) {  // 依次给每个方位（0-8）的桌子位置填上名字
            list.add(positionData.get(i) != null ? positionData.get(i) : "");
        }
        return list;
    }

    // ---- 点击事件 ----

    @Override
    public void onClick(View v) {
        // All four pay views lead to onStartPay. With no listener set, the click is ignored.
        if (v == startPayImage || v == lockThreeText || v == lockTwoText || v == lockOneText) {
            if (listener == null) {
                return;
            }
            listener.onStartPay();
        } else if (v == confirmDirectionButton) {
            // 切换罗盘显示 ↔ 座子显示
            if (!locationConfirmed) {
                // 切换到座子
                compassView.setVisibility(View.GONE);
                zuoziLayout.setVisibility(View.VISIBLE);
                // 应用当前方位的旋转
                displayList = allNames;
                // The heading in degrees stored by onOrientationChanged is turned into a direction
                // name for the rotation.
                filterList(LorneToDirection.directionName(compassDegree));
                confirmDirectionButton.setText(R.string.bangongshi_re_analysis);
                confirmDirectionButton.setTextColor(getActivity().getResources().getColor(R.color.fslp_statusbar_color));
                confirmDirectionButton.setBackgroundResource(0);
            } else {
                // 切换到罗盘
                compassView.setVisibility(View.VISIBLE);
                zuoziLayout.setVisibility(View.GONE);
                confirmDirectionButton.setText(R.string.bangongshi_confirm_table_location);
                confirmDirectionButton.setBackgroundResource(R.drawable.jiajv_guide_desc);
                confirmDirectionButton.setTextColor(Color.parseColor("#F4E9E1"));
            }
            // The flag flips after either branch, so each press alternates between the two states.
            locationConfirmed = !locationConfirmed;
        }
    }

    private void addGongweiDesc(int col, int index) {
        // dataGroups must be non-null and hold enough groups and entries for the indexes used.
        // shengzhi and facai read group 2, so they need three groups; the other types read only
        // groups 0 and 1.
        GongWeiData.DataBean data = dataGroups.get(col).get(index);
        GongweiDesc gongweiDesc = new GongweiDesc();
        gongweiDesc.setFangwei(data.getDescContent().getDirectionHtml());
        gongweiDesc.setTitleContent(data.getDirectionInfo());
        gongweiDesc.setImgSubtitle(data.getDescContent().getProductDesc());
        gongweiDesc.setImgTitle(data.getDescContent().getProductName());
        gongweiDesc.setImgUrl(data.getDescContent().getImgUrl());
        gongweiDesc.setJi(data.getDescContent().getJi());
        gongweiDesc.setYi(data.getDescContent().getYi());
        gongweiDesc.setJixiong(data.getDescContent().getJiXiong());
        gongweiDesc.setTitle(data.getType());
        gongweiDesc.setSubTitle(data.getDescContent().getName());
        gongweiDesc.setSubContent(data.getDescContent().getDesc());

        this.gongweiDescs.add(gongweiDesc);
    }

    public void setListener(GongweiListener listener) {
        // Replaces any earlier listener. Without one, recommendation taps and pay clicks do
        // nothing.
        this.listener = listener;
    }

    /**
     * 功位页面的回调。
     */
    public interface GongweiListener {
        /** 推荐列表被点击时，回传该项在完整推荐列表中的下标。 */
        void onPositionSelected(int position);
        void onStartPay();
    }

    public void filterList(String direction) {
        // Rotates the current displayList, so repeated calls rotate it again. onClick resets the
        // list to allNames before calling this.
        displayList = LorneToDirection.rotateList(displayList, direction);
        gongweiAdapter.setStringItems(displayList);
    }
}
