/*
 * Routes to one ziwei screen and finishes at once. ContactManager's current contact decides
 * between the add-person screen and that contact's chart analysis.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.velviria.ziweibazicommon.contact.ContactManager;

/**
 * Ziwei home screen (IntentRouter.startElrevan): with no current person it opens add person (which
 * then opens the chart), else the current person's chart analysis.
 */
public class MainActivityNew extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty frame serves as content for the short time before finish.
        setContentView(new FrameLayout(this));
        ContactWrapper contact = ContactManager.get().getContact(true);
        Intent intent;
        // A null contact picks the add-person screen.
        if (contact == null) {
            intent = new Intent(this, AddPersonActivity.class);
        } else {
            intent = new Intent(this, MingPanAnalysisDetailActivity.class);
            // Opens on page 0, the life palace, for this contact id and not marked as a new
            // person.
            intent.putExtras(MingPanAnalysisDetailActivity.createArguments(0, contact.getContactId(), false));
        }
        startActivity(intent);
        // Finishing takes this router off the back stack, so back from the next screen does not
        // return here.
        finish();
    }
}
