/*
 * Shows a computed birth chart as a static page of text views, progress bars and an image.
 * createContentView inflates the layout, then bindViews stores each child view in a field, then
 * fillChart computes a Bazi from the activity's contact data and copies its values into those
 * fields. bindViews must run first, or fillChart would dereference null fields. fillChart also
 * creates the ChartInfoDialog and makes this fragment the click listener of several cells, and
 * onClick later maps the tapped cell's id to a dialog index. The switch button posts an IndexBean
 * to the default EventBus rather than changing views itself.
 */
package bazi.ui;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import bazi.calculator.BaziCalculator;
import bazi.dialog.ChartInfoDialog;
import bazi.pay.BaziPayHelper;
import bazi.pay.ContactOrderChecker;
import data.bean.IndexBean;
import org.greenrobot.eventbus.EventBus;
import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.entity.Bazi;
import oms.mmc.app.baziyunshi.widget.CommonPager;

/**
 * A single onClick serves every clickable cell: the fragment itself is passed as the listener, so
 * the view id alone decides which dialog entry opens.
 */
public class XiantianMingpanGraphicFragment extends BaziFragment implements View.OnClickListener {
	/**
	 * All of these stay null until bindViews runs from createContentView. The numbered groups
	 * follow array positions, so bazi1View shows element 0 and dayun8View shows element 7 of the
	 * matching Bazi array.
	 */
	private TextView nameView, sexView, gongliView, nongliView, dayun1View, dayun2View, dayun3View, dayun4View,
			dayun5View, dayun6View, dayun7View, dayun8View, age1View, age2View, age3View, age4View, age5View,
			age6View, age7View, age8View, bazi1View, bazi2View, bazi3View, bazi4View, zanggan1View, zanggan2View,
			zanggan3View, zanggan4View, dishi1View, dishi2View, dishi3View, dishi4View, shishen1View, shishen2View,
			shishen3View, shishen4View, nayin1View, nayin2View, nayin3View, nayin4View, zhishen1View, zhishen2View,
			zhishen3View, zhishen4View, wangxiangXiuqiusiView, rizhuWangruoView, xiyongShenView, taiyuanView,
			minggongView, rikongView, qiDayunView, zodiacView, qianzaoKunzaoView;
	/**
	 * Each bar has a matching label in the next field group. Bar and label are filled from
	 * separate Bazi getters, one numeric and one text.
	 */
	private ProgressBar goldProgressBar, woodProgressBar, waterProgressBar, fireProgressBar, earthProgressBar;
	private TextView goldProgressView, woodProgressView, waterProgressView, fireProgressView, earthProgressView;
	private ImageView zodiacImageView;
	/**
	 * Gets its own anonymous listener in fillChart and is not routed through onClick.
	 */
	private Button changeViewButton;

	/**
	 * Assigned only in fillChart and reused for every tap, so onClick depends on fillChart having
	 * run first.
	 */
	private ChartInfoDialog chartInfoDialog;

