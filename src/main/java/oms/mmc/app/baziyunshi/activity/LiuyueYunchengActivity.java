/*
 * Shows the fortune for one lunar month of the user's birth chart and gates the details behind a
 * per-month purchase. The field lunar holds the month on display: onCreate sets it to now, the
 * intent's selectMonth can override it, and the month picker changes it later. setData reads the
 * birth date from the contact and loads local XML texts keyed by birth data and that month.
 * loadDetailContent shows either the lock panel or the details, and when the month is paid it
 * fills the sections from a decrypted remote reply. A successful payment and a newly picked month
 * both run loadDetailContent again.
 */
package oms.mmc.app.baziyunshi.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import api.CryptoUtils;
import api.FengShuiApi;

import bazi.pay.BaziPayHelper;
import bazi.pay.ContactOrderChecker;
import bazi.pay.PayCallback;

import fortune.LiuyueUtils;

import com.google.gson.Gson;
import com.velviria.lorneto.lib_base.bean.MonthYunshiBean;

import paipan.PaipanRecord;
import paipan.PaipanTextLoader;
import paipan.PaipanTextParser;
import paipan.ResourceUtils;

import java.util.Calendar;
import java.util.List;

import keys.MonthKeys;

import net.jalvovia.callback.HttpCallback;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.widget.CommonPager;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendar;
import oms.mmc.util.LogUtils;

import org.json.JSONObject;

import net.jalvovia.response.HttpResponse;

import dialog.MonthPickerDialog;

import time.DateUtils;

