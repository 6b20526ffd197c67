package app.base2;

import app.util.ThemeUtils;

import android.os.Bundle;

import androidx.annotation.CallSuper;

/**
 * Before the base setup runs, F1 first passes ThemeUtils.isThemed(x0()) to k3.
 */
public abstract class ThemedBaseFragment extends BaseFragment {

    @CallSuper
    @Override
    public void F1(Bundle savedInstanceState) {
        k3(ThemeUtils.isThemed(x0()));
        super.F1(savedInstanceState);
    }
}
