/*
 * Registers the mobile provider under its interface's class name, pointing at
 * MobileServiceProvider with path /mobiles/main and group mobiles, the same values the mobiles
 * route group uses.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.velviria.lorneto.pass.MobileServiceProvider;

import java.util.Map;

public class ARouter$$Providers$$liba_mobile implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.velviria.lorneto.pass.mobile.MobileService", RouteMeta.build(RouteType.PROVIDER, MobileServiceProvider.class, "/mobiles/main", "mobiles", null, -1, Integer.MIN_VALUE));
  }
}
