/*
 * A namespace for the two parsed types of the analysis: MingGuaPan for one palace of the chart and
 * MingGuaSelf for the owner. Both are filled by field name and only read through their getters.
 */
package com.velviria.lorneto.lib_base.bean;

import java.util.List;

/** The house owner's life-trigram analysis: the eight palaces of the trigram chart and the owner's own pillars. */
public class ZhaiZhuFenXiData {

    /** One palace of the life-trigram chart; gong_wei_ji_xiong "0" is unlucky. */
    public static class MingGuaPan {
        private String ming_gua_gong_wei;
        /**
         * A string, so the "0" test compares text, not a number.
         */
        private String gong_wei_ji_xiong;
        private String er_shi_si_shan;
        private String ba_gua_fang_wei;
        private String ming_gua_xing_xiu;
        private String gong_wei_ding_yi;
        private String fang_wei;

        public String getMing_gua_gong_wei() { return ming_gua_gong_wei; }
        public String getGong_wei_ji_xiong() { return gong_wei_ji_xiong; }
        public String getEr_shi_si_shan() { return er_shi_si_shan; }
        public String getBa_gua_fang_wei() { return ba_gua_fang_wei; }
        public String getMing_gua_xing_xiu() { return ming_gua_xing_xiu; }
        public String getGong_wei_ding_yi() { return gong_wei_ding_yi; }
        public String getFang_wei() { return fang_wei; }
    }

    /** The owner: solar time, stems and branches of the four pillars (year, month, day, hour), element, house name, fortune origin, constellation, zodiac. */
    public static class MingGuaSelf {
        private List<String> solar_time;
        /**
         * tian_gan and di_zhi run in parallel: index i of each makes one pillar, so index 0 gives
         * the year pillar and index 3 the hour pillar.
         */
        private List<String> tian_gan;
        private List<String> di_zhi;
        /**
         * Unlike the pillar lists, each of these holds one finished value as sent.
         */
        private String wu_xing;
        private String zhai_ming;
        private String fu_yuan;
        private String xing_zuo;
        private String sheng_xiao;

        public List<String> getSolar_time() { return solar_time; }
        public List<String> getTian_gan() { return tian_gan; }
        public List<String> getDi_zhi() { return di_zhi; }
        public String getWu_xing() { return wu_xing; }
        public String getZhai_ming() { return zhai_ming; }
        public String getFu_yuan() { return fu_yuan; }
        public String getXing_zuo() { return xing_zuo; }
        public String getSheng_xiao() { return sheng_xiao; }
    }
}
