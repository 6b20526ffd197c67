// Stands for Fragmentation's SupportFragment (me.yokeyword:fragmentationx), not served: only the called members.
package me.yokeyword.fragmentation;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public class SupportFragment extends Fragment implements ISupportFragment {
    protected FragmentActivity _mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any FragmentActivity is accepted here, while Fragmentation requires the host to
        // implement ISupportActivity and throws otherwise.
        _mActivity = (FragmentActivity) context;
    }

    /** Adds the fragment over this one in the same container and on the back stack. */
    public void start(ISupportFragment toFragment) {
        Fragment to = (Fragment) toFragment;
        String tag = to.getClass().getName();
        getParentFragmentManager().beginTransaction().hide(this).add(getId(), to, tag).addToBackStack(tag).commit();
    }

    /** Replaces this fragment by the new one, without a back-stack entry. */
    public void startWithPop(ISupportFragment toFragment) {
        Fragment to = (Fragment) toFragment;
        getParentFragmentManager().beginTransaction().remove(this).add(getId(), to, to.getClass().getName()).commit();
    }

    public void popChild() {
        FragmentManager fm = getChildFragmentManager();
        if (fm.getBackStackEntryCount() > 0) fm.popBackStack();
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }
}
