/*
 * Indexes the compass service by interface name. The RouteMeta reuses the path /compasss/main and
 * the group compasss from the compasss route-group entry, so both lookups reach
 * CompassServiceProvider.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

import oms.mmc.fslp.compass.CompassServiceProvider;

public class ARouter$$Providers$$compass implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.velviria.lorneto.pass.compass.CompassService", RouteMeta.build(RouteType.PROVIDER, CompassServiceProvider.class, "/compasss/main", "compasss", null, -1, Integer.MIN_VALUE));
  }
}
