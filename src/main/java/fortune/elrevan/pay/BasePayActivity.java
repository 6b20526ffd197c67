/*
 * Drives the purchase dialogs for a person's chart and turns each choice into a list of
 * PayParams.Products, which it hands to the abstract payProducts. onCreate sets locked from
 * whether the Application reports a paid version. That flag then picks the dialog mode, the
 * initial checked state of items and the price table. showLiuyueDialog offers one, three or six
 * lunar months and sends them as a comma-joined yyyyMM list; showMultipayDialog offers five
 * service types and records the person in the public field. checkChooseTime returns -1, 0 or 1 to
 * say whether a chosen time may be shown.
 */
package fortune.elrevan.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.google.gson.JsonObject;
import com.talvavan.pay.model.PayParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import app.fortune.AdPrefs;
import config.AppConfig;
import lunarutil.LunarUtils;
import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.pay.UnlockManager;
import oms.mmc.fortunetelling.independent.ziwei.provider.PayData;
import oms.mmc.fortunetelling.independent.ziwei.view.LiuyuePayDialog;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendar;
import oms.mmc.widget.MultiPayDialog;

/**
 * 紫薇排盘方面的支付
 */
public abstract class BasePayActivity extends payment.BasePayComponent {

    /**
     * Set by showMultipayDialog to the person whose dialog was opened most recently.
     */
    public PersonInfo person;//当前解锁的人
    public static String payAppId = "YOUR_PAY_APP_ID";

