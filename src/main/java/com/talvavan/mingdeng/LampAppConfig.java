package com.talvavan.mingdeng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Entry of the lamp module: opens its home (buy-lamp and my-lamps tabs of MDMainFragment). */
public class LampAppConfig {
    private static final String HOME_ACTIVITY = "com.talvavan.mingdeng.activity.MDMainActivity";
    private static final LampAppConfig INSTANCE = new LampAppConfig();

    public static LampAppConfig getInstance() {
        return INSTANCE;
    }

    /** data goes on to the home as its "data" argument (the buy-lamp tab's selection). */
    public void openLamp(Context context, String data) {
        Intent intent = new Intent().setClassName(context, HOME_ACTIVITY);
        intent.putExtra("data", data);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
