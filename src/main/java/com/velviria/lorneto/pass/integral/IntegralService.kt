package com.velviria.lorneto.pass.integral

import com.alibaba.android.arouter.facade.template.IProvider

/** The points module's service, found through ARouter by this interface's name. */
interface IntegralService : IProvider
