/*
 * onResult is a Kotlin Function2 called with a result code and an Intent; a Java implementation of
 * it must return Unit.INSTANCE.
 */
package app.plugin;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.talvavan.pay.model.PayParams;

import braratra.BillingCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** What the host app pays with for the amulet module: runs one payment, tells callback, hands activity results to onResult. */
public interface PluginPayHandler {
    void pay(FragmentActivity activity, PayParams params, BillingCallback callback, Function2<Integer, Intent, Unit> onResult);
}
