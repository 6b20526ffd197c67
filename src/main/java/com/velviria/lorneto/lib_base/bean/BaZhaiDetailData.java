/*
 * Carries one analysis result as parsed data. changJingBean holds one room object per room type,
 * each with its readings and its palace, and fangWeiList lists the directions around the house.
 * Screens read all of it through getters, and nothing in it is computed or changed after parsing.
 */
package com.velviria.lorneto.lib_base.bean;

import java.util.List;

/**
 * The home ba-zhai analysis of one door position and facing (FengShuiApi.analyzeHouse): for each
 * room its score and readings (changJingFenXiBeanList) and its palace (gongWeiFenXiBean). The
 * result screen reads the room fields by reflection, so their names and the RoomBean superclass
 * stay as they are.
 */
public class BaZhaiDetailData {
    private ChangJingBean changJingBean;
    /**
     * One entry per direction, in the order the data gives them; the field stays null when the
     * data has no list.
     */
    private List<FangWeiBean> fangWeiList;

    public ChangJingBean getChangJingBean() {
        return changJingBean;
    }

    public List<FangWeiBean> getFangWeiList() {
        return fangWeiList;
    }

    /**
     * One of the eight directions around the house: its star name (mingCheng), its direction,
     * whether the door is there (gate 1), good or bad ("1" good) and the pay item it belongs to.
     */
    public static class FangWeiBean {
        private String mingCheng;
        private String fangWei;
        private int gate;
        /**
         * This is text, so a good direction is matched with the string "1", not the number 1.
         */
        private String jiXiong;
        private String payservice;

        public String getMingCheng() { return mingCheng; }
        public String getFangWei() { return fangWei; }
        public int getGate() { return gate; }
        public String getJiXiong() { return jiXiong; }
        public String getPayservice() { return payservice; }
    }

    /**
     * There is one field per room type. Every getter widens its field to SameRoomBean, so callers
     * can handle all rooms alike, while the runtime class still tells the restaurant, study,
     * kitchen and saloon apart.
     */
    public static class ChangJingBean {
        /**
         * Gate, balcony, washroom and bedroom all use plain SameRoomBean, so only the field they
         * sit in shows which room they are.
         */
        private SameRoomBean gatebean;
        private SameRoomBean balconybean;
        private SameRoomBean washroombean;
        private SameRoomBean bedroombean;
        private RestaurantBean restaurantbean;
        private StudyBean studybean;
        private KitchenBean kitchenbean;
        private SaloonBean saloonbean;

        public SameRoomBean getGatebean() { return gatebean; }
        public SameRoomBean getBalconybean() { return balconybean; }
        public SameRoomBean getWashroombean() { return washroombean; }
        public SameRoomBean getBedroombean() { return bedroombean; }
        public SameRoomBean getRestaurantbean() { return restaurantbean; }
        public SameRoomBean getStudybean() { return studybean; }
        public SameRoomBean getKitchenbean() { return kitchenbean; }
        public SameRoomBean getSaloonbean() { return saloonbean; }

        /** What every room holds: its readings (score first) and its palace. */
        public static class RoomBean {
            private List<ChangJingFenXiBean> changJingFenXiBeanList;
            private GongWeiFenXiBean gongWeiFenXiBean;

            public GongWeiFenXiBean getGongWeiFenXiBean() { return gongWeiFenXiBean; }
            public List<ChangJingFenXiBean> getChangJingFenXiBeanList() { return changJingFenXiBeanList; }
        }

        /**
         * The common type of every room field. It adds nothing to RoomBean and gives all the room
         * getters one shared return type.
         */
        public static class SameRoomBean extends RoomBean {
        }

        /** The rooms that have their own pay prompt text (BaZhaiMiddleAdapter); any other room reads as a bedroom. */
        public static class RestaurantBean extends SameRoomBean {
        }

        public static class KitchenBean extends SameRoomBean {
        }

        public static class SaloonBean extends SameRoomBean {
        }

        public static class StudyBean extends SameRoomBean {
        }

        /**
         * One reading: a heading and its description lines, kept in list order.
         */
        public static class ChangJingFenXiBean {
            private String title;
            private List<String> decList;

            public String getTitle() { return title; }

            public List<String> getDecList() { return decList; }
        }

        /** fangxiang like "东：生气位(贪狼)"; gongwei names the palace. */
        public static class GongWeiFenXiBean {
            /**
             * Each of the five fields is a single string as sent, and nothing here splits
             * fangxiang into its direction and star.
             */
            private String fangxiang;
            private String gongwei;
            private String yiyi;
            private String jixiong;
            private String thumburl;

            public String getFangxiang() { return fangxiang; }
            public String getGongwei() { return gongwei; }
            public String getYiyi() { return yiyi; }
            public String getJixiong() { return jixiong; }
            public String getThumburl() { return thumburl; }
        }
    }
}
