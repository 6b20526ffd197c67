/*
 * Power service registered with ARouter at "/powers/service". changePower opens one of two routes,
 * depending on whether an order checker is available for the activity.
 */
package oms.mmc.power;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velviria.lorneto.pass.power.PowerService;

import bazi.pay.BaziPayHelper;
import com.velviria.lorneto.lib_base.router.RouteNavigator;

@Route(path = "/powers/service")
public final class PowerServiceImpl implements PowerService {

    @Override
    public void init(Context context) {

    }

    @Override
    public void changePower(Activity activity) {
        if (activity == null) {
            return;
        }
        // A non-null checker selects "/power/change_report"; null selects "/power/change_desc".
        String route = BaziPayHelper.createOrderChecker(activity, true) != null ? "/power/change_report" : "/power/change_desc";
        RouteNavigator.navigate(route);
    }

}
