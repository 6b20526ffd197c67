// Stand-in for the kace runtime (com.kanyun.kace:kace-runtime, not served): view lookup by id; B = findViewByIdCached.
package com.kanyun.kace

import android.view.View

interface AndroidExtensionsBase {
    fun <T : View> B(owner: AndroidExtensionsBase, id: Int, viewClass: Class<T>): T
}
