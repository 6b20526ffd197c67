/*
 * Holds one process-wide instance of the picked compass urls; the private constructor leaves the
 * companion's instance as the only one.
 */
package com.velviria.lorneto.pass

/** The compass dish and background the user picked; empty until one is picked. */
class AppConfigProvider private constructor() {
    var luoPanUrl: String = ""
    var compassBgUrl: String = ""

    companion object {
        val instance = AppConfigProvider()
    }
}
