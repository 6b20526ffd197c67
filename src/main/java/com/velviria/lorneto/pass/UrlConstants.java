/*
 * Holds two static page addresses with their query parameters written into the strings; the fields
 * are not final, so any code can reassign them.
 */
package com.velviria.lorneto.pass;

public class UrlConstants
{
    public static String touchUrl = "https://touch.portal-one.example/?channel=appzxcs_az_2068_dibutab2";

    public static String indexUrl = "https://index.portal-two.example/indexpage/index.html?category=ljms_android&channel=android_ljms&lang=zh-tw";

}