	/**
	 * Only delegates to the superclass, so no per-instance setup happens before createContentView.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Not registered on EventBus: this page has no @Subscribe handler, and EventBus rejects such a subscriber.
	}

	/**
	 * Only delegates; since onCreate registers nothing on EventBus, there is no unregister call to
	 * pair here.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/** 填充八字数据 */
	private void fillChart() {
		// Computes the chart once and writes it into the bound views, and assumes bindViews has
		// already run. Each array getter is read by fixed index, so the four-pillar arrays need at
		// least 4 elements and the two dayun arrays at least 8. Otherwise an
		// ArrayIndexOutOfBoundsException stops the fill part-way through.
		chartInfoDialog = new ChartInfoDialog(getActivity());

		// The same checker object supplies the gender for the header below and is then passed to
		// BaziCalculator, so both read one contact.
		ContactOrderChecker convertor = BaziPayHelper.createOrderChecker(getActivity(), false);

		// Gender 0 selects the kunzao string and any other value, such as 1, selects qianzao. This
		// label comes from the contact, while sexView below takes its text from the computed Bazi.
		qianzaoKunzaoView.setText(convertor.getContact().getGender() == 0 ?
				R.string.eightcharacters_kunzao :
				R.string.eightcharacters_qianzao);

		Bazi bazi = BaziCalculator.calculate(getActivity(), convertor, false);

		nameView.setText(bazi.getName());
		sexView.setText(bazi.getSex());

		gongliView.setText(bazi.getGongli());
		nongliView.setText(bazi.getNongli());

		// 生肖
		zodiacView.setText(bazi.getZodiac());
		// The image is a background drawable resource id chosen by Bazi, and tapping it opens
		// dialog index 7.
		zodiacImageView.setBackgroundResource(bazi.getZodiacPhotoId());
		zodiacImageView.setOnClickListener(this);

		// 日主十神
		String[] shishens = bazi.getShishens();
		shishen1View.setText(shishens[0]);
		shishen2View.setText(shishens[1]);
		shishen3View.setText(shishens[2]);
		shishen4View.setText(shishens[3]);

		// Any of these four cells opens dialog index 0 whichever pillar is tapped; the pillar
		// position is not passed on to the dialog.
		shishen1View.setOnClickListener(this);
		shishen2View.setOnClickListener(this);
		shishen3View.setOnClickListener(this);
		shishen4View.setOnClickListener(this);

		// 四柱八字
		SpannableStringBuilder[] baziss = bazi.getQianzaoKunzaos();
		bazi1View.setText(baziss[0]);
		bazi2View.setText(baziss[1]);
		bazi3View.setText(baziss[2]);
		bazi4View.setText(baziss[3]);

		// 四柱藏干
		SpannableStringBuilder[] zhanggans = bazi.getZanggans();
		zanggan1View.setText(zhanggans[0]);
		zanggan2View.setText(zhanggans[1]);
		zanggan3View.setText(zhanggans[2]);
		zanggan4View.setText(zhanggans[3]);

		zanggan1View.setOnClickListener(this);
		zanggan2View.setOnClickListener(this);
		zanggan3View.setOnClickListener(this);
		zanggan4View.setOnClickListener(this);

		// 四柱纳音
		String[] nayins = bazi.getNayins();
		nayin1View.setText(nayins[0]);
		nayin2View.setText(nayins[1]);
		nayin3View.setText(nayins[2]);
		nayin4View.setText(nayins[3]);

		nayin1View.setOnClickListener(this);
		nayin2View.setOnClickListener(this);
		nayin3View.setOnClickListener(this);
		nayin4View.setOnClickListener(this);

		// 四柱地势
		String[] dishis = bazi.getDishis();
		dishi1View.setText(dishis[0]);
		dishi2View.setText(dishis[1]);
		dishi3View.setText(dishis[2]);
		dishi4View.setText(dishis[3]);

		dishi1View.setOnClickListener(this);
		dishi2View.setOnClickListener(this);
		dishi3View.setOnClickListener(this);
		dishi4View.setOnClickListener(this);

		// 四柱十神
		String[] zhishens = bazi.getZhishens();
		// The zhishen cells get no click listener and their ids are not tested in onClick, so
		// tapping them does nothing.
		zhishen1View.setText(zhishens[0]);
		zhishen2View.setText(zhishens[1]);
		zhishen3View.setText(zhishens[2]);
		zhishen4View.setText(zhishens[3]);

		// 五行百分比
		goldProgressBar.setProgress(bazi.getGoldProgress());
		woodProgressBar.setProgress(bazi.getWoodProgress());
		waterProgressBar.setProgress(bazi.getWaterProgress());
		fireProgressBar.setProgress(bazi.getFireProgress());
		earthProgressBar.setProgress(bazi.getEarthProgress());

		goldProgressView.setText(bazi.getGoldProgressStr());
		woodProgressView.setText(bazi.getWoodProgressStr());
		waterProgressView.setText(bazi.getWaterProgressStr());
		fireProgressView.setText(bazi.getFireProgressStr());
		earthProgressView.setText(bazi.getEarthProgressStr());

		// 旺相休囚死
		wangxiangXiuqiusiView.setText(bazi.getWangxiangxiuqiusi());

		// 日主旺弱
		rizhuWangruoView.setText(bazi.getRizhuWangruo());

		// 喜用神
		xiyongShenView.setText(bazi.getXiyongShen());

		// 胎元/命宫/日空
		taiyuanView.setText(bazi.getTaiyuan());
		minggongView.setText(bazi.getMinggong());
		rikongView.setText(bazi.getRikong());
		// Unlike the four-cell groups, each of these three has its own dialog index: taiyuan 4,
		// minggong 5, rikong 6.
		taiyuanView.setOnClickListener(this);
		minggongView.setOnClickListener(this);
		rikongView.setOnClickListener(this);

		// 起大运
		qiDayunView.setText(bazi.getQidayun());

		// 大运岁数
		int[] dayunAges = bazi.getDayunAges();
		// Concatenation turns the int into a String because TextView.setText(int) treats its
		// argument as a string resource id. For an age of 8, calling setText(8) would look up
		// resource 8 instead of showing the digit.
		age1View.setText("" + dayunAges[0]);
		age2View.setText("" + dayunAges[1]);
		age3View.setText("" + dayunAges[2]);
		age4View.setText("" + dayunAges[3]);
		age5View.setText("" + dayunAges[4]);
		age6View.setText("" + dayunAges[5]);
		age7View.setText("" + dayunAges[6]);
		age8View.setText("" + dayunAges[7]);
		// 大运干支年
		SpannableStringBuilder[] dayuns = bazi.getDayunCyclicaYears();
		dayun1View.setText(dayuns[0]);
		dayun2View.setText(dayuns[1]);
		dayun3View.setText(dayuns[2]);
		dayun4View.setText(dayuns[3]);
		dayun5View.setText(dayuns[4]);
		dayun6View.setText(dayuns[5]);
		dayun7View.setText(dayuns[6]);
		dayun8View.setText(dayuns[7]);

		// 切换八字界面
		changeViewButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new IndexBean(1));
			}
		});
	}

	/** 绑定View */
	private void bindViews(View v) {
		// Looks up each child by id in the inflated root and casts it. Every id must exist in that
		// layout, otherwise findViewById returns null and the first setText on that field in
		// fillChart throws.
		changeViewButton = (Button) v.findViewById(R.id.change_view_button_xiantian_mingpan_graphic);
		nameView = (TextView) v.findViewById(R.id.name_textView_xiantian_mingpan_graphic);
		sexView = (TextView) v.findViewById(R.id.sex_textView_xiantian_mingpan_graphic);
		gongliView = (TextView) v.findViewById(R.id.gongli_textView_xiantian_mingpan_graphic);
		nongliView = (TextView) v.findViewById(R.id.nongli_textView_xiantian_mingpan_graphic);

		zodiacView = (TextView) v.findViewById(R.id.zodiac_textView_xiantian_mingpan_graphic);
		zodiacImageView = (ImageView) v.findViewById(R.id.zodiac_imageView_xiantian_mingpan_graphic);
		qianzaoKunzaoView = (TextView) v.findViewById(R.id.qianzao_kunzao_textView_xiantian_mingpan_graphic);

		shishen1View = (TextView) v.findViewById(R.id.shishen_1_textView_xingtian_mingpan_graphic);
		shishen2View = (TextView) v.findViewById(R.id.shishen_2_textView_xingtian_mingpan_graphic);
		shishen3View = (TextView) v.findViewById(R.id.shishen_3_textView_xingtian_mingpan_graphic);
		shishen4View = (TextView) v.findViewById(R.id.shishen_4_textView_xingtian_mingpan_graphic);

		bazi1View = (TextView) v.findViewById(R.id.bazi_1_textView_xingtian_mingpan_graphic);
		bazi2View = (TextView) v.findViewById(R.id.bazi_2_textView_xingtian_mingpan_graphic);
		bazi3View = (TextView) v.findViewById(R.id.bazi_3_textView_xingtian_mingpan_graphic);
		bazi4View = (TextView) v.findViewById(R.id.bazi_4_textView_xingtian_mingpan_graphic);

		zanggan1View = (TextView) v.findViewById(R.id.zanggan_1_textView_xingtian_mingpan_graphic);
		zanggan2View = (TextView) v.findViewById(R.id.zanggan_2_textView_xingtian_mingpan_graphic);
		zanggan3View = (TextView) v.findViewById(R.id.zanggan_3_textView_xingtian_mingpan_graphic);
		zanggan4View = (TextView) v.findViewById(R.id.zanggan_4_textView_xingtian_mingpan_graphic);

		zhishen1View = (TextView) v.findViewById(R.id.zhishen_1_textView_xingtian_mingpan_graphic);
		zhishen2View = (TextView) v.findViewById(R.id.zhishen_2_textView_xingtian_mingpan_graphic);
		zhishen3View = (TextView) v.findViewById(R.id.zhishen_3_textView_xingtian_mingpan_graphic);
		zhishen4View = (TextView) v.findViewById(R.id.zhishen_4_textView_xingtian_mingpan_graphic);

		nayin1View = (TextView) v.findViewById(R.id.nayin_1_textView_xingtian_mingpan_graphic);
		nayin2View = (TextView) v.findViewById(R.id.nayin_2_textView_xingtian_mingpan_graphic);
		nayin3View = (TextView) v.findViewById(R.id.nayin_3_textView_xingtian_mingpan_graphic);
		nayin4View = (TextView) v.findViewById(R.id.nayin_4_textView_xingtian_mingpan_graphic);
		// Attached here, before fillChart attaches the rest. fillChart sets the same fragment
		// again, which simply replaces it with an identical listener.
		nayin1View.setOnClickListener(this);

		dishi1View = (TextView) v.findViewById(R.id.dishi_1_textView_xingtian_mingpan_graphic);
		dishi2View = (TextView) v.findViewById(R.id.dishi_2_textView_xingtian_mingpan_graphic);
		dishi3View = (TextView) v.findViewById(R.id.dishi_3_textView_xingtian_mingpan_graphic);
		dishi4View = (TextView) v.findViewById(R.id.dishi_4_textView_xingtian_mingpan_graphic);

		// 五行百分比
		goldProgressBar = (ProgressBar) v.findViewById(R.id.gold_progressBar_xingtian_mingpan_graphic);
		woodProgressBar = (ProgressBar) v.findViewById(R.id.wood_progressBar_xingtian_mingpan_graphic);
		waterProgressBar = (ProgressBar) v.findViewById(R.id.water_progressBar_xingtian_mingpan_graphic);
		fireProgressBar = (ProgressBar) v.findViewById(R.id.fire_progressBar_xingtian_mingpan_graphic);
		earthProgressBar = (ProgressBar) v.findViewById(R.id.earth_progressBar_xingtian_mingpan_graphic);
		// 五行百分比
		goldProgressView = (TextView) v.findViewById(R.id.gold_progress_textView_xingtian_mingpan_graphic);
		woodProgressView = (TextView) v.findViewById(R.id.wood_progress_textView_xingtian_mingpan_graphic);
		waterProgressView = (TextView) v.findViewById(R.id.water_progress_textView_xingtian_mingpan_graphic);
		fireProgressView = (TextView) v.findViewById(R.id.fire_progress_textView_xingtian_mingpan_graphic);
		earthProgressView = (TextView) v.findViewById(R.id.earth_progress_textView_xingtian_mingpan_graphic);

		// 旺相休囚死
		wangxiangXiuqiusiView = (TextView) v.findViewById(R.id.wangxiang_xiu_qiusi_textView_xingtian_mingpan_graphic);

		// 日主旺弱
		rizhuWangruoView = (TextView) v.findViewById(R.id.rizhu_wangruo_textView_xingtian_mingpan_graphic);

		// 喜用神
		xiyongShenView = (TextView) v.findViewById(R.id.xiyong_shen_textView_xingtian_mingpan_graphic);

		// 胎元/命宫/日空
		taiyuanView = (TextView) v.findViewById(R.id.taiyuan_textView_xingtian_mingpan_graphic);
		minggongView = (TextView) v.findViewById(R.id.minggong_textView_xingtian_mingpan_graphic);
		rikongView = (TextView) v.findViewById(R.id.rikong_textView_xingtian_mingpan_graphic);

		// 起大运
		qiDayunView = (TextView) v.findViewById(R.id.qi_dayun_textView_xingtian_mingpan_graphic);

		// 大运岁数
		age1View = (TextView) v.findViewById(R.id.age_1_textView_xingtian_mingpan_graphic);
		age2View = (TextView) v.findViewById(R.id.age_2_textView_xingtian_mingpan_graphic);
		age3View = (TextView) v.findViewById(R.id.age_3_textView_xingtian_mingpan_graphic);
		age4View = (TextView) v.findViewById(R.id.age_4_textView_xingtian_mingpan_graphic);
		age5View = (TextView) v.findViewById(R.id.age_5_textView_xingtian_mingpan_graphic);
		age6View = (TextView) v.findViewById(R.id.age_6_textView_xingtian_mingpan_graphic);
		age7View = (TextView) v.findViewById(R.id.age_7_textView_xingtian_mingpan_graphic);
		age8View = (TextView) v.findViewById(R.id.age_8_textView_xingtian_mingpan_graphic);
		// 大运干支年
		dayun1View = (TextView) v.findViewById(R.id.dayun_1_textView_xingtian_mingpan_graphic);
		dayun2View = (TextView) v.findViewById(R.id.dayun_2_textView_xingtian_mingpan_graphic);
		dayun3View = (TextView) v.findViewById(R.id.dayun_3_textView_xingtian_mingpan_graphic);
		dayun4View = (TextView) v.findViewById(R.id.dayun_4_textView_xingtian_mingpan_graphic);
		dayun5View = (TextView) v.findViewById(R.id.dayun_5_textView_xingtian_mingpan_graphic);
		dayun6View = (TextView) v.findViewById(R.id.dayun_6_textView_xingtian_mingpan_graphic);
		dayun7View = (TextView) v.findViewById(R.id.dayun_7_textView_xingtian_mingpan_graphic);
		dayun8View = (TextView) v.findViewById(R.id.dayun_8_textView_xingtian_mingpan_graphic);

		// contentLayout is not declared in this class, so it is a field inherited through
		// BaziFragment. It is pointed at this page's layout_content child.
		contentLayout = v.findViewById(R.id.layout_content);
	}

	/**
	 * Each if tests a distinct group of ids, so at most one assigns index, and a view outside
	 * every group leaves -1 and shows nothing. For example, tapping dishi_3 sets index 3, after
	 * which the dialog built in fillChart is shown and then given index 3.
	 */
	@Override
	public void onClick(View v) {
		{
			int index = -1;
			if (v.getId() == R.id.shishen_1_textView_xingtian_mingpan_graphic
					|| v.getId() == R.id.shishen_2_textView_xingtian_mingpan_graphic
					|| v.getId() == R.id.shishen_3_textView_xingtian_mingpan_graphic
					|| v.getId() == R.id.shishen_4_textView_xingtian_mingpan_graphic) {
				index = 0;
			}
			if (v.getId() == R.id.zanggan_1_textView_xingtian_mingpan_graphic
					|| v.getId() == R.id.zanggan_2_textView_xingtian_mingpan_graphic
					|| v.getId() == R.id.zanggan_3_textView_xingtian_mingpan_graphic
					|| v.getId() == R.id.zanggan_4_textView_xingtian_mingpan_graphic) {
				index = 1;
			}
			if (v.getId() == R.id.nayin_1_textView_xingtian_mingpan_graphic
					|| v.getId() == R.id.nayin_2_textView_xingtian_mingpan_graphic
					|| v.getId() == R.id.nayin_3_textView_xingtian_mingpan_graphic
					|| v.getId() == R.id.nayin_4_textView_xingtian_mingpan_graphic) {
				index = 2;
			}
			if (v.getId() == R.id.dishi_1_textView_xingtian_mingpan_graphic
					|| v.getId() == R.id.dishi_2_textView_xingtian_mingpan_graphic
					|| v.getId() == R.id.dishi_3_textView_xingtian_mingpan_graphic
					|| v.getId() == R.id.dishi_4_textView_xingtian_mingpan_graphic) {
				index = 3;
			}
			if (v.getId() == R.id.taiyuan_textView_xingtian_mingpan_graphic) {
				index = 4;
			}
			if (v.getId() == R.id.minggong_textView_xingtian_mingpan_graphic) {
				index = 5;
			}
			if (v.getId() == R.id.rikong_textView_xingtian_mingpan_graphic) {
				index = 6;
			}
			if (v.getId() == R.id.zodiac_imageView_xiantian_mingpan_graphic) {
				index = 7;
			}

			if (index != -1) {
				chartInfoDialog.show();
				chartInfoDialog.setIndex(index);
			}
		}
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null parent, the root's layout_* attributes are not resolved against any
		// container. The view is then bound and filled before it is returned.
		View baziView = inflater.inflate(R.layout.eightcharacters_bazi_xiantian_mingpan_graphic_fragment_layout, null);
		bindViews(baziView);

		// Runs synchronously on the calling thread, so the whole chart is computed before the view
		// is handed back.
		fillChart();

		return baziView;
	}

	@Override
	protected int getPageType() {
		// Returns the constant 0 regardless of chart state.
		return 0;
	}

	@Override
	protected CommonPager.LoadResult getLoadResult() {
		// Always reports SUCCEED without any loading check, since the content was already filled
		// synchronously in createContentView.
		return CommonPager.LoadResult.SUCCEED;
	}
}
