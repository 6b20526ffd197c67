// Stand-in for the carrier one-click-login SDK's custom-view listener (sign-in host service).
package com.chuanglan.shanyan_sdk.listener;

public interface ShanYanCustomInterface {
}
