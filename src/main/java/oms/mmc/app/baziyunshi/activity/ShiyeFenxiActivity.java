/*
 * Shows a career analysis for the stored contact's lunar birth date: achievement text, suitable
 * work and direction, career fortune, and three harmony images with captions. All of it sits
 * behind a pay lock until a career order exists. The content view is a CommonPager whose onLoad
 * runs loadPageData, filling four String fields from XML text files; its success view inflates the
 * layout, binds the views and calls refreshView. These fields are shared state: refreshView copies
 * them into the views only when the order exists, and onSuccess reruns it after payment, reusing
 * the texts already loaded.
 */
package oms.mmc.app.baziyunshi.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import paipan.PaipanTextLoader;
import paipan.ResourceUtils;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.widget.CommonPager;
import oms.mmc.numerology.Lunar;

import paipan.LunarProvider;
import paipan.LunarUtils;
import paipan.MingJuUtils;

import bazi.pay.BaziPayHelper;
import bazi.pay.ContactOrderChecker;
import bazi.pay.PayCallback;

public class ShiyeFenxiActivity extends BaseActivity implements DialogInterface.OnCancelListener, PayCallback {
	/**
	 * Texts filled by loadPageData and shown by refreshView; they stay null until the pager load
	 * has run.
	 */
	private String				achievementAnalysis;
	private String				workDirections;
	private String				workDirectionDetail;
	private String				fortuneAnalysis;

	/**
	 * Pay helper with this activity as its callback, and the order checker handed to it when
	 * unlocking.
	 */
	private BaziPayHelper	presenter;
	private ContactOrderChecker	profile;

	private TextView	achievementText;
	private TextView	workAbilityText;
	private TextView	directionText;
	private TextView	fortuneText;

	private TextView	harmonyText1;
	private TextView	harmonyText2;
	private TextView	harmonyText3;

	private ImageView	harmonyImage1;
	private ImageView	harmonyImage2;
	private ImageView	harmonyImage3;

	private ScrollView		detailScroll;
	private View	lockLayout;
	private CommonPager	pager;
	
