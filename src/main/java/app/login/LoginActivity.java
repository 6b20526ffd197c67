/*
 * Shows one account screen as a single fragment in a container built in code. open puts the
 * caller's arguments and the page name into the intent. onCreate turns the page name into a
 * fragment through createPage and hands it every extra as its arguments. Activity results and back
 * presses then go to whichever fragment sits in the container.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.velviria.lorneto.R;

import app.base.BaseFragment;

/**
 * Host of the account screens: the "page" extra names the screen, the other extras are its arguments.
 */
public class LoginActivity extends AppCompatActivity {
    public static final String EXTRA_PAGE = "page";

    /**
     * With a requestCode of 0 or more and an activity context, the caller gets a result; otherwise
     * the screen is only started.
     */
    public static void open(Context context, String page, Bundle args, int requestCode) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (args != null) intent.putExtras(args);
        // The page is put after the arguments, so it wins over any "page" key in args.
        intent.putExtra(EXTRA_PAGE, page);
        if (requestCode >= 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // Starting an activity from a context that is not an activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** The screen for a page name; an unknown name opens the one-click login. */
    public static Fragment createPage(String page) {
        // A switch on a null String throws, so null is sent to the default case.
        if (page == null) page = "";
        switch (page) {
            case "sms": return new PhoneLoginFragment();
            case "register": return new RegisterFragment();
            case "password": return new PasswordFragment();
            case "forget": return new ForgetPasswordFragment();
            case "forget_email": return new ForgetEmailFragment();
            case "bind": return new BindPhoneFragment();
            case "bind_phone": return new BindPhoneFragment2();
            case "profile": return new ProfileFragment();
            case "crop": return new CropImageFragment();
            case "privacy": return new PrivacyFragment();
            case "error_report": return new ErrorReportFragment();
            default: return new QuickLoginFragment2();
        }
    }

    protected Fragment createFragment() {
        return createPage(getIntent().getStringExtra(EXTRA_PAGE));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.UserCenter_flContainer);
        setContentView(container);
        // After recreation the fragment manager restores the screen itself; adding it again would
        // stack a second one.
        if (savedInstanceState == null) {
            Fragment fragment = createFragment();
            Bundle args = getIntent().getExtras();
            fragment.setArguments(args == null ? new Bundle() : args);
            // commitNow runs the transaction at once, so the fragment is in place before onCreate
            // returns.
            getSupportFragmentManager().beginTransaction().add(R.id.UserCenter_flContainer, fragment).commitNow();
        }
    }

    private Fragment current() {
        return getSupportFragmentManager().findFragmentById(R.id.UserCenter_flContainer);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = current();
        // Results of screens started through open with a requestCode come back to the activity, so
        // they are passed on here.
        if (fragment != null) fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = current();
        // The fragment's onBackPressed returns true when it handled the press; otherwise the
        // default handling applies.
        if (!(fragment instanceof BaseFragment) || !((BaseFragment) fragment).onBackPressed()) super.onBackPressed();
    }
}
