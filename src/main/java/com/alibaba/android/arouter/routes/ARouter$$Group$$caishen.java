/*
 * Adds the caishen group's two routes to the map the router passes in, keyed by path: one Activity
 * page and one service provider, each a RouteMeta naming the class to open or create.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lorneto.caishen.service.CaiShenServiceProvider;
import com.lorneto.caishen.ui.CaiShenMainActivity;

import java.util.Map;

public class ARouter$$Group$$caishen implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/caishen/mainPage", RouteMeta.build(RouteType.ACTIVITY, CaiShenMainActivity.class, "/caishen/mainpage", "caishen", null, -1, Integer.MIN_VALUE));
    // This provider's path and group are the same ones its interface-name entry in the providers
    // index uses, so both lookups describe one provider.
    atlas.put("/caishen/service", RouteMeta.build(RouteType.PROVIDER, CaiShenServiceProvider.class, "/caishen/service", "caishen", null, -1, Integer.MIN_VALUE));
  }
}
