/*
 * Chooses the login page by session state each time the fragment is created: "profile" when logged
 * in, otherwise "sms".
 */
package com.velviria.lorneto.pass.ui;

import androidx.fragment.app.Fragment;

import account.UserSession;
import app.login.LoginActivity;

/** User centre screen (IntentRouter.startUserCenter): the profile when signed in, else the phone login. */
public class FslpUserCenterActivity extends LoginActivity {
    @Override
    protected Fragment createFragment() {
        return createPage(UserSession.getInstance().isLogin() ? "profile" : "sms");
    }
}
