/*
 * Shows a VIP prompt dialog with a title, a message, a struck-through original price and a VIP
 * price, and reports whether it appeared. It shows only when VIP is enabled in LampAppConfig and
 * the user is logged in but not a VIP; otherwise it returns false and does nothing. Both buttons
 * log an event, close the dialog and open the VIP flow.
 */
package dialog;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talvavan.mingdeng.LampAppConfig;
import com.talvavan.mingdeng.R;

import app.fortune2.ActivityUtils;
import common.StatisticsUtils;
import account.UserSession;

public class VipBackDialogHelper {

    /**
     * 显示明灯会员返回弹窗
     * @param activity Activity
     * @param title 标题
     * @param msg 正文
     * @param vipPrice 会员价
     * @param price 原价
     * @return 是否已显示弹窗
     */
    public static boolean showVipBackDialog(Activity activity, String title, String msg, String vipPrice, String price) {
        if (!LampAppConfig.getInstance().isVipEnabled()) {
            return false;
        }
        if (UserSession.getInstance().isLogin() && !UserSession.getInstance().getUserInfo().isVip()) {
            CommonDialog dialog = new CommonDialog(activity);
            View view = LayoutInflater.from(activity).inflate(R.layout.lingji_vip_back_dialog, null);
            // The learn-more button opens the VIP callback with an empty argument, while the buy
            // button passes "1".
            view.findViewById(R.id.tv_look).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatisticsUtils.onEvent(activity, "明灯_灯_返回弹窗_了解会员：v1024_mingdeng_tc_knowvip");
                    dialog.dismiss();
                    ActivityUtils.onEvent(activity, "V10.0.0_vip_back_dialog", "点击了解：" + title);
                    LampAppConfig.getInstance().getVipCallback().openVip(activity, "");
                }
            });
            view.findViewById(R.id.tv_buy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatisticsUtils.onEvent(activity, "明灯_灯_返回弹窗_成为会员：v1024_mingdeng_tc_vipbuy");
                    dialog.dismiss();
                    ActivityUtils.onEvent(activity, "V10.0.0_vip_back_dialog", "点击马上成为会员：" + title);
                    LampAppConfig.getInstance().getVipCallback().openVip(activity, "1");
                }
            });
            TextView tvTitle = view.findViewById(R.id.tv_title);
            TextView tvMsg = view.findViewById(R.id.tv_msg);
            TextView tvPrice = view.findViewById(R.id.tv_price);
            TextView tvVipPrice = view.findViewById(R.id.tv_vipPrice);
            tvTitle.setText(title);
            tvMsg.setText(msg);
            tvPrice.setText(price);
            tvVipPrice.setText(vipPrice);
            dialog.setContentView(view);
            // Draws a line through the original price so it reads as crossed out next to the VIP
            // price.
            tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            dialog.show();
            ActivityUtils.onEvent(activity, "V10.0.0_vip_back_dialog", "展示：" + title);
            return true;
        }
        return false;
    }
}
