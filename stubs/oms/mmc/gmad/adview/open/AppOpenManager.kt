// Stand-in for the ad host's SDK (oms.mmc.gmad) AppOpenManager: the app-open ad never fills here, so nothing is shown.
package oms.mmc.gmad.adview.open

import android.app.Application

class AppOpenManager(private val application: Application, private val adUnitId: String)
