/*
 * Wraps a list of saved houses, each held as a read-only Record.
 */
package com.velviria.lorneto.lib_base.bean;

import java.util.List;

/** One page of saved house records ({"data": [...]}) as the feng-shui server returns it. */
public class LorneToRecord {
    private List<Record> data;

    public List<Record> getData() { return data; }

    /** A saved house: its name, the gate's degrees, 0 a compass record or 1 a floor plan with its picture. */
    public static class Record {
        private int id;
        private String house_name;
        /**
         * A float, so a gate angle keeps its fraction, for example 187.5.
         */
        private float degrees;
        private int type;
        private String img_url;

        public int getId() { return id; }
        public String getHouse_name() { return house_name; }
        public float getDegrees() { return degrees; }
        public int getType() { return type; }
        public String getImg_url() { return img_url; }
    }
}
