/*
 * Collects a name, gender, birth date and hour, and an optional avatar, then uploads the record
 * and opens a chart screen for it. onCreate runs initDefaults first, which seeds the date fields
 * with today and flags the add-person launch action; the view setup then reads that flag.
 * onTextChanged filters typed characters, and the date picker callback fills the date fields and
 * calendar type. Saving validates the input, rejects dates after today and calls savePerson, which
 * stores the record, saves the avatar and opens the next screen from the upload callback.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.talvavan.pay.model.RecordModel;
import com.velviria.ziweibazicommon.contact.ContactManager;
import com.velviria.ziweibazicommon.contact.ContactSyncHelper;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.helper.PasswordVisibilityHelper;
import callback.Callback;
import oms.mmc.fortunetelling.independent.ziwei.LiuNianActivity;
import app.calendar.YearConfig;
import fortune.elrevan.pay.PersonInfo;
import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.util.DeviceUtils2;
import oms.mmc.widget.LunarDateTimePickerPopup;
import oms.mmc.widget.LunarDateTimeView;
import photo.PhotoPicker;
import app.fortune.BitmapUtils;
import app.fortune.LunarDisplayUtils;
import utils.AvatarStore;
import app.fortune.PrefsHelper;

/**
 * 添加人物界面
 */
public class AddPersonActivity extends ElreVanBaseActionBarActivity implements OnClickListener, TextWatcher, LunarDateTimeView.OnDateSetListener, PhotoPicker.OnPhotoPickedListener {
    private PersonInfo person = null;

    /**
     * True when launched with the add-person action. In that case the chart choice is hidden, and
     * after upload the avatar is not saved and no further screen opens.
     */
    private boolean fromAddAction = false;

    private LunarDateTimePickerPopup pickerDialog;
    private EditText nameEdit;
    private Button dateButton;
    private RadioGroup genderGroup;
    private RadioGroup mingpanGroup;
    private Button saveButton;
    private InputMethodManager inputMethodManager;
    /**
     * 0 means solar and 1 means lunar, as set by the picker. savePerson sends these as the strings
     * solar and lunar.
     */
    private int calendarType;
    private int year;
    /**
     * Held 1-based (January is 1); it is converted to Calendar's 0-based month only in savePerson.
     */
    private int month;
    private int day;
    /**
     * Never seeded by initDefaults, so it stays 0 until a date is picked.
     */
    private int hour;
    /**
     * The inverse of the picker's accurate flag, sent as the record's default-hour flag.
     */
    private boolean timeNotAccurate;
    private ImageView cameraImage;
    /**
     * Null until a photo is picked. saveAvatar passes whatever it holds.
     */
    private Bitmap avatarBitmap;
    private PhotoPicker pickerHelper;

