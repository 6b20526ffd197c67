/*
 * Holds a computed chart as plain fields with getters and setters and does no calculation itself.
 * Texts are stored as Strings, styled texts as SpannableStringBuilder arrays, and numbers as ints
 * or int arrays. The five-element percentages are kept in one array and read back through
 * fixed-index getters, each with a raw and a "%"-suffixed form. Arrays are stored and returned as
 * the same objects, never copied, so changes a caller makes to one show up wherever the chart is
 * read.
 */
package oms.mmc.app.baziyunshi.entity;

import android.text.SpannableStringBuilder;

/** A worked-out bazi chart, as the chart pages show it. */
public class Bazi {
    private String name;
    private String sex;
    private String gongli;
    private String nongli;
    private String zodiac;
    /**
     * This is an int id stored as given. It is not checked against anything.
     */
    private int zodiacPhotoId;
    /**
     * The array holds one entry per pillar, in the order the getter's comment gives.
     */
    private int[] pillars;
    private String[] shishens;
    /**
     * The styled arrays are mutable SpannableStringBuilder objects. They carry their display spans
     * with them, and a caller editing one changes the chart's copy.
     */
    private SpannableStringBuilder[] qianzaoKunzaos;
    private SpannableStringBuilder[] zanggans;
    private String[] nayins;
    private String[] dishis;
    private String[] zhishens;
    /** Percent of wood, fire, earth, metal, water. */
    private int[] wuxingPercents;
    private String wangxiangxiuqiusi;
    private String rizhuWangruo;
    private String xiyongShen;
    private String taiyuan;
    private String minggong;
    private String rikong;
    private String qidayun;
    /**
     * The ages are stored as a bare int array with no length check against the other arrays.
     */
    private int[] dayunAges;
    private SpannableStringBuilder[] dayunCyclicaYears;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    public String getGongli() { return gongli; }
    public void setGongli(String gongli) { this.gongli = gongli; }
    public String getNongli() { return nongli; }
    public void setNongli(String nongli) { this.nongli = nongli; }
    public String getZodiac() { return zodiac; }
    public void setZodiac(String zodiac) { this.zodiac = zodiac; }
    public int getZodiacPhotoId() { return zodiacPhotoId; }
    public void setZodiacPhotoId(int zodiacPhotoId) { this.zodiacPhotoId = zodiacPhotoId; }
    /** Year, month, day and hour pillars as indices 0-59 of the sixty cycle. */
    public int[] getPillars() { return pillars; }
    /**
     * The setter stores the caller's array without copying it or checking its range.
     */
    public void setPillars(int[] pillars) { this.pillars = pillars; }
    public String[] getShishens() { return shishens; }
    public void setShishens(String[] shishens) { this.shishens = shishens; }
    public SpannableStringBuilder[] getQianzaoKunzaos() { return qianzaoKunzaos; }
    public void setQianzaoKunzaos(SpannableStringBuilder[] qianzaoKunzaos) { this.qianzaoKunzaos = qianzaoKunzaos; }
    public SpannableStringBuilder[] getZanggans() { return zanggans; }
    public void setZanggans(SpannableStringBuilder[] zanggans) { this.zanggans = zanggans; }
    public String[] getNayins() { return nayins; }
    public void setNayins(String[] nayins) { this.nayins = nayins; }
    public String[] getDishis() { return dishis; }
    public void setDishis(String[] dishis) { this.dishis = dishis; }
    public String[] getZhishens() { return zhishens; }
    public void setZhishens(String[] zhishens) { this.zhishens = zhishens; }
    /**
     * This must be called with at least five entries before any progress getter. Until then the
     * array is null and every getter below throws.
     */
    public void setWuxingPercents(int[] wuxingPercents) { this.wuxingPercents = wuxingPercents; }
    /**
     * The index order is 0 wood, 1 fire, 2 earth, 3 metal and 4 water.
     */
    public int getWoodProgress() { return wuxingPercents[0]; }
    public int getFireProgress() { return wuxingPercents[1]; }
    public int getEarthProgress() { return wuxingPercents[2]; }
    public int getGoldProgress() { return wuxingPercents[3]; }
    public int getWaterProgress() { return wuxingPercents[4]; }
    /**
     * The value is the raw percent with a "%" appended. For example, 35 gives "35%".
     */
    public String getWoodProgressStr() { return wuxingPercents[0] + "%"; }
    public String getFireProgressStr() { return wuxingPercents[1] + "%"; }
    public String getEarthProgressStr() { return wuxingPercents[2] + "%"; }
    public String getGoldProgressStr() { return wuxingPercents[3] + "%"; }
    public String getWaterProgressStr() { return wuxingPercents[4] + "%"; }
    public String getWangxiangxiuqiusi() { return wangxiangxiuqiusi; }
    public void setWangxiangxiuqiusi(String wangxiangxiuqiusi) { this.wangxiangxiuqiusi = wangxiangxiuqiusi; }
    public String getRizhuWangruo() { return rizhuWangruo; }
    public void setRizhuWangruo(String rizhuWangruo) { this.rizhuWangruo = rizhuWangruo; }
    public String getXiyongShen() { return xiyongShen; }
    public void setXiyongShen(String xiyongShen) { this.xiyongShen = xiyongShen; }
    public String getTaiyuan() { return taiyuan; }
    public void setTaiyuan(String taiyuan) { this.taiyuan = taiyuan; }
    public String getMinggong() { return minggong; }
    public void setMinggong(String minggong) { this.minggong = minggong; }
    public String getRikong() { return rikong; }
    public void setRikong(String rikong) { this.rikong = rikong; }
    public String getQidayun() { return qidayun; }
    public void setQidayun(String qidayun) { this.qidayun = qidayun; }
    /**
     * The same array the setter received is returned.
     */
    public int[] getDayunAges() { return dayunAges; }
    public void setDayunAges(int[] dayunAges) { this.dayunAges = dayunAges; }
    public SpannableStringBuilder[] getDayunCyclicaYears() { return dayunCyclicaYears; }
    public void setDayunCyclicaYears(SpannableStringBuilder[] dayunCyclicaYears) { this.dayunCyclicaYears = dayunCyclicaYears; }
}
