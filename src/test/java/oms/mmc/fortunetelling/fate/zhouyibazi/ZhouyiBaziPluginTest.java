/*
 * Walks the bazi plugin from its app entry through taking a person, saving them and drawing the
 * chart, then checks the saved-person screen's actions. The first test routes a material entry to
 * the main screen, answers its person request with a crafted result and follows the analysis
 * intent into the chart. The second inserts a row straight into the person database, so the
 * saved-person screen starts with one entry that the test then selects, analyses and removes. A
 * recursive helper finds buttons in a row by their label.
 */
package oms.mmc.fortunetelling.fate.zhouyibazi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.leon.app.modul.widget.PersonToggleListView;
import com.leon.app.modul.widget.PickUpPersonActivity;
import com.velviria.lorneto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.plugin.route.PluginAppController;
import cesuan.talvavan.com.lib.model.CeSuanEntity;
import oms.mmc.util.PersonDatabase;

/**
 * The old bazi plugin: an "app" entry naming its main screen opens it; a test saves the person and
 * shows the four pillars; saved persons open their actions, their analysis, and can be removed.
 */
@RunWith(RobolectricTestRunner.class)
public class ZhouyiBaziPluginTest {

    @Test
    public void appEntryOpensMainAndTestSavesPersonAndShowsPillars() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CeSuanEntity.MaterialBean entry = new CeSuanEntity.MaterialBean();
        entry.setContent_type("app");
        // An entry of type app carries the class name of an activity as its content, and the
        // router starts that class from the given activity.
        entry.setContent(BaZiMain.class.getName());
        PluginAppController.getInstance().handleMaterial(from, entry);
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertEquals(BaZiMain.class.getName(), opened.getComponent().getClassName());

        BaZiMain main = Robolectric.buildActivity(BaZiMain.class, opened).setup().get();
        // A non-null animation shows that the chart image starts animating during setup.
        assertNotNull(main.findViewById(R.id.igv_mingpan).getAnimation());
        main.findViewById(R.id.igv_start_test).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PickUpPersonActivity.class.getName(), ask.intent.getComponent().getClassName());
        // The result below is delivered against this intent and request code.
        assertEquals(1001, ask.requestCode);

        Intent person = new Intent().putExtra("name", "张三").putExtra("gender", 1).putExtra("type", 0)
                .putExtra("year", 2000).putExtra("month", 1).putExtra("day", 1).putExtra("time", 6)
                .putExtra("date", "2000年1月1日");
        // A successful result makes the main screen save the person and start the analysis within
        // the same call, since both are checked without running the looper.
        shadowOf(main).receiveResult(ask.intent, Activity.RESULT_OK, person);
        Intent analysis = shadowOf(main).getNextStartedActivity();
        assertEquals(BaZi2.class.getName(), analysis.getComponent().getClassName());
        // Gender 1 from the result arrives as sex 0. The second test shows the reverse: a stored 0
        // becomes sex 1.
        assertEquals(0, analysis.getIntExtra("sex", -1));
        PersonDatabase db = new PersonDatabase(main);
        Cursor saved = db.queryPersons();
        assertEquals(1, saved.getCount());
        // The cursor and the database are closed so that this handle does not stay open past the
        // check.
        saved.close();
        db.close();

        // 2000-01-01, wu hour (12:00).
        BaZi2 chart = Robolectric.buildActivity(BaZi2.class, analysis).setup().get();
        // The text is passed as the assertion message below, so a failure shows every pillar that
        // was drawn.
        String text = chart.chartText.getText().toString();
        assertTrue(text, text.contains("年柱 己卯") && text.contains("月柱 丙子") && text.contains("日柱 戊午")
                && text.contains("时柱 戊午"));

        // Choosing this option starts the introduction and finishes the main screen.
        main.findViewById(R.id.lly_dashi).performClick();
        assertEquals(BaZiIntroduceDaShi.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void savedPersonOpensActionsAnalysisAndRemove() {
        // Columns are written directly rather than through the main screen, so the saved-person
        // screen loads exactly this one row.
        PersonDatabase db = new PersonDatabase(RuntimeEnvironment.getApplication());
        ContentValues values = new ContentValues();
        values.put("name", "李四");
        values.put("sex", 0);
        values.put("dayType", 0);
        values.put("year", 1990);
        values.put("month", 6);
        values.put("day", 15);
        values.put("time", 0);
        values.put("date", "1990年6月15日");
        db.insertPerson(values);
        db.close();

        BaZiPerson screen = Robolectric.buildActivity(BaZiPerson.class).setup().get();
        PersonToggleListView<?> list = screen.findViewById(R.id.toggle_listview);
        assertEquals(1, list.getAdapter().getCount());
        ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0).performClick();
        assertEquals(0, list.getSelectedPosition());
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
        assertEquals(2, row.getChildCount());

        findButton(row, screen.getString(R.string.bazi_bazi_analysis)).performClick();
        Intent analysis = shadowOf(screen).getNextStartedActivity();
        assertEquals(BaZi2.class.getName(), analysis.getComponent().getClassName());
        assertEquals("李四", analysis.getStringExtra("name"));
        // Stored gender 0 (the second choice) is a woman.
        assertEquals(1, analysis.getIntExtra("sex", -1));

        // Removing the only person empties the list and resets the selection to -1.
        findButton(row, screen.getString(R.string.bazi_remove_person)).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(-1, list.getSelectedPosition());
    }

    /**
     * Depth-first search by exact label. It returns the first Button whose text matches, visiting
     * children in order, and null when none does.
     */
    private static Button findButton(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
