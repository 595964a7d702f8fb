/*
 * Lets a teacher choose one or more batches before scheduling a live class, then opens
 * ActivityLiveClassSchedule with the chosen batch ids. onCreate runs init to wire views and read
 * the saved session, then fetches the teacher's batches and draws each one in the unselected
 * panel. Tapping a batch row moves it between the unselected and selected panels;
 * unselected_batch_list, selected_batch_list and selected_batch_id_array are updated together on
 * each move. The search bar filters only the unselected panel, rebuilding its rows from
 * unselected_batch_list on every text change.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivitySelectBatchLiveClass extends BaseActivity implements View.OnClickListener {

    LinearLayout ll_unselected_batch, ll_selected_batch, ll_main,ll_search_bar,ll_tool_bar;
    ScrollView sv_selected_batches;
    TextView tv_view_inactive_batches,tv_selected,tv_title,tv_unselected;
    Button button_ok;
    CheckBox cb_select_all;
    ProgressDialog progressDialog;
    String token,first_name,last_name,client_user_id,client_client_id,isAdmin,id;
    EditText et_search;
    ImageView iv_back,iv_search;

    ArrayList<Map> unselected_batch_list = new ArrayList<>();
    ArrayList<Map> selected_batch_list = new ArrayList<>();
    ArrayList<String> selected_batch_id_array = new ArrayList<>();

    RetroClient retroClient = new RetroClient();
    ApiService apiService;

    /**
     * Set in the constructor, so it points to the most recently constructed instance of this
     * screen for code that needs to reach it.
     */
    public static Activity fa;

    public ActivitySelectBatchLiveClass() {
        fa = this;
    }

    /**
     * Must run after setContentView, since every findViewById here needs the inflated layout.
     */
    public void init(){

        apiService = retroClient.getApiService(this);
        // Each default equals its own key, so a missing preference leaves the field holding the
        // key name, not null.
        SharedPreferences pref1 = getSharedPreferences("Mydata", MODE_PRIVATE);
        token = pref1.getString("token", "token");
        client_client_id = pref1.getString("client_client_id","client_client_id");
        client_user_id = pref1.getString("client_user_id","client_user_id");
        first_name = pref1.getString("first_name", "first_name");
        last_name = pref1.getString("last_name", "last_name");
        isAdmin = pref1.getString("isAdmin", "isAdmin");

        // Received from the starting screen and passed unchanged to the schedule screen on Next.
        id = getIntent().getStringExtra("id");

        ll_unselected_batch = findViewById(R.id.ll_unselected_batch);
        ll_selected_batch = findViewById(R.id.ll_selected_batch);
        sv_selected_batches = findViewById(R.id.sv_selected_batches);
        tv_view_inactive_batches = findViewById(R.id.tv_view_inactive_batches);
        cb_select_all = findViewById(R.id.cb_select_all);

        cb_select_all.setVisibility(View.GONE);

        tv_view_inactive_batches.setOnClickListener(this);

        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getActivity("select_batch"));

        tv_unselected = findViewById(R.id.tv_unselected);
        tv_unselected.setText(getActivity("batch"));

        progressDialog = new ProgressDialog(this);
        tv_selected = findViewById(R.id.tv_selected);
        // Counter starts at zero; addUnselectedBatches and addSelectedBatches rewrite it from
        // selected_batch_list.size().
        tv_selected.setText("0"+getActivity("selected"));

        ll_main = findViewById(R.id.ll_main);

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        button_ok = findViewById(R.id.button_ok);
        button_ok.setText(getActivity("next"));
        button_ok.setOnClickListener(this);

        et_search = findViewById(R.id.et_search);
        et_search.setHint(getActivity("search_for_batches"));

        ll_tool_bar = findViewById(R.id.ll_tool_bar);
        ll_search_bar = findViewById(R.id.ll_search_bar);

        iv_search = findViewById(R.id.iv_search);
        // Swaps the toolbar for the search bar and raises the keyboard on the search field.
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.requestFocus();
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_search, InputMethodManager.SHOW_IMPLICIT);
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

        // Text watcher is attached only after et_search is found, so filtering can start with the
        // first keystroke.
        setSearchBar();

    }

    /**
     * While the search field has focus, the first back press only clears and closes the search; a
     * second one leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if(checkSearchFocus()){
            // Clearing the text fires afterTextChanged, so filterBatches("") redraws every
            // unselected batch.
            et_search.setText("");
            et_search.clearFocus();
            Utility.hideKeyboard(ActivitySelectBatchLiveClass.this);
            ll_tool_bar.setVisibility(View.VISIBLE);
            ll_search_bar.setVisibility(View.INVISIBLE);
            return;
        }

        super.onBackPressed();
    }

    /**
     * Returns false if init has not yet found the search field, so back press then behaves
     * normally.
     */
    public boolean checkSearchFocus(){
        boolean focused = false;
        if(et_search != null){
            focused = et_search.isFocused();
        }

        return  focused;
    }

    public void setSearchBar(){
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                filterBatches(text);
            }
        });
    }

    /**
     * Same steps as the search branch of onBackPressed, reached from the close icon instead.
     */
    public void closeSearchBar(){
        et_search.setText("");
        et_search.clearFocus();
        Utility.hideKeyboard(ActivitySelectBatchLiveClass.this);
        ll_tool_bar.setVisibility(View.VISIBLE);
        ll_search_bar.setVisibility(View.INVISIBLE);
    }

    /**
     * Inflates one row for the unselected panel; callers must remove old rows first, as
     * filterBatches does, or rows repeat.
     */
    public void addUnselectedBatches(final Map batch){

        final View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.object_select_batch,ll_unselected_batch,false);
        TextView tv_batch_name = view.findViewById(R.id.tv_batch_name);
        tv_batch_name.setText((String) batch.get("batch_name"));
        // Inactive batches stay selectable but get a different tint; the cast assumes batch_status
        // is a non-null String.
        if(((String) batch.get("batch_status")).equalsIgnoreCase("inactive")){
            tv_batch_name.getBackground().setTint(getVariantOneColor());
        }

        ll_unselected_batch.addView(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is stored as the text of a Double, e.g. 12 becomes "12.0", and
                // addSelectedBatches removes it by that same text.
                selected_batch_id_array.add(String.valueOf((Double)batch.get("client_batch_id")));
                selected_batch_list.add(batch);
                // Removal is by equality on the same Map object, which moves together with the
                // view between the panels.
                unselected_batch_list.remove(batch);
                ll_unselected_batch.removeView(view);
                addSelectedBatches(batch);
            }
        });
        tv_selected.setText(selected_batch_list.size()+getActivity("selected"));
    }

    /**
     * Builds a selected-panel row; tapping it reverses the move made in addUnselectedBatches.
     */
    public void addSelectedBatches(final Map  batch){

        final View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.object_select_batch,ll_selected_batch,false);
        TextView tv_batch_name = view.findViewById(R.id.tv_batch_name);
        tv_batch_name.setText((String) batch.get("batch_name"));
        tv_batch_name.getBackground().setTint(getVariantThreeColor());

        ll_selected_batch.addView(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_batch_id_array.remove(String.valueOf((Double)batch.get("client_batch_id")));
                unselected_batch_list.add(batch);
                selected_batch_list.remove(batch);
                ll_selected_batch.removeView(view);
                addUnselectedBatches(batch);
            }
        });

        // Posted so the scroll runs after the new row is laid out, keeping the newest selection in
        // view.
        sv_selected_batches.post(new Runnable() {
            @Override
            public void run() {
                sv_selected_batches.fullScroll(View.FOCUS_DOWN);
            }
        });

        tv_selected.setText(selected_batch_list.size()+getActivity("selected"));
    }

    /**
     * Case-insensitive substring match on batch_name, e.g. "ma" matches "Maths A"; empty text
     * matches every batch. Selected batches are never shown here.
     */
    public void filterBatches(String search_text){
        ArrayList<Map> batch_result_list = new ArrayList<>();
        for(Map m : unselected_batch_list){
            if(((String) m.get("batch_name")).toLowerCase().contains(search_text.toLowerCase())){
                batch_result_list.add(m);
            }
        }

        // All rows are dropped and rebuilt from the matches, so rows never duplicate across
        // searches.
        ll_unselected_batch.removeAllViews();
        for(int i = 0;i<batch_result_list.size();i++){
            addUnselectedBatches(batch_result_list.get(i));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_user_batch);
        init();

        apiService = retroClient.getApiService(this);
        // Results arrive on the main thread through Retrofit's enqueue, so the callback can touch
        // views directly.
        Call<ClassSubjectResponse> call = apiService.getBatchesOfTeacherLatest(client_user_id,token);
        call.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                // An unsuccessful reply or an empty body leaves both panels unfilled and ll_main
                // unchanged.
                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }
                // Replaces the list object itself, so later moves and searches work on the
                // server's list.
                unselected_batch_list = response.body().getResult();


                ll_main.setVisibility(View.VISIBLE);
                for(int i = 0;i<unselected_batch_list.size();i++){
                    addUnselectedBatches(unselected_batch_list.get(i));
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes this screen; for every item onBackPressed still runs, which may first
        // close an open search.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {
        int v_id = v.getId();

        switch (v_id){

            case R.id.button_ok:
                // Next needs at least one batch; the check uses the id list while the extra is
                // built from selected_batch_list, and both change together on each move.
                if(selected_batch_id_array.size() != 0){
                    ArrayList<String> client_batch_id_array = new ArrayList<>();
                    for(int i = 0;i<selected_batch_list.size();i++){
                        client_batch_id_array.add(String.valueOf((Double)selected_batch_list.get(i).get("client_batch_id")));
                    }

                    Intent intent = new Intent(ActivitySelectBatchLiveClass.this, ActivityLiveClassSchedule.class);
                    // Sent as ArrayList text, e.g. "[12.0, 15.0]", not as a list extra.
                    intent.putExtra("id_array", client_batch_id_array.toString());
                    intent.putExtra("id", id);
                    startActivity(intent);
                }
                else {
                    Toast.makeText(this, "Please select at least one batch", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }


}
