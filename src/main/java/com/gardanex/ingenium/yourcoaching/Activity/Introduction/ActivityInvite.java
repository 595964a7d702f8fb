/*
 * Lists the device's phone contacts in a two-column grid that can be searched. onCreate reads the
 * stored ids and calls initeContacts. initeContacts queries the contacts provider, keeps one phone
 * row per contact, sorts the result by name, and installs AdapterActivityInvite. The search view
 * in the menu sends each query change to that adapter's filter, and Back first collapses an open
 * search before it leaves the screen. loadContacts is a second reader that fills contactArrayList
 * with Contact objects.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Model.Contact;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ContactBook;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterActivityInvite;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

public class ActivityInvite extends BaseActivity {
    /**
     * Filled by loadContacts; initeContacts builds its own separate ContactBook list.
     */
    ArrayList<Contact> contactArrayList = new ArrayList<>();
    RecyclerView rv_invite;
    /**
     * Read in onCreate; when a key is unset, each one falls back to its own key name as the value.
     */
    String client_user_id, client_client_id, role_role_id;
    private SearchView searchView;
    ProgressBar progressBar;
    TextView tv_no_notification;
    AdapterActivityInvite adapterActivityInvite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar); //  Setting the toolbar from the layout
        // Non-null here because the toolbar was installed as the action bar on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SharedPreferences prefs = getSharedPreferences("Mydata", MODE_PRIVATE);
        client_user_id = prefs.getString("client_user_id", "client_user_id");
        client_client_id = prefs.getString("client_client_id", "client_client_id");
        role_role_id = prefs.getString("role_role_id", "role_role_id");

        progressBar = findViewById(R.id.progress_bar);
        tv_no_notification = findViewById(R.id.tv_no_notification);
        rv_invite = findViewById(R.id.rv_invite);

        // Runs in onCreate, so the adapter exists before onCreateOptionsMenu wires the search view
        // to it.
        initeContacts();
    }

    /**
     * Walks every phone row in the contacts provider. For each row it runs a second query on that
     * row's CONTACT_ID to gather all of the contact's numbers, then appends a Contact built with
     * "1.0", the display name and the number lists to contactArrayList.
     */
    public void loadContacts() {
        // Get contact details
        String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER
        };

        ContentResolver contentResolver = getContentResolver();
        Cursor cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
        // If the provider returns no cursor, nothing is added and contactArrayList stays as it
        // was.
        if (cursor != null) {
            try {
                int nameIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

                ArrayList<String> contactPhone = new ArrayList<>();
                ArrayList<String> contactNumber = new ArrayList<>();
                while (cursor.moveToNext()) {
                    String contact_id = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                    String name = cursor.getString(nameIndex);
                    String phoneNumber = cursor.getString(numberIndex);

                    Cursor cur1 = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contact_id}, null);
                    while (cur1.moveToNext()) {
                        // collect every number of this contact
                        String number = cur1.getString(cur1.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        contactPhone.add(number);
                    }
                    contactNumber.add(phoneNumber);

                    Contact contact = new Contact("1.0", name, contactPhone, contactNumber);
                    contactArrayList.add(contact);
                }
            } finally {
                // The finally block closes the outer cursor even if reading a row throws.
                cursor.close();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Without this the expanded search field keeps its default maximum width instead of
        // stretching across the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                adapterActivityInvite.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapterActivityInvite.getFilter().filter(newText);
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes the screen; every menu item reports itself as handled by
        // returning true.
        if (id == android.R.id.home) {
            finish();
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // An expanded search is collapsed first, and its query is cleared. Clearing the query also
        // fires onQueryTextChange with an empty string, so the adapter filter is re-run. Only a
        // second Back leaves the activity.
        if (!searchView.isIconified()) {
            searchView.setQuery("",false);
            searchView.setIconified(true);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Reads contactable rows, builds one ContactBook per contact id from its first phone row,
     * sorts the list alphabetically, and attaches it to the RecyclerView with a two-column grid;
     * it hides the progress bar when done.
     */
    public void initeContacts() {
        final ArrayList<ContactBook> contacts = new ArrayList<>();
        SparseArray<ContactBook> contactsMap = new SparseArray<>();

        long startTime = System.currentTimeMillis();

        // Setup the columns
        String[] projection = new String[]{ContactsContract.CommonDataKinds.Contactables._ID, ContactsContract.CommonDataKinds.Contactables.MIMETYPE, ContactsContract.CommonDataKinds.Contactables.CONTACT_ID, ContactsContract.CommonDataKinds.Contactables.DISPLAY_NAME, ContactsContract.CommonDataKinds.Contactables.PHOTO_URI, ContactsContract.CommonDataKinds.Contactables.STARRED, ContactsContract.RawContacts.ACCOUNT_TYPE, ContactsContract.CommonDataKinds.Contactables.DATA1, ContactsContract.CommonDataKinds.Contactables.TYPE, ContactsContract.CommonDataKinds.Contactables.DATA1};
        String[] selectionArgs = new String[]{ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE};
        Uri uri;
        // The Contactables URI exists from API 18; older devices query the generic Data table with
        // the same columns and selection.
        if (Build.VERSION.SDK_INT >= 18)
            uri = ContactsContract.CommonDataKinds.Contactables.CONTENT_URI;
        else
            uri = ContactsContract.Data.CONTENT_URI;
        // The two placeholders take the email and phone MIME types from selectionArgs in that
        // order. Only contacts flagged as having a phone number are returned, ordered by
        // SORT_KEY_ALTERNATIVE.
        String selection = ContactsContract.CommonDataKinds.Contactables.MIMETYPE + " in (?, ?) AND " + ContactsContract.Contacts.HAS_PHONE_NUMBER + " = '1'";

        Cursor cursor = getContentResolver().query(uri, projection, selection, selectionArgs, ContactsContract.CommonDataKinds.Contactables.SORT_KEY_ALTERNATIVE);

        int contactIdIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Contactables.CONTACT_ID);
        int nameIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Contactables.DISPLAY_NAME);
        int photoUriIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Contactables.PHOTO_URI);
        int dataIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Contactables.DATA1);
        int typeIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Contactables.TYPE);
        int mimeTypeIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Contactables.MIMETYPE);
        int accountTypeIdx = cursor.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_TYPE);
        // Phone.NUMBER is the same "data1" column as DATA1, so this index reads the phone number
        // of phone rows.
        int phoneIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
        int idIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Contactables._ID);

        ContactBook contact;
        while (cursor.moveToNext()) {
            ArrayList<String> phoneNumberArray = new ArrayList<>();

            int id = cursor.getInt(contactIdIdx);
            String displayName = cursor.getString(nameIdx);
            String photoUri = cursor.getString(photoUriIdx);
            String number = cursor.getString(phoneIdx);
            String account_type = cursor.getString(accountTypeIdx);
            int common_type = cursor.getInt(typeIdx);
            String data = cursor.getString(dataIdx);
            contact = contactsMap.get(id);
            // Email rows and any contact id seen before are skipped, so each contact keeps only
            // its first phone row. Example: contact 7 with numbers A then B gets a single entry
            // holding A.
            if (cursor.getString(mimeTypeIdx).equals(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE) || contact != null) {
                continue;
            }

            // A random color is computed, but every contact uses light grey
            Random rnd = new Random();
            int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
            color = getResources().getColor(R.color.light_grey);
            ArrayList<String> numberArray = new ArrayList<>();
            numberArray.add(number);

            // Each entry carries a one-element number list and the fixed label "phone number".
            contact = new ContactBook(id, color, displayName, getResources(), photoUri, account_type, "phone number", numberArray);
            // The sparse array is only the duplicate check keyed by contact id; the list keeps the
            // display order.
            contactsMap.put(id, contact);
            contacts.add(contact);
        }
        cursor.close();

        try {
            // Re-sorts by the upper-cased display name, so the final order is case-insensitive
            // alphabetical whatever order the query returned. Any exception is printed and the
            // list is shown as it stands.
            Collections.sort(contacts, new Comparator<ContactBook>() {
                @Override
                public int compare(ContactBook lhs, ContactBook rhs) {
                    return lhs.name.toUpperCase().compareTo(rhs.name.toUpperCase());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapterActivityInvite = new AdapterActivityInvite(this, contacts);
        rv_invite.setAdapter(adapterActivityInvite);

        // Two columns, with divider lines added in both directions between cells.
        rv_invite.setLayoutManager(new GridLayoutManager(this, 2));
        rv_invite.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL));
        rv_invite.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Loading runs synchronously above, so the progress bar is hidden as soon as the adapter
        // is attached.
        progressBar.setVisibility(View.INVISIBLE);
    }
}
