/*
 * Shows a titled page of fixed text, choosing the user agreement or the privacy text from the
 * integer "type" argument.
 */
package app.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velviria.talvavan.login.R;

import app.base.BaseTitleFragment;

/**
 * 展示隐私说明文字的页面。
 */
public class PrivacyFragment extends BaseTitleFragment {
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_privacy_frag, container, false);
    }

    /**
     * The body text comes from resources each time the view is created: the user agreement for
     * type 2, else the privacy text.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setRegisterTitle();
        TextView tv = view.findViewById(R.id.talvavan_privacy_tv);
        // No arguments, or any type other than 2 (for example 1), gives the privacy text.
        boolean agreement = getArguments() != null && getArguments().getInt("type") == 2;
        tv.setText(agreement ? R.string.talvavan_agreement_txt : R.string.talvavan_privacy_txt);
    }

    /**
     * The title comes from one fixed resource whichever text is shown.
     */
    protected void setRegisterTitle() {
        getTitleBar().setTitle(R.string.talvavan_login_login_regist2);
    }
}
