/*
 * Ties a broadcast receiver for one action to a lifecycle. onResume registers it through
 * ReceiverUtil with a filter for that action, and onDestroy unregisters it if it was registered.
 * Each received intent whose action matches is passed to the callback as its extras bundle.
 */
package com.velviria.lorneto.lib_base.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import oms.mmc.util.ReceiverUtil

/**
 * 封装了广播接收者的注册：在生命周期 onResume 时注册，onDestroy 时反注册，
 * 减少页面中主动调用注册反注册
 */
class CommonBroadcastReceiver(
    private val context: Context,
    val action: String,
    val callback: (Bundle?) -> Unit
) : DefaultLifecycleObserver {

    /**
     * Set on each resume and cleared on destroy, so unregisterReceiver runs only after a
     * registration.
     */
    private var registered = false
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null) return
            if (action == intent.action) {
                callback.invoke(intent.extras)
            }
        }

    }

    override fun onDestroy(owner: LifecycleOwner) {
        if (registered) {
            registered = false
            context.unregisterReceiver(receiver)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        registered = true
        ReceiverUtil.registerReceiver(context, receiver, IntentFilter(action))
    }

}
