/*
 * Lists saved people from PersonDatabase in a toggle list, with header buttons to remove, alter or
 * analyse the selected person and a tab bar for adding and sharing. The persons list is created
 * once in onCreate, handed to the list view, and refilled in place by loadPersons after each form
 * result. Results from the add or alter forms write to the database, start BaZi2 with the entered
 * birth data, then reload and notify the adapter.
 */
package oms.mmc.fortunetelling.fate.zhouyibazi;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.enter.bazicesuan.R;
import com.leon.app.modul.widget.PersonToggleListView;

import jason.base.plug.ThemeControlActivity;
import jason.base.plug.bar.TabBar;
import jason.base.plug.bar.TabBarBuilder;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.util.PersonDatabase;

public class BaZiPerson extends ThemeControlActivity {

	/**
	 * The same instance is used for the whole activity: loadPersons clears and refills it rather
	 * than assigning a new list.
	 */
	List<PersonInfo> persons;
	PersonToggleListView<PersonInfo> listView;

	/**
	 * Rebuilds persons from every row of queryPersons, then closes the cursor and the helper. The
	 * stored time must be a valid index into mmwidget_modul_time_spanner whose entry has at least
	 * two characters, or the lookup throws. The display text is the stored date, a space, and the
	 * first two characters of that entry.
	 */
	final void loadPersons() {
		persons.clear();
		PersonDatabase dbHelper = new PersonDatabase(this);
		Cursor cursor = dbHelper.queryPersons();
		while (cursor.moveToNext()) {
			// The constructor gets the name, sex, an empty string and the row _id; updates later
			// match rows on that _id.
			PersonInfo person = new PersonInfo(this, cursor.getString(cursor
					.getColumnIndex("name")), cursor.getInt(cursor
					.getColumnIndex("sex")), "", cursor.getInt(cursor
					.getColumnIndex("_id")));
			person.setYear(cursor.getInt(cursor.getColumnIndex("year")));
			person.setMonth(cursor.getInt(cursor.getColumnIndex("month")));
			person.setDay(cursor.getInt(cursor.getColumnIndex("day")));
			person.setTime(cursor.getInt(cursor.getColumnIndex("time")));
			person.setDayType(cursor.getInt(cursor.getColumnIndex("dayType")));
			person.setDateText(cursor.getString(cursor.getColumnIndex("date"))
					+ " "
					+ getResources().getStringArray(
							R.array.mmwidget_modul_time_spanner)[person.getTime()]
							.substring(0, 2));
			persons.add(person);
		}
		cursor.close();
		dbHelper.close();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bazi_activity_person_list);
		// Must exist before loadPersons, which calls clear on it.
		persons = new ArrayList<PersonInfo>();
		listView = (PersonToggleListView<PersonInfo>) findViewById(R.id.toggle_listview);

		loadPersons();

