/*
 * Declares an empty final class; it holds no constants or members.
 */
package com.velviria.lorneto.pass.ui.fragment;

public final class FragmentConstants {
}
