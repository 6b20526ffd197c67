// Stand-in for Umeng remote config's update listener (remote-config host service): no update ever arrives.
package com.umeng.cconfig.listener;

public interface OnConfigStatusChangedListener {
}
