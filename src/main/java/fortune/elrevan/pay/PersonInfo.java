/*
 * Holds one person's identity and birth data for payment checks, and derives the lunar date and
 * lunar time once, in the constructor, from the birth instant. Example persons report every item
 * as unlocked; for other persons, isUnlocked checks the unlockedItems set.
 */
package fortune.elrevan.pay;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendar;

/**
 * 个人信息，在支付时会使用
 */

public class PersonInfo {

    String contactId;
    boolean example;
    String name;
    int gender;
    Calendar birthday;
    Lunar lunar;
    int lunarTime;

    /**
     * Nothing in this class sets it, so it stays false unless other code in the package assigns
     * it.
     */
    boolean paid;
    /**
     * 1 for lunar and 0 otherwise, as PersonFactory sets it.
     */
    int calendarType;

    /**
     * Null until setOrders is called.
     */
    private List<OrderWrapper> orders;
    /**
     * Starts empty; its package-level access lets other classes in this package fill it.
     */
    HashSet<String> unlockedItems;

    public PersonInfo(String contactId, boolean example, String name, int gender,
                      int calendarType, long birthdayTime) {
        // The instant goes into a Calendar created here in the default time zone, so no caller's
        // Calendar is shared.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(birthdayTime);
        this.birthday = calendar;
        this.contactId = contactId;
        this.example = example;
        this.name = name;
        this.gender = gender;
        this.calendarType = calendarType;
        // lunar and lunarTime are fixed at construction; later changes to the returned birthday
        // Calendar do not update them.
        this.lunar = LunarCalendar.solarToLunar(calendar);
        this.lunarTime = lunar.getLunarTime();

        unlockedItems = new HashSet<>();
    }

    public Calendar getBirthday() {
        return birthday;
    }

    public int getGender() {
        return gender;
    }

    public String getContactId() {
        return contactId;
    }

    public Lunar getLunar() {
        return lunar;
    }

    public String getName() {
        return name;
    }

    public List<OrderWrapper> getOrders() {
        return orders;
    }

    public void setOrders(List<OrderWrapper> orders) {
        this.orders = orders;
    }

    public int getLunarTime() {
        return lunarTime;
    }

    public int getCalendarType() {
        return calendarType;
    }

    public boolean isExample() {
        return example;
    }

    public boolean isPaid() {
        return paid;
    }

    public boolean isUnlocked(String type) {
        // Example persons count as having every item unlocked.
        if (example) return true;
        return unlockedItems.contains(type);
    }
}
