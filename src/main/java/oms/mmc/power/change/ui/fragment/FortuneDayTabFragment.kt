/*
 * Shows the daily fortune tab: it wires view-model callbacks and an almanac list, loads today's
 * almanac, and then binds the user's contact info. On load, a contact order checker is built; if
 * none exists, the logged-out layout is bound first and the account's contact records are fetched,
 * with the first record converted into a checker and bound again. A lifecycle-bound broadcast
 * receiver rebuilds the checker and rebinds whenever the archive-change action arrives. Every
 * rebind goes through updateUserInfo, which updates both the views and the view model so they stay
 * consistent.
 */
package oms.mmc.power.change.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.drakeet.multitype.MultiTypeAdapter
import com.talvavan.pay.http.PayHttpApi
import com.talvavan.pay.model.RecordModel
import com.talvavan.pay.model.ResultModel
import com.velviria.lorneto.lib_base.receiver.CommonBroadcastReceiver
import com.velviria.talvavan.login.http.TalvavanUserInFo
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper
import app.base.BaseBindingFragment
import app.ext.setOnClickFunc
import oms.mmc.power.R
import oms.mmc.power.change.ui.adpter.AuspiciousTimeViewBinder
import oms.mmc.power.change.viewmodel.FortuneDayTabViewModel
import oms.mmc.util.DeviceUtils2
import account.UserSession
import fortune.databinding.FragmentFortuneDayBinding
import ui.binding.BindingConfig
import bazi.pay.BaziPayHelper
import bazi.pay.ContactOrderChecker
import recycler.CommonAdapter
import converter.RecordContactConverter

