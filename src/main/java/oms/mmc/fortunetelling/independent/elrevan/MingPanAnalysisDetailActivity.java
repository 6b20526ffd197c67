package oms.mmc.fortunetelling.independent.elrevan;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ScrollView;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.velviria.ziweibazicommon.contact.ContactManager;

import chart.ChartContext;
import chart.ChartFactory;
import fortune.elrevan.pay.PersonFactory;
import fortune.elrevan.pay.PersonInfo;
import mingpan.MingPanAdapter;
import oms.mmc.fortunetelling.independent.ziwei.view.MingPanView;

/**
 * A person's ziwei chart (命盘), opened on a palace (menu_position, counted from the life palace)
 * for the person of person_id.
 */
public class MingPanAnalysisDetailActivity extends ElreVanBaseActionBarActivity {

    private ChartContext chart;
    private PersonInfo person;
    private MingPanView mingPanView;

    public static Bundle createArguments(int menuPosition, String personId, boolean newPerson) {
        Bundle bundle = new Bundle();
        bundle.putInt("menu_position", menuPosition);
        bundle.putString("person_id", personId);
        bundle.putBoolean("new_person", newPerson);
        return bundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        String personId = extras == null ? null : extras.getString("person_id");
        person = PersonFactory.findPerson(this, personId);
        chart = ChartFactory.of(this).createChart(this, person.getLunar(), person.getGender());
        ContactWrapper contact = ContactManager.getInstance().findContact(person.getContactId());
        if (contact == null) {
            contact = ContactManager.getInstance().createExampleContact();
        }
        setActionBarHomeAsUp(true);
        setTitleText(person.getName());
        mingPanView = new MingPanView(this);
        mingPanView.setMingAdapter(new MingPanAdapter(this, mingPanView, chart, contact));
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(mingPanView);
        setContentView(scrollView);
    }

    public ChartContext getChart() {
        return chart;
    }

    public PersonInfo getPerson() {
        return person;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
