/*
 * Declares an empty final class with no members.
 */
package com.velviria.lorneto.lib_base.utils;

public final class LibBaseUtils {
}
