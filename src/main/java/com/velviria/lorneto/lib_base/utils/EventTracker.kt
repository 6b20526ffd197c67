/*
 * Sends app analytics events to both Firebase Analytics and EventReporter, and sends revenue to
 * Adjust. Firebase is obtained lazily on the first event that comes with a non-null context, and
 * that instance is reused by later calls through the singleton.
 */
package com.velviria.lorneto.lib_base.utils

import android.content.Context
import android.os.Bundle
import appcontext.AppContextHolder
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.HashMap
import report.EventReporter

object EventTracker {

    private var firebaseAnalytics: FirebaseAnalytics? = null

    /**
     * Only the first context seen is used to get the instance; later contexts are ignored once it
     * is set.
     */
    private fun initFirebase(context: Context) {
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        }
    }

    @JvmStatic
    fun trackAdjustRevenue(revenue: Double, currency: String?, revenueName: String?, revenueType: String?) {
        val adjustEvent = AdjustEvent("ve7qt5")
        adjustEvent.setRevenue(revenue, currency)
        // The order id joins name and type with '#'; a null argument appears as the text "null",
        // so (null, "iap") gives "null#iap".
        adjustEvent.setOrderId("$revenueName#$revenueType")
        Adjust.trackEvent(adjustEvent)
    }

    /**
     * 内部工具方法：按 | 从 eventId 中分离出事件名和附加值，并给事件名加上后缀
     */
    private fun splitEventName(eventId: String, suffix: String): Pair<String, String?> {
        var name = eventId
        var awId: String? = null

        // Only exactly two parts are split: "open|x1" gives ("open", "x1"), while "a|b|c" keeps
        // the whole string as the name and a null second value.
        if (eventId.contains("|")) {
            val parts = eventId.split("|")
            if (parts.size == 2) {
                name = parts[0]
                awId = parts[1]
            }
        }

        name += suffix
        return Pair(name, awId)
    }

    /** 简单事件记录 */
    fun logEvent(context: Context?, eventName: String) {
        logEventWithParams(context, eventName, Bundle())
    }

    /** 带参数事件记录 */
    fun logEventWithParams(context: Context?, eventName: String, params: Bundle) {
        // Without a context, nothing is logged to either service.
        if (context == null) return
        initFirebase(context)

        // Firebase 事件
        firebaseAnalytics?.logEvent(eventName, params)

        val afValues = HashMap<String, String>()
        for (key in params.keySet()) {
            // Bundle.getString yields null for non-string values, so those reach EventReporter as
            // empty strings.
            afValues[key] = params.getString(key) ?: ""
        }
        // Firebase gets the raw name, while EventReporter gets only the part before a single '|'.
        val (name, _) = splitEventName(eventName,"")
        EventReporter.logEvent(context,name, afValues)

    }

    fun logEventWithDefaultContext(eventName: String, params: Bundle) {
        val context = AppContextHolder.getInstance().getContext()
        logEventWithParams(context, eventName, params)
    }

    fun onEvent(eventName: String) {
        val context = AppContextHolder.getInstance().getContext()
        logEvent(context, eventName)
    }
}