	/**
	 * Share targets for the paid and locked states; refreshView points the inherited shareView at
	 * whichever one is visible.
	 */
	private LinearLayout	detailShareLayout;
	private LinearLayout	lockShareLayout;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = new BaziPayHelper(getActivity(), this);
		// 使用pager，在pager里做数据加载，加载结束后把页面刷新
		pager.startLoad();

	}

	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The lock button and its text both start the career payment.
	 */
	private View.OnClickListener	lockClickListener	= new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														int id = v.getId();
														if (id == R.id.fufei_lock_btn || id == R.id.fufei_wenan) {
															handleLockClick(ShiyeFenxiActivity.this);
														}
													}

		
	};
	
	static void handleLockClick(ShiyeFenxiActivity activity) {
		activity.requestUnlock();
	}

	private void loadAchievement(Lunar lunar) {
		// The key comes from getAchievementKey combined with the ming ge index, and it is already
		// a String.
		String yearIndex = MingJuUtils.getAchievementKey(lunar, MingJuUtils.getMingGeIndex(this, lunar));
		achievementAnalysis = PaipanTextLoader.loadText(getActivity(), "paipan_data_shiye_shiyechengjiufenxi.xml", String.valueOf(yearIndex));
	}

	private void loadFortune(Lunar lunar) {
		int ganzhiIndex = LunarUtils.getGanIndex(lunar);
		// Lookup keyed on the stem index with the shiyeyun field; only the first text is kept.
		String[] texts = PaipanTextLoader.loadTexts(getActivity(), "paipan_data_shiye_shiyeyun.xml", String.valueOf(ganzhiIndex), "shiyeyun");
		fortuneAnalysis = texts[0];
	}

	private void loadDirections(Lunar lunar) {
		int monthIndex = MingJuUtils.getMingGeIndex(this, lunar);
		// One lookup returns both the zhiye text and the fangxiang text, in that order.
		String[] contents = PaipanTextLoader.loadTexts(getActivity(), "paipan_data_shiye_shiyefangxiang.xml", String.valueOf(monthIndex), "zhiye", "fangxiang");
		workDirections = contents[0];
		workDirectionDetail = contents[1];
	}

	private void requestUnlock() {
		// Passes the checker built by the latest refreshView.
		presenter.payCareerAnalysis(profile);
	}

	private void bindViews(View view) {
		achievementText = (TextView) view.findViewById(R.id.shiye_fen_shiye_chengjiu);
		workAbilityText = (TextView) view.findViewById(R.id.eighrcharacters_shiye_shihe_zhiye);
		directionText = (TextView) view.findViewById(R.id.eighrcharacters_shiye_youli_fangxiang);
		fortuneText = (TextView) view.findViewById(R.id.eighrcharacters_shiye_shiye_yunshi);
		harmonyText1 = (TextView) view.findViewById(R.id.sanhe_1_textView_shiye_fenxi);
		harmonyText2 = (TextView) view.findViewById(R.id.sanhe_2_textView_shiye_fenxi);
		harmonyText3 = (TextView) view.findViewById(R.id.sanhe_3_textView_shiye_fenxi);
		harmonyImage1 = (ImageView) view.findViewById(R.id.sanhe_1_imageView_shiye_fenxi);
		harmonyImage2 = (ImageView) view.findViewById(R.id.sanhe_2_imageView_shiye_fenxi);
		harmonyImage3 = (ImageView) view.findViewById(R.id.sanhe_3_imageView_shiye_fenxi);
		detailScroll = (ScrollView) view.findViewById(R.id.detail_content_layout);
		lockLayout = view.findViewById(R.id.fufei_layout);
		View lockBtn = (Button) view.findViewById(R.id.fufei_lock_btn);
		View wenan = view.findViewById(R.id.fufei_wenan);
		lockBtn.setOnClickListener(lockClickListener);
		wenan.setOnClickListener(lockClickListener);
		
		detailShareLayout = (LinearLayout) view.findViewById(R.id.detail_share_view);
		lockShareLayout = (LinearLayout) view.findViewById(R.id.fufei_share_view);
	}

	private View createPageView() {
		View root = getLayoutInflater().inflate(R.layout.eightcharacters_bazi_shiyefenxi, null);
		bindViews(root);
		// The paid branch of refreshView reads the fields set by loadPageData.
		refreshView(true);
		return root;
	}

	@Override
	protected View createContentView() {
		// The pager drives loading: onLoad fetches the texts and createSuccessView builds the page
		// from them.
		pager = new CommonPager(getActivity()) {
			@Override
			public View createSuccessView() {
				return createPageView();
			}

			@Override
			public CommonPager.LoadResult onLoad() {
				return loadPageData();
			}
		};
		
		return pager;
	}
	
	private CommonPager.LoadResult	loadPageData() {
		Lunar lunar = LunarProvider.getLunar(getActivity());
		loadAchievement(lunar);
		loadDirections(lunar);
		loadFortune(lunar);
		// Only the achievement text decides the load result; the other two loads do not affect it.
		return toLoadResult(achievementAnalysis);
	}
	
	
	private void refreshView(boolean firstEntry) {
		// Rebuilt on each call so a just-completed purchase is seen.
		profile = BaziPayHelper.createOrderChecker(getActivity(), true);
		if (!profile.hasCareerOrder()) {
			detailScroll.setVisibility(View.GONE);
			lockLayout.setVisibility(View.VISIBLE);
			// Locked: only the pay panel shows and sharing targets its layout; the text views are
			// left untouched.
			shareView = lockShareLayout; 
		} else {
			// Paid: copy the preloaded texts in and fill the harmony row.
			detailScroll.setVisibility(View.VISIBLE);
			lockLayout.setVisibility(View.GONE);
			shareView = detailShareLayout; 
			achievementText.setText(achievementAnalysis);
			workAbilityText.setText(workDirections);
			directionText.setText(workDirectionDetail);
			fortuneText.setText(fortuneAnalysis);
			fillHarmonyViews();
		}
	}
	
	private void fillHarmonyViews() {
		// Reads the lunar date again rather than reusing the one from loading; both arrays are
		// read at indexes 0 to 2, so each must hold at least three entries.
		Lunar lunar = LunarProvider.getLunar(this);
		int[] harmonyImages = MingJuUtils.getSanheImages(this, lunar);
		harmonyImage1.setBackgroundResource(harmonyImages[0]);
		harmonyImage2.setBackgroundResource(harmonyImages[1]);
		harmonyImage3.setBackgroundResource(harmonyImages[2]);
		String[] harmonyTexts = MingJuUtils.getSanheTexts(this, lunar);
		harmonyText1.setText(harmonyTexts[0]);
		harmonyText2.setText(harmonyTexts[1]);
		harmonyText3.setText(harmonyTexts[2]);
	}
	
	
	@Override
	protected void setupTitle(TextView tvTitle) {
		super.setupTitle(tvTitle);
		tvTitle.setText(ResourceUtils.getString(getActivity(), R.string.eightcharacters_shiye_fenxi));

	}

	@Override
	protected void initTopBar() {
		super.initTopBar();
	}

	
	/**
	 * Cancelling, like a failed payment below, leaves the lock shown.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
	}
	
	@Override
	public void onSuccess(String orderNumber) {
		// After payment, the view is refreshed without reloading any texts; the fields filled at
		// load time are reused.
		refreshView(false);
	}
	
	@Override
	public void onFailure() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Results are passed on to the pay helper, which was given this activity as its callback.
		presenter.onActivityResult(requestCode, resultCode, intent);
	}

}
