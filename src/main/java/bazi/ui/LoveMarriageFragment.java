/*
 * Builds the love-and-marriage reading for the stored contact and shows it only when the contact
 * has an emotion order. loadContent turns the contact's birthday into a lunar date and derives a
 * palace, a time value and a ganzhi index. It looks up text fragments in several XML text tables
 * and stores them in fields. updateViewState later copies those fields into the views. Tapping the
 * lock button or its text posts a SelectionBean on EventBus, which this fragment also receives, so
 * the order state is checked again and the locked or detail layout is shown.
 */
package bazi.ui;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Calendar;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.pay.BaziYunshiPayConverter;
import oms.mmc.app.baziyunshi.widget.CommonPager;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import bazi.pay.BaziPayHelper;
import bazi.pay.ContactOrderChecker;
import paystate.PayState;
import paystate.PayStateFactory;
import calculate.ConditionCalculator;
import paipan.GanZhiUtils;
import paipan.LunarUtils;
import analysis.TextRuleUtils;
import calculate.WuxingUtils;
import data.bean.SelectionBean;
import paipan.PaipanTextLoader;
import paipan.ResourceUtils;
import time.DateUtils;

public class LoveMarriageFragment extends BaseBaziFragment {

	private TextView ganqingTextView;

	/**
	 * Joins the five analysis sections. loadContent fills it and updateViewState shows it.
	 */
	private String fullText;

	private TextView personalityTextView;

	private String personalityText;

	private TextView physiqueTextView;

	private String physiqueText;

	private TextView baziMatchTextView;

	private ScrollView detailScrollView;

	private ScrollView lockScrollView;

	private LinearLayout detailShareView;

	private LinearLayout lockShareView;

	/**
	 * Supplies isMatchHidden, which hides the match link even when the order is paid.
	 */
	private PayState payState;

