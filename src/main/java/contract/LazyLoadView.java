/*
 * Page callbacks: onBindView receives the root view, and loadData takes no arguments.
 */
package contract;

import android.view.View;

/** A page that binds its views once and fills its content when first shown. */
public interface LazyLoadView {
    void onBindView(View view);

    void loadData();
}
