/*
 * Lazily created singleton holding the display year. Construction registers an online-parameter
 * request for key main_year_config with fallback "2024", and the callback parses the returned
 * value into year, then adds one when the current month is November or December.
 */
package app.calendar;

import java.util.Calendar;

import app.fortune2.OnlineParams;

/**
 * @decs: 年配置信息
 */
public class YearConfig {

    private static YearConfig instance;
    private static final int[] instanceLock = new int[1];
    private int year = 2024;

    private YearConfig() {
        loadYearConfig();
    }

    public static YearConfig getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new YearConfig();
                }
            }
        }
        return instance;
    }

    private void parseYearConfig(String value) {
        try {
            year = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        //当前是10月份以后，年份+1
        Calendar calendar = Calendar.getInstance();
        int currentMonth = calendar.get(Calendar.MONTH);
        // Calendar.MONTH counts from 0, so 10 is November; for example, a value of 2024 read in
        // November gives 2025.
        if (currentMonth >= 10) {
            year++;
        }
    }

    public int getYear() {
        return year;
    }

    public void loadYearConfig() {
        OnlineParams.getInstance().addRequest("main_year_config", "2024", this::parseYearConfig);
    }
}
