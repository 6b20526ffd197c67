/*
 * Shows a full-screen, bottom-anchored dialog that pages through nine introduction screens in a
 * ViewPager2, built from the parallel imageIds and textIds arrays. Views are wired on the first
 * onResume, after onCreateView has inflated the binding. Each page change updates the done button,
 * the indicator images in daohang and an analytics event. The last page's go2017 button calls the
 * optional listener and then dismisses the dialog. newInstance stores the start page in arguments,
 * and setupViews reads it back.
 */
package oms.mmc.fu.ui.dialog

import app.fortune2.ActivityUtils
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.ui.intro.DialogIntroductionsBinding
import app.ui.intro.IntroItemBinding
import oms.mmc.fu.R
import app.plugin.PluginManager

/**
 * 介绍页
 */
class IntroductionDialog : DialogFragment() {

    /**
     * 操作监听
     */
    interface ActionListener {
        /**
         * 操作
         */
        fun onAction()
    }

    /**
     * Assigned in onCreateView, which runs before onResume, so setupViews always sees it
     * initialized.
     */
    private lateinit var viewBinding: DialogIntroductionsBinding
    /**
     * Not kept in arguments, so a dialog recreated by the system after a configuration change has
     * a null listener until one is set again.
     */
    var listener: ActionListener? = null
    /**
     * The order of this array is the page order, and its size is the adapter's item count. Entry i
     * pairs with textIds[i], e.g. page 2 shows fy_intro_dialog_5 with introdiction_dialog_text3.
     */
    private val imageIds = intArrayOf(
        R.drawable.fy_intro_dialog_1,
        R.drawable.fy_intro_dialog_2,
        R.drawable.fy_intro_dialog_5,
        R.drawable.fy_intro_dialog_8,
        R.drawable.fy_intro_dialog_3,
        R.drawable.fy_intro_dialog_7,
        R.drawable.fy_intro_dialog_9,
        R.drawable.fy_intro_dialog_6,
        R.drawable.fy_intro_dialog_4
    )
    private val textIds = intArrayOf(
        R.string.introdiction_dialog_text1,
        R.string.introdiction_dialog_text2,
        R.string.introdiction_dialog_text3,
        R.string.introdiction_dialog_text7,
        R.string.introdiction_dialog_text8,
        R.string.introdiction_dialog_text9,
        R.string.introdiction_dialog_text10,
        R.string.introdiction_dialog_text5,
        R.string.introdiction_dialog_text6
    )
    /**
     * Limits setupViews to the first onResume() call on this instance, so the page callback and click
     * listeners are attached once.
     */
    private var pendingBind = true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the DialogFragment adds the returned view to the dialog
        // itself.
        viewBinding = DialogIntroductionsBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onResume() {
        super.onResume()
        if (pendingBind) {
            pendingBind = false
            setupViews(viewBinding)
        }
    }

