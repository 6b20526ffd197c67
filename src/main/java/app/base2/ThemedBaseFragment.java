package app.base2;

import app.util.ThemeUtils;

import android.os.Bundle;

import androidx.annotation.CallSuper;

/**
 * Before the base setup runs, onCreate first passes ThemeUtils.isThemed(getActivity()) to requestAds.
 */
public abstract class ThemedBaseFragment extends BaseFragment {

    @CallSuper
    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestAds(ThemeUtils.isThemed(getActivity()));
        super.onCreate(savedInstanceState);
    }
}
