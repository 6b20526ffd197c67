/*
 * Maps the group name "fortune" to its route table, which ARouter loads the first time a /fortune
 * path is used.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/** Root table of the fortune module: group name to its group table (the @Route paths /fortune/*). */
public class ARouter$$Root$$fortune implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("fortune", ARouter$$Group$$fortune.class);
  }
}
