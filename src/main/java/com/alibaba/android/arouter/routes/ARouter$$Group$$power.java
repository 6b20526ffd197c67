/*
 * Registers the two activity routes of the power group: /power/change_desc opens the intro page
 * and /power/change_report the report page. Each is keyed by its full path under the group name
 * "power".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

import oms.mmc.power.change.ui.activity.PowerChangeIntroActivity;
import oms.mmc.power.change.ui.activity.PowerChangeReportActivity;

/** Route table for group "power" (the @Route paths of the power module's pages). */
public class ARouter$$Group$$power implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/power/change_desc", RouteMeta.build(RouteType.ACTIVITY, PowerChangeIntroActivity.class, "/power/change_desc", "power", null, -1, Integer.MIN_VALUE));
    atlas.put("/power/change_report", RouteMeta.build(RouteType.ACTIVITY, PowerChangeReportActivity.class, "/power/change_report", "power", null, -1, Integer.MIN_VALUE));
  }
}
