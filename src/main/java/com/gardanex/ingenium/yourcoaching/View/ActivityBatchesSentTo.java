package com.gardanex.ingenium.yourcoaching.View;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterBatchesSentTo;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.teachercourselist.CurrentBatch;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The batches a course is assigned to (MyCourseListAdapter, StatisticListAdapter pass them as the
 * Parcelable list "arrayListSentTo"), with a search by batch name. The twin of ActivityNoticeSentTo.
 */
public class ActivityBatchesSentTo extends BaseActivity {

    RecyclerView rv_batches;
    EditText et_search;
    LinearLayout ll_tool_bar, ll_search_bar;
    ArrayList<CurrentBatch> arrayListSentTo = new ArrayList<>();
    AdapterBatchesSentTo adapterBatchesSentTo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_sent_to);
        ArrayList<CurrentBatch> batches = getIntent().getParcelableArrayListExtra("arrayListSentTo");
        if (batches != null) {
            arrayListSentTo = batches;
        }
        ((TextView) findViewById(R.id.tv_title)).setText(getActivity("sent_to"));
        findViewById(R.id.iv_back).setOnClickListener(view -> onBackPressed());
        et_search = findViewById(R.id.et_search);
        et_search.setHint(getActivity("search_for_batches"));
        ll_tool_bar = findViewById(R.id.ll_tool_bar);
        ll_search_bar = findViewById(R.id.ll_search_bar);
        ImageView iv_search = findViewById(R.id.iv_search);
        iv_search.setOnClickListener(v -> {
            et_search.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(et_search, InputMethodManager.SHOW_IMPLICIT);
            ll_tool_bar.setVisibility(View.INVISIBLE);
            ll_search_bar.setVisibility(View.VISIBLE);
        });
        findViewById(R.id.iv_close_search).setOnClickListener(v -> closeSearchBar());
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                adapterBatchesSentTo.getFilter().filter(s.toString().toLowerCase(Locale.getDefault()).trim());
            }
        });
        rv_batches = findViewById(R.id.rv_attendance_batch);
        adapterBatchesSentTo = new AdapterBatchesSentTo(this, arrayListSentTo);
        rv_batches.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rv_batches.setAdapter(adapterBatchesSentTo);
        findViewById(R.id.tv_no_batches).setVisibility(arrayListSentTo.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (et_search != null && et_search.isFocused()) {
            closeSearchBar();
        } else {
            super.onBackPressed();
        }
    }

    public void closeSearchBar() {
        et_search.setText("");
        et_search.clearFocus();
        Utility.hideKeyboard(this);
        ll_tool_bar.setVisibility(View.VISIBLE);
        ll_search_bar.setVisibility(View.INVISIBLE);
    }
}
