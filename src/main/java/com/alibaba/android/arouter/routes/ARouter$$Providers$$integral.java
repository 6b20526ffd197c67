/*
 * Lets the router find the integral provider by its interface's class name. The entry carries the
 * same class, path and group as the integral route group, so both lookups yield one provider.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

import oms.mmc.pass.integral.IntegralServiceProvider;

public class ARouter$$Providers$$integral implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.velviria.lorneto.pass.integral.IntegralService", RouteMeta.build(RouteType.PROVIDER, IntegralServiceProvider.class, "/integral/servcie", "integral", null, -1, Integer.MIN_VALUE));
  }
}
