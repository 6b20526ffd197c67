/*
 * Fills ARouter's route map for the fortune group with three activity routes. Each is keyed by its
 * full path and built with that same path and the group "fortune". Keys must be unique, because a
 * later put with the same path would replace the earlier entry. ARouter loads this table the first
 * time any /fortune path is routed.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

import oms.mmc.fortune.ui.activity.LiuNianAnalysisActivity;
import oms.mmc.fortune.ui.activity.LiuNianFsActivity;
import oms.mmc.fortune.ui.activity.MllFortuneActivity;

/** Group "fortune": the @Route pages of the fortune module. */
public class ARouter$$Group$$fortune implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/fortune/lorneto_liunian_fenxi", RouteMeta.build(RouteType.ACTIVITY, LiuNianAnalysisActivity.class, "/fortune/lorneto_liunian_fenxi", "fortune", null, -1, Integer.MIN_VALUE));
    atlas.put("/fortune/mll_fortune", RouteMeta.build(RouteType.ACTIVITY, MllFortuneActivity.class, "/fortune/mll_fortune", "fortune", null, -1, Integer.MIN_VALUE));
    atlas.put("/fortune/lorneto_liunian", RouteMeta.build(RouteType.ACTIVITY, LiuNianFsActivity.class, "/fortune/lorneto_liunian", "fortune", null, -1, Integer.MIN_VALUE));
  }
}
