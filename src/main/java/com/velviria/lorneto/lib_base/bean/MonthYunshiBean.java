/*
 * Nests the monthly text three levels deep. The top list holds one entry per year, each entry has
 * a yun_cheng list of months, and each month has five lists of paragraphs. All fields are filled
 * by name and only read afterwards.
 */
package com.velviria.lorneto.lib_base.bean;

import java.util.List;

/** The server's monthly fortune of a person: per year, twelve months of text lists. */
public class MonthYunshiBean {
    private List<LiuYueYunChengBean> liu_yue_yun_cheng;

    public List<LiuYueYunChengBean> getLiu_yue_yun_cheng() { return liu_yue_yun_cheng; }

    public static class LiuYueYunChengBean {
        private List<YunChengBean> yun_cheng;

        public List<YunChengBean> getYun_cheng() { return yun_cheng; }

        /**
         * One month; any of its five lists stays null when its key is missing from the answer.
         */
        public static class YunChengBean {
            private List<String> zhong_ti_yun_cheng;
            private List<String> cai_yun_fen_xi;
            private List<String> gan_qing_hun_yin_qing_kuang;
            private List<String> zhang_bei_shang_si_guan_xi;
            private List<String> zi_nv_xia_shu_guan_xi;

            public List<String> getZhong_ti_yun_cheng() { return zhong_ti_yun_cheng; }
            public List<String> getCai_yun_fen_xi() { return cai_yun_fen_xi; }
            public List<String> getGan_qing_hun_yin_qing_kuang() { return gan_qing_hun_yin_qing_kuang; }
            public List<String> getZhang_bei_shang_si_guan_xi() { return zhang_bei_shang_si_guan_xi; }
            public List<String> getZi_nv_xia_shu_guan_xi() { return zi_nv_xia_shu_guan_xi; }
        }
    }
}