    /**
     * The name is checked before the date, so a submit missing both only shows the name toast.
     * Toasts appear only when isSubmit is true.
     */
    private boolean validateInput(boolean isSubmit) {
        if (DeviceUtils2.isEmpty(nameEdit.getText().toString())) {
            if (isSubmit) {
                Toast.makeText(this, R.string.elrevan_plug_add_person_tips_name, Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        if (DeviceUtils2.isEmpty(dateButton.getText().toString())) {
            if (isSubmit) {
                Toast.makeText(this, R.string.elrevan_plug_add_person_tips_date, Toast.LENGTH_SHORT).show();
            }
            return false;
        }

        return true;
    }

    // 获取时间的Picker
    private LunarDateTimePickerPopup getPickerDialog() {
        // Built on first use and then reused. setCancelable(false) is applied once, at creation.
        if (pickerDialog == null) {
            pickerDialog = new LunarDateTimePickerPopup(this, this);
            pickerDialog.setCancelable(false);
        }
        return pickerDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.elrevan_plug_activity_add_person);

        // Must run before the view lookups, because fromAddAction is read right after them.
        initDefaults();

        // 初始化ActionBar属性
        this.setActionBarHomeEnabled(true);
        this.setActionBarHomeAsUp(true);

        //初始化头像选择
        pickerHelper = new PhotoPicker(getActivity());
        pickerHelper.setListener(this);

        setTitleResource(R.string.elrevan_plug_add_person_title);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        mingpanGroup = (RadioGroup) findViewById(R.id.mingpan_group);
        genderGroup = (RadioGroup) findViewById(R.id.gender_radio_group);
        nameEdit = (EditText) findViewById(R.id.add_person_name_edit);
        dateButton = (Button) findViewById(R.id.add_person_date_btn);
        saveButton = (Button) findViewById(R.id.save_btn);
        cameraImage = (ImageView) findViewById(R.id.elrevan_plug_image_camera);

        // 如果是添加动作进入，则隐藏盘来布局，并修改按钮文字
        if (fromAddAction) {
            // INVISIBLE keeps the layout's space, so the rest of the form does not shift.
            findViewById(R.id.panlai_layout).setVisibility(View.INVISIBLE);
            saveButton.setText(R.string.elrevan_plug_add_person_confirm);
        }

        // Tapping either gender option closes the soft keyboard opened by the name field.
        findViewById(R.id.radio_male).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMethodManager.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
            }
        });
        findViewById(R.id.radio_female).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMethodManager.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
            }
        });

        nameEdit.addTextChangedListener(this);

        saveButton.setOnClickListener(this);
        dateButton.setOnClickListener(this);
        cameraImage.setOnClickListener(this);

        validateInput(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // app icon in action bar clicked; go home
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a RecordModel from the fields and uploads it. A trimmed name that is empty becomes
     * the placeholder string. Everything after the upload happens in the callback, once an id is
     * returned.
     */
    private void savePerson() {
        String name = nameEdit.getText().toString().trim();

        if (DeviceUtils2.isEmpty(name)) {
            name = getString(R.string.elrevan_plug_addperson_no_name);
        }

        String gender;
        if (genderGroup.getCheckedRadioButtonId() == R.id.radio_male) {
            gender = "male";
        } else {
            gender = "female";
        }

        // Any value other than 0 is sent as lunar.
        String calendarTypeName = calendarType == 0 ? "solar" : "lunar";

        Calendar birthday = Calendar.getInstance();

        // Because month is 1-based, month - 1 fits Calendar. For example, year 1990, month 3, day
        // 15, hour 8 gives March 15 1990 at 08:00:00.000 local time. Minutes, seconds and
        // milliseconds are zeroed so the timestamp depends only on the chosen hour.
        birthday.set(year, month - 1, day, hour, 0, 0);
        birthday.set(Calendar.MILLISECOND, 0);

        final RecordModel record = new RecordModel();
        record.setName(name);
        record.setGender(gender);
        record.setBirthday(LunarDisplayUtils.formatTimestamp(birthday.getTimeInMillis()));
        record.setTimezone(PasswordVisibilityHelper.getTimezone());
        record.setCalendarType(calendarTypeName);
        record.setDefaultHour(timeNotAccurate);

        ContactSyncHelper.uploadRecord(record, new Callback<String>() {
            @Override
            public void onResult(String id) {
                // An empty id stores nothing and opens nothing.
                if (!TextUtils.isEmpty(id)) {
                    record.setId(id);
                    // The record is saved locally under its new id and also becomes the current
                    // record.
                    ContactManager.Companion companion = ContactManager.Companion;
                    companion.getInstance().saveRecord(record);
                    companion.getInstance().saveCurrentId(id);

                    //从添加动作进入时，不保存头像也不跳转
                    if (fromAddAction) {
                        return;
                    }
                    saveAvatar(id);
                    // The tianpan choice opens the chart detail; anything else opens the yearly
                    // screen for the configured year. While key_guide_is_show is unset,
                    // key_show_liu_or_ming records which screen opened: 1 for the chart detail, 2
                    // for the yearly screen.
                    if (mingpanGroup.getCheckedRadioButtonId() == R.id.radio_tianpan) {
                        Intent mingPanDetail = new Intent(AddPersonActivity.this, MingPanAnalysisDetailActivity.class);
                        mingPanDetail.putExtras(MingPanAnalysisDetailActivity.createArguments(0, id, true));
                        startActivity(mingPanDetail);
                        if (!PrefsHelper.getBooleanPref(AddPersonActivity.this, "key_guide_is_show")) {
                            PrefsHelper.putIntPref(AddPersonActivity.this, "key_show_liu_or_ming", 1);
                        }
                    } else {
                        Intent liuNian = new Intent(AddPersonActivity.this, LiuNianActivity.class);
                        liuNian.putExtras(LiuNianActivity.createArgs(id, YearConfig.getInstance().getYear()));
                        startActivity(liuNian);
                        if (!PrefsHelper.getBooleanPref(AddPersonActivity.this, "key_guide_is_show")) {
                            PrefsHelper.putIntPref(AddPersonActivity.this, "key_show_liu_or_ming", 2);
                        }
                    }
                }
            }
        });
    }

    private void initDefaults() {
        calendarType = 0;
        Calendar calendar = Calendar.getInstance();

        year = calendar.get(Calendar.YEAR);
        // Calendar's 0-based month plus 1 keeps the field 1-based, matching onDateSet and
        // savePerson.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);

        String action = getIntent().getAction();
        if ("oms.mmc.elrevan.ACTION_ADD_PERSON".equals(action)) {
            fromAddAction = true;
        }
    }

    private void showDatePicker() {
        getPickerDialog().showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, getDialogGravity(this));
    }

    /**
     * 正则匹配
     */
    public static String keepLetters(String str) {
        // Removes every character that is not an ASCII letter, so "a1 b!" becomes "ab". Chinese
        // characters are removed too, which is why onTextChanged checks for them first.
        String regEx = "[^a-zA-Z]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }

    /**
     * 移动光标
     *
     * @param letters
     */
    public void moveCursorToEnd(EditText letters) {
        Editable editable = letters.getText();
        if (editable instanceof Spannable) {
            // Placing the selection at the text's length puts the cursor after the last character.
            Selection.setSelection((Spannable) editable, editable.length());
            return;
        }
    }

    @Override
    public void onDateSet(LunarDateTimeView picker, int calendar, int year,
                  int monthOfYear, int dayOfMonth, int hour, String date, boolean accurateTime) {
        String pickerInfo = "picker:" + picker + ",type:" + calendar + ",year:" + year + ",monthOfYear:" + monthOfYear + ",dayOfMonth:" + dayOfMonth + ",hour:" + hour + ",date:" + date + ",accurateTime:" + accurateTime + ";";
        // Values are stored as given. monthOfYear is treated as 1-based, like the month from
        // initDefaults.
        this.year = year;
        this.month = monthOfYear;
        this.day = dayOfMonth;
        this.calendarType = calendar;//0阳历，1阴历
        // validateInput checks this button text, so it only counts as filled after a date has been
        // picked.
        dateButton.setText(date);
        this.hour = hour;
        validateInput(false);
        this.timeNotAccurate = !accurateTime;//不精确时间
    }

    @Override
    public void afterTextChanged(Editable s) {
        validateInput(false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Filters only the count characters inserted at start, keeping CJK ideographs and ASCII
        // letters. The trimmed result is spliced between the untouched prefix and suffix. For
        // example, typing "a1" after "Li" gives "Lia". Deletions have count 0 and are skipped.
        String string = nameEdit.getText().toString();
        StringBuilder filterTemp = new StringBuilder();
        //截取不需要重读允许编辑的地方
        CharSequence charStart = string.subSequence(0, start);//开始光标之前的字符
        CharSequence charEnd = string.subSequence(start + count, s.length());//结束光标之后的字符
        //判断查询重构的范围
        if (count >= 1) {
            //只处理被输入的部分
            CharSequence temp2 = string.subSequence(start, start + count);
            for (int i = 0; i < temp2.length(); i++) {
                char charT = temp2.charAt(i);
                boolean isChinese = isChineseChar(charT);
                if (isChinese) {
                    filterTemp.append(charT);//汉字直接添加
                    continue;
                }
                //非汉字正则过滤
                String str = keepLetters("" + charT);
                if (str != null && !str.equals("")) {
                    filterTemp.append(str);//字母直接添加
                }
            }
            //去重构过滤后的英文字符前后空格，防止用户类似操作，显示错乱
            String resultBlank = filterTemp.toString().trim();
            //拼接过滤后的文本
            string = charStart + resultBlank + charEnd;
            // setText fires this method again with the whole text as the insertion. That second
            // pass finds nothing to remove, so the texts match and the recursion stops.
            if (!string.equals(nameEdit.getText().toString())) {
                nameEdit.setText(string);
                // After a rewrite the cursor goes to the end, not back to the insertion point.
                moveCursorToEnd(nameEdit);
            }
        }
    }

    /**
     * 检查汉字
     *
     * @param c
     * @return
     */
    public static boolean isChineseChar(char c) {
        // Only the basic, compatibility and Extension A blocks count. Characters outside the BMP
        // arrive as surrogate halves, fail this test, and are then dropped by keepLetters.
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A;
    }

    /**
     * 展现时间对话框
     *
     * @param activity
     * @return
     */
    public int getDialogGravity(Activity activity) {
        // Always NO_GRAVITY, which is 0. showDatePicker passes it as the y offset, so the popup
        // sits flush at the bottom.
        return Gravity.NO_GRAVITY;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and gallery results are forwarded so PhotoPicker can call onPhotoPicked.
        pickerHelper.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (v == saveButton) {
            if (!validateInput(true)) {
                return;
            }
            //判断时间，不能大于当前时间
            Calendar cal = Calendar.getInstance();
            int year1 = cal.get(Calendar.YEAR);
            int month1 = cal.get(Calendar.MONTH) + 1;
            int day1 = cal.get(Calendar.DATE);

            // Rejects dates after today by comparing year, then month within the same year, then
            // day within the same year and month. If today is 5/10, then 5/11 of this year is
            // rejected while 6/1 of last year passes.
            if (year > year1 || month > month1 && year == year1 || day > day1 && year == year1 && month == month1) {
                Toast.makeText(this, R.string.elrevan_plug_analysis_tips_time, Toast.LENGTH_SHORT).show();
                return;

            }

            // The reminder action, added event, RESULT_OK and finish run as soon as savePerson
            // returns, whatever its callback later produces.
            savePerson();

            ElreVanRemindReceiverUser.handleAction(this, "add_person_action");
            oms.mmc.fortunetelling.independent.elrevan.PersonEvents.onPersonAdded(this);
            setResult(RESULT_OK);
            finish();
        } else if (id == R.id.add_person_date_btn) {
            // The keyboard is closed first so it does not cover the bottom-anchored picker.
            inputMethodManager.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
            showDatePicker();
        } else if (v == cameraImage) {
            pickerHelper.showPicker();
        }
    }

    @Override
    public void onPhotoPicked(String photoPath) {
        // An empty path keeps the previous avatar. Otherwise the decoded bitmap is shown and kept
        // for saveAvatar.
        if (!TextUtils.isEmpty(photoPath)) {
            avatarBitmap = BitmapUtils.decodeFile(photoPath);
            cameraImage.setImageBitmap(avatarBitmap);
        }
    }

    /**
     * 保存图片
     */
    public void saveAvatar(String key) {
        // Keyed by the record id from the upload callback, which ties the image to that person.
        AvatarStore.saveBitmap(this, avatarBitmap, key);
    }
}
