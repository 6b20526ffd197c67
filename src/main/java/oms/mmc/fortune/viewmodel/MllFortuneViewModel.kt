/*
 * Supplies a content bean for a given year. From 2021 on it is built from remotely loaded data;
 * earlier years parse a bundled JSON asset. The remote path builds one fixed list of items from
 * two sections of the bean and uses it for both language slots. getLanguageFlag reports the device
 * locale separately and does not depend on the year.
 */
package oms.mmc.fortune.viewmodel

import android.content.Context
import android.os.Build
import android.os.LocaleList
import assets.AssetLoader
import com.talvavan.pay.http.GsonUtils
import com.velviria.lorneto.pass.module.bean.MllContentBean
import oms.mmc.fast.vm.BaseViewModel
import oms.mmc.fortune.bean.HaoYunFengShuiZhenBean
import remote.RemoteDataLoader
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Locale

class MllFortuneViewModel : BaseViewModel() {

    /**
     * The default 0 falls to the local path and the 2020 asset.
     */
    var year = 0

    fun getContentData(context: Context, callback: (MllContentBean) -> Unit) {
        when {
            year >= 2021 -> {
                RemoteDataLoader.loadLorneToZhen(year.toString()) {
                    val mllContent = buildMllContent(it)
                    callback(mllContent)
                }
            }
            else -> {
                // When the asset cannot be read or parsed, the callback is never invoked.
                val mllContent = getContentDataForLocal(context)
                if (mllContent != null) callback(mllContent)
            }
        }
    }


    private fun buildMllContent(bean: HaoYunFengShuiZhenBean): MllContentBean {
        val mllBean = MllContentBean()

        // There are ten advice items at positions 1–10 (index 0 is not read), then seven office
        // items: (0,0) with its title shown, followed by (1,0..2) and (2,0..2).
        val list = listOf(
            buildJianYiDataItem(bean, 1),
            buildJianYiDataItem(bean, 2),
            buildJianYiDataItem(bean, 3),
            buildJianYiDataItem(bean, 4),
            buildJianYiDataItem(bean, 5),
            buildJianYiDataItem(bean, 6),
            buildJianYiDataItem(bean, 7),
            buildJianYiDataItem(bean, 8),
            buildJianYiDataItem(bean, 9),
            buildJianYiDataItem(bean, 10),

            buildBanGongDataItem(bean, 0, 0, true),
            buildBanGongDataItem(bean, 1, 0, false),
            buildBanGongDataItem(bean, 1, 1, false),
            buildBanGongDataItem(bean, 1, 2, false),
            buildBanGongDataItem(bean, 2, 0, false),
            buildBanGongDataItem(bean, 2, 1, false),
            buildBanGongDataItem(bean, 2, 2, false),
        )

        mllBean.chData = list
        // Both fields receive the same list instance.
        mllBean.twData = list
        return mllBean
    }

    private fun getContentDataForLocal(context: Context): MllContentBean? {
        return try {
            // Only 2019 uses the older file. Every other year below 2021, including 0, reads the
            // 2020 file.
            val jsonName = if (year == 2019) "mll/mll_data_info.json" else "mll/mll_data_info_2020.json"
            // A null stream throws here, and like any read or parse exception it makes the method
            // return null.
            val assets = AssetLoader.open(context, jsonName)!!
            val reader = BufferedReader(InputStreamReader(assets))
            var result = ""
            // Lines are joined without separators, which is harmless for JSON text.
            reader.forEachLine {
                result += it
            }

            reader.close()
            assets.close()
            GsonUtils.fromJson(result, MllContentBean::class.java)
        } catch (e: Exception) {
            null
        }
    }

    private fun buildJianYiDataItem(bean: HaoYunFengShuiZhenBean, position: Int): MllContentBean.DataBean {
        val item = MllContentBean.DataBean()
        // Every advice item shares the section title. The subtitle and content come from the entry
        // at position, with content taken as the first string of its first sub-entry.
        item.title = bean.jianYiLorneToZhen?.title
        item.subtitle = bean.jianYiLorneToZhen?.dec?.get(position)?.title
        item.content = bean.jianYiLorneToZhen?.dec?.get(position)?.dec?.firstOrNull()?.dec?.firstOrNull()
        return item
    }

    private fun buildBanGongDataItem(bean: HaoYunFengShuiZhenBean, i: Int, j: Int, isShowTitle: Boolean): MllContentBean.DataBean {
        val item = MllContentBean.DataBean()
        // The year is prefixed to the section title; for example, year 2022 and title "X" give
        // "2022X".
        item.title = (year.toString()) + bean.banGongShiLorneTo?.title
        // i picks the group and j the entry within it.
        item.subtitle = bean.banGongShiLorneTo?.dec?.get(i)?.dec?.get(j)?.title
        item.setIsShowTitle(isShowTitle)
        item.content = bean.banGongShiLorneTo?.dec?.get(i)?.dec?.get(j)?.dec?.firstOrNull()
        return item
    }

    // 0 for zh_CN, 1 for any other locale
    fun getLanguageFlag(): Int {
        // From API 24 the first entry of the default LocaleList is used, and older devices use
        // Locale.getDefault.
        val locale: Locale? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList.getDefault().get(0)
        } else {
            Locale.getDefault()
        }
        val localFlag = "${locale!!.language}_${locale.country}"
        // Language and country must both match, so zh_TW and en_US each give 1.
        return if ("zh_CN" == localFlag) 0 else 1
    }


}
