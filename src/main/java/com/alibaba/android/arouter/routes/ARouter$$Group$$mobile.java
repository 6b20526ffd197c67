/*
 * Registers the two activity routes of the mobile group, the more-tools page and the
 * recommendation page. Each is keyed by its full path, which must repeat the group name "mobile"
 * as its first segment.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velviria.lorneto.pass.ui.MoreToolsActivity;
import com.velviria.lorneto.pass.ui.RecommendCesuanActivity;

import java.util.Map;

/** Group "mobile": the @Route pages of the app module. */
public class ARouter$$Group$$mobile implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/mobile/more_tools", RouteMeta.build(RouteType.ACTIVITY, MoreToolsActivity.class, "/mobile/more_tools", "mobile", null, -1, Integer.MIN_VALUE));
    atlas.put("/mobile/recommend_cesuan", RouteMeta.build(RouteType.ACTIVITY, RecommendCesuanActivity.class, "/mobile/recommend_cesuan", "mobile", null, -1, Integer.MIN_VALUE));
  }
}
