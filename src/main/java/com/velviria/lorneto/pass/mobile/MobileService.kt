package com.velviria.lorneto.pass.mobile

import com.alibaba.android.arouter.facade.template.IProvider

/** The app module's ARouter service (route /mobiles/main); no caller asks it for more than the provider itself. */
interface MobileService : IProvider
