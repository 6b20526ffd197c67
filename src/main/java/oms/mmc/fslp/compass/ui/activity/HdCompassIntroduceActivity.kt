/*
 * Builds the screen in code rather than from a layout: one image view fills the activity. Glide
 * loads the compassUrl extra into it, and compassTitle becomes the window title.
 */
package oms.mmc.fslp.compass.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide

/**
 * Introduce page of one HD compass, started by the chooser with "compassUrl", "compassTitle" and
 * "compassTag": the compass under its title. (Its layout's binding, FragmentHdCompassIntroduceBinding,
 * needs androidx.legacy's Space, which the build does not have.)
 */
class HdCompassIntroduceActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val compassImage = AppCompatImageView(this)
        setContentView(compassImage)
        // A missing extra leaves the title null.
        title = intent.getStringExtra("compassTitle")
        Glide.with(this).load(intent.getStringExtra("compassUrl")).into(compassImage)
    }
}
