// Stand-in for the maker's sign-in session (host service): nobody is ever signed in offline.
package account;

import android.content.Context;

import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.velviria.talvavan.login.http.UserInfoHelper;

import app.config.LoginConfig;

import login.UserLoginListener;

public class UserSession {
    private static final UserSession INSTANCE = new UserSession();
    private UserLoginListener loginListener;
    private Context context;
    private String channel = "";
    private final LoginConfig loginConfig = new LoginConfig();

    public static UserSession getInstance() {
        return INSTANCE;
    }

    public void setLoginListener(UserLoginListener listener) {
        loginListener = listener;
    }

    public void init(Context context, boolean debug) {
        this.context = context.getApplicationContext();
    }

    public boolean isLogin() {
        return false;
    }

    /** The signed-in user's profile; null while signed out. */
    public TalvavanUserInFo getUserInfo() {
        return null;
    }

    public String getUserId() {
        return "";
    }

    public String getToken() {
        return "";
    }

    public String getUserToken() {
        return "";
    }

    public String getAccessToken() {
        return "";
    }

    public String getChannel() {
        return channel;
    }

    /** The screens of the sign-in service; the handler and the manager are the same entry. */
    public LoginConfig getLoginConfig() {
        return loginConfig;
    }

    public LoginConfig getLoginHandler() {
        return loginConfig;
    }

    public LoginConfig getLoginManager() {
        return loginConfig;
    }

    /** The phone saved by the last bind; empty when none. */
    public String getPhone() {
        return context == null ? "" : UserInfoHelper.getPhone(context);
    }

    public void logout(Context context) {
        if (loginListener != null) loginListener.onLogout(context);
    }
}
