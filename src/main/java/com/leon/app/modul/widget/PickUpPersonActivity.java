/*
 * Collects a person's name, gender, date and time slot, then hands them back to the caller as
 * extras of a RESULT_OK intent. onCreate reads starting values from the launch intent, fills the
 * views, and keeps the confirm button's enabled state in step with the name field and the date
 * button through updateConfirmState. The contact button either starts ContactActivity for a result
 * under request code 1234 or, on older platforms, opens a dialog backed by a contacts cursor; both
 * paths only write the chosen name into nameEdit. Confirming packs the current view state into
 * extras under the same keys the launch intent uses, plus the date label.
 */
package com.leon.app.modul.widget;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.Contacts;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.leon.app.modul.ad.BaseAdActivity;
import com.leon.util.StringUtil;

public class PickUpPersonActivity extends BaseAdActivity implements TextWatcher, View.OnClickListener {
    
    private RadioGroup genderGroup;
    EditText nameEdit;
    private DatePickupButton datePicker;
    private TimeSpinner timeSpinner;
    private Button confirmButton;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Intent intent = getIntent();
        String type = intent.getStringExtra("show_spinner_type");
        // A missing extra, or any value other than hour or shichen, is replaced by shichen.
        // getIntent returns the same intent object each time, so the later showType.equals check
        // reads this value back and never sees null.
        if(!"hour".equals(type) && !"shichen".equals(type)) {
            intent.putExtra("show_spinner_type", "shichen");
        }
        // Ads are shown unless the caller passes isshowad false.
        this.setAdShown(intent.getBooleanExtra("isshowad", true));
        setContentView(ResLayout.pick_up_person);

        final Intent startIntent = getIntent();
        // With no extras, gender 1 checks the first radio button and time 0 picks the first
        // spinner row. A -1 in year, month or day means no preset date.
        final int gender = startIntent.getIntExtra("gender", 1);
        final int time = startIntent.getIntExtra("time", 0);
        final int type2 = startIntent.getIntExtra("type", 0);
        final int year = startIntent.getIntExtra("year", -1);
        final int month = startIntent.getIntExtra("month", -1);
        final int day = startIntent.getIntExtra("day", -1);
        final String nameExtra = startIntent.getStringExtra("name");
        final String name = nameExtra == null ? "" : nameExtra;
        
        genderGroup = (RadioGroup) findViewById(ResId.gender_group);
        timeSpinner = (TimeSpinner) findViewById(ResId.time_spinner);
        nameEdit = (EditText) findViewById(ResId.name_edit);
        datePicker = (DatePickupButton) findViewById(ResId.date_button);
        
        // The date is preset only when all three parts are supplied; a single -1 leaves the picker
        // at its own default.
        if(year != -1 && month != -1 && day != -1) {
            datePicker.setDate(type2, year, month, day);
        }
        
        // Any date change re-runs the confirm check, just as the text watcher does for the name.
        datePicker.setOnDateChangedListener(new DatePickupButton.OnDateChangedListener() {
            public void onDateChanged(DatePickupButton picker) {
                updateConfirmState();
            }
        });
        
        //默认值设置.
        RadioButton primaryBtn = (RadioButton) genderGroup.getChildAt(1);
        // Gender 1 checks the first child of the group and any other value checks the second.
        // onClick maps the choice back by comparing the checked id with gender_primary, not by
        // position.
        if (gender == 1) {
            primaryBtn =   (RadioButton) genderGroup.getChildAt(0);
        } 
        primaryBtn.setChecked(true);
        
        nameEdit.setText(name);
        // The watcher is attached only after the initial setText, and confirmButton is still
        // unassigned at this point; a text change before then would call updateConfirmState on a
        // null button.
        nameEdit.addTextChangedListener(this);

        confirmButton = (Button) findViewById(ResId.confirm);
        String confirmButtonText = getIntent().getStringExtra("confirm_button_text");
        // Keeps the layout's button label unless a non-empty confirm_button_text is supplied.
        if(StringUtil.isEmpty(confirmButtonText) == false) {
            confirmButton.setText(confirmButtonText);
        }
        confirmButton.setOnClickListener(this);
        
        findViewById(ResId.pick_contact).setOnClickListener(this);
        
