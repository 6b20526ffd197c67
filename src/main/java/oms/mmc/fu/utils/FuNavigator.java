/*
 * Starts the amulet screens by class name and passes their inputs as extras. "ext_data" carries
 * the type, or the tab for the main screen; "ext_data_1" carries the id; "ext_data_2" or
 * "myDalroZaId" carries a bought copy's id. Every start is built by intent, which adds
 * FLAG_ACTIVITY_NEW_TASK when the context is not an activity, because starting from a non-activity
 * context needs a new task.
 */
package oms.mmc.fu.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Entry of the amulet module: its main screen hosts the catalogue (FyChoiceMainFragment). */
public class FuNavigator {
    /**
     * The names are resolved only at run time, so a renamed class fails when started, with
     * ActivityNotFoundException, not when building.
     */
    private static final String MAIN_ACTIVITY = "oms.mmc.fu.ui.MainActivity";
    private static final String DALROZA_ACTIVITY = "oms.mmc.fu.FyDalroZaActivity";
    private static final String MY_FU_ACTIVITY = "oms.mmc.fu.mylingfu.MyDalroZaActivity";
    private static final String HUAFU_ACTIVITY = "fu.huafu.HuafuActivity";

    /** id is the catalogue's 1-based type tab, read as "ext_data". */
    public static void openWithId(Context context, int id) {
        context.startActivity(mainIntent(context).putExtra("ext_data", id));
    }

    public static void openMain(Context context) {
        context.startActivity(mainIntent(context));
    }

    /** The operation screen of one amulet kind; it opens its first copy at once. */
    public static void openQingLing(Context context, int type, int id) {
        // The "ext_flag" extra of 1 is the only difference from openFuDetail.
        context.startActivity(intent(context, DALROZA_ACTIVITY).putExtra("ext_data", type).putExtra("ext_data_1", id).putExtra("ext_flag", 1));
    }

    /** The operation screen of one amulet kind. */
    public static void openFuDetail(Context context, int type, int id) {
        context.startActivity(intent(context, DALROZA_ACTIVITY).putExtra("ext_data", type).putExtra("ext_data_1", id));
    }

    /** The operation screen of one amulet kind, opening the writing of its bought copy fuId (from my amulets). */
    public static void openDalroZa(Context context, int type, int id, String fuId) {
        // Sends the same type and id extras as openFuDetail, plus the flag, command 0 and copy id
        // that mark a start from my amulets.
        context.startActivity(intent(context, DALROZA_ACTIVITY).putExtra("ext_data", type).putExtra("ext_data_1", id)
                .putExtra("isComeFromMyDalroZa", true).putExtra("myDalroZaActionCmd", 0).putExtra("myDalroZaId", fuId));
    }

    /** My amulets; fromDaDe tells it that it was opened from the catalogue. */
    public static void openMyFu(Context context, boolean fromDaDe) {
        context.startActivity(intent(context, MY_FU_ACTIVITY).putExtra("isComeFromDaDe", fromDaDe));
    }

    /** Burning the bought copy fuId; an activity hears the outcome as request 333. */
    public static void openHuafu(Context context, int type, int id, String fuId) {
        Intent intent = intent(context, HUAFU_ACTIVITY).putExtra("ext_data", type).putExtra("ext_data_1", id).putExtra("ext_data_2", fuId);
        // Only an activity can receive a result; from any other context the screen still opens,
        // but its outcome comes back to no one.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 333);
        } else {
            context.startActivity(intent);
        }
    }

    private static Intent mainIntent(Context context) {
        return intent(context, MAIN_ACTIVITY);
    }

    private static Intent intent(Context context, String className) {
        Intent intent = new Intent().setClassName(context, className);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
