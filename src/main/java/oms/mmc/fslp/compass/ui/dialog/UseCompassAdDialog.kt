/*
 * Shows a centered XPopup confirmation dialog with a title, an optional compass image, a banner ad
 * and one button. Callers normally go through setImgAndShow, which stores the image URL before the
 * popup is shown. onCreate binds the views, loads the image and starts the banner ad. The button
 * dismisses the dialog and hands the stored URL back through callback. The banner view kept from
 * the ad callback is destroyed in onDestroy.
 */
package oms.mmc.fslp.compass.ui.dialog

import android.app.Activity
import android.content.Context
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.velviria.lorneto.lib_base.utils.GMAdDataSourceManager
import imageloader.ImageLoader
import oms.mmc.fast.base.util.ResUtils
import oms.mmc.fast.base.util.ViewUtils
import oms.mmc.fslp.compass.R
import oms.mmc.gmad.ad.view.banner.BannerAdView

class UseCompassAdDialog(
    context: Context, des: String, var callback: (imgUrl: String) -> Unit
) : CenterPopupView(context) {
    override fun getImplLayoutId() = R.layout.dialog_use_compass_ad

    private var compassImage: ImageView? = null

    var des = des
    var title = ResUtils.getString(R.string.compass_confirm_to_use)

    override fun onCreate() {
        super.onCreate()

        val vDialogTitle = findViewById<TextView>(R.id.vDialogTitle)
        val vDialogBtn = findViewById<Button>(R.id.vDialogBtn)
        compassImage = findViewById(R.id.vDialogCompass)
        val vDialogBannerL = findViewById<FrameLayout>(R.id.vDialogBannerL)

        vDialogTitle.text = title
        // An empty imgUrl skips loading, so the layout's default compass image stays visible.
        if (imgUrl.isNotEmpty()) {
            ImageLoader.getInstance().loadImage(context as Activity, imgUrl, compassImage, 0)
        }
        // The loaded banner is kept in bannerAd so onDestroy can release it.
        GMAdDataSourceManager.getInstance().showBannerAdNow(context, vDialogBannerL, false, {
            bannerAd = it
        }, null)

        vDialogBtn.text = des
        // The dialog is dismissed before callback runs, so the callback sees the popup already
        // closing; it receives whatever imgUrl held at tap time, possibly an empty string.
        ViewUtils.setClickListener(vDialogBtn) {
            dismiss()
            callback.invoke(imgUrl)
        }
    }

    fun showPopup() {
        XPopup.Builder(context).asCustom(this).show()
    }

    private var imgUrl: String = ""
    private var bannerAd: BannerAdView? = null
    /**
     * imgUrl is set before showPopup() so onCreate and the button callback see it; the direct load runs
     * only when isCreated holds.
     */
    fun setImgAndShow(img: String) {
        imgUrl = img
        // On a first show, onCreate loads the image from imgUrl; this branch covers a dialog whose
        // views already exist.
        if (isCreated){
            ImageLoader.getInstance().loadImage(context as Activity, img, compassImage, 0)
        }
        showPopup()
    }

    override fun onDestroy() {
        super.onDestroy()
        bannerAd?.destroy()
    }
}