		Button remove = new Button(this);
		remove.setText(R.string.bazi_remove_person);
		remove.setTextColor(0xff4e0303);
		remove.setTextSize(16);
		remove.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
				.getDrawable(R.drawable.bazi_remove_person), null, null);
		remove.setBackgroundColor(0);
		// Header items are added in order: remove, then alter, then analysis.
		listView.addHeaderItem(remove);
		remove.setOnClickListener(new RemovePersonListener(this));

		Button alter = new Button(this);
		alter.setText(R.string.bazi_alter_person);
		alter.setTextColor(0xff4e0303);
		alter.setTextSize(16);
		alter.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
				.getDrawable(R.drawable.bazi_alter_person), null, null);
		alter.setBackgroundColor(0);
		listView.addHeaderItem(alter);
		alter.setOnClickListener(new AlterPersonListener(this));

		Button analysis = new Button(this);
		analysis.setText(R.string.bazi_bazi_analysis);
		analysis.setTextColor(0xff4e0303);
		analysis.setTextSize(16);
		analysis.setCompoundDrawablesWithIntrinsicBounds(null,
				getResources().getDrawable(R.drawable.bazi_bazi_analysis),
				null, null);
		analysis.setBackgroundColor(0);
		listView.addHeaderItem(analysis);
		analysis.setOnClickListener(new AnalysisListener(this));

		listView.setPersons(persons);
		TabBarBuilder handler = new TabBarBuilder(this);
		Bundle bundle = new Bundle();
		bundle.putString("packageName", this.getPackageName());
		bundle.putString("pluginName", this.getString(R.string.bazi_app_name));
		// 建议加入微博分享评论文字，微信推荐app分享评论文字，这里给了空值
		bundle.putString("shareTitle", "");
		bundle.putString("weiboText", "");
		bundle.putString("goinfo", "10");
		bundle.putString("gotoweb", "1");//外链 开关
		TabBar tabBar = handler.build(bundle);
		tabBar.setup();
		// Button 0 of the built tab bar is relabeled as the add-person button, and the extra
		// button becomes share.
		Button add = tabBar.getButton(0);
		add.setText(R.string.bazi_add_person);
		add.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
				.getDrawable(R.drawable.bazi_add_person), null, null);
		add.setOnClickListener(new AddPersonListener(this));
		Button share = tabBar.getExtraButton();
		share.setOnClickListener(new ShareClickListener(this));
		
		
		
		Bundle info = (Bundle) advertHandlers.get("baoku_info").getInfo(this);
		// getInfo may return null; in that case the share button keeps the tab bar's own text and
		// icon.
		if (info != null) {
			share.setText(info.getString("title"));
			share.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources()
							.getDrawable(info.getInt("iconId")), null, null);
		}
		
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back reopens BaZiMain and finishes; other keys fall through to the default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			startActivity(new Intent(this, BaZiMain.class));
			this.finish();
			result = false;
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	protected final void startAnalysis(int year, int month, int day, int hour,
			int gender, String name, int dayType) {
		// Same inversion as in BaZiMain: gender 0 sends sex 1 to BaZi2, and any other value sends
		// 0.
		int sex = (gender == 0) ? 1 : 0;
		Intent back = new Intent(this, BaZi2.class);
		back.putExtra("dayType", dayType);
		back.putExtra("year", year);
		back.putExtra("month", month);
		back.putExtra("day", day);
		back.putExtra("hour", hour);
		back.putExtra("sex", sex);
		back.putExtra("name", name);
		startActivity(back);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// OK results with request codes 1001 to 1009 get here. 1001 inserts and 1002 updates; the
		// other codes skip the database but still start the analysis and reload.
		if (resultCode == RESULT_OK&&requestCode>1000&&requestCode<1010) {
			String name = data.getStringExtra("date");
			final int gender = data.getIntExtra("gender", 1);
			int hour = data.getIntExtra("time", 0);
			String personName = data.getStringExtra("name");
			int type = data.getIntExtra("type", 0);
			int year = data.getIntExtra("year", 0);
			int month = data.getIntExtra("month", 0);
			int day = data.getIntExtra("day", 0);
			if (requestCode == 1001) {
				PersonDatabase dbHelper = new PersonDatabase(this);
				ContentValues values = new ContentValues();
				values.put("name", personName);
				values.put("sex", gender);
				values.put("dayType", type);
				values.put("year", year);
				values.put("month", month);
				values.put("day", day);
				values.put("time", hour);
				values.put("date", name);
				dbHelper.insertPerson(values);
				dbHelper.close();
			} else if (requestCode == 1002) {
				// The selected position indexes persons, so it must be read before loadPersons
				// clears the list; an invalid position makes get throw.
				int index = listView.getSelectedPosition();
				PersonInfo person = persons.get(index);
				PersonDatabase dbHelper = new PersonDatabase(this);
				ContentValues values = new ContentValues();
				values.put("name", personName);
				values.put("sex", gender);
				values.put("dayType", type);
				values.put("year", year);
				values.put("month", month);
				values.put("day", day);
				values.put("time", hour);
				values.put("date", name);
				// Matches the row by the selected person's _id, turned into a string.
				dbHelper.updatePerson("_id=?", new String[] { person.getId() + "" },
						values);
				dbHelper.close();
			}
			// Gender is passed raw, and startAnalysis does the sex inversion.
			startAnalysis(year, month, day, hour, gender, personName, type);
			// Reloads after the database write so the list shows the new or changed row; the
			// adapter is then told to redraw.
			loadPersons();
			((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
		}
	}

}
