/*
 * Final class with no members, so it holds no state or behavior.
 */
package oms.mmc.fu.utils;

public final class FuUtilsHelper {}
