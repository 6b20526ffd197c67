/*
 * Collects a name, a sex toggle and a birthday from a date picker into fields. On save, it
 * validates them and builds a RecordModel. It then uploads the record through ContactSyncHelper.
 * When the callback returns, it broadcasts the change-bazi action, reports RESULT_OK and closes.
 * The fields are shared state between the click handlers, the picker callback and savePerson, and
 * the birthday must be picked before saving succeeds.
 */
package oms.mmc.app.baziyunshi.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talvavan.pay.model.RecordModel;
import com.velviria.ziweibazicommon.contact.ContactSyncHelper;

import java.util.Calendar;

import app.fortune.LunarDisplayUtils;
import app.helper.PasswordVisibilityHelper;
import oms.mmc.app.baziyunshi.R;
import oms.mmc.widget.LunarDateTimePickerPopup;
import oms.mmc.widget.LunarDateTimeView;

/**
 * Adds a person to the contact store: name, sex (a tap switches it) and birthday (the date
 * picker). The saved person becomes the current one and the change-bazi broadcast goes out.
 */
public class AddPersonActivity extends BaseActivity implements View.OnClickListener, LunarDateTimeView.OnDateSetListener {
    private EditText nameText;
    private TextView sexText;
    private TextView birthdayText;
    /**
     * Starts as male, matching the label set in createContentView. Each tap on the sex row flips
     * it.
     */
    private boolean male = true;
    /**
     * Stays null until the picker reports a date, and savePerson refuses to continue while it is
     * null.
     */
    private Calendar birthday;
    /**
     * Comes from the picker and is inverted into the record's default-hour flag.
     */
    private boolean accurateTime;

    @Override
    protected void setupTitle(TextView tvTitle) {
        tvTitle.setText(R.string.eightcharacters_i22_add_person);
    }

    @Override
    protected View createContentView() {
        View view = getLayoutInflater().inflate(R.layout.eightcharacters_bazi_add_person, null);
        nameText = view.findViewById(R.id.add_person_name_tv);
        sexText = view.findViewById(R.id.add_person_sex_tv);
        birthdayText = view.findViewById(R.id.add_person_birthday_tv);
        sexText.setText(R.string.eightcharacters_male);
        view.findViewById(R.id.add_person_sex_layout).setOnClickListener(this);
        view.findViewById(R.id.add_person_birthday_layout).setOnClickListener(this);
        view.findViewById(R.id.add_person_save).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.add_person_sex_layout) {
            male = !male;
            sexText.setText(male ? R.string.eightcharacters_male : R.string.eightcharacters_female);
        } else if (id == R.id.add_person_birthday_layout) {
            new LunarDateTimePickerPopup(this, this).showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        } else if (id == R.id.add_person_save) {
            savePerson();
        }
    }

    @Override
    public void onDateSet(LunarDateTimeView picker, int calendar, int year, int monthOfYear, int dayOfMonth,
                          int hour, String date, boolean accurateTime) {
        birthday = Calendar.getInstance();
        // Calendar months are zero-based, so the picker's month is shifted down. For example, a
        // monthOfYear of 3 becomes index 2 (March). Minutes and seconds are forced to zero, so
        // only the hour is kept.
        birthday.set(year, monthOfYear - 1, dayOfMonth, hour, 0, 0);
        // Clearing the milliseconds left from getInstance makes the stored timestamp fall exactly
        // on the hour.
        birthday.set(Calendar.MILLISECOND, 0);
        this.accurateTime = accurateTime;
        birthdayText.setText(date);
    }

    private void savePerson() {
        // Trimming first means a name made only of spaces counts as empty and is rejected.
        String name = nameText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, R.string.eightcharacters_tishi_input_message_name, Toast.LENGTH_SHORT).show();
            return;
        }
        if (birthday == null) {
            Toast.makeText(this, R.string.eightcharacters_birthday_tips, Toast.LENGTH_SHORT).show();
            return;
        }
        RecordModel record = new RecordModel();
        record.setName(name);
        record.setGender(male ? "male" : "female");
        // The birthday travels as a formatted timestamp of the local Calendar's millisecond value.
        record.setBirthday(LunarDisplayUtils.formatTimestamp(birthday.getTimeInMillis()));
        record.setTimezone(PasswordVisibilityHelper.getTimezone());
        record.setCalendarType("solar");
        // When the user did not give an accurate time, the hour is marked as a default.
        record.setDefaultHour(!accurateTime);
        // The helper saves the person under the server's id and makes it current.
        ContactSyncHelper.uploadRecord(record, recordId -> {
            // This is the same action PersonManagerActivity sends when the current person changes.
            sendBroadcast(new Intent("oms.mmc.fortunetelling.fate.baziyunshi.action.change.bazi"));
            Toast.makeText(this, R.string.eightcharacters_add_person_success, Toast.LENGTH_SHORT).show();
            // RESULT_OK makes PersonManagerActivity reload its list in onActivityResult.
            setResult(RESULT_OK);
            finish();
        });
    }
}
