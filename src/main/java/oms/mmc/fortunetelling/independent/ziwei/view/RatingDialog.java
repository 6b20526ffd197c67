/*
 * Builds a configurable prompt dialog on BaseDialog: the constructor sets the layout, calls
 * initWindow and looks up the tip text, ok, cancel and close views. Callers then use the setters
 * for text, button labels, visibility and click handlers. The setters use the views found in the
 * constructor.
 */
package oms.mmc.fortunetelling.independent.ziwei.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;

public class RatingDialog extends BaseDialog {

    private TextView tipText;
    private Button okButton;
    private Button cancelButton;
    private ImageButton closeButton;
    private View.OnClickListener okListener;
    private View.OnClickListener cancelListener;

    public RatingDialog(Context context) {
        super(context);
        setContentView(R.layout.elrevan_plug_pingjia_dialog);
        initWindow();
        tipText =(TextView) findViewById(R.id.elrevan_pingjia_tip_text);


        okButton = (Button)findViewById(R.id.elrevan_pingjia_ok_btn);
        cancelButton = (Button) findViewById(R.id.elrevan_pingjia_cancel_btn);

        closeButton = (ImageButton) findViewById(R.id.elrevan_plug_pingjia_colse_btn);
    }


    /**
     * 设置提示内容
     * @param tipText
     */
    public void setTipText(String tipText){
        this.tipText.setText(tipText);
    }


    /**
     * Replaces any listener set before on the cancel button and keeps the listener in a field as
     * well.
     */
    public void setCancelListener(View.OnClickListener listener){
        this.cancelListener =listener;
        cancelButton.setOnClickListener(listener);
    }


    /**
     * Replaces any listener set before on the ok button and keeps the listener in a field as well.
     */
    public void setOkListener(View.OnClickListener listener){
        this.okListener = listener;
        okButton.setOnClickListener(listener);
    }


    /**
     * 设置ok的内容
     * @param text
     */
    public void setOkText(String text){
        okButton.setText(text);;
    }

    /**
     * 设置右上角关闭的按钮
     * @param visible
     */
    public void setCloseVisible(boolean visible){
        // GONE removes the close button from the layout, so it takes no space when hidden.
        closeButton.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    /**
     * 设置cancel的显示隐藏
     * @param visible
     */
    public void setCancelVisible(boolean visible){
        // GONE removes the cancel button from the layout, so the remaining buttons can use its
        // space.
        cancelButton.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    /**
     * 设置cancel的文字
     * @param text
     */
    public void setCancelText(String text){
        cancelButton.setText(text);
    }

}
