/*
 * Callback taking a non-null Intent; invoking it does nothing at all.
 */
package oms.mmc.actresult.core

import android.content.Intent

internal class RegisterForActivityResult4 : (Intent) -> Unit {
    override fun invoke(t: Intent) {
    }
}
