// Stands for Fragmentation's ISupportFragment (me.yokeyword:fragmentationx), not served: only the called members.
package me.yokeyword.fragmentation;

public interface ISupportFragment {
    /** True when the fragment consumed the back press. */
    boolean onBackPressedSupport();
}
