package com.velviria.lorneto.pass.router;

import android.content.Context;

import app.lorneto.IntentRouter;

/** Opens the joined modules' home screens. */
public class ModuleRouter {

    public static void openBazi(Context context) {
        IntentRouter.startMainActivity(context);
    }

    public static void openElrevan(Context context) {
        IntentRouter.startElrevan(context);
    }
}
