/*
 * Tells ARouter which class holds the bazi group's routes, so that table is loaded only when a
 * /bazi path is first used.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/** Root table of the bazi module: group name to its group table (the @Route paths /bazi/*). */
public class ARouter$$Root$$bazi implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("bazi", ARouter$$Group$$bazi.class);
  }
}
