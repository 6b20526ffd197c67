/*
 * Builds a "$Order" analytics event. Setters on the nested Builder store the goods name, order id,
 * price and start way under fixed "$" keys, alongside any extra parameters. build() hands the map
 * to the private constructor, which copies every entry into the event's properties in insertion
 * order and then clears it. Unlike the click and custom events, build() logs nothing.
 */
package app.analytics.event;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import track.BaseEvent;

/**
 * 订单事件
 */
public class OrderEvent extends BaseEvent {

    private OrderEvent(LinkedHashMap<String, String> params) {
        super();
        setEventName("$Order");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            putProperty(entry.getKey(), entry.getValue());
        }
        // Because the Builder's own map is cleared, reusing the Builder after build() yields an
        // event holding only the parameters added afterwards.
        params.clear();
    }

    public static class Builder {

        private LinkedHashMap<String, String> params;

        public Builder() {
            params = new LinkedHashMap<>();
        }

        /**
         * 构建事件
         *
         * @return 事件对象
         */
        public OrderEvent build() {
            return new OrderEvent(params);
        }

        /**
         * 添加扩展参数
         *
         * @param key   参数名称
         * @param value 参数内容
         * @return Builder
         */
        public Builder addParam(String key, String value) {
            params.put(key, value);
            return this;
        }

        /**
         * 商品名称，例如：【我的-去升级】教育活动，点击界面支付，购买了【99元曹操运势完整版】商品，则当前值为：
         * "教育活动---99元曹操运势完整版 - 完整版"
         *
         * @param value 商品名称
         * @return Builder
         */
        public Builder setGoodsName(String value) {
            params.put("$goods_name", value);
            return this;
        }

        /**
         * 订单id
         *
         * @param value 订单id
         * @return Builder
         */
        public Builder setOrderId(String value) {
            params.put("$order_id", value);
            return this;
        }

        /**
         * 订单价格
         *
         * @param value 订单价格
         * @return Builder
         */
        public Builder setOrderPrice(String value) {
            // The price is kept as the caller's string; no number check or formatting happens
            // here.
            params.put("$order_price", value);
            return this;
        }

        /**
         * 主模块名称，例如：【我的-去升级】教育活动，点击界面支付，购买了【99元曹操运势完整版】商品，则当前值为：
         * "教育活动"
         *
         * @param value 主模块
         * @return Builder
         */
        public Builder setStartWay(String value) {
            // TextUtils.isEmpty is true for null as well as for zero length, so a null start way
            // is stored as an empty string, while the other setters store null as given.
            if (TextUtils.isEmpty(value)) {
                value = "";
            }
            params.put("$start_way", value);
            return this;
        }
    }

}
