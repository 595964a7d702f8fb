/*
 * Lists the recipients of a notice, which arrive as a list of maps under the arrayListSentTo
 * intent extra, in a vertical RecyclerView. A search bar passes the typed text to the adapter's
 * filter as the user types. The back button first closes an open search before it leaves the
 * screen. The title and the search hint come from BaseActivity.getActivity with the keys sent_to
 * and search_for_users.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterNoticeSentTo;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public class ActivityNoticeSentTo extends BaseActivity {

    ApiService apiService;
    RetroClient retroClient = new RetroClient();
    String token;
    String client_user_id;

    LinearLayout ll_main;
    RecyclerView rv_notice_sent_to;
    TextView tv_no_batches;
    ProgressBar progress_bar;
    TextView tv_title;

    EditText et_search;
    LinearLayout ll_tool_bar;
    LinearLayout ll_search_bar;

    ArrayList<Map> arrayListSentTo = new ArrayList<>();
    AdapterNoticeSentTo adapterNoticeSentTo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_sent_to);

        apiService = retroClient.getApiService(this);
        // A missing key falls back to the key name itself as its value.
        SharedPreferences sharedPreferences = getSharedPreferences("Mydata", MODE_PRIVATE);
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        token = sharedPreferences.getString("token", "token");

        // getSerializableExtra returns null when the extra is absent, and the list is handed to
        // the adapter as it is.
        arrayListSentTo = (ArrayList<Map>) getIntent().getSerializableExtra("arrayListSentTo");

        rv_notice_sent_to = findViewById(R.id.rv_attendance_batch);
        tv_no_batches = findViewById(R.id.tv_no_batches);
        progress_bar = findViewById(R.id.progress_bar_fields);
        ll_main = findViewById(R.id.ll_main);


        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getActivity("sent_to"));

        et_search = findViewById(R.id.et_search);
        et_search.setHint(getActivity("search_for_users"));

        ll_tool_bar = findViewById(R.id.ll_tool_bar);
        ll_search_bar = findViewById(R.id.ll_search_bar);

        ImageView iv_search = findViewById(R.id.iv_search);
        // Opening search focuses the field, asks for the soft keyboard and swaps the toolbar for
        // the search bar. onBackPressed later checks that focus.
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                et_search.requestFocus();
                InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imgr.showSoftInput(et_search, InputMethodManager.SHOW_IMPLICIT);

                ll_tool_bar.setVisibility(View.INVISIBLE);
                ll_search_bar.setVisibility(View.VISIBLE);
            }
        });

        ImageView iv_close_search = findViewById(R.id.iv_close_search);
        iv_close_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                closeSearchBar();
            }
        });

        // The watcher is added before setNoticeSentTo creates the adapter, which is why
        // afterTextChanged checks the adapter for null.
        setSearchBar();

        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });


        setNoticeSentTo();
    }

    /**
     * While the search field has focus, back clears it, unfocuses it and restores the toolbar, and
     * the screen stays open; only when the field is unfocused does the activity finish. Clearing
     * the text also fires the watcher with an empty filter string.
     */
    @Override
    public void onBackPressed() {

        if (checkSearchFocus()) {

            et_search.setText("");
            et_search.clearFocus();
            Utility.hideKeyboard(this);

            ll_tool_bar.setVisibility(View.VISIBLE);
            ll_search_bar.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    public boolean checkSearchFocus() {
        if (et_search != null && et_search.isFocused()) {
            return true;
        } else {
            return false;
        }
    }

    public void setSearchBar() {

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (adapterNoticeSentTo != null) {
                    // The query is lowercased with the default locale and trimmed, so "  ABC "
                    // becomes abc; how it matches entries is up to the adapter's filter.
                    String text = s.toString().toLowerCase(Locale.getDefault()).trim();
                    adapterNoticeSentTo.getFilter().filter(text);
                }
            }
        });
    }

    public void closeSearchBar() {
        et_search.setText("");
        et_search.clearFocus();
        Utility.hideKeyboard(this);

        ll_tool_bar.setVisibility(View.VISIBLE);
        ll_search_bar.setVisibility(View.INVISIBLE);
    }

    /**
     * Binds the intent's list to a new adapter with a vertical LinearLayoutManager. All of this
     * runs synchronously, so the progress bar is hidden again within the same call.
     */
    public void setNoticeSentTo() {

        ll_main.setVisibility(View.GONE);
        progress_bar.setVisibility(View.VISIBLE);
        ll_main.setVisibility(View.VISIBLE);

        adapterNoticeSentTo = new AdapterNoticeSentTo(this, arrayListSentTo);
        rv_notice_sent_to.setAdapter(adapterNoticeSentTo);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        rv_notice_sent_to.setLayoutManager(layoutManager);

        progress_bar.setVisibility(View.GONE);
    }
}
