/*
 * Maps a service interface's fully qualified name to its provider, so a lookup by interface type
 * finds CaiShenServiceProvider without knowing its path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.lorneto.caishen.service.CaiShenServiceProvider;

import java.util.Map;

public class ARouter$$Providers$$caishen implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The path and group repeat the caishen route entry exactly.
    providers.put("com.velviria.lorneto.pass.caishen.CaiShenService", RouteMeta.build(RouteType.PROVIDER, CaiShenServiceProvider.class, "/caishen/service", "caishen", null, -1, Integer.MIN_VALUE));
  }
}
