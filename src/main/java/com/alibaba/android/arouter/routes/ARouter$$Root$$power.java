/*
 * Registers both groups of the power module, "power" for its pages and "powers" for its service,
 * each loaded on first use.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/** Root table of the power module: group name to its group table. */
public class ARouter$$Root$$power implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("power", ARouter$$Group$$power.class);
    routes.put("powers", ARouter$$Group$$powers.class);
  }
}
