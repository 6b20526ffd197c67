/*
 * Fills the shared paged order list with OrderRecordData, taking the subject as title and isPay as
 * the paid state.
 */
package adapters;

import android.content.Context;

import com.velviria.lib.jieyizhuanqu.bean.OrderRecordData;

import java.util.List;

import fragment.OrderRecordFragment;
import manager.ZoneOrderLoader;

/** The zone's order records, paged. */
public class OrderRecordAdapter extends PagedOrderAdapter<OrderRecordData> {

    /**
     * Only data and context go to the base class.
     */
    public OrderRecordAdapter(List<OrderRecordData> data, Context context, ZoneOrderLoader presenter, OrderRecordFragment fragment) {
        super(data, context);
    }

    @Override
    protected String titleOf(OrderRecordData item) {
        return item.getSubject();
    }

    @Override
    protected boolean isPaid(OrderRecordData item) {
        return item.isPay();
    }
}
