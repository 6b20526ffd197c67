// Stands in for the maker's auspicious-date server: the days of a range that suit a matter, computed with the app's own almanac.
package standin;

import app.util.AlmanacCalc;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velviria.alg.lunar.Lunar;
import com.velviria.huangli.bean.AlmanacData;
import com.velviria.huangli.bean.ScoreCalculator;

import java.util.Calendar;
import java.util.Map;

/**
 * Answers yi, start, end, male, female (millis, 0: not given) and page with one page (10 days) of
 * the days from start to end whose yi list holds the matter; marriage (结婚) is the almanac's 嫁娶.
 * A day that clashes with a given birth year's sign is left out.
 */
final class ZeriDates {
    private static final int PAGE_SIZE = 10;

    private ZeriDates() {
    }

    static JsonObject dates(Map<String, String> q) {
        String yi = q.getOrDefault("yi", "");
        String deed = "结婚".equals(yi) || "結婚".equals(yi) ? "嫁娶" : yi;
        int[] births = {birthAnimal(q.get("male")), birthAnimal(q.get("female"))};
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(Long.parseLong(q.getOrDefault("start", "0")));
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(Long.parseLong(q.getOrDefault("end", "0")));
        JsonArray all = new JsonArray();
        for (int n = 0; !day.after(end) && n <= 5 * 366; n++, day.add(Calendar.DAY_OF_MONTH, 1)) {
            AlmanacData ad = AlmanacCalc.getAlmanacData(null, day);
            if ((ad.animal + 6) % 12 == births[0] || (ad.animal + 6) % 12 == births[1]
                    || deed.isEmpty() || !String.valueOf(ad.yidata).contains(deed)) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("year", String.valueOf(ad.solarYear));
            item.addProperty("month", String.valueOf(ad.solarMonth + 1));
            item.addProperty("day", String.valueOf(ad.solarDay));
            item.addProperty("week", ad.weekCNStr);
            item.addProperty("lunar", ad.lunarDateStr);
            item.addProperty("solar", ad.solarYear + "年" + (ad.solarMonth + 1) + "月");
            item.addProperty("jia_zi", (ad.cyclicalYearStr + "年 " + ad.cyclicalMonthStr + "月 " + ad.cyclicalDayStr + "日").replace("#", ""));
            item.addProperty("yi", yi);
            item.addProperty("xing_chen", ad.xingshenStr);
            item.addProperty("jian_chu", ad.jianChuStr);
            item.addProperty("xing_xiu", ad.xingXiuStr);
            item.addProperty("score", ScoreCalculator.calculate(ad, deed));
            // The clash as the app's own rows carry it: the sign and pillar after "猪日冲" in animalzcStr.
            String chong = ad.animalzcStr.substring(3);
            item.addProperty("noAnaimal", chong);
            JsonObject clash = new JsonObject();
            clash.addProperty("title", "冲" + chong);
            clash.addProperty("description", "本日冲" + chong + "，属相为" + chong + "的人不宜选此日" + yi);
            JsonArray detail = new JsonArray();
            detail.add(clash);
            item.add("detail", detail);
            all.add(item);
        }
        int totalPages = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int page = Math.min(Math.max(1, Integer.parseInt(q.getOrDefault("page", "1"))), totalPages);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            list.add(all.get(i));
        }
        JsonObject dates = new JsonObject();
        dates.add("list", list);
        dates.addProperty("page", page);
        dates.addProperty("total_pages", totalPages);
        JsonObject result = new JsonObject();
        result.add("dates", dates);
        return result;
    }

    /** The sign of a birth time's year, or -1 when none is given. */
    private static int birthAnimal(String millis) {
        long time = millis == null ? 0 : Long.parseLong(millis);
        if (time == 0) {
            return -1;
        }
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(time);
        return Lunar.getAnimalIndex(birth.get(Calendar.YEAR));
    }
}
