/*
 * Lists the device's visible contacts in alphabetical order, with an index strip of "#" and A to Z
 * plus a hint letter that floats while scrolling. Each resume cancels any pending query and starts
 * a new asynchronous one through ContactQueryHandler with token 100. queryContacts turns the
 * resulting cursor into sorted Contact objects, using the provider's sort key above API level 8
 * and a pinyin transliteration otherwise. The index strip moves the list through letterPositions,
 * and scroll callbacks move the strip back. In single-pickup mode, tapping a row returns that
 * contact's name as the result.
 */
package com.leon.app.modul.widget;

import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.Contacts;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.leon.app.modul.ad.BaseAdActivity;
import com.leon.app.modul.widget.model.Contact;
import com.leon.app.modul.widget.model.ContactsUris;
import com.leon.util.TextUtil;
import com.leon.widget.IndexLayoutView;
import com.leon.widget.OnLetterChangedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class ContactActivity extends BaseAdActivity implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, OnLetterChangedListener {

	/**
	 * Order matters because queryContacts reads columns by index: 0 is the id, 1 the name, 5 the
	 * photo and 8 the sort key.
	 */
	static final String[] PROJECTION_SORTED = {
			Contacts._ID, // 0
			Contacts.DISPLAY_NAME, // 1 联系人名字
			Contacts.STARRED, // 2 加星号的
			Contacts.TIMES_CONTACTED, // 3 联系过的次数
			Contacts.CONTACT_PRESENCE, // 4
			Contacts.PHOTO_ID, // 5 联系人头像
			Contacts.LOOKUP_KEY, // 6
			Contacts.HAS_PHONE_NUMBER, // 7 电话是否有号码
			Contacts.SORT_KEY_PRIMARY // 8
	};

	/**
	 * The same first eight columns without a sort key, for platforms at API level 8 and below,
	 * where column 8 is never read.
	 */
	static final String[] PROJECTION = { Contacts._ID, // 0
			Contacts.DISPLAY_NAME, // 1 联系人名字
			Contacts.STARRED, // 2 加星号的
			Contacts.TIMES_CONTACTED, // 3 联系过的次数
			Contacts.CONTACT_PRESENCE, // 4
			Contacts.PHOTO_ID, // 5 联系人头像
			Contacts.LOOKUP_KEY, // 6
			Contacts.HAS_PHONE_NUMBER, // 7 电话是否有号码
	};

	private ListView listView;
	private IndexLayoutView indexLayout;
	LinearLayout hintLayout;
	private TextView hintText;

	private Handler handler;

	private ContactQueryHandler queryHandler;
	private List<Contact> contacts;

	/**
	 * Maps an uppercase letter to a list position; a letter with no entry makes scrollToLetter do
	 * nothing.
	 */
	HashMap<String, Integer> letterPositions;
	ContactAdapter adapter;

	/**
	 * A null or empty cursor yields an empty list. Sorting happens once, after every row is read,
	 * using Contact's natural ordering.
	 */
	public static List<Contact> queryContacts(Cursor cursor) {
		List<Contact> contacts = new ArrayList<Contact>();
		if (cursor != null && cursor.moveToFirst()) {
			do {
				Contact person = new Contact();
				person.setId(cursor.getLong(0));
				person.setName(cursor.getString(1));
				person.setPhotoId(cursor.getLong(5));
				// Above API level 8 the provider's sort key is read. Otherwise pinyin is computed,
				// and a conversion failure leaves the sort key unset.
				if (Build.VERSION.SDK_INT > 8) {
					person.setSortKey(cursor.getString(8));
				} else {
					try {
						person.setSortKey(toPinyin(person.getName()));
					} catch (Exception e) {
					}
				}
				contacts.add(person);
			} while (cursor.moveToNext());
			Collections.sort(contacts);
		}
		return contacts;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Set before the frame is built, so the ad view is created hidden.
		setAdShown(false);
		setContentView(WidgetLayouts.contact);

		// A missing action defaults to view mode, so onItemClick's pickup check is false unless
		// the caller asked for single pickup.
		if (TextUtil.isEmpty(getIntent().getAction())) {
			getIntent()
					.setAction(
							"com.leon.app.ContactActivity.action_contact_view");
		}
		String title = getIntent().getStringExtra("title");
		if (title != null) {
			setTitle(title);
		}
		handler = new Handler();
		queryHandler = new ContactQueryHandler(this, this);
		contacts = new ArrayList<Contact>();
		letterPositions = new HashMap<String, Integer>();
		adapter = new ContactAdapter(this, this, contacts);
		initViews();
	}

	private void initViews() {
		listView = (ListView) findViewById(WidgetIds.list);
		indexLayout = (IndexLayoutView) findViewById(WidgetIds.indexLayout);
		hintLayout = (LinearLayout) findViewById(WidgetIds.hintLayout);
		hintText = (TextView) findViewById(WidgetIds.hintText);
		listView.setOnScrollListener(this);
		listView.setAdapter(adapter);
		// 27 entries: "#" at index 0, then i = 0..25 fills 1..26, so 'A' lands at 1 and 'Z' at 26.
		String[] letters = new String[27];
		letters[0] = "#";
		for (int i = 0; i < letters.length - 1; i++) {
			letters[i + 1] = String.valueOf((char) ('A' + i));
		}
		indexLayout.setLetters(letters);
		indexLayout.setOnLetterChangedListener(this);
		listView.setOnItemClickListener(this);
	}

	final void loadContacts() {
		// Cancelling the same token first means an older query that is still running cannot
		// deliver its result after the new one.
		queryHandler.cancelOperation(100);
		if (Build.VERSION.SDK_INT > 8) {
			// Above API level 8 the provider sorts by SORT_KEY_PRIMARY; the older branch asks for
			// no order and relies on the sort in queryContacts.
			queryHandler.startQuery(100, null,
					ContactsUris.CONTENT_URI, PROJECTION_SORTED,
					Contacts.IN_VISIBLE_GROUP + "=1", null,
					Contacts.SORT_KEY_PRIMARY);
		} else {
			queryHandler.startQuery(100, null,
					ContactsUris.CONTENT_URI, PROJECTION, Contacts.IN_VISIBLE_GROUP
							+ "=1", null, null);
		}
	}

	@Override
	public final void onLetterChanged(String letter) {
		scrollToLetter(letter);
	}

	/**
	 * Sets letterScrolling so onScroll updates the hint even though a setSelection jump leaves the
	 * scroll state idle.
	 */
	@Override
	public final void onLetterPressed(String letter) {
		scrollToLetter(letter);
		letterScrolling = true;
	}

	@Override
	public final void onReleased() {
		letterScrolling = false;
	}

	/**
	 * "#" always jumps to the top. A letter is uppercased before lookup, and an unmapped letter
	 * leaves the list where it is.
	 */
	private void scrollToLetter(String letter) {
		if (letter.equals("#")) {
			listView.setSelection(0);
		} else {
			Integer i = letterPositions.get(letter.toUpperCase());
			if (i != null) {
				listView.setSelection(i);
			}
		}

	}

	/**
	 * Each character with a pinyin reading is replaced by its first reading, in lowercase, without
	 * tone marks and with ü written as "u:". Other characters are copied unchanged, so "王b"
	 * becomes "wangb". A null or empty name gives "".
	 */
	private static String toPinyin(String name)
			throws BadHanyuPinyinOutputFormatCombination {
		String pinyin = "";
		if (name != null && !"".equals(name)) {
			char[] ch = name.toCharArray();
			HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
			defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
			defaultFormat
					.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
			defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_U_AND_COLON);
			for (int i = 0; i < ch.length; i++) {
				String[] strs = PinyinHelper.toHanyuPinyinStringArray(ch[i],
						defaultFormat);
				if (strs != null) {
					pinyin += strs[0];
				} else {
					pinyin += ch[i];
				}
			}
		}
		return pinyin;
	}

	/**
	 * Updated by onScrollStateChanged. onScroll returns early while idle unless a letter is held,
	 * so layout passes and data changes do not flash the hint.
	 */
	int scrollState = SCROLL_STATE_IDLE;
	private boolean letterScrolling;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (scrollState == SCROLL_STATE_IDLE && !letterScrolling) {
			return;
		}
		if (firstVisibleItem < adapter.getCount()) {
			Contact person = adapter.getContact(firstVisibleItem);
			String name = person.getName();
			if (name != null && !name.equals("")) {
				String sortKey = person.getSortKey();
				if (sortKey != null && !sortKey.equals("")) {
					// Maps 'A' to 1 through 'Z' to 26, matching the positions in the index strip's
					// letters array. A key starting with another character yields a number outside
					// that range, such as -29 for '#'.
					int letterId = sortKey.toUpperCase().charAt(0) - 'A' + 1;
					indexLayout.setCurrentIndex(letterId);
				}
				// The hint shows the name's first character, not the sort-key letter, so a Chinese
				// name shows its own character.
				char ch = name.charAt(0);
				hintText.setText(String.valueOf(ch));
				hintLayout.setVisibility(View.VISIBLE);
				scheduleHideHint();
			}
		}
	}

	private Runnable hideHintTask = new Runnable() {
		@Override
		public void run() {
			hintLayout.setVisibility(View.INVISIBLE);
		}
	};

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		if (scrollState == SCROLL_STATE_IDLE) {
			scheduleHideHint();
		}
	}

	/**
	 * Removing before reposting restarts the timer, so the hint hides 350 ms after the last scroll
	 * event or the return to idle.
	 */
	private void scheduleHideHint() {
		handler.removeCallbacks(hideHintTask);
		handler.postDelayed(hideHintTask, 350);
	}

	@Override
	protected final void onButtonBound(Button button) {
		super.onButtonBound(button);
		// INVISIBLE hides the left button but keeps its space in the bar.
		button.setVisibility(View.INVISIBLE);
	}

	@Override
	protected final void onTitleBound(TextView title) {
		super.onTitleBound(title);
		title.setText(getTitle());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only the single-pickup action returns a result; in other modes a tap does nothing.
		if ("com.leon.app.ContactActivity.action_single_pickup".equals(getIntent().getAction())) {
			Contact person = adapter.getContact(position);
			Intent data = new Intent();
			data.putExtra("person_name", person.getName());
			setResult(RESULT_OK, data);
			finish();
			return;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume picks up contacts changed while this screen was in the
		// background.
		loadContacts();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The query is cancelled and the activity detached before the lists are cleared and set to
		// null, so a late result does not reach this activity.
		queryHandler.cancelOperation(100);
		queryHandler.setActivity(null);
		adapter.imageLoader.clear();
		letterPositions.clear();
		letterPositions = null;
		contacts.clear();
		contacts = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
