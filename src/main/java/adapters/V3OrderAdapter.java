/*
 * Fills the shared paged order list with V3OrderData, taking the subject as title and isPay as the
 * paid state.
 */
package adapters;

import android.content.Context;

import com.velviria.lib.jieyizhuanqu.bean.V3OrderData;

import java.util.List;

/** The zone's V3 orders, paged. */
public class V3OrderAdapter extends PagedOrderAdapter<V3OrderData> {

    public V3OrderAdapter(List<V3OrderData> data, Context context) {
        super(data, context);
    }

    @Override
    protected String titleOf(V3OrderData item) {
        return item.getSubject();
    }

    @Override
    protected boolean isPaid(V3OrderData item) {
        return item.isPay();
    }
}
