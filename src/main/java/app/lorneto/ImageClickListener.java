/*
 * When the share image is clicked, runs the callback's action and content through a new
 * ActionDispatcher that has a SchemeDispatcher set, then dismisses the dialog that holds the
 * image.
 */
package app.lorneto;

import android.app.Dialog;
import android.view.View;

import dispatch.ActionDispatcher;

class ImageClickListener implements View.OnClickListener {

    final PasswordImageCallback callback;
    final Dialog dialog;


    ImageClickListener(PasswordImageCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ActionDispatcher dispatcherImp = new ActionDispatcher();
        dispatcherImp.setSchemeDispatcher(new SchemeDispatcher());
        dispatcherImp.dispatch(callback.activity, callback.action, callback.actionContent);
        dialog.dismiss();

    }
}
