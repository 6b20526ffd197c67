/*
 * Lists the people stored in ContactManager. Each row shows the person's name, birth date, gender
 * icon and order status, and the current person is checked. The persons list is shared with the
 * inner adapter. loadPersons refills it on every resume and after a successful add. Tapping a row
 * stores that contact as current, broadcasts the change-bazi action and closes the screen.
 */
package oms.mmc.app.baziyunshi.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.velviria.ziweibazicommon.contact.ContactManager;

import java.util.ArrayList;
import java.util.List;

import bazi.pay.ContactOrderChecker;
import calendar.DateFormatUtils;
import oms.mmc.app.baziyunshi.R;

/**
 * The person manager (route /bazi/person_manager): the saved people of the contact store, the
 * current one checked; picking one makes it current, the add button opens AddPersonActivity.
 */
public class PersonManagerActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * This request code matches the add-person result in onActivityResult.
     */
    private static final int REQUEST_ADD_PERSON = 1;

    /**
     * The list is cleared and refilled in place, never replaced, so the adapter always reads the
     * same object.
     */
    private final List<ContactWrapper> persons = new ArrayList<>();
    private PersonAdapter adapter;

    @Override
    protected void setupTitle(TextView tvTitle) {
        tvTitle.setText(R.string.eighrcharacters_main_ui_change_user);
    }

    @Override
    protected View createContentView() {
        View view = getLayoutInflater().inflate(R.layout.eightcharacters_bazi_person_manager, null);
        ListView listView = view.findViewById(R.id.person_manage_listview);
        adapter = new PersonAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        view.findViewById(R.id.person_manage_add_btn).setOnClickListener(v ->
                startActivityForResult(new Intent(this, AddPersonActivity.class), REQUEST_ADD_PERSON));
        return view;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up contacts changed elsewhere while this screen was
        // hidden.
        loadPersons();
    }

    private void loadPersons() {
        View wait = findViewById(R.id.person_manage_wait);
        wait.setVisibility(View.VISIBLE);
        persons.clear();
        // Contacts are read synchronously on the main thread, in the order ContactManager returns
        // them.
        persons.addAll(ContactManager.get().getAllContacts());
        adapter.notifyDataSetChanged();
        wait.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD_PERSON && resultCode == RESULT_OK) {
            loadPersons();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes the shared list directly, so the list must not change between
        // display and click.
        ContactManager.get().saveCurrentId(persons.get(position).getContactId());
        // This is the same action AddPersonActivity sends, so listeners recompute for the new
        // current person.
        sendBroadcast(new Intent("oms.mmc.fortunetelling.fate.baziyunshi.action.change.bazi"));
        finish();
    }

    private class PersonAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return persons.size();
        }

        @Override
        public ContactWrapper getItem(int position) {
            return persons.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is. Every field below is set each time, so no value
            // carries over from the row's previous person.
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.eightcharacters_bazi_person_manager_list_item, parent, false);
            // A gender of 0 shows the woman icon and any other value the man icon. The check mark
            // calls equals on getContactId, so that id must not be null.
            ContactWrapper person = getItem(position);
            ((TextView) view.findViewById(R.id.person_manage_item_name)).setText(person.getName());
            ((TextView) view.findViewById(R.id.person_manage_item_chusheng))
                    .setText(DateFormatUtils.formatDate(PersonManagerActivity.this, person.getBirthday(), person.defaultHour()));
            ((ImageView) view.findViewById(R.id.person_manage_item_gender_icon)).setImageResource(person.getGender() == 0
                    ? R.drawable.eightcharacters_drawer_woman : R.drawable.eightcharacters_drawer_man);
            ((TextView) view.findViewById(R.id.person_manage_item_buy_or_not)).setText(
                    new ContactOrderChecker(person).hasAnyOrder() ? R.string.eightcharacters_text_buy : R.string.eightcharacters_text_not_buy);
            ((CheckBox) view.findViewById(R.id.person_manage_item_check))
                    .setChecked(person.getContactId().equals(ContactManager.get().getCurrentId()));
            return view;
        }
    }
}
