package oms.mmc.fu.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Entry of the amulet module: its main screen hosts the catalogue (FyChoiceMainFragment). */
public class FuNavigator {
    private static final String MAIN_ACTIVITY = "oms.mmc.fu.ui.MainActivity";

    /** id is the catalogue's 1-based type tab, read as "ext_data". */
    public static void openWithId(Context context, int id) {
        context.startActivity(mainIntent(context).putExtra("ext_data", id));
    }

    public static void openMain(Context context) {
        context.startActivity(mainIntent(context));
    }

    private static Intent mainIntent(Context context) {
        Intent intent = new Intent().setClassName(context, MAIN_ACTIVITY);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
