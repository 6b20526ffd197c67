package oms.mmc.util;

/** Marks a fragment that hosts the app's content pages. */
public interface FragmentHost {
}
