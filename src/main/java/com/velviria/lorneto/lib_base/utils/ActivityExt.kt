package com.velviria.lorneto.lib_base.utils

import android.app.Activity

/** True when there is no activity or it is finishing or destroyed. */
fun Activity?.isFinished(): Boolean = this == null || isFinishing || isDestroyed
