/*
 * Binds paid orders to list rows that show a title, the payment time and the order number, and
 * hands a tapped order to the base adapter's listener. The title is built from each product's JSON
 * params, falling back to the order subject.
 */
package app.lorneto.ui;

import android.text.TextUtils;
import android.view.View;

import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayPointModel;
import com.talvavan.pay.model.PivotModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付订单Adapter
 */

public class PayOrderAdapter extends BaseListAdapter<PayOrderModel> {
    /**
     * 构造，创建Title，用于【年】显示
     */
    private String buildTitle(PayOrderModel order, String subject) {
        // Each usable product adds its "year" value, its name and a "、" separator. For example,
        // years "A" and "B" with names "X" and "Y" give "AX、BY" once the trailing separator is
        // cut. If "year" is absent, optString adds an empty string, so only the name appears.
        String yearStr = "";
        // getProducts() must not be null; only the list inside it is checked.
        List<PayPointModel> list = order.getProducts().getList();
        if (list != null && list.size() > 0) {
            for (PayPointModel payPointModel : list) {
                PivotModel pivot = payPointModel.getPivot();
                if (pivot != null) {
                    String params = pivot.getParams();
                    if (!TextUtils.isEmpty(params)) {
                        // A product with no pivot, empty params or params that are not valid JSON
                        // is skipped without ending the loop.
                        try {
                            JSONObject obj = new JSONObject(params);
                            yearStr += obj.optString("year") + payPointModel.getName() + "、";
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }
        // The last character is always the trailing "、", so dropping one character removes it. If
        // no product added text, the order subject is shown instead.
        if (!TextUtils.isEmpty(yearStr)) {
            return yearStr.substring(0, yearStr.length() - 1);
        } else {
            return subject;
        }
    }

    @Override
    public void onBindViewHolder(final BaseListAdapter.ViewHolder holder, int position) {
        final PayOrderModel order = getItem(position);
        final String title = buildTitle(order, order.getSubject());
        final String date = order.getPaidAt();
        final String sn = order.getOrderId();

        // When hasText is false the view is left as it is rather than cleared.
        if (hasText(title)) {
            holder.titleView.setText(title);
        }
        if (hasText(date)) {
            holder.dateView.setText(date);
        }
        if (hasText(sn)) {
            holder.snView.setText(sn);
        }
        // A new listener is set on every bind and captures this row's order, so a recycled view
        // reports the order it was last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(order);
                }
            }
        });
    }
}
