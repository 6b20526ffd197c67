/*
 * Holds the direction enums shared by the compass screens; FangXiang numbers its directions so
 * they can be stored and passed as ints.
 */
package com.velviria.lorneto.lib_base.impl;

/** Shared direction types of the compass screens. */
public class CommonData {

    /** The eight compass directions, numbered clockwise from north; INVALID when none applies. */
    public enum FangXiang {
        INVALID(0), NORTH(1), NORTH_EAST(2), EAST(3), SOUTH_EAST(4), SOUTH(5), SOUTH_WEST(6), WEST(7), NORTH_WEST(8);

        private final int value;

        FangXiang(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Searches the nine constants one by one: 3 gives EAST, and any number outside 0..8 gives
         * INVALID instead of throwing. This overloads Enum's valueOf(String) and does not replace
         * it.
         */
        public static FangXiang valueOf(int value) {
            for (FangXiang f : values()) {
                if (f.value == value) {
                    return f;
                }
            }
            return INVALID;
        }
    }

    /** A position of the real-scene compass (startShiJing's extra_data_1); its callers pass none yet. */
    public enum FangWei {
    }
}
