/*
 * Base activity that shares from the title bar's right button. The subclass's customizeShareParams
 * hook fills the parameters. ShareTask runs at once when the network is up; offline, it runs only
 * after the user picks button 1 in a network dialog.
 */
package com.velviria.lorneto.pass.ui;

import android.view.View;

import com.velviria.lorneto.pass.module.ShareTask;
import com.velviria.lorneto.pass.ui.dialog.NetworkDialog;

import oms.mmc.R;
import oms.mmc.util.NetworkStateChecker;

/**
 * 支持快速增加`分享`的活动基类
 */
public abstract class FslpBaseShareActivity extends FslpBaseTitleActivity {
    /**
     * 抽象方法，由子类实现，自定义分享参数
     *
     * @param shareParams 分享参数
     * @return 自定义后的分享参数
     */
    protected abstract ShareTask.ShareParams customizeShareParams(ShareTask.ShareParams shareParams);

    @Override
    protected void onTopRightClick(View v) {
        // Starts from empty parameters; the subclass hook supplies the content.
        share(new ShareTask.ShareParams());
        super.onTopRightClick(v);
    }

    protected void share(ShareTask.ShareParams shareParams) {
        ShareTask.ShareParams params = customizeShareParams(shareParams);
        // The task is built before the network check. When the dialog returns any other button,
        // the task is dropped without running.
        final ShareTask task = new ShareTask(getActivity(), params);
        if (!NetworkStateChecker.isNetworkAvailable(getActivity(), false)) {
            final NetworkDialog dialog = new NetworkDialog(getActivity(), R.style.OMSMMCDialog, new NetworkDialog.NetworkListener() {
                @Override
                public void onResult(int btn) {
                    if (btn == 1) {
                        task.execute();
                    }
                }
            });
            dialog.show();
        } else {
            task.execute();
        }
    }
}
