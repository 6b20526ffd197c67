/*
 * Static entry points to other modules' home screens. The bazi and elrevan entries delegate to
 * IntentRouter, while openLorneTo builds the intent for the home analysis screen itself, by class
 * name. The router keeps no state.
 */
package com.velviria.lorneto.pass.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velviria.lorneto.lib_base.impl.CommonData;

import app.lorneto.IntentRouter;

/** Opens the joined modules' home screens. */
public class ModuleRouter {
    private static final String LORNETO = "com.velviria.lorneto.pass.ui.JiajvResultActivity";

    public static void openBazi(Context context) {
        IntentRouter.startMainActivity(context);
    }

    public static void openElrevan(Context context) {
        IntentRouter.startElrevan(context);
    }

    /** The home analysis for a compass reading; params carry the compass screen's own extras (the degree as "extra_data"). */
    public static void openLorneTo(Activity activity, int tag, Bundle params, CommonData.FangWei fangWei, Boolean pinglun, String comeFrom) {
        if (activity == null) return;
        Intent intent = new Intent().setClassName(activity, LORNETO);
        if (params != null) intent.putExtras(params);
        // Bundle.getFloat gives 0 when "extra_data" is absent, so a reading of 135.5 is copied as
        // "dress" 135.5 and a missing one as 0.
        if (params != null) intent.putExtra("dress", params.getFloat("extra_data"));
        intent.putExtra("extra_tag", tag);
        intent.putExtra("extra_data_1", fangWei);
        // A Boolean object goes through the Serializable overload, so a null pinglun is passed as
        // null rather than being unboxed.
        intent.putExtra("extra_pinglun", pinglun);
        intent.putExtra("extra_come_from", comeFrom);
        activity.startActivity(intent);
    }
}
