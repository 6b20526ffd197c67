/*
 * Callback on a result code and optional Intent that does nothing.
 */
package oms.mmc.actresult.core

import android.content.Intent

internal class RegisterForActivityResult1 : (Int, Intent?) -> Unit {
    override fun invoke(p1: Int, p2: Intent?) {
    }
}
