// Stand-in for the sign-in SDK's login listener (host service): sign-in events change nothing here.
package login;

import android.content.Context;

public class UserLoginListener {
    public void onLogin(Context context) {
    }

    public void onLogout(Context context) {
    }
}
