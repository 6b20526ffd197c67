/*
 * Names three connection states: no network, WIFI and GPRS.
 */
package oms.mmc.network.bean;

public enum NetworkState {
    NONE, WIFI, GPRS
}
