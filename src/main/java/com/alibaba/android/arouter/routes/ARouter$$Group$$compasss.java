/*
 * Fills the router's map with the compasss group's three routes, keyed by path: two Activity pages
 * and one provider. A later put under a key already in the map replaces that entry.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

import oms.mmc.fslp.compass.CompassServiceProvider;
import oms.mmc.fslp.compass.ui.activity.CompassHelpActivity;
import oms.mmc.fslp.compass.ui.activity.MakeCompassCorrectActivity;

public class ARouter$$Group$$compasss implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Null, -1 and Integer.MIN_VALUE fill RouteMeta.build's parameter-type map, priority and extra
    // slots, so no typed parameters are declared and priority and extra stay at their defaults.
    atlas.put("/compasss/help", RouteMeta.build(RouteType.ACTIVITY, CompassHelpActivity.class, "/compasss/help", "compasss", null, -1, Integer.MIN_VALUE));
    atlas.put("/compasss/main", RouteMeta.build(RouteType.PROVIDER, CompassServiceProvider.class, "/compasss/main", "compasss", null, -1, Integer.MIN_VALUE));
    atlas.put("/compasss/make_correct", RouteMeta.build(RouteType.ACTIVITY, MakeCompassCorrectActivity.class, "/compasss/make_correct", "compasss", null, -1, Integer.MIN_VALUE));
  }
}
