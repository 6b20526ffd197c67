/*
 * Answers whether one contact has bought each bazi service by scanning that contact's order list
 * for matching service names. The single-purchase checks match on the name alone and stop at the
 * first hit. The year and month checks also parse each order's extendInfo JSON and scan the whole
 * list. A null contact, or a null or empty order list, makes every check return false, and
 * hasAnyOrder ORs the individual checks.
 */
package bazi.pay;

import android.text.TextUtils;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;

import java.util.List;

import oms.mmc.numerology.Lunar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系人和订单之间的一些判断方法。
 *
 * 通过此类的方法可以知道该联系人是否购买过对应功能。
 */
public class ContactOrderChecker {
    /**
     * May be null; each check returns false first in that case.
     */
    private ContactWrapper contact;

    public ContactOrderChecker(ContactWrapper contact) {
        this.contact = contact;
    }

    public ContactWrapper getContact() {
        return contact;
    }

    /**
     * True if any bazi_year order has a parseable, non-zero "year"; the value is not compared with
     * any particular year.
     */
    public boolean hasBaziYearOrder() {
        if (contact == null) return false;

        boolean buy = false;
        List<OrderWrapper> orders = contact.getOrders();
        if (orders != null && !orders.isEmpty()) {
            for (OrderWrapper wrapper : orders) {
                String service = wrapper.getService();
                if ("bazi_year".equals(service)) {
                    String extendInfo = wrapper.getExtendInfo();
                    if (!TextUtils.isEmpty(extendInfo)) {
                        try {
                            // Malformed JSON or a missing or non-numeric year throws
                            // JSONException, which is logged and skips only that order.
                            JSONObject jsonObject = new JSONObject(extendInfo);
                            int year = jsonObject.getInt("year");
                            // buy is never reset once set, so one valid order is enough even if
                            // later ones fail to parse.
                            if (year != 0) {
                                buy = true;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return buy;
    }

    /**
     * Exact-year match: extendInfo {"year":"2024"} with year 2024 gives true, because getInt
     * coerces the numeric string.
     */
    public boolean hasBaziYearOrderFor(int year) {
        if (contact == null) return false;

        boolean buy = false;
        List<OrderWrapper> orders = contact.getOrders();
        if (orders != null && !orders.isEmpty()) {
            for (OrderWrapper wrapper : orders) {
                String service = wrapper.getService();
                if ("bazi_year".equals(service)) {
                    String extendInfo = wrapper.getExtendInfo();
                    if (!TextUtils.isEmpty(extendInfo)) {
                        try {
                            JSONObject jsonObject = new JSONObject(extendInfo);
                            int buyYear = jsonObject.getInt("year");
                            // The loop continues after a match, but buy stays true.
                            if (year == buyYear) {
                                buy = true;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return buy;
    }

    /**
     * Short-circuits, so the scans stop at the first check that returns true.
     */
    public boolean hasAnyOrder() {
        return hasFortuneOrder()
                || hasBaziYearOrder()
                || hasTenYearOrder()
                || hasEmotionOrder()
                || hasHealthOrder()
                || hasCareerOrder()
                || hasBaziMonthOrder()
                || hasBaziYearOrder();
    }

    /**
     * Matches on the service name only; the loop breaks at the first hit.
     */
    public boolean hasFortuneOrder() {
        if (contact == null) return false;

        boolean buy = false;
        List<OrderWrapper> orders = contact.getOrders();
        if (orders != null && !orders.isEmpty()) {
            for (OrderWrapper record : orders) {
                String service = record.getService();
                if ("fortune_analysis".equals(service)) {
                    buy = true;
                    break;
                }
            }
        }
        return buy;
    }

    /**
     * Name-only match on ten_year_luck; the first hit ends the loop.
     */
    public boolean hasTenYearOrder() {
        if (contact == null) return false;

        boolean buy = false;
        List<OrderWrapper> orders = contact.getOrders();
        if (orders != null && !orders.isEmpty()) {
            for (OrderWrapper record : orders) {
                String service = record.getService();
                if ("ten_year_luck".equals(service)) {
                    buy = true;
                    break;
                }
            }
        }
        return buy;
    }

    /**
     * Any of four service names counts as an emotion purchase, including three that BaziPayHelper
     * never creates.
     */
    public boolean hasEmotionOrder() {
        if (contact == null) return false;

        boolean buy = false;
        List<OrderWrapper> orders = contact.getOrders();
        if (orders != null && !orders.isEmpty()) {
            for (OrderWrapper record : orders) {
                String service = record.getService();
                if ("emotion_analysis".equals(service)
                        || "emotion_development".equals(service)
                        || "love_opportunity".equals(service)
                        || "marriage_opportunity".equals(service)) {
                    buy = true;
                    break;
                }
            }
        }
        return buy;
    }

    /**
     * Name-only match on keep_health; the first hit ends the loop.
     */
    public boolean hasHealthOrder() {
        if (contact == null) return false;

        boolean buy = false;
        List<OrderWrapper> orders = contact.getOrders();
        if (orders != null && !orders.isEmpty()) {
            for (OrderWrapper record : orders) {
                String service = record.getService();
                if ("keep_health".equals(service)) {
                    buy = true;
                    break;
                }
            }
        }
        return buy;
    }

    /**
     * Counts a bazi_month order whose extendInfo has a non-empty month string; the month itself is
     * not checked.
     */
    public boolean hasBaziMonthOrder() {
        if (contact == null) return false;

        boolean buy = false;
        List<OrderWrapper> orders = contact.getOrders();
        if (orders != null && !orders.isEmpty()) {
            for (OrderWrapper wrapper : orders) {
                String service = wrapper.getService();
                if ("bazi_month".equals(service)) {
                    String extendInfo = wrapper.getExtendInfo();
                    if (!TextUtils.isEmpty(extendInfo)) {
                        try {
                            // A missing month key makes getString throw; the broad catch below
                            // logs the error and skips that order.
                            JSONObject jsonObject = new JSONObject(extendInfo);
                            String month = jsonObject.getString("month");
                            // 以最后一个可解析的流月订单为准
                            buy = !TextUtils.isEmpty(month);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return buy;
    }

    /**
     * lunar must not be null; its lunar year and month are compared with order keys in the
     * lunarYearMonth form.
     */
    public boolean hasBaziMonthOrderFor(Lunar lunar) {
        if (contact == null) return false;
        boolean buy = false;

        int year = lunar.getLunarYear();
        int month = lunar.getLunarMonth();

        List<OrderWrapper> orders = contact.getOrders();
        if (orders != null && !orders.isEmpty()) {
            for (OrderWrapper wrapper : orders) {
                String service = wrapper.getService();
                if ("bazi_month".equals(service)) {
                    String extendInfo = wrapper.getExtendInfo();
                    if (!TextUtils.isEmpty(extendInfo)) {
                        try {
                            JSONObject jsonObject = new JSONObject(extendInfo);
                            String bought = jsonObject.getString("month");
                            // "202303" reads as year 2023 and month 3. A key shorter than six
                            // characters, or one with non-digits, throws, is caught below and
                            // skips that order; characters after the sixth are ignored.
                            int lunarYear = Integer.parseInt(bought.substring(0, 4));
                            int lunarMonth = Integer.parseInt(bought.substring(4, 6));
                            if (year == lunarYear && month == lunarMonth) {
                                buy = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return buy;
    }

    /**
     * Matches career_analysis only, stopping at the first hit.
     */
    public boolean hasCareerOrder() {
        if (contact == null) return false;

        boolean buy = false;
        List<OrderWrapper> orders = contact.getOrders();
        if (orders != null && !orders.isEmpty()) {
            for (OrderWrapper record : orders) {
                String service = record.getService();
                if ("career_analysis".equals(service)) {
                    buy = true;
                    break;
                }
            }
        }
        return buy;
    }
}