        TextView timeText  = (TextView) findViewById(ResId.time_label);
        String showType = getIntent().getStringExtra("show_spinner_type");
        if(showType.equals("shichen")) {
            timeSpinner.setMode(TimeSpinner.MODE_SHIHCEN);
            timeText.setText(ResString.shichen_label);
        } else {
            timeSpinner.setMode(TimeSpinner.MODE_HOUR);
            timeText.setText(ResString.hour_label);
        }
        
        // A preset time past the end of the list is ignored and the spinner keeps its default row.
        // For example, time 12 with a 12-item adapter is skipped.
        if(time < timeSpinner.getCount()) {
            timeSpinner.setSelection(time);
        }
        // Initial evaluation: the watcher and the date listener only fire on later changes, so
        // preset values would otherwise leave the button in its layout state.
        updateConfirmState();
    }
    
    /**
     * Confirm is enabled only when both the name text and the date button's label are non-empty
     * according to StringUtil.isEmpty. An empty date label means no date has been chosen yet.
     */
    final void updateConfirmState() {
        if(StringUtil.isEmpty(nameEdit.getText().toString()) == true) {
            confirmButton.setEnabled(false);
        } else if(StringUtil.isEmpty(datePicker.getText().toString()) == true) {
            confirmButton.setEnabled(false);
        } else {
            confirmButton.setEnabled(true);
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    protected final void onButtonBound(Button b) {
        b.setVisibility(View.INVISIBLE);
    }
    @Override
    protected final void onTitleBound(TextView tv) {
        String title = getIntent().getStringExtra("title");
        if(title == null) {
            title = (String) (getTitle() == null ? "" : getTitle()); 
        }
        tv.setText(title);
    }
    
    
    @Override
    public void afterTextChanged(Editable s) {
        updateConfirmState();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        
    }

    /**
     * 获取联系人返回.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the ContactActivity request (code 1234) is handled, and any result other than
        // RESULT_CANCELED counts as a pick. Setting the text fires the watcher, which refreshes
        // the confirm state.
        if (resultCode != RESULT_CANCELED && requestCode == 1234) {
            String name = data.getStringExtra("person_name");
            nameEdit.setText(name);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == ResId.confirm) {
            Intent result = new Intent();
            int time = timeSpinner.getSelectedItemPosition();
            String name = nameEdit.getText().toString();
            // The radio group reports a view id, not an index. gender_primary becomes 1 and every
            // other checked state, including none, becomes 0.
            int gender = genderGroup.getCheckedRadioButtonId();
            if(gender == ResId.gender_primary) {
                gender = 1;
            } else {
                gender = 0;
            }
            int type = datePicker.getMode();
            int year = datePicker.getYear();
            int month = datePicker.getMonth();
            int day = datePicker.getDay();
            // The button's displayed label is returned as date alongside the numeric parts, so the
            // caller can show it without reformatting.
            String s = datePicker.getText().toString();
            
            result.putExtra("time", time);
            result.putExtra("name", name);
            result.putExtra("gender", gender);
            result.putExtra("type", type);
            result.putExtra("year", year);
            result.putExtra("month", month);
            result.putExtra("day", day);
            result.putExtra("date", s);
            
            setResult(RESULT_OK, result);
            finish();
        } else if(id == ResId.pick_contact) {
            // From SDK 5 onward, names come from ContactActivity in single-pickup mode. Older
            // platforms query the legacy Contacts.People provider directly.
            if(Build.VERSION.SDK_INT > 4) {
                Intent intent = new Intent(this, ContactActivity.class);
                intent.setAction("com.leon.app.ContactActivity.action_single_pickup");
                intent.putExtra("title", getString(ResString.pick_contact_title));
                startActivityForResult(intent, 1234);
            } else {
                // The cursor is owned by the dialog built below. It stays open while the list is
                // shown and is closed only by the dismiss listener.
                final Cursor c = getContentResolver().query(Contacts.People.CONTENT_URI, null, null, null, null);
                AlertDialog contactDialog = new AlertDialog.Builder(this)
                .setTitle(ResString.pick_contact_title)
                .setCursor(c, new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the clicked row position, so the cursor is moved there before
                        // the name column is read.
                        c.moveToPosition(which);
                        nameEdit.setText(c.getString(c
                                .getColumnIndex("name")));
                    }
                }, "name")
                .create();
                // Closing on dismiss ties the cursor's lifetime to the dialog, covering both a
                // pick and a cancel.
                contactDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        c.close();
                    }
                });
                contactDialog.show();
            }
        }
    }
    
}
