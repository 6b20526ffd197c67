/*
 * Shows an image, a name and a description in a centered dialog that neither the back key nor an
 * outside touch can close; only the close view dismisses it. The constructor sets the layout,
 * sizes the window and wires the close view, and setDescription fills the views afterwards.
 */
package oms.mmc.fu.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import oms.mmc.R;

public class FuDescribeDialog extends Dialog {

    public FuDescribeDialog(Context context) {
        this(context, R.style.OMSMMCTRANSLUCENTDialog);
    }

    public FuDescribeDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    private void initView() {
        // 设置外部不可取消，内部可以取消
        setContentView(oms.mmc.fu.R.layout.fy_layout_fo_describe);
        setupWindow();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        bindCloseListener();
    }

    private void setupWindow() {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels; // 获取屏幕横向像素

        // 设置 Dialog 的对齐方式、宽度、高度
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        // The margin is in raw pixels, not dp, so it is 25 px per side on every density; e.g. a
        // 1080 px wide screen gives a 1030 px wide dialog.
        lp.width = screenWidth - 50; // 横向比屏幕窄 50 像素
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 纵向适应
        lp.gravity = Gravity.CENTER;       // 屏幕居中
        window.setAttributes(lp);
    }

    private void bindCloseListener() {
        // The layout must contain this id; otherwise findViewById returns null and
        // setOnClickListener throws.
        View closeButton = findViewById(oms.mmc.fu.R.id.fy_huafu_fo_describe_close);
        closeButton.setOnClickListener(this::onCloseClicked);
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    /**
     * 设置对话框内容数据（图片、名称、详细描述）
     * @param imageBitmap 图像
     * @param name 符名
     * @param description 描述内容
     */
    public void setDescription(Bitmap imageBitmap, String name, String description) {
        // Each value is applied only when present: a null bitmap, or a null or empty string,
        // leaves that view's current content, so a caller can update some fields and keep the
        // rest.
        if (imageBitmap != null) {
            ((ImageView) findViewById(oms.mmc.fu.R.id.fy_huafu_fo_des_image)).setImageBitmap(imageBitmap);
        }
        if (name != null && !name.isEmpty()) {
            ((TextView) findViewById(oms.mmc.fu.R.id.fy_huafu_fo_des_name)).setText(name);
        }
        if (description != null && !description.isEmpty()) {
            ((TextView) findViewById(oms.mmc.fu.R.id.fy_huafu_fo_des_detail)).setText(description);
        }
    }
}
