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

    public ChangJingBean getChangJingBean() {
        return changJingBean;
    }

    public static class ChangJingBean {
        private SameRoomBean gatebean;
        private SameRoomBean balconybean;
        private SameRoomBean washroombean;
        private SameRoomBean bedroombean;
        private SameRoomBean restaurantbean;
        private SameRoomBean studybean;
        private SameRoomBean kitchenbean;
        private SameRoomBean saloonbean;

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
        }

        public static class SameRoomBean extends RoomBean {
        }

        public static class ChangJingFenXiBean {
            private List<String> decList;

            public List<String> getDecList() { return decList; }
        }

        /** fangxiang like "东：生气位(贪狼)"; gongwei names the palace. */
        public static class GongWeiFenXiBean {
            private String fangxiang;
            private String gongwei;

            public String getFangxiang() { return fangxiang; }
            public String getGongwei() { return gongwei; }
        }
    }
}
