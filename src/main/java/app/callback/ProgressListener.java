/*
 * Callback that receives a RefreshLayout2 together with an integer percent.
 */
package app.callback;

import refresh.api.RefreshLayout2;

/**
 * 进度监听器
 */
public interface ProgressListener {

    public void onProgress(RefreshLayout2 prop, int percent);

}
