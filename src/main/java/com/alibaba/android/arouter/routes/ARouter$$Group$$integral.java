/*
 * Registers the integral group's routes in the map the router supplies: two Activity pages and one
 * provider, each keyed by its path and described by a RouteMeta that points at its target class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

import oms.mmc.pass.integral.IntegralServiceProvider;
import oms.mmc.pass.integral.ui.activity.IntegralCenterActivity;
import oms.mmc.pass.integral.ui.activity.VipIntroActivity;

public class ARouter$$Group$$integral implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/integral/center", RouteMeta.build(RouteType.ACTIVITY, IntegralCenterActivity.class, "/integral/center", "integral", null, -1, Integer.MIN_VALUE));
    // The path is spelled servcie here, and callers and the interface-name entry for this provider
    // must use that exact spelling to match it.
    atlas.put("/integral/servcie", RouteMeta.build(RouteType.PROVIDER, IntegralServiceProvider.class, "/integral/servcie", "integral", null, -1, Integer.MIN_VALUE));
    atlas.put("/integral/vip", RouteMeta.build(RouteType.ACTIVITY, VipIntroActivity.class, "/integral/vip", "integral", null, -1, Integer.MIN_VALUE));
  }
}
