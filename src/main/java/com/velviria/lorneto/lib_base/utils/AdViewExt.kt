/*
 * Shows an ad on a possibly null BaseAdView; on null nothing happens, otherwise the callback shows
 * a toast through the application context.
 */
package com.velviria.lorneto.lib_base.utils

import oms.mmc.gmad.ad.view.base.BaseAdView
import appcontext.AppContextHolder
import toast.ToastUtils

/**
 * 立即展示广告，回调中提示广告加载中
 */
fun BaseAdView?.showAdNow() {
    //使用App的context弹出提示
    this?.showAd {
        ToastUtils.show(AppContextHolder.getInstance().context, "\u5ee3\u544a\u52a0\u8f09\u4e2d\uff0c\u8acb\u7a0d\u5019")
    }
}
