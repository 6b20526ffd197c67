/*
 * Finds the person of person_id and builds their chart before the base onCreate runs, then shows a
 * ViewPager of twelve palace pages. Each page fragment receives the contact id, its position and
 * the palace name. After each pager update the adapter tells the visible page its menu index. A
 * pay presenter is created by the first pay dialog and from then on receives every activity
 * result.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import chart.ChartContext;
import chart.ChartFactory;
import chart.Palace;
import elrevan.analysis.MingPanAnalysisFragment;
import fortune.elrevan.pay.PersonFactory;
import fortune.elrevan.pay.PersonInfo;
import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import pay2.ElrevanPayPresenter;

/**
 * A person's ziwei chart (命盘) read palace by palace: a pager of the twelve palaces' analysis pages
 * (MingPanAnalysisFragment), opened on a palace (menu_position, counted from the life palace) for
 * the person of person_id; show_pay_dialog opens the pay dialog at once.
 */
public class MingPanAnalysisDetailActivity extends ElreVanBaseActionBarActivity {

    public ViewPager viewPager;
    /**
     * Built once in onCreate from the person's lunar date and gender.
     */
    private ChartContext chart;
    private PersonInfo person;
    /**
     * Created by showPayDialog on first use and null until then.
     */
    private ElrevanPayPresenter payPresenter;

    /**
     * Builds the extras onCreate reads: the starting page, the person id and the new_person flag.
     * A caller that wants the pay dialog must add show_pay_dialog itself.
     */
    public static Bundle createArguments(int menuPosition, String personId, boolean newPerson) {
        Bundle bundle = new Bundle();
        bundle.putInt("menu_position", menuPosition);
        bundle.putString("person_id", personId);
        bundle.putBoolean("new_person", newPerson);
        return bundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras may be null. In that case personId is null and the pager starts on page 0.
        Bundle extras = getIntent().getExtras();
        String personId = extras == null ? null : extras.getString("person_id");
        // The person and chart are loaded before super.onCreate, so they already exist while
        // restored page fragments are recreated during that call.
        person = PersonFactory.findPerson(this, personId);
        chart = ChartFactory.of(this).createChart(this, person.getLunar(), person.getGender());
        super.onCreate(savedInstanceState);
        setActionBarHomeAsUp(true);
        setTitleText(person.getName());
        viewPager = new ViewPager(this);
        // The pager id is saved and reused so the state adapter can put restored page fragments
        // back into the same container. A fresh id is generated only on first creation.
        viewPager.setId(savedInstanceState != null && savedInstanceState.containsKey("pager_id")
                ? savedInstanceState.getInt("pager_id") : View.generateViewId());
        viewPager.setAdapter(new PalacePagerAdapter());
        setContentView(viewPager);
        int menuPosition = extras == null ? 0 : extras.getInt("menu_position");
        // false skips the scroll animation. With menu_position 3 the pager opens directly on the
        // fourth page.
        viewPager.setCurrentItem(menuPosition, false);
        // getBoolean defaults to false, so the dialog opens only when the flag is present and
        // true.
        if (extras != null && extras.getBoolean("show_pay_dialog")) {
            showPayDialog();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the id that onCreate reads back on recreation.
        if (viewPager != null) outState.putInt("pager_id", viewPager.getId());
    }

    public ChartContext getChart() {
        return chart;
    }

    public PersonInfo getPerson() {
        return person;
    }

    /** Page title and the title of its second part, for the palace at a place from the life palace. */
    public String[] getMenuTitles(int gong) {
        // gong goes through ChartFactory.normalize with 12 before it indexes Palace.NAMES. The
        // same name fills both slots.
        String name = Palace.NAMES[ChartFactory.normalize(gong, 12)];
        return new String[]{name, name};
    }

    /** Titles of the pay view's items for a pay type (0 marriage, 1 career, 2 fortune, 3 health). */
    public String[] getTips(int payType) {
        // The whole array is loaded on each call and one title is taken from it, so payType must
        // be a valid index into it.
        return new String[]{getResources().getStringArray(R.array.elrevan_plug_pay_item_title)[payType]};
    }

    /** Texts of the pay view's items for a pay type. */
    public String[] getContent(int payType) {
        // Every pay type gets the same text: the dialog message formatted with the person's name.
        return new String[]{getString(R.string.elrevan_plug_pay_dialog_message, person.getName())};
    }

    public void runInBackground(Runnable runnable) {
        // Each call starts a new plain thread. The runnable runs off the main thread, so it must
        // not touch views directly.
        new Thread(runnable).start();
    }

    /** The module's pay dialog for this person's items. */
    public void showPayDialog() {
        // The presenter is created and attached once, then reused for later dialogs.
        if (payPresenter == null) {
            payPresenter = new ElrevanPayPresenter();
            payPresenter.attach(this, null);
        }
        payPresenter.showMultipayDialog(this, person);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the presenter only after a dialog has created it.
        if (payPresenter != null) payPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow enabled in onCreate finishes this screen instead of going to a parent
            // screen.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pages the twelve palaces in order. Page p gets Palace.NAMES[p] as its name.
     */
    private class PalacePagerAdapter extends FragmentStatePagerAdapter {

        /**
         * The page last made primary and its position, kept until finishUpdate uses them.
         */
        private MingPanAnalysisFragment primary;
        private int primaryPosition;

        PalacePagerAdapter() {
            // With this behaviour only the visible page is resumed; its neighbours stay merely
            // started.
            super(getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return 12;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // A new fragment is made for each page the state adapter has not restored.
            MingPanAnalysisFragment fragment = new MingPanAnalysisFragment();
            fragment.setArguments(MingPanAnalysisFragment.createArgs(person.getContactId(), position, Palace.NAMES[position]));
            return fragment;
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
            primary = (MingPanAnalysisFragment) object;
            primaryPosition = position;
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            super.finishUpdate(container);
            // The index is sent after the update ends, once the pager has settled on this page.
            // Before the first primary page is set, nothing is sent.
            if (primary != null) primary.setMenuIndex(primaryPosition);
        }
    }
}
