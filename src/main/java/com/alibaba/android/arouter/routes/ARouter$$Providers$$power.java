/*
 * Lets a caller obtain PowerServiceImpl by the service interface's full name instead of by path.
 * The entry repeats the /powers/service route of the powers group, so both lookups give the same
 * provider.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

import oms.mmc.power.PowerServiceImpl;

/** Providers of the power module, found by interface name; path and group match the "powers" table. */
public class ARouter$$Providers$$power implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.velviria.lorneto.pass.power.PowerService", RouteMeta.build(RouteType.PROVIDER, PowerServiceImpl.class, "/powers/service", "powers", null, -1, Integer.MIN_VALUE));
  }
}
