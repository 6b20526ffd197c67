/*
 * Puts HuafuFragment into the content container and acts on the fragment's listener calls. Between
 * start and finish the burning flag blocks back. When the pay dialog shows, the result is set, and
 * activity results are passed on to the fragment.
 */
package fu.huafu;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Hosts the burning (HuafuFragment) with the intent's extras. A burnt amulet is answered as
 * result 2300 with "isHuaFuSuccess"; back is ignored while the fire burns.
 */
public class HuafuActivity extends AppCompatActivity implements HuafuListener {
    private HuafuFragment fragment;
    private boolean burning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation is the fragment built and committed. After recreation the
        // fragment manager has restored it, so it is looked up by the container id instead.
        if (savedInstanceState == null) {
            // The extras are copied into a new Bundle, and a missing extras bundle becomes an
            // empty one, so the fragment never gets null arguments.
            fragment = HuafuFragment.newInstance(getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras()));
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        } else {
            fragment = (HuafuFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The merit payment is started by the activity; its answer belongs to the fragment.
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onHuafuStart() {
        // True from the fragment's start call until its finish call; onBackPressed reads this
        // flag.
        burning = true;
    }

    @Override
    public void onFinished() {
        burning = false;
    }

    @Override
    public void onPayDialogShow() {
        // The result is set here, not on finish, so whenever the activity closes after this point
        // the caller gets 2300 with the flag set to true.
        setResult(2300, new Intent().putExtra("isHuaFuSuccess", true));
    }

    @Override
    public void onBackPressed() {
        if (burning) return;
        // The fragment is marked finished before the activity handles back.
        fragment.finished = true;
        super.onBackPressed();
    }
}
