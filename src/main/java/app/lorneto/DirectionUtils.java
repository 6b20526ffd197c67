/*
 * Maps a compass azimuth in degrees to one of 24 sectors of 15 degrees each, numbered clockwise
 * from 1. Sector 1 is centred on 0 degrees, so it wraps across north.
 */
package app.lorneto;

import oms.mmc.util.UtilMarker;

public class DirectionUtils implements UtilMarker {

    // 按每格15度把角度映射为1-24的序号，不在0-360范围内返回0
    public static int getDirectionIndex(float azimuth) {
        // Also stays 0 for NaN, because every comparison with NaN is false and no branch matches.
        int index = 0;

        // Sector 1 spans 352.5 through 7.5 across north, so it needs two branches: [0, 7.5) here
        // and [352.5, 360] below, with 360 itself included.
        if (azimuth >= 0 && azimuth < 7.5) {
            index = 1;
        } else if (azimuth >= 352.5 && azimuth <= 360) {
            index = 1;
        } else if (azimuth >= 7.5 && azimuth < 22.5) {
            index = 2;
        } else if (azimuth >= 22.5 && azimuth < 37.5) {
            index = 3;
        } else if (azimuth >= 37.5 && azimuth < 52.5) {
            index = 4;
        } else if (azimuth >= 52.5 && azimuth < 67.5) {
            index = 5;
        } else if (azimuth >= 67.5 && azimuth < 82.5) {
            index = 6;
        } else if (azimuth >= 82.5 && azimuth < 97.5) {
            index = 7;
        } else if (azimuth >= 97.5 && azimuth < 112.5) {
            index = 8;
        } else if (azimuth >= 112.5 && azimuth < 127.5) {
            index = 9;
        } else if (azimuth >= 127.5 && azimuth < 142.5) {
            index = 10;
        } else if (azimuth >= 142.5 && azimuth < 157.5) {
            index = 11;
        } else if (azimuth >= 157.5 && azimuth < 172.5) {
            index = 12;
        } else if (azimuth >= 172.5 && azimuth < 187.5) {
            index = 13;
        } else if (azimuth >= 187.5 && azimuth < 202.5) {
            index = 14;
        } else if (azimuth >= 202.5 && azimuth < 217.5) {
            index = 15;
        } else if (azimuth >= 217.5 && azimuth < 232.5) {
            index = 16;
        } else if (azimuth >= 232.5 && azimuth < 247.5) {
            index = 17;
        } else if (azimuth >= 247.5 && azimuth < 262.5) {
            index = 18;
        } else if (azimuth >= 262.5 && azimuth < 277.5) {
            index = 19;
        } else if (azimuth >= 277.5 && azimuth < 292.5) {
            index = 20;
        } else if (azimuth >= 292.5 && azimuth < 307.5) {
            index = 21;
        } else if (azimuth >= 307.5 && azimuth < 322.5) {
            index = 22;
        } else if (azimuth >= 322.5 && azimuth < 337.5) {
            index = 23;
        } else if (azimuth >= 337.5 && azimuth < 352.5) {
            // The last band ends at 352.5, exactly where the wrap-around branch for sector 1
            // begins.
            index = 24;
        }

        return index;
    }

}
