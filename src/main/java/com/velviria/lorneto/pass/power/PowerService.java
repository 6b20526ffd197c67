package com.velviria.lorneto.pass.power;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/** The power module's service (ARouter provider "/powers/service"): opens the power-change pages. */
public interface PowerService extends IProvider {

    /** Opens the change report when the user has an archive, else the change description. */
    void changePower(Activity activity);
}
