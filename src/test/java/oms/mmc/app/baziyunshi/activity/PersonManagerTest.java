/*
 * Walks the person flow across activities that share ContactManager's current id. The bazi
 * MainActivity's guide button starts PersonManagerActivity, whose add button starts
 * AddPersonActivity. Each saved person becomes current and appears in the menu's bottom name. The
 * add helper drives one save and reports whether the screen finished, and menuName reads the menu
 * after idling. The current id is cleared so each test starts with no current person.
 */
package oms.mmc.app.baziyunshi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.velviria.lorneto.pass.ui.fragment.MeiriYunShiFragment;
import com.velviria.ziweibazicommon.contact.ContactManager;
import com.velviria.ziweibazicommon.contact.People;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import oms.mmc.app.baziyunshi.R;

/** The bazi menu's add-person guide opens the person manager: people are added, the menu shows the current one, change user picks another. */
@RunWith(RobolectricTestRunner.class)
public class PersonManagerTest {

    @Before
    public void routerUsesThisTestsApplication() throws ReflectiveOperationException {
        // Runs before every test so router navigation uses this test's Application; the second
        // test reads started intents from that Application.
        standin.RouterContext.useThisTestsApplication();
    }

    /** Fills the add-person screen and saves; true when it closed after the upload. */
    private static boolean add(Intent intent, String name) throws InterruptedException {
        AddPersonActivity add = Robolectric.buildActivity(AddPersonActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.add_person_name_tv)).setText(name);
        // Sets the birth date through the picker callback instead of the picker UI, giving
        // 1990-6-18 hour 8 and its text.
        add.onDateSet(null, 0, 1990, 6, 18, 8, "1990-6-18 8", true);
        add.findViewById(R.id.add_person_save).performClick();
        // Waits up to 500 turns of 10 ms for the save, which uploads before closing. A blank name
        // skips the wait, since it is rejected at once with a toast.
        for (int i = 0; i < 500 && !add.isFinishing() && !name.trim().isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return add.isFinishing();
    }

    private static String menuName(MainActivity menu) {
        ShadowLooper.idleMainLooper();
        return ((TextView) menu.findViewById(R.id.main_bottom_name_text)).getText().toString();
    }

    @Test
    public void addTwoPeopleThenChangeUserPicksTheOther() throws Exception {
        ContactManager.get().clearCurrentId();
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu.findViewById(R.id.guide_to_add_person_imgbtn).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PersonManagerActivity.class.getName(), started.getComponent().getClassName());
        PersonManagerActivity manager = Robolectric.buildActivity(PersonManagerActivity.class, started).setup().get();
        manager.findViewById(R.id.person_manage_add_btn).performClick();
        Intent addIntent = shadowOf(manager).getNextStartedActivity();

        // A single space counts as blank: the screen stays open and shows the name prompt toast.
        assertFalse(add(addIntent, " "));
        assertEquals(manager.getString(R.string.eightcharacters_tishi_input_message_name), ShadowToast.getTextOfLatestToast());
        assertTrue(add(addIntent, "Wang"));
        // Adding makes the new person current, so Wang's id is captured before Li replaces it.
        String wangId = ContactManager.get().getCurrentId();
        assertTrue(add(addIntent, "Li"));
        // The menu built earlier picks up the new current person without being rebuilt.
        assertEquals("Li", menuName(menu));

        // A fresh manager is built so its list shows both saved people.
        manager = Robolectric.buildActivity(PersonManagerActivity.class, started).setup().get();
        ListView list = manager.findViewById(R.id.person_manage_listview);
        int wang = -1;
        for (int i = 0; i < list.getCount(); i++) {
            // Rows are built straight from the adapter; exactly the current person's row, Li, must
            // be checked.
            View row = list.getAdapter().getView(i, null, list);
            String name = ((TextView) row.findViewById(R.id.person_manage_item_name)).getText().toString();
            if (name.equals("Wang")) wang = i;
            assertEquals(name.equals("Li"), ((CheckBox) row.findViewById(R.id.person_manage_item_check)).isChecked());
        }
        // Clicking Wang's row makes Wang current again, updates the menu, and closes the manager.
        list.performItemClick(null, wang, wang);
        assertEquals(wangId, ContactManager.get().getCurrentId());
        assertEquals("Wang", menuName(menu));
        assertTrue(manager.isFinishing());
    }

    @Test
    public void dailyFortunesPersonButtonOpensTheManager() {
        // Hosts the daily-fortune fragment in a plain FragmentActivity with a saved current
        // person. Its button must show the change-user string and open PersonManagerActivity when
        // clicked.
        People.saveCurrent("pm-1", "Lin", "male", "19900101120000");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MeiriYunShiFragment()).commitNow();
        TextView button = host.findViewById(com.velviria.lorneto.R.id.meiriUserManager);
        assertEquals("the button says where it goes", host.getString(R.string.eighrcharacters_main_ui_change_user), button.getText().toString());
        button.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PersonManagerActivity.class.getName(), started.getComponent().getClassName());
        // Clearing the current id keeps this person out of later tests.
        ContactManager.get().clearCurrentId();
    }
}
