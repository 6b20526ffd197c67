/*
 * Keeps one shared instance, created lazily on first access to instance, holding a controller that
 * each setController call replaces.
 */
package com.velviria.lorneto.lib_base.gm

class GmAdManager {

    /**
     * Stays null until setController runs.
     */
    private var controller: GmBase? = null

    // 初始化
    fun setController(controller: GmBase) {
        this.controller = controller
    }

    companion object {
        private val instanceHolder = lazy { GmAdManager() }

        val instance: GmAdManager by instanceHolder
    }
}
