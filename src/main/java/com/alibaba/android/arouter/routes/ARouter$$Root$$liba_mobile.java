/*
 * Registers both groups of the app module, so a path under either "mobile" or "mobiles" can find
 * its table, loaded on first use.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/** Root table of the app module: group name to its group table (the @Route paths /mobile/* and /mobiles/main). */
public class ARouter$$Root$$liba_mobile implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("mobile", ARouter$$Group$$mobile.class);
    routes.put("mobiles", ARouter$$Group$$mobiles.class);
  }
}
