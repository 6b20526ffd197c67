/*
 * Wraps a plain Dialog that shows the wait layout in a progress style, and passes show, dismiss
 * and the cancel settings through to it. The dialog is built in the constructor, so every method
 * can be called right after construction.
 */
package oms.mmc.fortunetelling.independent.ziwei.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;

public class WaitDialog {
    Dialog dialog;
    
    TextView messageView;

    /**
     * Dismisses the wrapped dialog; it can be shown again later with show().
     */
    public void dismissDialog(){
        dialog.dismiss();
    }

    public void setCancelable(boolean cancelable){
        dialog.setCancelable(cancelable);
    }


    /**
     * Passing true lets a tap outside the dialog close it.
     */
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside){
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }



    public WaitDialog(Context context){
        // 装载TextView 的界面
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent, so the dialog becomes its parent when setContentView runs.
        View view = inflater.inflate(
                R.layout.elrevan_plug_dialog_wait_layout, null);
        dialog = new Dialog(context, R.style.ElreVanPlugProgressDialogStyle);
        messageView = (TextView) dialog.findViewById(R.id.dialog_message_text);
        dialog.setContentView(view);
    }



    public void show(){
        dialog.show();
    }


}
