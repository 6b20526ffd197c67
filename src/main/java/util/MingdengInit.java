package util;

import android.content.Context;

import com.talvavan.mingdeng.LampAppConfig;

/** Readies the lamp module once its home is up: reads its switches. */
public class MingdengInit {
    public static void init(Context context) {
        LampAppConfig.getInstance().refreshLamps();
    }
}
