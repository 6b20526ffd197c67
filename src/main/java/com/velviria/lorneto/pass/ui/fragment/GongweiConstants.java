/*
 * Declares a final class with no fields, constructors or methods.
 */
package com.velviria.lorneto.pass.ui.fragment;

public final class GongweiConstants {
}
