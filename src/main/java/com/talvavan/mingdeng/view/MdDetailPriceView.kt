/*
 * Lets the user choose one of several pay options from a row of radio buttons, with a row of VIP
 * prices of matching widths. setupPayInfo rebuilds both rows from the models, picks the default
 * option and checks it. The checked-change listener keeps selectedIndex in step with what the user
 * taps. The getters read that index back against a stored copy of the list. hideVipPrices removes
 * only the VIP row from view.
 */
package com.talvavan.mingdeng.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.talvavan.mingdeng.LampAppConfig
import com.talvavan.mingdeng.R
import com.talvavan.mingdeng.model.LampDetailPay

class MdDetailPriceView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val payGroup: RadioGroup
    private val vipPriceContainer: LinearLayout
    /**
     * A copy of the last models passed in, in the same order as the buttons, so selectedIndex maps
     * straight to an entry.
     */
    private val payList = ArrayList<LampDetailPay>()
    /**
     * Position of the checked button. It survives across setupPayInfo calls and is reset only if
     * it falls out of range.
     */
    private var selectedIndex = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.qfmd_view_detail_price, this)
        orientation = VERTICAL
        payGroup = findViewById(R.id.PriceDetail_rgPrice)
        vipPriceContainer = findViewById(R.id.PriceDetail_rgVipPrice)
        // Finds the checked button's position by scanning the children for a matching id and stops
        // at the first match.
        payGroup.setOnCheckedChangeListener { group, checkedId ->
            for (i in 0 until group.childCount) {
                if (group.getChildAt(i).id == checkedId) {
                    selectedIndex = i
                    break
                }
            }
        }
    }

    fun hideVipPrices() {
        vipPriceContainer.visibility = View.GONE
    }

    fun setupPayInfo(payModels: List<LampDetailPay>) {
        val inflater = LayoutInflater.from(context)
        // When false, each button shows only its explain text plus a space. The VIP price row
        // still shows its amounts.
        val canShowPrice = LampAppConfig.getInstance().isPriceVisible()
        payList.clear()
        payList.addAll(payModels)

        payGroup.removeAllViews()
        vipPriceContainer.removeAllViews()

        // Width 0 with weight 1 splits each row evenly. Both rows get the same params, so the n-th
        // button and the n-th VIP price have equal widths and line up.
        val buttonLayoutParams = RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)

        payModels.forEachIndexed { index, payModel ->
            val radioButton =
                inflater.inflate(R.layout.qfmd_view_detail_price_normal_rb, null) as RadioButton
            val vipPrice =
                inflater.inflate(R.layout.qfmd_view_detail_price_vip_price, null) as TextView
            // For example, explain "年" with price 88 gives "年 ¥ 88" when prices are visible, or "年
            // " when they are not.
            radioButton.text = payModel.explain + when (canShowPrice) {
                true -> " ¥ ${payModel.price}"
                else -> " "
            }
            vipPrice.text = "¥ ${payModel.vip_price}"

            payGroup.addView(radioButton, buttonLayoutParams)
            vipPriceContainer.addView(vipPrice, buttonLayoutParams)

            // Compared as the string "true". If several match, the last wins. If none does, the
            // previous selectedIndex is kept while still in range, else 0.
            if (payModel.default_pay == "true") {
                selectedIndex = index
            }
        }
        // For example, if 3 was selected before and the new list has 2 options and no default, the
        // index drops back to 0.
        if (selectedIndex >= payGroup.childCount) {
            selectedIndex = 0
        }
        // payModels must be non-empty. With no children, getChildAt returns null and reading id
        // throws. Checking also fires the listener, which sets selectedIndex to the same position.
        payGroup.check(payGroup.getChildAt(selectedIndex).id)
    }

    fun getCurrentSelectedIndex(): Int {
        return selectedIndex
    }

    fun getCurrentSelectedPayInfo(): LampDetailPay? {
        // Returns null when the index is out of range, for example before the first setupPayInfo
        // call, when payList is still empty.
        return when (selectedIndex >= 0 && selectedIndex < payList.size) {
            true -> payList[selectedIndex]
            else -> null
        }
    }
}
