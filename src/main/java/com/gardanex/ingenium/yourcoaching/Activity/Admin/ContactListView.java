package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SelectUserModel;
import com.gardanex.ingenium.yourcoaching.Adapter.SelectUserAdapter;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.onPickContact;

import java.util.ArrayList;

/**
 * The phone-contact picker of ActivityAddDetails: lists the phone's contacts (name, number, photo),
 * lets the admin tick some, and returns them as "myContactList" (ArrayList of SelectUserModel) with
 * "currentUser" (the number of users the caller already has) for startActivityForResult.
 */
public class ContactListView extends BaseActivity implements onPickContact {

    SelectUserAdapter adapter;
    ArrayList<SelectUserModel> contacts = new ArrayList<>();
    int currentUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list_view);
        currentUser = getIntent().getIntExtra("currentUser", 0);

        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(v -> onBackPressed());

        readContacts();
        RecyclerView rv_contacts = findViewById(R.id.rv_contacts);
        adapter = new SelectUserAdapter(this, contacts, this);
        rv_contacts.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rv_contacts.setAdapter(adapter);

        ((EditText) findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                adapter.filter(s.toString());
            }
        });

        Button button_done = findViewById(R.id.button_done);
        button_done.setText(getActivity("done"));
        button_done.setOnClickListener(v -> adapter.getArrayList());
    }

    private void readContacts() {
        ContentResolver resolver = getContentResolver();
        Cursor phones = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null,
                ContactsContract.Contacts.DISPLAY_NAME + " ASC");
        if (phones == null) return;
        try {
            while (phones.moveToNext()) {
                SelectUserModel contact = new SelectUserModel();
                contact.setName(phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
                contact.setPhone(phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                contact.setImagePath(phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI)));
                contact.setCheckedBox(false);
                contacts.add(contact);
            }
        } finally {
            phones.close();
        }
    }

    @Override
    public void onClick(ArrayList<SelectUserModel> list) {
        ArrayList<SelectUserModel> picked = new ArrayList<>();
        for (SelectUserModel contact : list) {
            if (currentUser + picked.size() >= ActivityAddDetails.MAX_USER) break;
            picked.add(contact);
        }
        Intent result = new Intent();
        result.putParcelableArrayListExtra("myContactList", picked);
        result.putExtra("currentUser", currentUser);
        setResult(RESULT_OK, result);
        finish();
    }
}
