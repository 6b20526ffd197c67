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

import oms.mmc.app.fragment.BaseMMCFragment;
import oms.mmc.util.FragmentHost;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends BaseMMCFragment implements FragmentHost {

    @Override public void z1(Bundle savedInstanceState) {
        super.z1(savedInstanceState);
    }

    @Override public void B1(Activity activity) {
        super.B1(activity);
    }

    @CallSuper
    @Override public View J1(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.J1(inflater, container, savedInstanceState);
    }

    @CallSuper
    @Override public void N1() {
        super.N1();
    }

    @Override public void a2() {
        super.a2();
    }

    @CallSuper
    @Override public void c2() {
        super.c2();
    }

    @CallSuper
    @Override public void d2() {
        super.d2();
    }

    @Override public void e2(View view, @Nullable Bundle savedInstanceState) {
        super.e2(view, savedInstanceState);
    }

    @CallSuper
    @Override public void f2(Bundle outState) {
        super.f2(outState);
    }

    @CallSuper
    @Override public void I1(Menu menu, MenuInflater inflater) {
        super.I1(menu, inflater);
    }

    @Override public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override public void A1(int requestCode, int resultCode, Intent data) {
        super.A1(requestCode, resultCode, data);
    }

    @Override public void L1() {
        super.L1();
    }

    @Override public void M1() {
        super.M1();
    }

    @Override public void W2(boolean isEnd) {
        super.W2(isEnd);
    }

    @CallSuper
    @Override public void P1(boolean isVisibleToUser) {
        super.P1(isVisibleToUser);
    }

    @Override public void V1() {
        super.V1();
    }

    @Override public void K1() {
        super.K1();
    }

    @CallSuper
    @Override public void F1(Bundle savedInstanceState) {
        // n3 and k3 both get false before super.F1 runs. A subclass that calls k3 before chaining
        // here has its value replaced with false.
        n3(false);
        k3(false);
        super.F1(savedInstanceState);
    }
}
