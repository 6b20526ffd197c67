/*
 * Abstract base for the app's fragments that forwards every lifecycle, menu, visibility and
 * activity-result callback it overrides straight to BaseMMCFragment, so subclasses get that
 * class's behavior unchanged. Only onCreate adds work of its own, switching off the top view and
 * ads before the base setup runs. The @CallSuper marks tell lint to warn when a subclass override
 * of those methods does not chain back here.
 */
package app.base2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import oms.mmc.app.fragment.BaseMMCFragment;
import oms.mmc.util.FragmentHost;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends BaseMMCFragment implements FragmentHost {

    /**
     * Forwards without added work; ListFragment chains here before it attaches its adapter, so the
     * base class's setup comes first.
     */
    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @CallSuper
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the base class's view unchanged; a subclass override has to call this to keep
        // the base class's view creation.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @CallSuper
    @Override public void onDetach() {
        super.onDetach();
    }

    @Override public void onResume() {
        super.onResume();
    }

    @CallSuper
    @Override public void onStart() {
        super.onStart();
    }

    @CallSuper
    @Override public void onStop() {
        super.onStop();
    }

    /**
     * Forwards unchanged; the list fragments chain here before looking up their own views.
     */
    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @CallSuper
    @Override public void onViewStateRestored(Bundle outState) {
        super.onViewStateRestored(outState);
    }

    @CallSuper
    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
    }

    @Override public void setUserVisibleHint(boolean isEnd) {
        super.setUserVisibleHint(isEnd);
    }

    @CallSuper
    @Override public void onHiddenChanged(boolean isVisibleToUser) {
        super.onHiddenChanged(isVisibleToUser);
    }

    @Override public void onPause() {
        super.onPause();
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }

    /** The activity this fragment's screen runs in (null while detached). */
    public FragmentActivity baseController() {
        return getActivity();
    }

    @CallSuper
    @Override public void onCreate(Bundle savedInstanceState) {
        // requestTopView and requestAds both get false before super.onCreate runs. A subclass that calls requestAds before chaining
        // here has its value replaced with false.
        requestTopView(false);
        requestAds(false);
        // Chained last, so the base class's onCreate sees both flags already set to false.
        super.onCreate(savedInstanceState);
    }
}
