package com.velviria.lorneto.pass.compass;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.velviria.lorneto.pass.ServiceManager;

/** The compass module's service (ARouter provider "/compasss/main"): the entry check of the compass screens. */
public interface CompassService extends IProvider, ServiceManager.CompassEntryChecker {
}