class FortuneDayTabFragment :
    BaseBindingFragment<FragmentFortuneDayBinding>() {

    private val viewModel: FortuneDayTabViewModel by viewModels()

    private var userInfoBg: ImageView? = null
    private var avatar: ImageView? = null
    private var loginButton: TextView? = null
    private var nickname: TextView? = null
    private var birthday: TextView? = null
    private var changeArchivesButton: TextView? = null
    private var courseButton: TextView? = null
    private var courseButton2: TextView? = null
    private var getMoreSuggestButton: Button? = null

    override fun getBindingConfig(): BindingConfig {
        // The view model gets the host activity here, so it can be null if this runs while the
        // fragment is detached.
        viewModel.context = activity
        return BindingConfig(viewModel)
    }

    override fun initView() {
        // Lookups go through the nullable root view, so a field may stay null, and every later use
        // is a null-safe call.
        userInfoBg = view?.findViewById(R.id.vFortuneUserInfoBg)
        avatar = view?.findViewById(R.id.vFortuneAvatar)
        loginButton = view?.findViewById(R.id.vFortuneLoginGetFortuneBtn)
        nickname = view?.findViewById(R.id.vFortuneNickname)
        birthday = view?.findViewById(R.id.vFortuneBirthday)
        changeArchivesButton = view?.findViewById(R.id.vFortuneChangeArchives)
        courseButton = view?.findViewById(R.id.vFortuneCourseBtn)
        courseButton2 = view?.findViewById(R.id.vFortuneCourseBtn2)
        getMoreSuggestButton = view?.findViewById(R.id.vFortuneGetMoreSuggestBtn)

        // Scores produced by the view model are drawn onto the avatar background of the week
        // layout.
        viewModel.scoreCallback = { scores ->
            viewBinding.weekFortuneLayout.avatarBgView.setupFortuneScore(scores)
        }

        // The adapter is seeded with twelve String items, and the binder registered below renders
        // each of them.
        val mAdapter: MultiTypeAdapter = CommonAdapter(listOf<String>("", "", "", "", "", "", "", "", "", "", "", ""))
        // The binder hands back a time string, which is shown in the almanac's auspicious-time
        // text view.
        mAdapter.register(String::class.java, AuspiciousTimeViewBinder { time ->
            viewBinding.huangliLayout.auspiciousTimeText.setText(time)
        })
        viewBinding.huangliLayout.suggestRecyclerView.setAdapter(mAdapter)
    }

    override fun loadData() {
        // The receiver is registered before the first load, so archive changes made later still
        // trigger a rebind.
        registerArchivesReceiver()
        viewModel.loadTodayAlmanac()

        val orderChecker = BaziPayHelper.createOrderChecker(activity, true)
        loadRecordOrFetch(orderChecker)
    }

    override fun createViewBinding(): FragmentFortuneDayBinding {
        return FragmentFortuneDayBinding.inflate(layoutInflater)
    }

    private fun updateUserInfo(orderChecker: ContactOrderChecker?) {
        // Broadcast and network callbacks can arrive after the fragment is detached, and this
        // guard skips binding in that case.
        if (!isAdded) {
            return
        }
        bindUserInfo(orderChecker)
        viewModel.updateContact(orderChecker)
    }

    private fun registerArchivesReceiver() {
        val activity = activity ?: return
        // The broadcast extras are ignored, and a fresh checker is built from current data on
        // every broadcast.
        val callback: (Bundle?) -> Unit = { _ ->
            val newOrderChecker = BaziPayHelper.createOrderChecker(this.activity, true)
            updateUserInfo(newOrderChecker)
        }
        // The receiver is observed by the activity's lifecycle rather than the fragment's, so it
        // follows the activity.
        activity.lifecycle.addObserver(
            CommonBroadcastReceiver(
                activity,
                "oms.mmc.fortunetelling.fate.baziyunshi.action.change.bazi",
                callback
            )
        )
    }

    private fun bindUserInfo(orderChecker: ContactOrderChecker?) {
        if (activity == null) return
        // A checker means a contact exists, so the login prompt is hidden and the name and lunar
        // date from the view model are shown.
        if (orderChecker != null) {
            avatar?.setOnClickFunc { viewModel.openPersonManager() }
            loginButton?.visibility = View.GONE
            val infoPair = viewModel.buildNameAndLunarDate(orderChecker)
            nickname?.visibility = View.VISIBLE
            nickname?.text = infoPair?.first.toString()
            birthday?.visibility = View.VISIBLE
            birthday?.text = infoPair?.second.toString()
            changeArchivesButton?.visibility = View.VISIBLE
            changeArchivesButton?.setOnClickFunc { viewModel.openPersonManager() }

        } else {
            // Without a contact, the default avatar and login button are shown, and both open the
            // person manager.
            avatar?.setOnClickFunc { viewModel.openPersonManager() }
            avatar?.setImageResource(R.drawable.fslp_home_fortune_default_avatar)
            loginButton?.visibility = View.VISIBLE
            loginButton?.setOnClickFunc { viewModel.openPersonManager() }
            nickname?.visibility = View.GONE
            birthday?.visibility = View.GONE
            birthday?.visibility = View.GONE
            changeArchivesButton?.visibility = View.GONE
        }
    }

    /**
     * 若本地没有档案，则拉取账号下的联系人档案，仅使用第一个联系人
     */
    private fun loadRecordOrFetch(orderChecker: ContactOrderChecker?, fetch: Boolean = true) {
        // With fetch left true and a null checker, the empty state is bound at once; when a record
        // arrives it is wrapped as a contact and bound again. A non-null checker, or fetch set to
        // false, binds directly with no request.
        if (fetch && orderChecker == null) {
            updateUserInfo(orderChecker)
            fetchContactRecord { record ->
                val tmpContact: ContactWrapper =
                    RecordContactConverter.toContact("bazi", record, false, false)
                updateUserInfo(ContactOrderChecker(tmpContact))
            }
        } else {
            updateUserInfo(orderChecker)
        }
    }

    /**
     * 获取一个联系人的档案
     */
    private fun fetchContactRecord(callback: (RecordModel) -> Unit) {
        // This returns without calling back if the fragment is detached or the user is not logged
        // in, leaving the empty state bound.
        val context = activity ?: return
        val userSession = UserSession.getInstance()
        val userInfo: TalvavanUserInFo? = userSession.getUserInfo()
        if (userSession.isLogin() && userInfo != null) {
            val deviceId: String = DeviceUtils2.getDeviceId(context)
            val token: String? = UserSession.getInstance().getToken()
            val sign = ""
            // Only the first record of the returned page is used, via dispatchFirstContact.
            PayHttpApi.queryRecords(
                context, FortuneDayTabFragment::class.java.simpleName,
                deviceId, token, sign, "contact",
                1, 50
            ) { model -> dispatchFirstContact(callback, model) }
        }
    }

    private fun dispatchFirstContact(callback: (RecordModel) -> Unit, model: ResultModel<RecordModel>?) {
        // A null result or empty list returns without invoking the callback, so the logged-out
        // state bound before the fetch stays in that case.
        if (model == null || model.list.size == 0) return
        // The list is known to be non-empty at this point, so index 0 is always present.
        val record = model.list[0]
        callback.invoke(record)
    }
}
