/*
 * Loaded by ARouter the first time a /compass path is routed, this table maps
 * /compass/my_compasses to ChangeLuoPanActivity as an activity route with priority -1.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velviria.lorneto.pass.ui.ChangeLuoPanActivity;

import java.util.Map;

/** Group "compass": the compass screen's chooser of compasses and backgrounds. */
public class ARouter$$Group$$compass implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/compass/my_compasses", RouteMeta.build(RouteType.ACTIVITY, ChangeLuoPanActivity.class, "/compass/my_compasses", "compass", null, -1, Integer.MIN_VALUE));
  }
}
