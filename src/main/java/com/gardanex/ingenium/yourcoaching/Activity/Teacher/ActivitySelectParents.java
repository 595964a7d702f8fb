/*
 * Lets the user move students between an unselected list and a selected list, then either assigns
 * a fee plan to the selected students or sends a notice to their parents. The intent extra
 * "fromWhere" picks the mode: "ActivityFeesAdmin" loads students through the fee endpoint and ends
 * in a fee confirmation dialog and addFeeToMultipleUsers, while "notice" loads students of the
 * given batches and ends in a confirmation, a notice call, a push call and an optional SMS call.
 * Both lists are shared fields that the two adapters display and that addBatch, removeBatch and
 * the select-all checkbox change by position. init must run before either loader because it reads
 * the extras and binds the views they use.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityAddUser;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivitySelectUserBatch;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterSelectParents;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivitySelectParents extends BaseActivity implements View.OnClickListener {

    TextView tv_unselected, tv_selected, tv_title, tv_top_line;
    RecyclerView rv_selected, rv_unselected;
    LinearLayout ll_main;
    ProgressBar progress_bar;

    Button button_ok;
    /**
     * fromWhere comes from the intent and must be non-null, because init, onCreate and onClick
     * call equalsIgnoreCase on it with no null check.
     */
    String fromWhere, id_array, fromHomepage, client_client_id, client_user_id, first_name, last_name, notice_message, sendSMS;
    String text_teacher, text_student, text_admin, text_parent;
    /**
     * String flag, not a boolean: "true" tells the select-all listener to skip moving items for
     * one change, and the listener resets it to "false" after every change.
     */
    String removeOnlySelectAll = "false";
    RetroClient retroClient = new RetroClient();
    ProgressDialog progressDialog;
    AdapterSelectParents adapterSelectParents, adapterSelectParents2;
    CheckBox cb_select_all;
    /**
     * Plan maps received in fee mode; the first element's "name" labels one-time plans, and the
     * whole list is sent as JSON in assignFeePlan.
     */
    ArrayList<Map> arrayListPlan = new ArrayList<>();
    String planType = "";
    Boolean existingFeeDialogueShown = false;
    /**
     * The adapters are built over these same list objects, so changing them and calling
     * notifyDataSetChanged redraws both RecyclerViews without building new adapters.
     */
    ArrayList<Map> unselected_list = new ArrayList<>();
    ArrayList<Map> selected_list = new ArrayList<>();

    /**
     * Reads preferences from "Mydata", where each default equals its key or a fixed role word,
     * then reads the extras and binds the views; findViewById needs setContentView to have run
     * first.
     */
    public void init() {
        SharedPreferences sharedPreferences = getSharedPreferences("Mydata", MODE_PRIVATE);
        client_client_id = sharedPreferences.getString("client_client_id", "client_client_id");
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        first_name = sharedPreferences.getString("first_name", "first_name");
        last_name = sharedPreferences.getString("last_name", "last_name");
        text_teacher = sharedPreferences.getString("teacher", "Teacher");
        text_student = sharedPreferences.getString("student", "Student");
        text_admin = sharedPreferences.getString("admin", "Admin");
        text_parent = sharedPreferences.getString("parent", "Parent");
        tv_top_line = (TextView) findViewById(R.id.tv_top_line);
        fromWhere = getIntent().getStringExtra("fromWhere");
        id_array = getIntent().getStringExtra("id_array");
        fromHomepage = getIntent().getStringExtra("fromHomepage");
        // Only fee mode reads planType and the plan list, and only notice mode reads the message
        // and the sendSMS flag; any other fromWhere leaves them at their defaults.
        if (fromWhere.equalsIgnoreCase("ActivityFeesAdmin")) {
            tv_top_line.setText(getActivity("info_students_already_have_existing_plan"));
            planType = getIntent().getStringExtra("planType");
            arrayListPlan = (ArrayList<Map>) getIntent().getSerializableExtra("arrayListPlan");
        } else if (fromWhere.equalsIgnoreCase("notice")) {
            tv_top_line.setText("Select " + text_student + " whose " + text_parent + " to be notified");
            notice_message = getIntent().getStringExtra("notice_message");
            sendSMS = getIntent().getStringExtra("sendSMS");
        }
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("Select " + text_student);
        tv_unselected = (TextView) findViewById(R.id.tv_unselected);
        tv_selected = (TextView) findViewById(R.id.tv_selected);
        rv_selected = (RecyclerView) findViewById(R.id.rv_selected_batch);
        rv_unselected = (RecyclerView) findViewById(R.id.rv_unselected_batch);
        ll_main = (LinearLayout) findViewById(R.id.ll_main);
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        cb_select_all = (CheckBox) findViewById(R.id.cb_select_all);
        // When checked, every unselected student is appended after those already selected; when
        // unchecked, every selected student goes back. Example: 2 selected and 3 unselected, then
        // checked, gives 5 selected, 0 unselected and a label of "5" plus the localized "selected"
        // text.
        cb_select_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // removeBatch sets the flag before it unchecks the box, so that one uncheck does
                // not throw every remaining selection back into the unselected list.
                if (removeOnlySelectAll.equalsIgnoreCase("false")) {
                    if (b) {
                        selected_list.addAll(unselected_list);
                        unselected_list.clear();
                    } else {
                        unselected_list.addAll(selected_list);
                        selected_list.clear();
                    }
                    // Before a load response arrives both adapters are null, so a toggle then
                    // changes the lists without redrawing them.
                    if (adapterSelectParents != null && adapterSelectParents2 != null) {
                        adapterSelectParents.notifyDataSetChanged();
                        adapterSelectParents2.notifyDataSetChanged();
                    }
                }
                // The count label is refreshed even when the move was skipped, so it always
                // matches selected_list.
                tv_selected.setText(selected_list.size() + getActivity("selected"));
                removeOnlySelectAll = "false";
            }
        });
        button_ok = (Button) findViewById(R.id.button_ok);
        button_ok.setOnClickListener(this);
        button_ok.setText(getActivity("next"));
        tv_unselected.setText(text_student);
        tv_selected.setText("0" + getActivity("selected"));
        // One progress dialog is reused by sendNoticeToParents and assignFeePlan.
        progressDialog = new ProgressDialog(this);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_parents);
        // init must come first because both loaders read id_array, planType and the bound views.
        init();
        if (fromWhere.equalsIgnoreCase("ActivityFeesAdmin")) {
            loadBatchesForFee();
        } else  if (fromWhere.equalsIgnoreCase("notice")) {
            loadBatches();
        }
    }

    /**
     * Fetches the students of the batches in id_array. On a null body or a failure the layout is
     * still shown, with no adapters attached and both lists empty.
     */
    public void loadBatches() {
        RetroClient retroClient = new RetroClient();
        ApiService apiService = retroClient.getApiService(this);
        Call<ClassSubjectResponse> call = apiService.getStudentsOfBatchArray(id_array);
        call.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                if (response.body() == null) {
                    ll_main.setVisibility(View.VISIBLE);
                    progress_bar.setVisibility(View.GONE);
                    return;
                }
                // The field is replaced by the server's list before the adapter is built, so the
                // adapter holds the same object that addBatch later changes. Adapter "1" shows the
                // unselected list and adapter "2" shows the selected one.
                unselected_list = response.body().getResult();
                adapterSelectParents = new AdapterSelectParents(ActivitySelectParents.this, "1", unselected_list, ActivitySelectParents.this, "batch", fromWhere);
                rv_unselected.setAdapter(adapterSelectParents);
                rv_unselected.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
                adapterSelectParents2 = new AdapterSelectParents(ActivitySelectParents.this, "2", selected_list, ActivitySelectParents.this, "batch", fromWhere);
                rv_selected.setAdapter(adapterSelectParents2);
                rv_selected.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
                // Every path, including the null-body and failure paths, reveals the layout and
                // hides the spinner.
                ll_main.setVisibility(View.VISIBLE);
                progress_bar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                ll_main.setVisibility(View.VISIBLE);
                progress_bar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Like loadBatches, but it also sends planType and a plan name to the fee endpoint. The name
     * is the first plan's "name" when planType is "oneTime"; for any other type the literal
     * "oneTime" is sent.
     */
    public void loadBatchesForFee() {
        RetroClient retroClient = new RetroClient();
        ApiService apiService = retroClient.getApiService(this);
        String planName = "oneTime";
        if (planType.equalsIgnoreCase("oneTime")) {
            planName = (String) arrayListPlan.get(0).get("name");
        }
        Call<ClassSubjectResponse> call = apiService.getStudentsOfBatchArrayForFee(id_array, planType, planName);
        call.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                // The body is used with no null check, unlike in loadBatches.
                unselected_list = response.body().getResult();
                adapterSelectParents = new AdapterSelectParents(ActivitySelectParents.this, "1", unselected_list, ActivitySelectParents.this, "batch", fromWhere);
                rv_unselected.setAdapter(adapterSelectParents);
                rv_unselected.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
                adapterSelectParents2 = new AdapterSelectParents(ActivitySelectParents.this, "2", selected_list, ActivitySelectParents.this, "batch", fromWhere);
                rv_selected.setAdapter(adapterSelectParents2);
                rv_selected.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
                ll_main.setVisibility(View.VISIBLE);
                progress_bar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                ll_main.setVisibility(View.VISIBLE);
                progress_bar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Moves the student at pos in unselected_list to the end of selected_list. Example: unselected
     * [A, B, C] with pos 1 gives selected [..., B] and unselected [A, C].
     */
    public void addBatch(int pos) {
        if (!existingFeeDialogueShown) {
            ((String) unselected_list.get(pos).get("is_fee")).equalsIgnoreCase("true");
        }
        // The item is added before it is removed, so it is read before removal shifts the later
        // indices down.
        selected_list.add(unselected_list.get(pos));
        unselected_list.remove(pos);
        // The label counts only selected students; the unselected header keeps the role word.
        tv_selected.setText(selected_list.size() + getActivity("selected"));
    }

    /**
     * The reverse of addBatch: the student at pos in selected_list is appended to the unselected
     * list. If select-all was checked, it is unchecked with the skip flag set, so the checkbox no
     * longer claims that everything is selected.
     */
    public void removeBatch(int pos) {
        unselected_list.add(selected_list.get(pos));
        selected_list.remove(pos);
        if (unselected_list.size() > 0) {
            if (cb_select_all.isChecked()) {
                removeOnlySelectAll = "true";
                cb_select_all.setChecked(false);
            }
        }
        tv_selected.setText(selected_list.size() + getActivity("selected"));
    }

    @Override
    public void onClick(View v) {
        // Only button_ok registers this activity as its listener.
        switch (v.getId()) {
            case R.id.button_ok:
                if (fromWhere.equalsIgnoreCase("ActivityFeesAdmin")) {
                    // Counts the selected students whose "is_fee" value is "true", which means
                    // they already have a fee. Example: 3 selected, 2 of them with "true", gives c
                    // = 2. A map with no "is_fee" entry would throw on the cast-and-compare.
                    int c = 0;
                    for (int i = 0; i < selected_list.size(); i++) {
                        if (((String) selected_list.get(i).get("is_fee")).equalsIgnoreCase("true")) {
                            c = c + 1;
                        }
                    }
                    // Plans that are not one-time get a plain confirmation; a one-time plan gets
                    // the dialog that can ask whether to replace or add when c > 0.
                    if (!planType.equalsIgnoreCase("oneTime")) {
                        showFeeDialogueForFeePlan(ActivitySelectParents.this, c);
                    } else {
                        showOneTimeDialogueWithExistingOneTime(ActivitySelectParents.this, c, (String) arrayListPlan.get(0).get("name"));
                    }
                } else  if (fromWhere.equalsIgnoreCase("notice")) {
                    addForParent();
                }
                break;
        }
    }

    /**
     * Gson parses the numbers in untyped maps as Double, so each id becomes a string such as
     * "12.0". ArrayList.toString then gives "[12.0, 15.0]", which is the form sendNoticeToParents
     * strips later.
     */
    public void addForParent() {
        ArrayList<String> ids = new ArrayList<>();
        ArrayList<String> parent_ids = new ArrayList<>();
        for (int i=0; i<selected_list.size(); i++) {
            ids.add(String.valueOf(((Double) selected_list.get(i).get("client_user_id"))));
            // Student ids go into ids and parent ids into parent_ids, at the same index for each
            // selected row.
            parent_ids.add(String.valueOf(((Double) selected_list.get(i).get("user_user_id")))); //user is parent
        }
        showNoticeDialogue(ids.toString(), parent_ids.toString());
    }

    /**
     * Builds the confirmation view in code. Yes starts sendNoticeToParents with both id strings,
     * and Cancel only closes the dialog.
     */
    public void showNoticeDialogue(final String id_array, final String parent_id_array) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(ActivitySelectParents.this);

        LinearLayout linearLayout = new LinearLayout(ActivitySelectParents.this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        final TextView tv_message = new TextView(ActivitySelectParents.this);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        tv_message.setText("Notice will be sent to the " + text_parent + " of selected " + text_student + ". Are you sure?");
        tv_message.setTextSize(18);
        // Padding is in pixels, so the actual spacing varies with screen density.
        tv_message.setPadding(70, 50, 70, 0);
        tv_message.setLayoutParams(lp);
        linearLayout.addView(tv_message);

        builder1.setView(linearLayout);

        builder1.setNegativeButton(getActivity("cancel"),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder1.setPositiveButton(getActivity("yes"),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        sendNoticeToParents(id_array, parent_id_array);
                    }
                });
        builder1.show();
    }

    /**
     * Back closes only this screen and returns to whatever is beneath it on the stack.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Returns true for every item, so no menu item reaches the superclass; only home finishes the
     * screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    /**
     * Chains up to three calls, each started only after the previous one returns success 1: post
     * the notice for the student ids, send a push to each student's topic, and optionally text the
     * parents.
     */
    public void sendNoticeToParents(final String id_array, final String parent_id_array) {
        progressDialog.setMessage(getActivity("sending_notice"));
        progressDialog.setCancelable(false);
        progressDialog.show();
        ApiService apiService = retroClient.getApiService(this);
        final String app_name = getResources().getString(R.string.app_name);
        // The "parent_notice" type is sent with the student id string, not the parent ids.
        Call<SignUpAfterOtpResponse> call = apiService.sendNoticeToUser(notice_message, id_array, client_user_id, client_client_id, "parent_notice");
        call.enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                if (response.body().getSuccess()==1) {
                    ArrayList<String> users = new ArrayList<>();
                    // Turns "[12.0, 15.0]" into "12.0,15.0" and splits it into ["12.0", "15.0"].
                    // Each id is then prefixed by environment, giving for example
                    // "productionuser12.0". If getProductionOrDevelopment returns anything else,
                    // that id is left out.
                    String group = id_array;
                    group = group.replace("[", "");
                    group = group.replace(" ", "");
                    group = group.replace("]", "");
                    ArrayList<String> selectedStudentsArrayList = new ArrayList<>(Arrays.asList(group.split(",")));
                    for (int i=0; i<selectedStudentsArrayList.size(); i++) {
                        String user = selectedStudentsArrayList.get(i);
                        String productionOrDevelopment = getProductionOrDevelopment();
                        if (productionOrDevelopment.equals("Production")) {
                            users.add("productionuser" + user);
                        } else if (productionOrDevelopment.equals("Development")) {
                            users.add("developmentuser" + user);
                        }
                    }
                    // The prefixed user list goes to the push endpoint as a JSON array, and the
                    // raw id string is sent along with it.
                    Gson gson = new Gson();
                    String arrayListSearchClass = gson.toJson(users);
                    Call<ClassSubjectResponse> call2 = apiService.sendNotificationForUser(notice_message, "Notice",
                            "group_notification",
                            id_array, arrayListSearchClass, client_client_id, client_user_id);
                    call2.enqueue(new Callback<ClassSubjectResponse>() {
                        @Override
                        public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                            if (response.body().getSuccess()==1) {
                                // Only the exact text "true", in any case, adds the SMS step; it
                                // uses the parent ids, the app name and first_name joined to
                                // last_name with no space.
                                if (sendSMS.equalsIgnoreCase("true")) {
                                    Call<ClassSubjectResponse> call3 = apiService.sendMessageToParent(notice_message, parent_id_array, app_name,
                                            first_name + last_name, getClientId());
                                    call3.enqueue(new Callback<ClassSubjectResponse>() {
                                        @Override
                                        public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                                            // On any SMS response this screen and the earlier
                                            // picker screens are finished through their static fa
                                            // references, and a fresh notice board is opened.
                                            ArrayList<Map> result = response.body().getResult();
                                            finish();
                                            progressDialog.dismiss();
                                            // fromHomepage "false" means a notice board is already
                                            // on the stack, so it is finished before the new one
                                            // is started.
                                            if (fromHomepage.equalsIgnoreCase("false")) {
                                                ActivityNoticeBoard.fa.finish();
                                            }
                                            ActivitySelectUserBatch.fa.finish();
                                            ActivityAddUser.fa.finish();
                                            Toast.makeText(getApplicationContext(), "Notice sent with SMS.", Toast.LENGTH_SHORT).show();
                                            Intent intent = new Intent(ActivitySelectParents.this, ActivityNoticeBoard.class);
                                            intent.putExtra("fromWhere", "notice");
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                                            progressDialog.dismiss();
                                            Toast.makeText(getApplicationContext(), "Failed to send SMS.", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                } else {
                                    // Without SMS the same closing sequence runs right after the
                                    // push succeeds.
                                    finish();
                                    progressDialog.dismiss();
                                    if (fromHomepage.equalsIgnoreCase("false")) {
                                        ActivityNoticeBoard.fa.finish();
                                    }
                                    ActivitySelectUserBatch.fa.finish();
                                    ActivityAddUser.fa.finish();
                                    Toast.makeText(getApplicationContext(), "Notice sent.", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(ActivitySelectParents.this, ActivityNoticeBoard.class);
                                    intent.putExtra("fromWhere", "notice");
                                    startActivity(intent);
                                }
                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(), "Failed to send notice.", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Failed to send notice.", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Failed to send notice.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * With count 0 the dialog only states that the named one-time charge will be assigned. With
     * count > 0 it adds two options, replace and add-also, and records the choice as a tag on
     * tv_heading: "true" for replace and "false" for add.
     */
    public void showOneTimeDialogueWithExistingOneTime(final Context context, int count, String name) {
        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(ActivitySelectParents.this).create();
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(ActivitySelectParents.this);
        View feesDialogue = inflater.inflate(R.layout.layout_fees_dialogue, linearLayout, false);
        View options1 = inflater.inflate(R.layout.layout_text_view_popup_options, linearLayout, false);
        View options2 = inflater.inflate(R.layout.layout_text_view_popup_options, linearLayout, false);
        final TextView tv_include_replacing = (TextView) options1.findViewById(R.id.textview);
        final TextView tv_include_adding = (TextView) options2.findViewById(R.id.textview);
        tv_include_replacing.setText(getActivity("replace_with_this_one_time"));
        tv_include_adding.setText(getActivity("add_this_one_time_also"));
        final LinearLayout ll_options = (LinearLayout) feesDialogue.findViewById(R.id.ll_main);
        // The layout's placeholder children are cleared, so the option rows appear only when count
        // > 0.
        ll_options.removeAllViews();
        final TextView tv_heading = (TextView) feesDialogue.findViewById(R.id.tv_heading);
        if (count==0) {
            tv_heading.setText(getActivity("one_time_charge") + " \"" + name + "\" " + getActivity("one_time_will_be_assigned"));
        } else {
            ll_options.addView(options1);
            ll_options.addView(options2);
            tv_heading.setText(count + " " + getActivity("selected_students_have_existing_one_time") + " \"" + name + "\". " + getActivity("please_choose_one_of_the_options") + ":");
        }
        final TextView tv_cancel = (TextView) feesDialogue.findViewById(R.id.tv_cancel);
        tv_cancel.setText(getActivity("cancel"));
        final TextView tv_assign = (TextView) feesDialogue.findViewById(R.id.tv_assign);
        tv_assign.setText(getActivity("assign"));
        final TextView tv_error = (TextView) feesDialogue.findViewById(R.id.tv_error);
        tv_error.setText(getActivity("please_select_one_option"));
        // Resolves the theme's accent colour, which highlights whichever option is chosen.
        TypedValue typedValue3 = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.accentColor, typedValue3, true);
        final int variantThreeColor = typedValue3.data;
        final int white = getResources().getColor(R.color.white);
        final int black = getResources().getColor(R.color.black);
        tv_include_replacing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_heading.setTag("true");
                // On API 21 and later the chosen option's drawable is tinted and its text turns
                // white, while the other option gets a fresh background and black text; older
                // versions swap only the background colours.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    tv_include_replacing.getBackground().setTint(variantThreeColor);
                    tv_include_adding.setBackground(getResources().getDrawable(R.drawable.object_admission_background));
                    tv_include_replacing.setTextColor(white);
                    tv_include_adding.setTextColor(black);
                } else {
                    tv_include_replacing.setBackgroundColor(variantThreeColor);
                    tv_include_adding.setBackgroundColor(white);
                }
            }
        });
        tv_include_adding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_heading.setTag("false");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    tv_include_replacing.setBackground(getResources().getDrawable(R.drawable.object_admission_background));
                    tv_include_adding.getBackground().setTint(variantThreeColor);
                    tv_include_adding.setTextColor(white);
                    tv_include_replacing.setTextColor(black);
                } else {
                    tv_include_replacing.setBackgroundColor(white);
                    tv_include_adding.setBackgroundColor(variantThreeColor);
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        tv_assign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no existing one-time charges there is nothing to replace, so "false" is
                // sent without asking.
                if (count==0) {
                    assignFeePlan("false");
                    alertDialog.dismiss();
                } else {
                    // No option tapped means the tag is still null, so the error shows and the
                    // dialog stays open.
                    if (!TextUtils.isEmpty((String) tv_heading.getTag())) {
                        assignFeePlan((String) tv_heading.getTag());
                        alertDialog.dismiss();
                    } else {
                        tv_error.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        linearLayout.addView(feesDialogue);
        alertDialog.setView(linearLayout);
        // Not cancelable, so only Cancel or a successful Assign closes it.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Simple confirmation for non-one-time plans. count changes only the heading, and Assign
     * always sends "false".
     */
    public void showFeeDialogueForFeePlan(Context context, int count) {
        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(ActivitySelectParents.this).create();
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(ActivitySelectParents.this);
        View infoDialogue = inflater.inflate(R.layout.layout_info_dialogue, linearLayout, false);
        TextView tv_heading = (TextView) infoDialogue.findViewById(R.id.tv_heading);
        TextView tv_positive = (TextView) infoDialogue.findViewById(R.id.tv_positive);
        TextView tv_negative = (TextView) infoDialogue.findViewById(R.id.tv_negative);
        if (count==0) {
            tv_heading.setText(getActivity("fee_plan_will_be_assigned"));
        } else {
            tv_heading.setText(count + " " + getActivity("info_replace_existing_fee_plan_for_students"));
        }
        tv_positive.setText(getActivity("assign"));
        tv_negative.setText(getActivity("cancel"));
        tv_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        tv_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                assignFeePlan("false");
                alertDialog.dismiss();
            }
        });
        linearLayout.addView(infoDialogue);
        alertDialog.setView(linearLayout);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }



    /**
     * Sends the full selected student maps and the plan list as JSON, with planType and the flag
     * chosen in the dialogs. On success it finishes this screen and the fee plan, summary and
     * batch picker screens through their static fa references.
     */
    public void assignFeePlan(String add_to_existing_users) {
        progressDialog.setMessage("Assigning fee plan...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        ApiService apiService = retroClient.getApiService(this);
        Gson gson = new Gson();
        String arrayListSelected = gson.toJson(selected_list);
        String planListSelected = gson.toJson(arrayListPlan);
        Call<SignUpAfterOtpResponse> call = apiService.addFeeToMultipleUsers(client_user_id, add_to_existing_users, arrayListSelected, planListSelected, planType);
        call.enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                // The body is dereferenced with no null check; any success value other than 1 only
                // dismisses the dialog and shows the failure toast.
                if (response.body().getSuccess()==1) {
                    finish();
                    progressDialog.dismiss();
                    ActivityFeePlan.fa.finish();
                    ActivityFeePlanSummary.fa.finish();
                    ActivitySelectUserBatch.fa.finish();
                    Toast.makeText(getApplicationContext(), "Fee plan assigned.", Toast.LENGTH_SHORT).show();
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Failed to assign fee plan.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Failed to assign fee plan.", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
