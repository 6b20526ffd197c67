/*
 * Final class with no members.
 */
package oms.mmc.fu.utils;

public final class Constants {}
