// Stand-in for the sign-in SDK's nickname editor (host service): one text field.
package com.velviria.talvavan.login.view;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class EditNickNameView extends EditText {
    public EditNickNameView(Context context) {
        super(context);
        setSingleLine();
    }

    public void setName(String name) {
        setText(name);
    }

    public String getName() {
        return getText().toString().trim();
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }
}
