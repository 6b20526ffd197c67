/*
 * Holds two public int constants: a first index of 0 and a count of 7.
 */
package oms.mmc.power;

public class LayoutConstants {

    public static final int FIRST_INDEX = 0;
    public static final int LAYOUT_COUNT = 7;

}
