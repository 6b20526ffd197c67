package com.velviria.lorneto.lib_base.constants;

public class AppConstants {
    /** App id sent to the partner ("shulian") web pages: this app's id. */
    public static final String SHULIAN_APP_ID = "10308";
}