    /**
     * FEATURE_NO_TITLE is requested before any content is set, as Window requires. Touches outside
     * do not cancel the dialog, but the back key still can.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext(), R.style.DadeIntroDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.decorView?.setPadding(0, 0, 0, 0)
        dialog.window?.attributes?.run {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
            gravity = Gravity.BOTTOM
            // Assigning the edited attributes back to the window is what applies the new size and
            // gravity.
            dialog.window!!.attributes = this
        }
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    /**
     * 设置view
     */
    private fun setupViews(binding: DialogIntroductionsBinding) {
        // Falls back to page 0 when there are no arguments or no index key.
        val index = arguments?.getInt(KEY_INDEX, 0) ?: 0
        binding.run {
            content.adapter = IntroAdapter()
            // Registered before the setCurrentItem call below, so a jump to a start page other
            // than the current one passes through onPageSelected.
            content.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // done's text and clickable flag follow whether the last page is shown;
                    // this uses textIds.size while the adapter uses imageIds.size, another reason
                    // the arrays must match.
                    if (position == textIds.size - 1) {
                        done.isClickable = true
                        done.setText(R.string.done2)
                    } else {
                        done.isClickable = false
                        done.setText(R.string.done1)
                    }
                    // daohang needs at least textIds.size children, all ImageView, or this cast
                    // throws.
                    for (i in textIds.indices) {
                        (daohang.getChildAt(i) as ImageView).setImageResource(if (i == position) R.drawable.fy_introductions_putong else R.drawable.fy_introductions_mei)
                    }
                    // Each position from 0 to 8 logs the page label for position + 1, e.g.
                    // position 4 logs "第5页". Any other position logs nothing.
                    if (position == 0){
                        ActivityUtils.onEvent(PluginManager.getInstance().application, "dade_explain", "第1页")
                    }else if (position == 1){
                        ActivityUtils.onEvent(PluginManager.getInstance().application, "dade_explain", "第2页")
                    }else if (position == 2){
                        ActivityUtils.onEvent(PluginManager.getInstance().application, "dade_explain", "第3页")
                    }else if (position == 3){
                        ActivityUtils.onEvent(PluginManager.getInstance().application, "dade_explain", "第4页")
                    }else if (position == 4){
                        ActivityUtils.onEvent(PluginManager.getInstance().application, "dade_explain", "第5页")
                    }else if (position == 5){
                        ActivityUtils.onEvent(PluginManager.getInstance().application, "dade_explain", "第6页")
                    }else if (position == 6){
                        ActivityUtils.onEvent(PluginManager.getInstance().application, "dade_explain", "第7页")
                    }else if (position == 7){
                        ActivityUtils.onEvent(PluginManager.getInstance().application, "dade_explain", "第8页")
                    }else if (position == 8){
                        ActivityUtils.onEvent(PluginManager.getInstance().application, "dade_explain", "第9页")
                    }
                }
            })
            // setOnClickListener makes done clickable, so it stays tappable until onPageSelected
            // first runs and resets the flag.
            done.setOnClickListener {
                ActivityUtils.onEvent(PluginManager.getInstance().application, "dade_explain", "我已了解")
                dismiss()
            }
            close.setOnClickListener {
                ActivityUtils.onEvent(PluginManager.getInstance().application, "dade_explain", "关闭")
                dismiss()
            }
        }
        if (index >= 0 || index < imageIds.size) {
            binding.content.setCurrentItem(index, true)
        }
    }

    /**
     * 展示
     */
    fun show(fragmentManager: FragmentManager) {
        // The class name is the fragment tag, so a FragmentManager lookup by that name finds this
        // dialog.
        show(fragmentManager, IntroductionDialog::class.java.name)
    }

    /**
     * 结果key
     */
    private val _resultKey: String by lazy { this::class.java.name }

    /**
     * 适配器
     */
    inner class IntroAdapter : RecyclerView.Adapter<IntroAdapter.IntroViewHolder>() {
        /**
         * attachToParent must be false because RecyclerView attaches item views itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IntroViewHolder {
            val binding = IntroItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return IntroViewHolder(binding)
        }

        override fun onBindViewHolder(holder: IntroViewHolder, position: Int) {
            holder.binding.run {
                img1.setImageResource(imageIds[position])
                text.text = getString(textIds[position])
                // True only for position 8, the last of the nine pages, so go2017 is visible on
                // that page alone.
                val isGo = position == imageIds.size - 1
                go2017.visibility = if (isGo) View.VISIBLE else View.GONE
                // A new listener is set on every bind, replacing the previous one, so recycled
                // holders do not stack handlers.
                go2017.setOnClickListener {
                    ActivityUtils.onEvent(PluginManager.getInstance().application, "dade_explain", "前往请符")
                    // With no listener set, the tap only records the event and calls dismiss().
                    listener?.onAction()
                    dismiss()
                }
            }
        }

        override fun getItemCount(): Int {
            return imageIds.size
        }

        /**
         * viewHolder
         */
        inner class IntroViewHolder(val binding: IntroItemBinding) :
            RecyclerView.ViewHolder(binding.root)
    }

    companion object {
        /**
         * 实例
         */
        @JvmStatic
        fun newInstance(index: Int): IntroductionDialog {
            // Putting the index in arguments keeps it across recreation. setupViews reads it once
            // on the first onResume.
            val dialog = IntroductionDialog()
            val bundle = Bundle()
            bundle.putInt(KEY_INDEX, index)
            dialog.arguments = bundle
            return dialog
        }

        /**
         * key
         */
        private const val KEY_INDEX = "index"
    }
}
