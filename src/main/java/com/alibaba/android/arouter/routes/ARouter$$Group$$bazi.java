/*
 * When ARouter loads the bazi group, this table maps the single path /bazi/person_manager to
 * PersonManagerActivity. The path's first segment must match the group name given alongside it.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

import oms.mmc.app.baziyunshi.activity.PersonManagerActivity;

/** Group "bazi": the @Route pages of the bazi module. */
public class ARouter$$Group$$bazi implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/bazi/person_manager", RouteMeta.build(RouteType.ACTIVITY, PersonManagerActivity.class, "/bazi/person_manager", "bazi", null, -1, Integer.MIN_VALUE));
  }
}
