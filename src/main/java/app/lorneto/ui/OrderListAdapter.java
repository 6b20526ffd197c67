/*
 * Binds FslpOrderBean.ListBean orders into BaseListAdapter's shared row, showing each order's
 * subject, pay time and order id, and passes the tapped order to the listener.
 */
package app.lorneto.ui;

import android.view.View;

import androidx.annotation.NonNull;

import com.velviria.lorneto.lib_base.bean.FslpOrderBean;

public class OrderListAdapter extends BaseListAdapter<FslpOrderBean.ListBean> {

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final FslpOrderBean.ListBean item = getItem(position);

        String subject = item.getSubject();
        String payTime = item.getPay_time();
        String orderId = item.getOrder_id();

        // Each field is written only when it has text; a null or empty value leaves that view as
        // it was.
        if(hasText(subject)) {
            holder.titleView.setText(subject);
        }

        if(hasText(payTime)) {
            holder.dateView.setText(payTime);
        }

        if(hasText(orderId)) {
            holder.snView.setText(orderId);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at tap time, so one set after binding is still used; with
                // none set, the tap does nothing.
                if(listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
    }
}