	/**
	 * Both lock views share this listener, and it ignores any other view id.
	 */
	private View.OnClickListener lockClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.fufei_lock_btn || id == R.id.fufei_wenan) {
				SelectionBean mSelection = new SelectionBean();
				mSelection.checked = true;
				// Posting on the default bus reaches onPayBtnClick in this fragment, which checks
				// the order state again.
				EventBus.getDefault().post(mSelection);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration happens in onCreate and unregistration in onDestroy, so the subscription
		// lasts for the fragment's whole lifetime, not only while its view exists.
		EventBus.getDefault().register(this);

		payState = PayStateFactory.getPayState();

		getActivity().getApplication();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPayBtnClick(SelectionBean selection) {
		updateViewState();
	}

	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		final View rootView = inflater.inflate(R.layout.eightcharacters_bazi_ganqingfenyin, container, false);

		bindViews(rootView);

		updateViewState();

		return rootView;
	}

	@Override
	protected int getContentType() {
		return 1;
	}

	@Override
	protected CommonPager.LoadResult loadContent() {
		// The checker is built with false here and with true in updateViewState; only its contact
		// is used here.
		ContactOrderChecker checker = BaziPayHelper.createOrderChecker(getActivity(), false);

		Calendar solar = Calendar.getInstance();
		// The contact's birthday becomes a Calendar instant and then a lunar date, and every
		// lookup below uses that lunar date.
		solar.setTimeInMillis(DateUtils.toMillis(checker.getContact().getBirthday()));
		Lunar lunar = LunarCalendar.toLunar(solar);

		int mavTime = LunarUtils.getMavTime(lunar);
		int palace = LunarUtils.getPalace(lunar);
		// The ganzhi index comes from the time value and the palace; gender, palace and ganzhi
		// together key most of the text tables.
		int ganzhi = GanZhiUtils.getGanzhi(mavTime, palace);

		int gender = checker.getContact().getGender();

		String characterText = buildCharacterText(lunar, gender, palace, ganzhi);
		String spouseText = buildSpouseAnalysis(lunar, gender);
		String relationText = buildRelationAnalysis(lunar, gender);
		String partnerText = buildPartnerAnalysis(lunar, gender);
		String matchText = buildMatchAnalysis(lunar);

		// Each section after the first starts with a newline only when its text is non-empty, so
		// an empty section adds nothing to the joined text.
		fullText = characterText + spouseText + relationText + partnerText + matchText;

		loadPersonalityAndPhysique(gender, palace, ganzhi);

		// The load result is computed from the character section alone, so the other sections may
		// be empty.
		return checkResult(characterText);
	}

	private void bindViews(View rootView) {

		ganqingTextView = (TextView) rootView.findViewById(R.id.ganqing_hunyin_mingzhong_ganqing);
		personalityTextView = (TextView) rootView.findViewById(R.id.ganqing_hunyin_xingge_tezheng);
		physiqueTextView = (TextView) rootView.findViewById(R.id.ganqing_hunyin_shengao_tezheng);
		baziMatchTextView = (TextView) rootView.findViewById(R.id.ganqing_hunyin_bazi_hehun);

		detailScrollView = (ScrollView) rootView.findViewById(R.id.detail_content_layout);
		lockScrollView = (ScrollView) rootView.findViewById(R.id.fufei_layout);
		Button lockButton = (Button) rootView.findViewById(R.id.fufei_lock_btn);
		View wenanView = rootView.findViewById(R.id.fufei_wenan);
		lockButton.setOnClickListener(lockClickListener);
		wenanView.setOnClickListener(lockClickListener);

		detailShareView = (LinearLayout) rootView.findViewById(R.id.detail_share_view);
		lockShareView = (LinearLayout) rootView.findViewById(R.id.fufei_share_view);
	}

	private void updateViewState() {

		// A new checker is built on every call, so the layout follows a purchase made after the
		// view was created.
		ContactOrderChecker checker = BaziPayHelper.createOrderChecker(getActivity(), true);
		boolean isPaid = checker.hasEmotionOrder();

		if (!isPaid) {
			detailScrollView.setVisibility(View.GONE);
			lockScrollView.setVisibility(View.VISIBLE);
			// The inherited currentView always points at the share view inside whichever layout is
			// visible.
			currentView = lockShareView;
		} else {// 加载详情内容
			detailScrollView.setVisibility(View.VISIBLE);
			lockScrollView.setVisibility(View.GONE);

			currentView = detailShareView;

			ganqingTextView.setText(fullText);

			personalityTextView.setText(personalityText);

			physiqueTextView.setText(physiqueText);

			// 点击链接
			String infoStr = ResourceUtils.getString(getActivity(), R.string.eeightcharacters_hunlian_ganqinghunyin_jieshu);
			// Two spaces are appended, but the spans cover only the last seven characters of the
			// resource string, so that string needs at least seven characters.
			SpannableString str = new SpannableString(infoStr + "  ");

			// 下划线
			UnderlineSpan line = new UnderlineSpan();
			str.setSpan(line, infoStr.length() - 7, infoStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// 点击事件
			ClickableSpan span = new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					String heHunPage = BaziYunshiPayConverter.getHeHunPageUrl();
					BaziYunshiPayConverter.launchPage(getActivity(), heHunPage);
				}
			};

			// The underline and the click span cover the same range, so exactly the underlined
			// characters are clickable.
			str.setSpan(span, infoStr.length() - 7, infoStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// LinkMovementMethod lets the TextView pass taps on to the ClickableSpan.
			baziMatchTextView.setMovementMethod(new LinkMovementMethod());
			baziMatchTextView.setText(str);

			// The link is set up first and hidden afterwards; when isMatchHidden is false, the
			// view keeps the visibility given in the layout.
			if (payState.isMatchHidden()) {
				baziMatchTextView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Makes two lookups. The ganzhi index followed by the gender keys the first table, so ganzhi
	 * 12 with gender 1 gives key "121". The palace followed by the day branch keys the second
	 * table, and that text is appended on a new line only when it is found.
	 */
	public String buildCharacterText(Lunar lunar, int gender, int palace, int ganzhi) {
		StringBuilder characterWenan = new StringBuilder();
		String qizhiKey = "" + ganzhi + gender;
		String qizhiText = PaipanTextLoader.loadText(getActivity(), "paipan_data_hl_ganqinghunyinfenxi.xml", qizhiKey);
		characterWenan.append(qizhiText);

		String songfaKey = "" + palace + LunarUtils.getDayZhi(lunar);
		String songfaText = PaipanTextLoader.loadText(getActivity(), "paipan_data_hl_ganqinghunyinfenxi2.xml", songfaKey);
		if (!TextUtils.isEmpty(songfaText)) {
			characterWenan.append("\n");
			characterWenan.append(songfaText);
		}
		return characterWenan.toString();
	}

	public String buildSpouseAnalysis(Lunar lunar, int gender) {
		StringBuilder spouseWenan = new StringBuilder();
		String spouseKey = TextRuleUtils.getSpouseKey(lunar, gender);
		String spouseText = PaipanTextLoader.loadText(getActivity(), "paipan_data_hl_ganqinghunyinfenxi3.xml", spouseKey);
		if (!TextUtils.isEmpty(spouseText)) {
			spouseWenan.append("\n");
			spouseWenan.append(spouseText);
		}
		return spouseWenan.toString();
	}

	/**
	 * Relation codes 0 and 2 read key "30" and codes 1 and 3 read key "31" from the fourth table;
	 * any other code gives an empty string.
	 */
	public String buildRelationAnalysis(Lunar lunar, int gender) {
		StringBuilder relationWenan = new StringBuilder();
		int code = TextRuleUtils.getRelationCode(lunar, gender);
		String geguanKey = "";
		switch (code) {
		case 0:
		case 2:
			geguanKey = "30";
			String geguanText = PaipanTextLoader.loadText(getActivity(), "paipan_data_hl_ganqinghunyinfenxi4.xml", geguanKey);
			if (!TextUtils.isEmpty(geguanText)) {
				relationWenan.append("\n");
				relationWenan.append(geguanText);
			}
			break;
		case 1:
		case 3:
			geguanKey = "31";
			String clashText = PaipanTextLoader.loadText(getActivity(), "paipan_data_hl_ganqinghunyinfenxi4.xml", geguanKey);
			if (!TextUtils.isEmpty(clashText)) {
				relationWenan.append("\n");
				relationWenan.append(clashText);
			}
			break;
		}
		return relationWenan.toString();
	}

	/**
	 * Compares the month command with the month stem position and with the next position. A match
	 * on the stem gives "00" or "01", and a match on the next position gives "10" or "11"; the
	 * second digit is 1 only for gender 1. Otherwise the key is "12345". For example, gender 0
	 * with a match on nextGanPos gives "10".
	 */
	public String buildPartnerAnalysis(Lunar lunar, int gender) {
		ConditionCalculator calculator = new ConditionCalculator(lunar, getActivity());
		int monthGanPos = calculator.getMonthGanPos();
		int nextGanPos = WuxingUtils.getNextGanPos(monthGanPos);
		int yueling = LunarUtils.getYueling(lunar);

		StringBuilder partnerWenan = new StringBuilder();
		String peiouKey = "";
		if (yueling == monthGanPos) {
			peiouKey = (gender == 1) ? "01" : "00";

		} else if (yueling == nextGanPos) {
			peiouKey = (gender == 1) ? "11" : "10";
		} else {
			peiouKey = "12345";
		}

		String peiouText = PaipanTextLoader.loadText(getActivity(), "paipan_data_hl_ganqinghunyinfenxi4.xml", peiouKey);
		if (!TextUtils.isEmpty(peiouText)) {
			partnerWenan.append("\n");
			partnerWenan.append(peiouText);
		}
		return partnerWenan.toString();
	}

	/**
	 * Appends the key "22" text when TextRuleUtils.matches pairs the palace with either the day
	 * branch or the month branch; otherwise returns an empty string.
	 */
	public String buildMatchAnalysis(Lunar lunar) {

		int dayZhi = LunarUtils.getDayZhi(lunar);
		int maleMonth = LunarUtils.getMonthZhi(lunar);
		int female = LunarUtils.getPalace(lunar);

		boolean maleDiff = TextRuleUtils.matches(dayZhi, female);
		boolean femaleDiff = TextRuleUtils.matches(maleMonth, female);

		StringBuilder matchWenan = new StringBuilder();

		if (maleDiff || femaleDiff) {
			String sanxingKey = "22";
			String sanxingText = PaipanTextLoader.loadText(getActivity(), "paipan_data_hl_ganqinghunyinfenxi4.xml", sanxingKey);

			if (!TextUtils.isEmpty(sanxingText)) {
				matchWenan.append("\n");
				matchWenan.append(sanxingText);
			}
		}

		return matchWenan.toString();
	}

	/**
	 * Stores its results in fields instead of returning them. The palace alone keys the
	 * personality text, and ganzhi followed by gender keys the physique text, in the same key form
	 * buildCharacterText uses.
	 */
	public void loadPersonalityAndPhysique(int gender, int palace, int ganzhi) {

		// 性格特征
		String personalityKey = String.valueOf(palace);
		personalityText = PaipanTextLoader.loadText(getActivity(), "paipan_data_hl_xinggetezheng.xml", personalityKey);

		// 身高（身高体型）
		String statureKey = "" + ganzhi + gender;
		physiqueText = PaipanTextLoader.loadText(getActivity(), "paipan_data_hl_shengaotixing.xml", statureKey);
	}
}
