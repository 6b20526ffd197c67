/*
 * Registers two groups for this module, each name pointing at the table ARouter loads the first
 * time a path of that group is routed.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/** Root table of the compass module: group name to its group table (the group is spelled "compasss"; "compass" holds the compass screen's chooser). */
public class ARouter$$Root$$compass implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("compasss", ARouter$$Group$$compasss.class);
    routes.put("compass", ARouter$$Group$$compass.class);
  }
}
