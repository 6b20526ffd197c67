/*
 * Registers /powers/service as a provider route, so ARouter creates PowerServiceImpl as a service
 * object instead of starting a page.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

import oms.mmc.power.PowerServiceImpl;

/** Route table for group "powers": the power module's service provider. */
public class ARouter$$Group$$powers implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/powers/service", RouteMeta.build(RouteType.PROVIDER, PowerServiceImpl.class, "/powers/service", "powers", null, -1, Integer.MIN_VALUE));
  }
}
