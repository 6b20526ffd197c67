/*
 * Puts the single mobiles route into the router's map: a provider under /mobiles/main. Its group
 * string matches the path's first segment, which the router uses to pick this group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velviria.lorneto.pass.MobileServiceProvider;

import java.util.Map;

public class ARouter$$Group$$mobiles implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/mobiles/main", RouteMeta.build(RouteType.PROVIDER, MobileServiceProvider.class, "/mobiles/main", "mobiles", null, -1, Integer.MIN_VALUE));
  }
}
