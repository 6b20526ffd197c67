/*
 * Every 100 ms, marks the three smoke views dirty and redraws them, then reposts itself on
 * smogLayout.
 */
package omc.mmc.benmingfo;

import omc.mmc.benmingfo.view.XiangSmog;

/** Keeps the incense smoke moving while the altar is shown. */
class ShowSmogRunnable implements Runnable {
    private final MainActivity activity;

    ShowSmogRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // This check is what ends the loop; without it the reposting would go on after the
        // activity finishes.
        if (activity.isFinishing()) return;
        for (XiangSmog smog : new XiangSmog[] { activity.smogLeft, activity.smogMiddle, activity.smogRight }) {
            smog.markDirty();
            smog.invalidate();
        }
        activity.smogLayout.postDelayed(this, 100L);
    }
}
