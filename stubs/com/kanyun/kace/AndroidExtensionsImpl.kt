// Stand-in for the kace runtime (com.kanyun.kace:kace-runtime, not served): finds a view of an Activity, Fragment, Dialog or View.
package com.kanyun.kace

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.fragment.app.Fragment

class AndroidExtensionsImpl : AndroidExtensionsBase {

    override fun <T : View> B(owner: AndroidExtensionsBase, id: Int, viewClass: Class<T>): T {
        val view: View? = when (owner) {
            is Activity -> owner.findViewById(id)
            is Fragment -> owner.view?.findViewById(id)
            is Dialog -> owner.findViewById(id)
            is View -> owner.findViewById(id)
            else -> null
        }
        return viewClass.cast(view ?: throw NullPointerException("No view with id $id in $owner"))!!
    }
}
