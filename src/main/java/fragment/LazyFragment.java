package fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.BaseFragment;
import contract.LazyLoadView;

/**
 * 视图已创建且对用户可见时才加载数据
 */
public abstract class LazyFragment extends BaseFragment implements LazyLoadView {

    private boolean visible;
    private View rootView;
    private DataChangeReceiver receiver;
    private boolean needLoad = true;
    private boolean viewCreated = false;
    private boolean forceLoad = false;
    private boolean needTop = false;

    public boolean isViewCreated() {
        return viewCreated;
    }

    /**
     * Loads only when the view exists, the visible flag is set, and a reload is pending or forced.
     * Both flags are cleared before loadData, so a tryLoad call made from inside loadData does not
     * load a second time.
     */
    protected void tryLoad() {
        if (isViewCreated() && isUserVisible() && (forceLoad || isNeedLoad())) {
            forceLoad = false;
            needLoad = false;
            loadData();
        }
    }

    //----参数数据回调操作------------------------

    public void onArgumentsReceived(Bundle args) {};

    /**
     * Runs on each broadcast the receiver gets. The receiver is registered in onCreate only when
     * shouldRegisterReceiver returns true. Does nothing by default.
     */
    protected void onDataChanged() {};

    protected void onVisible() {
        visible = true;
        tryLoad();
    }

    protected void onInvisible() {
        visible = false;
    }

    private class DataChangeReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent data) {
            onDataChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLazyEnabled(false);

        Bundle args = getArguments();
        // The arguments callback fires only for a non-null, non-empty bundle.
        if(null != args && args.size() > 0) {
            onArgumentsReceived(args);
        }

        if (shouldRegisterReceiver()){
            receiver = new DataChangeReceiver();
            com.velviria.lib.jieyizhuanqu.Util.ReceiverUtils.register(requireActivity(), receiver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // receiver stays null when registration was skipped, so only a registered receiver is
        // unregistered.
        if(null != receiver) {
            com.velviria.lib.jieyizhuanqu.Util.ReceiverUtils.unregister(requireActivity(), receiver);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // tryLoad will not load again until onCreateRootView runs again, and then only for a new
        // view or a pending reload.
        viewCreated = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(getUserVisibleHint()) {
            onVisible();
        }else {
            onInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden) {
            onVisible();
        }else {
            onInvisible();
        }
    }

    @Override
    public View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is reused across view recreation. It must be detached from its old parent
        // before it is returned, because an Android View can have only one parent.
        // onCreateContentView and onBindView run only on the first creation.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = onCreateContentView(inflater, container, savedInstanceState);
            onBindView(rootView);
            // A new view has no data yet; a reused one keeps what it has loaded, so it does not
            // load its page again on top of it.
            needLoad = true;
        }
        viewCreated  = true;
        tryLoad();
        return rootView;
    }

    /**
     * 是否需要注册数据监听的广播接收器
     */
    protected boolean shouldRegisterReceiver() {
        return true;
    }

    public void setNeedLoad(boolean needLoad) {
        this.needLoad = needLoad;
    }

    /** Whether the page asks to start scrolled to the top; kept for the pages that read it. */
    public void setNeedTop(boolean needTop) {
        this.needTop = needTop;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(View view, int id) {
        return (T) view.findViewById(id);
    }

    public void bindClick(View view, int id, View.OnClickListener listener) {
        view.findViewById(id).setOnClickListener(listener);
    }

    public void showToast(int resId) {
        android.widget.Toast.makeText(getActivity(), resId, android.widget.Toast.LENGTH_SHORT).show();
    }

    public boolean isNeedLoad() {
        return needLoad;
    }

    public boolean isUserVisible() {
        return visible;
    }
}
