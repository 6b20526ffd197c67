/*
 * onPersonAdded sends a plain broadcast with a fixed action string and no extras. Any receiver
 * registered for that action gets it.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.content.Context;
import android.content.Intent;

/** Tells the rest of the app that the current person changed (the broadcast the contact sync sends too). */
public class PersonEvents {

    public static void onPersonAdded(Context context) {
        context.sendBroadcast(new Intent("oms.mmc.fortunetelling.fate.baziyunshi.action.change.bazi"));
    }
}