public class LiuyueYunchengActivity extends BaseActivity implements View.OnClickListener,
		MonthPickerDialog.OnMonthSelectedListener, DialogInterface.OnCancelListener, PayCallback {
	private CommonPager pager;

	/**
	 * Month on display. Every loader, order check and remote request reads it.
	 */
	private Lunar lunar;
	private String jianshuContent;//概述<建议>
	private String zongtiContent;//整体运势
	private String ganqingContent;//感情婚姻
	private String caiyunContent;//财运
	private String zhangbeiContent;//长辈上司关系
	private String zinvJianshuContent;//子女下属

	private TextView yuefenTextView;
	private TextView yangliTextView;
	private TextView jianshuTextView;
	private TextView zongtiTextView;
	private TextView ganqingTextView;
	private TextView caiyunTextView;
	private TextView zhangbeiTextView;
	private TextView zinvJianshuTextView;

	// 是否付费，付费模块相关。
	private ScrollView detailScrollView;// 详情
	private LinearLayout fufeiLayout;// 付费解锁
	private LinearLayout detailShareLayout;// 详情分享
	private LinearLayout fufeiShareLayout;// 付费分享

	private BaziPayHelper presenter;
	private ContactOrderChecker userInfo;
	private Lunar birthLunar;
	
	
	/**
	 * The views must be bound before loadDetailContent, which toggles their visibility and writes
	 * into them.
	 */
	private View inflateView() {
		View view = getLayoutInflater().inflate(R.layout.eightcharacters_bazi_liuyue_yuncheng, null, false);
		bindViews(view);
		loadDetailContent();
		return view;
	}

	/**
	 * The lock button and the lock text both start the purchase for the month on display.
	 */
	private View.OnClickListener lockClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.fufei_lock_btn || id == R.id.fufei_wenan) {
				requestUnlock();
			}
		}
	};

	/**
	 * 财运
	 */
	private void loadCaiyun(Lunar birthLunar) {
		int index = LiuyueUtils.getCaiyunIndex(birthLunar, lunar);
		caiyunContent = PaipanTextLoader.loadText(getActivity(), "paipan_data_liuyue_caiyun.xml",
				String.valueOf(index));
	}

	/**
	 * 感情婚姻
	 */
	private void loadGanqing(Lunar birthLunar) {
		String key = LiuyueUtils.getGanqingKey(birthLunar, lunar);
		ganqingContent = PaipanTextLoader.loadText(getActivity(), "paipan_data_liuyue_ganqing_zhangbei_zinv.xml", key);
	}

	// 根据传入的月份查询流月运程
	private void  applySelectedMonth() {
		// Without the extra, lunar stays at the current date set in onCreate.
		if (!getIntent().hasExtra("selectMonth")) {
			return;
		}
		// 从intent中获取到用户选取的月份并封装成Lunar对象
		int month = getIntent().getIntExtra("selectMonth", Calendar.getInstance().get(Calendar.MONTH)) + 1;
		lunar = LunarCalendar.toLunar(LunarCalendar
				.lunarToCalendar(lunar.getLunarYear(), month, lunar.getLunarDay()));
	}

	/**
	 * 流月运势简述
	 */
	private List<PaipanRecord.Entry> loadMonthYunshi(Lunar birthLunar) {
		// The birth zodiac animal index selects the record in the XML file.
		int index = birthLunar.getAnimal();
		List<PaipanRecord.Entry> entryList = PaipanTextLoader.loadList(getActivity(), "paipan_data_2015_yunshi_liuyue.xml",
				String.valueOf(index));
		// time runs 0–11 for lunar months 1–12, so month 12 uses the key for 11. Values above 12
		// are reduced modulo 12.
		int time = lunar.getLunarMonth() - 1;
		int month = (time > 12 ? time % 12 : time);
		String key = MonthKeys.keyOf(month);
		if (entryList != null && entryList.size() > 0) {
			PaipanRecord.Entry entry = entryList.get(0);
			jianshuContent = PaipanTextParser.parse(entry.getField(key));
		}
		// The list is returned even when it is empty or null, so setData can judge the load from
		// it.
		return entryList;
	}

	/**
	 * 长辈，上司关系
	 */
	private void loadZhangbei(Lunar birthLunar) {
		String key = LiuyueUtils.getZhangbeiKey(birthLunar, lunar);
		zhangbeiContent = PaipanTextLoader.loadText(getActivity(), "paipan_data_liuyue_ganqing_zhangbei_zinv.xml", key);
	}

	/**
	 * 子女，下属关系
	 */
	private void loadZinvJianshu(Lunar birthLunar) {
		String key = LiuyueUtils.getZinvKey(birthLunar, lunar);
		zinvJianshuContent = PaipanTextLoader.loadText(getActivity(), "paipan_data_liuyue_ganqing_zhangbei_zinv.xml", key);
	}

	/**
	 * 总体运势
	 */
	private void loadZhengti(Lunar birthLunar, int gender) {
		String key = LiuyueUtils.getZhengtiKey(birthLunar, lunar, gender);
		zongtiContent = PaipanTextLoader.loadText(getActivity(), "paipan_data_liuyue_zhengtiyunshi.xml", key);
	}

	private void requestUnlock() {
		// Buys the month held in lunar. The outcome comes back through the PayCallback methods.
		presenter.payBaziMonth(userInfo, lunar);
	}


	@Override
	public void onSuccess(String orderid) {
		// Re-checking the orders unlocks the details without recreating the page.
		loadDetailContent();
	}

	@Override
	public void onFailure() {
	}

	private void bindViews(View view) {
		yuefenTextView = (TextView) view.findViewById(R.id.liuyue_nongli_yuefen);
		yangliTextView = (TextView) view.findViewById(R.id.liuyue_nongli_duiying_yangli);
		jianshuTextView = (TextView) view.findViewById(R.id.liuyue_yuncheng_jianshu);
		zongtiTextView = (TextView) view.findViewById(R.id.liuyue_yuncheng_zongti);
		ganqingTextView = (TextView) view.findViewById(R.id.liuyue_yuncheng_ganqing);
		caiyunTextView = (TextView) view.findViewById(R.id.liuyue_yuncheng_caiyun);
		zhangbeiTextView = (TextView) view.findViewById(R.id.liuyue_yuncheng_zhangbei);
		zinvJianshuTextView = (TextView) view.findViewById(R.id.liuyue_yuncheng_jianshu_zinv);
		detailScrollView = (ScrollView) view.findViewById(R.id.detail_content_layout);
		fufeiLayout = (LinearLayout) view.findViewById(R.id.fufei_layout);
		Button fufeiButton = (Button) view.findViewById(R.id.fufei_lock_btn);
		View fufeiWenan = view.findViewById(R.id.fufei_wenan);
		fufeiButton.setOnClickListener(lockClickListener);
		fufeiWenan.setOnClickListener(lockClickListener);
		detailShareLayout = (LinearLayout) view.findViewById(R.id.detail_share_view);
		fufeiShareLayout = (LinearLayout) view.findViewById(R.id.fufei_share_view);
		
		Button changeMonthBtn = (Button) view.findViewById(R.id.liuyue_change_month_btn);
		changeMonthBtn.setOnClickListener(this);
	}

	private CommonPager.LoadResult setData() {
		// The birthday string is converted to milliseconds and then to a lunar date, and that date
		// keys every loader below.
		ContactOrderChecker checker = BaziPayHelper.createOrderChecker(getActivity(), false);
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(DateUtils.toMillis(checker.getContact().getBirthday()));
		birthLunar = LunarCalendar.toLunar(c);
		List<PaipanRecord.Entry> entryList = loadMonthYunshi(birthLunar);
		loadZhengti(birthLunar, checker.getContact().getGender());
		loadCaiyun(birthLunar);
		loadGanqing(birthLunar);
		loadZhangbei(birthLunar);
		loadZinvJianshu(birthLunar);
		// Success depends only on the monthly summary entries.
		return checkLoadResult(entryList);
	}

	private void loadDetailContent() {
		// The header is updated first so that it shows in both the locked and the unlocked state.
		loadHeader();
		// The checker is rebuilt on every call, so a new purchase is seen. onClick relies on
		// userInfo being set here.
		userInfo = BaziPayHelper.createOrderChecker(getActivity(), true);
		boolean isPaied = userInfo.hasBaziMonthOrderFor(lunar);
		// shareView always points at the layout that is visible, either the lock panel or the
		// details.
		if (!isPaied) {
			detailScrollView.setVisibility(View.GONE);
			fufeiLayout.setVisibility(View.VISIBLE);
			shareView = fufeiShareLayout;
		} else {
			detailScrollView.setVisibility(View.VISIBLE);
			fufeiLayout.setVisibility(View.GONE);
			shareView = detailShareLayout;
			jianshuTextView.setVisibility(View.GONE);
			String name = userInfo.getContact().getName();
			String birthday = userInfo.getContact().getBirthday();
			int gender = userInfo.getContact().getGender();
			// The request uses the lunar year of the month on display. The month itself is picked
			// from the response by lunar month.
			int year = lunar.getLunarYear();
			// The reply's "data" field is decrypted and parsed with Gson into MonthYunshiBean
			// before any text is read.
			String type = "LiuYueYunCheng";
			FengShuiApi.queryPaipan(name, birthday, gender, String.valueOf(year), type, new HttpCallback() {

				@Override
				public void onSuccess(HttpResponse<String> response) {
					String body = response.getBody();

					// An exception stops the updates where it happens: sections already set keep
					// the new text, and later sections keep what they showed before.
					try {
						JSONObject root = new JSONObject(body);
						String data = root.getString("data");

						String decrypt = CryptoUtils.decrypt(data, "YOUR_AES_KEY", "YOUR_AES_IV");
						Gson gson = new Gson();
						MonthYunshiBean monthYunshiBean = gson.fromJson(decrypt, MonthYunshiBean.class);
						List<MonthYunshiBean.LiuYueYunChengBean> liu_yue_yun_cheng = monthYunshiBean.getLiu_yue_yun_cheng();
						// Only the first entry is used, and its month list is indexed by lunar
						// month minus one, so month 3 reads index 2.
						MonthYunshiBean.LiuYueYunChengBean liuYueYunChengBean = liu_yue_yun_cheng.get(0);
						// 取所选农历月份对应的运程
						MonthYunshiBean.LiuYueYunChengBean.YunChengBean yunChenBeean = liuYueYunChengBean.getYun_cheng().get(lunar.getLunarMonth()-1);

						// Each section joins its paragraphs with a blank line after every one,
						// including the last.
						StringBuffer zhongTi = new StringBuffer();
						for(int j = 0; j < yunChenBeean.getZhong_ti_yun_cheng().size(); ++j) {
							zhongTi.append(yunChenBeean.getZhong_ti_yun_cheng().get(j)).append("\n\n");
						}
						zongtiTextView.setText(zhongTi.toString());

						StringBuffer caiYun = new StringBuffer();
						for(int j = 0; j < yunChenBeean.getCai_yun_fen_xi().size(); ++j) {
							caiYun.append(yunChenBeean.getCai_yun_fen_xi().get(j)).append("\n\n");
						}
						caiyunTextView.setText(caiYun.toString());

						StringBuffer ganqing = new StringBuffer();
						for(int j = 0; j < yunChenBeean.getGan_qing_hun_yin_qing_kuang().size(); ++j) {
							ganqing.append(yunChenBeean.getGan_qing_hun_yin_qing_kuang().get(j)).append("\n\n");
						}
						ganqingTextView.setText(ganqing.toString());

						StringBuffer zhangbei = new StringBuffer();
						for(int j = 0; j < yunChenBeean.getZhang_bei_shang_si_guan_xi().size(); ++j) {
							zhangbei.append(yunChenBeean.getZhang_bei_shang_si_guan_xi().get(j)).append("\n\n");
						}
						zhangbeiTextView.setText(zhangbei.toString());

						StringBuffer zinv = new StringBuffer();
						for(int j = 0; j < yunChenBeean.getZi_nv_xia_shu_guan_xi().size(); ++j) {
							zinv.append(yunChenBeean.getZi_nv_xia_shu_guan_xi().get(j)).append("\n\n");
						}
						zinvJianshuTextView.setText(zinv.toString());

					} catch (Exception e) {
						new StringBuilder().append("reason:").append(e.getLocalizedMessage());
					}
				}

				@Override
				public void onError(HttpResponse<String> response) {
					super.onError(response);
					LogUtils.log("errorLog", "reason===========>"+response.getMessage());
				}

				@Override
				public void onCacheSuccess(HttpResponse<String> response) {
					super.onCacheSuccess(response);
					// A cached reply goes through the same parsing as a live one.
					onSuccess(response);
				}
			});
		}
	}
	
	private void loadHeader() {
		// Element 0 fills the lunar-month view and element 1 fills the matching solar-date view.
		String[] headerTexts = LiuyueUtils.getHeaderTexts(getActivity(), lunar);
		yuefenTextView.setText(headerTexts[0]);
		yangliTextView.setText(headerTexts[1]);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// position is the picker's 0-based index, so month position+1 of the same lunar year and
		// day is shown. setData is then called directly and its result is ignored.
		lunar = LunarCalendar.toLunar(LunarCalendar
				.lunarToCalendar(lunar.getLunarYear(), position + 1, lunar.getLunarDay()));
		setData();
		loadDetailContent();
	}

	/**
	 * 标题栏相关
	 */
	@Override
	protected void setupTitle(TextView textView) {
		super.setupTitle(textView);
		textView.setText(ResourceUtils.getString(getActivity(), R.string.eightcharacters_benyue_yuncheng));
	}

	/**
	 * 标题栏相关
	 */
	@Override
	protected void setupTitleBar() {
		super.setupTitleBar();
	}

	@Override
	protected View createPagerView() {
		pager = new CommonPager(getActivity()) {

			@Override
			public View createContentView() {
				return inflateView();
			}

			@Override
			public LoadResult loadData() {
				return setData();
			}
		};
		return pager;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// lunar must be set before applySelectedMonth reads its year and day, and before the pager
		// loads.
		lunar = Lunar.getInstance();
		// The helper receives this activity as its PayCallback. requestUnlock and onActivityResult
		// use it.
		presenter = new BaziPayHelper(getActivity(), this);
		// 日期查询流月运程
		applySelectedMonth();
		pager.startLoad();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCancel(DialogInterface dialog) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Payment results are forwarded to the helper.
		presenter.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.liuyue_change_month_btn) {
			MonthPickerDialog pickerDialog = new MonthPickerDialog(getActivity(), this);
			// The picker is 0-based, so lunar month 1 is item 0.
			pickerDialog.setCurrentItem(lunar.getLunarMonth() - 1);
			int year = lunar.getLunarYear();
			// Months of the displayed lunar year that already have an order are marked at index
			// i-1.
			for (int i = 1; i <= 12; i++) {
				Lunar month = LunarCalendar.toLunar(LunarCalendar.lunarToCalendar(year, i, lunar.getLunarDay()));
				if (userInfo.hasBaziMonthOrderFor(month)) {
					pickerDialog.markAvailable(i - 1);
				}
			}
			pickerDialog.show();
		}
	}
}
