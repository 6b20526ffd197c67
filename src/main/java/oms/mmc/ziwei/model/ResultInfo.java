/*
 * A plain holder: each of the six fields has a setter and a getter that store and return the value
 * unchanged, with no checks, so a field that was never set reads as null. CharSequence lets
 * callers store styled text, such as a SpannableString, as well as plain strings.
 */
package oms.mmc.ziwei.model;

/** The summary of one palace's analysis: palace, main, auspicious and inauspicious stars, their score and the guide line. */
public class ResultInfo {

    private CharSequence gongWei;
    private CharSequence zhuXing;
    private CharSequence jiXing;
    private CharSequence xiongXing;
    private CharSequence gongweiJixong;
    private CharSequence yinDaoYu;

    public CharSequence getGongWei() {
        return gongWei;
    }

    public void setGongWei(CharSequence gongWei) {
        this.gongWei = gongWei;
    }

    public CharSequence getZhuXing() {
        return zhuXing;
    }

    public void setZhuXing(CharSequence zhuXing) {
        this.zhuXing = zhuXing;
    }

    public CharSequence getJiXing() {
        return jiXing;
    }

    public void setJiXing(CharSequence jiXing) {
        this.jiXing = jiXing;
    }

    public CharSequence getXiongXing() {
        return xiongXing;
    }

    public void setXiongXing(CharSequence xiongXing) {
        this.xiongXing = xiongXing;
    }

    public CharSequence getGongweiJixong() {
        return gongweiJixong;
    }

    public void setGongweiJixong(CharSequence gongweiJixong) {
        this.gongweiJixong = gongweiJixong;
    }

    public CharSequence getYinDaoYu() {
        return yinDaoYu;
    }

    public void setYinDaoYu(CharSequence yinDaoYu) {
        this.yinDaoYu = yinDaoYu;
    }
}