    /**
     * True for builds that are not the paid version; stays false if the Application is not an
     * AppConfig.
     */
    private boolean locked = false;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        try {
            // The cast throws when the Application is another type, and the catch then treats the
            // build as unlocked.
            AppConfig config = (AppConfig) getActivity().getApplication();
            locked = !config.isPaidVersion();
        } catch (Exception e) {
            locked = false;
        }

    }

    /**
     * 排盘方面的支付
     */

    public abstract void payProducts(PersonInfo person, List<PayParams.Products> products);

    /**
     * Does nothing in this class; subclasses can override it to receive activity results.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    protected PayCallback callback;

    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    public static interface PayCallback {
        public void onRefresh();

        public void onPaid(String orderId);

        public void onCancelled();
    }

    public void showLiuyueDialog(final Activity context, final PersonInfo person,
                                 Calendar calendar) {
        // The months offered are lunar months counted from the lunar date of calendar, not solar
        // months.
        final Lunar lunar = LunarCalendar.solarToLunar(calendar);

        String nameString = context.getString(
                R.string.elrevan_plug_pay_liuyue_dialog_message, person.getName());
        // The highlight starts one character after the first occurrence of the search character;
        // if that character is absent, indexOf gives -1 and the span starts at 0.
        int startIndex = nameString.indexOf(context
                .getString(R.string.elrevan_plug_pay_dialog_search_char)) + 1;
        SpannableString spanPerson = new SpannableString(nameString);
        // The span ends name-length characters later, so the formatted message must hold the whole
        // name from that point or setSpan throws.
        spanPerson.setSpan(new ForegroundColorSpan(0xffff8d00), startIndex,
                startIndex + person.getName().length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //流月日期
        String date1 = LunarUtils.formatLunarText(lunar, false);
        // date1, date3 and date6 are only dialog labels; what is bought is rebuilt from the lunar
        // year and month in the listener below.
        String date3 = LunarUtils.formatLunarText(lunar, true);
        String date6 = LunarUtils.formatLunarAfterMonths(lunar, 6);
        // 支付标题

        String title = context.getString(R.string.elrevan_plug_app_name)
                + context.getString(R.string.elrevan_plug_pay_liuyue_dialog_shop_name);
        String body = context.getString(R.string.elrevan_plug_pay_liuyue_dialog_shop_content_head);

        LiuyuePayDialog payDialog = new LiuyuePayDialog(context);
        payDialog.setCanceledOnTouchOutside(true);
        payDialog.setPersonInfo(spanPerson);
        payDialog.setOneMonthDate("" + date1 + "");
        payDialog.setThreeMonthDate("" + date3 + "");
        payDialog.setSixMonthDate("" + date6 + "");
        payDialog.hideMoneyViews(); //隐藏购买的金额
        payDialog
                .setListener(new LiuyuePayDialog.PayOptionListener() {

                    @Override
                    public void onOneMonth() {
                        String month = "";
                        // Pads the month to two digits before the year is prepended, so month 7
                        // becomes "07" and the value has the yyyyMM shape for a four-digit year.
                        if (lunar.getLunarMonth() < 10) {
                            month = "0" + lunar.getLunarMonth();
                        } else {
                            month = lunar.getLunarMonth() + "";
                        }
                        month = lunar.getLunarYear() + month;

                        PayParams.Products products = new PayParams.Products();
                        products.setId("");
                        JsonObject object = new JsonObject();
                        object.addProperty("month", month);
                        products.setParameters(object);
                        // One product whose parameters carry the single month string.
                        payProducts(person, Collections.singletonList(products));
                    }

                    @Override
                    public void onThreeMonth() {
                        int year = lunar.getLunarYear();
                        // Holds the lunar month of the chosen date, which buildMonthSequence
                        // counts on from.
                        int solarMonth = lunar.getLunarMonth();

                        // Produces three consecutive months starting at this one: for year Y and
                        // month 11 the result is Y11, Y12 and then January of Y+1 as (Y+1)01.
                        String monthLine = formatMonthRange(BasePayActivity.this, year, solarMonth, 3);

                        PayParams.Products products = new PayParams.Products();

                        products.setId("");
                        JsonObject object = new JsonObject();
                        object.addProperty("month", monthLine);
                        products.setParameters(object);
                        payProducts(person, Collections.singletonList(products));
                    }

                    @Override
                    public void onSixMonth() {
                        int year = lunar.getLunarYear();
                        int solarMonth = lunar.getLunarMonth();

                        // Same as the three-month case but six long, so starting at month 8 the
                        // list runs through month 12 and then January of the next year.
                        String monthLine = formatMonthRange(BasePayActivity.this, year, solarMonth, 6);

                        PayParams.Products products = new PayParams.Products();
                        products.setId("");
                        JsonObject object = new JsonObject();
                        object.addProperty("month", monthLine);
                        products.setParameters(object);
                        payProducts(person, Collections.singletonList(products));
                    }
                });
        payDialog.show();
    }

    /**
     * Static entry point used from the anonymous listeners; it only forwards to buildMonthSequence
     * on the given instance.
     */
    static String formatMonthRange(BasePayActivity that, int year, int month, int count) {
        return that.buildMonthSequence(year, month, count);
    }

    // 从给定年月起连续 step 个月，格式为 yyyyMM，以逗号分隔
    private String buildMonthSequence(int year, int solarMonth, int step) {
        // A step of 1 or less yields just the starting month, because the loop below runs step - 1
        // times.
        StringBuilder stringBuilder = new StringBuilder();
        String month1 = "";
        if (solarMonth < 10) {
            month1 = month1 + "0";
        }
        month1 = month1 + solarMonth;

        StringBuilder append = stringBuilder.append(year).append(month1);
        if (step == 1)
            return append.toString();
        for (int index = 1; index < step; index++) {
            append.append(",");
            int newMonth;
            int newYear;
            // Only December rolls over, to January of the next year; each later month is derived
            // from the previous one through solarMonth and year.
            if (solarMonth == 12) {
                newMonth = 1;
                newYear = year + 1;
            } else {
                newYear = year;
                newMonth = solarMonth + 1;
            }
            String month = "";
            if (newMonth < 10) {
                month = month + "0";
            }
            month = month + newMonth;
            append.append(newYear).append(month);

            solarMonth = newMonth;
            year = newYear;
        }

        return append.toString();
    }


    public void showMultipayDialog(final Activity context,
                                   final PersonInfo person) {
        new StringBuilder("Alex showMultipayDialog[mPersonId:")
                .append(person.getContactId()).append(",mPerson:").append(this.person).toString();
        // Recorded before the dialog opens, so the public field names the person being unlocked.
        this.person = person;
        // locked is passed to the dialog, so unpaid builds get its locked variant.
        final MultiPayDialog dialog = new MultiPayDialog(context, R.style.dialog, locked);
        dialog.setTitle(R.string.elrevan_plug_pay_dialog_title);
        String nameString = context.getString(
                R.string.elrevan_plug_pay_dialog_message, person.getName());
        SpannableString spanPerson = new SpannableString(nameString);
        // The highlight starts at the fixed index 16, so the formatted message must place the name
        // there and be long enough, or setSpan throws.
        spanPerson
                .setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.elrevan_pay_multi_dialog_color)),
                        16, 16 + person.getName().length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(spanPerson);
        dialog.setContent(ssb);

        Resources resources = context.getResources();
        // title needs at least as many entries as content, five here, because title[i] is read for
        // each.
        final String[] title = resources
                .getStringArray(R.array.elrevan_plug_pay_item_title);
        String[] content = new String[]{"", "",
                "", "", ""};
        // productsType, title and content are read with the same index, so entry i of each
        // describes one dialog item.
        String[] productsType = new String[]{
                "marriage", "cause", "fortune",
                "health", "master"};
        List<MultiPayDialog.Item> data = new ArrayList<>();
        for (int i = 0; i < content.length; i++) {
            // An item is marked unlocked when UnlockManager already records this service type for
            // the person.
            boolean isUnlocked = UnlockManager.getInstance().hasPersonService(person, productsType[i]);
            MultiPayDialog.Item item = new MultiPayDialog.Item(title[i], 1.0f, isUnlocked, content[i]);
            // In paid builds every item starts unchecked.
            if (!locked) {
                item.setChecked(false);
            }
            data.add(item);
        }

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling stores the cancel-pay flag in AdPrefs for the hosting activity.
                AdPrefs.setCancelPay(getActivity(), true);
            }
        });

        dialog.setLockIcons(
                resources.getDrawable(R.drawable.elrevan_plug_pay_lock),
                resources.getDrawable(R.drawable.elrevan_plug_pay_unlock));
        dialog.setItems(data);
        // The combined price is index 5 of a price table: the CN table for locked builds, the GM
        // table otherwise.
        dialog.setPrice(locked ? PayData.MINGPAN_PRICE_CN[5] : PayData.MINGPAN_PRICE_GM[5]);
        dialog.setPayButtonText(resources
                .getString(R.string.elrevan_plug_pay_button_multi_text));
        dialog.setPriceLabel(
                resources.getString(R.string.elrevan_plug_pay_money_item));

        dialog.setOnPayListener(
                new MultiPayDialog.OnPayListener() {
                    @Override
                    public void onPay(List<MultiPayDialog.Item> itemSelected) {
                        // An empty selection sends no payment.
                        if (itemSelected.isEmpty()) return;

                        List<PayParams.Products> products = new ArrayList<PayParams.Products>(itemSelected.size());
                        for (MultiPayDialog.Item item : itemSelected) {
                            PayParams.Products products1 = new PayParams.Products();
                            // Each selected item's data is cast to String and used as the product
                            // id; a data value of another type throws ClassCastException.
                            products1.setId((String) item.getData());
                            products.add(products1);
                        }
                        payProducts(person, products);
                    }
                });

        dialog.show();
    }

    /**
     * Returns -1 after an error dialog when compareYear of the person's lunar date against the
     * chosen lunar year is zero or less. It returns 1 for example persons or months already
     * unlocked, 0 for a lunar month earlier than the current one, and -1 without a dialog for any
     * other time.
     */
    public int checkChooseTime(Activity context, PersonInfo person,
                               Calendar chooseTime) {
        Lunar chooseLunarTime = LunarCalendar
                .solarToLunar(chooseTime);
        if (LunarUtils.compareYear(person.getLunar(), chooseLunarTime.getLunarYear()) <= 0) {
            AlertDialog.Builder previewBuilder = new AlertDialog.Builder(context);
            previewBuilder.setTitle(R.string.elrevan_plug_tips);
            previewBuilder.setMessage(R.string.elrevan_plug_liunian_error_message);
            previewBuilder.setPositiveButton(R.string.elrevan_plug_dialog_confirm,
                    null);
            previewBuilder.create().show();
            return -1;
        }

        // Example persons pass every time once the year check succeeds.
        if (person.isExample()) return 1;

        {
            long chooseTimeTao = chooseTime.getTimeInMillis();
            Calendar now = Calendar.getInstance();
            new StringBuilder().append("chooseTime：").append(chooseTimeTao);
            Lunar lunarNow = LunarCalendar.solarToLunar(now);
            // Month values above 12 are folded back by 12, so 16 compares as month 4.
            int nowLunarMonth = lunarNow.getLunarMonth() > 12 ? lunarNow.getLunarMonth() - 12 : lunarNow.getLunarMonth();
            int nowLunarYear = lunarNow.getLunarYear();

            int chooseLunarMonth = chooseLunarTime.getLunarMonth() > 12 ? chooseLunarTime.getLunarMonth() - 12 : chooseLunarTime.getLunarMonth();
            int chooseLunarYear = chooseLunarTime.getLunarYear();

            if (UnlockManager.getInstance().hasMonthUnlock(person, chooseLunarMonth, chooseLunarYear)) {
                return 1;
            }
            // Despite its name, nowAsMonth is the current instant in milliseconds.
            long nowAsMonth = now.getTime().getTime();
            if (chooseTimeTao < nowAsMonth) {
                // A past time counts as a past month when its lunar year or its lunar month number
                // is earlier than now's; a past time in the current lunar month returns -1.
                if (chooseLunarYear < nowLunarYear || chooseLunarMonth < nowLunarMonth) {
                    return 0;
                }
            }
        }

        return -1;
    }

}
