/*
 * Wires a radio group to a pager that does not swipe: checking a tab shows the page at the same
 * index. The launch extras are read into properties on creation and on each new intent, and
 * openModule then hands the named module to PluginAppController. Back presses go through the
 * exit-stay popup and a double-press handler, and each resume checks the clipboard for a password.
 */
package com.velviria.lorneto.pass.ui

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import app.lorneto.DoubleBackExitHandler
import app.lorneto.PasswordClipboardHelper
import app.plugin.route.PluginAppController
import app.ui.binding.ActivityMainBinding
import com.velviria.lorneto.pass.ui.fragment.HomeTabFragment
import com.velviria.lorneto.pass.ui.fragment.MainCompassIndexFragment
import com.velviria.lorneto.pass.ui.fragment.QiFuTabFragment
import com.velviria.lorneto.pass.ui.fragment.RecommendCesuanFragment
import com.velviria.lorneto.pass.ui.dialog.check.CheckManager
import org.json.JSONObject

/**
 * 主界面: five bottom tabs (home, feng shui, readings, shop, news) over a pager that does not swipe.
 * It is opened by the splash (extra "actioncontent"), IntentRouter.startModule ("modulename", "data")
 * and the notification ("notify_open_flag").
 */
class MainActivity : AppCompatActivity() {

    lateinit var binding: ActivityMainBinding
        private set

    /** The extras this screen was opened with; they are for PluginAppController.openModule. */
    var actionContent: String? = null
        private set
    var moduleName: String? = null
        private set
    var moduleData: String? = null
        private set
    var notifyOpenFlag: String? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Extras must be read before openModule below uses them.
        readExtras(intent)

        val tabs = listOf(
            binding.homeTabRadiobtn, binding.fslpFsTabRadiobtn, binding.cesuanTabRadiobtn,
            binding.shengpinTabRadiobtn, binding.zixunTabRadiobtn
        )
        binding.fslpMainVp.setSlidingEnabled(false)
        // A limit of five keeps every page alive once built, so switching tabs does not rebuild
        // them.
        binding.fslpMainVp.offscreenPageLimit = tabs.size
        binding.fslpMainVp.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = tabs.size

            // Home, the compass hub, the readings and the blessing page; the news tab has no page of its own.
            override fun getItem(position: Int): Fragment = when (position) {
                0 -> HomeTabFragment()
                1 -> MainCompassIndexFragment()
                2 -> RecommendCesuanFragment()
                3 -> QiFuTabFragment()
                else -> Fragment()
            }
        }
        // A tab's place in the list is its page index; for example, the readings button selects
        // page 2.
        binding.radioGroup.setOnCheckedChangeListener { _, checkedId ->
            val index = tabs.indexOfFirst { it.id == checkedId }
            if (index >= 0) {
                binding.fslpMainVp.setCurrentItem(index, false)
            }
        }
        // Set after the listener so the check triggers it and the pager opens on page 0.
        binding.homeTabRadiobtn.isChecked = true
        openModule()
        // The start-up popup chain: the main alert, then the almanac popup when it is switched on.
        CheckManager.instance.show(this)
    }

    /**
     * Built on the first back press; its callback closes the activity.
     */
    private val backExit by lazy { DoubleBackExitHandler(this) { _, _ -> finish() } }

    /** Back asks for a second press within two seconds before the app closes. */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event)
        // The exit-stay popup, when its online switch is on.
        CheckManager.instance.showExitStayDialog(this)
        backExit.onKeyDown(keyCode, event)
        // Back is always consumed, so the activity never closes through the default path; only the
        // handler's callback calls finish.
        return true
    }

    override fun onResume() {
        super.onResume()
        PasswordClipboardHelper.checkClipboardPassword(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls see this intent. readExtras then replaces all four
        // values, so an extra missing here becomes null rather than keeping the old one.
        setIntent(intent)
        readExtras(intent)
        openModule()
    }

    /** Opens the module the extras name: "modulename" with "data", or "actioncontent" as {"modulename","data"}. */
    private fun openModule() {
        // Malformed JSON gives null, and then nothing opens unless the modulename extra is set.
        val action = actionContent?.let { runCatching { JSONObject(it) }.getOrNull() }
        // The modulename extra wins. optString gives "" for a missing key, which the empty check
        // below skips. For example, with only actioncontent
        // {"modulename":"luo_pan_list","data":"x"}, "luo_pan_list" opens with "x".
        val name = moduleName ?: action?.optString("modulename")
        // Data is resolved separately in the same order, so a modulename extra without data still
        // takes the JSON's data.
        if (!name.isNullOrEmpty()) PluginAppController.getInstance().openModule(this, name, moduleData ?: action?.optString("data"))
    }

    private fun readExtras(intent: Intent) {
        actionContent = intent.getStringExtra("actioncontent")
        moduleName = intent.getStringExtra("modulename")
        moduleData = intent.getStringExtra("data")
        notifyOpenFlag = intent.getStringExtra("notify_open_flag")
    }

    /** The user chose to stay in the exit dialog (ExitStayDaDeDialogCheck): back to the home tab. */
    fun onExitStayClick() {
        // Checking home fires the radio listener, which moves the pager to page 0.
        binding.homeTabRadiobtn.isChecked = true
    }
}
