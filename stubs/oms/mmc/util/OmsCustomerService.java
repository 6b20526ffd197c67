// Stand-in for the customer-service chat SDK (host service): opens the chat page through the app's handler.
package oms.mmc.util;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class OmsCustomerService {
    private static Function2<Context, String, Unit> openHandler;
    private static boolean enabled;
    private static int mode;

    public static void setOpenHandler(Function2<Context, String, Unit> handler) {
        openHandler = handler;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void setMode(int m) {
        mode = m;
    }

    public static void openChat(Context context, String userId) {
        if (openHandler != null) openHandler.invoke(context, "https://chat.service.example/?uid=" + (userId == null ? "" : userId));
    }
}
