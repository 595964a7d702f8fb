/*
 * Shows a read-only summary of a fee plan passed in the launching Intent and lets the user
 * continue with it, edit it or save it. init reads the "fromWhere" and "planType" extras and, for
 * each combination, inflates one row per installment through fillInstallments and one row per
 * one-time add-on through fillAddOns, hiding the sections that don't apply. fillInstallments adds
 * each installment amount to the shared totalAmount field, and init writes that field to the total
 * label only after every row is built. The next button either forwards the plan to
 * ActivitySelectUserBatch or, in edit mode, calls editFeePlan, which posts the plan as JSON and
 * closes the edit screens on success.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivitySelectUserBatch;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityFeePlanSummary extends BaseActivity implements View.OnClickListener {

    /**
     * fromWhere names the launching screen and decides every branch below; user_type,
     * user_details_json and fromHomepage are filled only when it is "ActivityAddDetails" or
     * "ActivityCRM", and are otherwise left null.
     */
    String fromWhere,user_details_json,user_type,class_id,subject_array,fromHomepage;
    TextView tv_add_ons_heading, tv_total_amount;
    String currency_symbol;
    RelativeLayout rl_total_amount;
    LinearLayout ll_add_ons,ll_installments;
    ImageView iv_edit_plan;
    /**
     * Static handle to the most recently constructed instance, set in the constructor, so other
     * screens can reach this activity without a reference to it.
     */
    public static Activity fa;
    Button button_next;
    /**
     * Each Map is one installment or add-on read from the Intent; its "amount", "due_date" and
     * "status" values are read as Strings.
     */
    ArrayList<Map> arrayListPlan = new ArrayList<>();
    String planType = "";
    /**
     * Running sum of installment amounts, built up by fillInstallments; add-on amounts are not
     * included.
     */
    int totalAmount = 0;
    /**
     * finishActivityFeePlanSummary is read only in the "ActivityEditIndividualFeePlan" branch and
     * is compared with "true" in editFeePlan's success handler.
     */
    String client_user_id,finishActivityFeePlanSummary;
    public ActivityFeePlanSummary(){
        fa = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_plan_summary);
        init();
    }
    public void init(){
        SharedPreferences settings =
                getSharedPreferences("Mydata",
                        MODE_PRIVATE);
        // The fallback is the key name itself, so a missing role never matches "1.0" and is
        // handled like any other non-"1.0" role.
        String role_id = settings.getString("role_role_id","role_role_id");
        currency_symbol = settings.getString("currency_symbol","\u20b9");

        tv_add_ons_heading = (TextView) findViewById(R.id.tv_add_ons_heading);
        tv_add_ons_heading.setText(getActivity("add_on")+":");

        tv_total_amount = (TextView) findViewById(R.id.tv_total_amount);
        rl_total_amount = (RelativeLayout) findViewById(R.id.rl_total_amount);
        button_next = (Button) findViewById(R.id.button_next);
        button_next.setText(getActivity("next"));
        button_next.setOnClickListener(this);

        iv_edit_plan = (ImageView) findViewById(R.id.iv_edit_plan);

        ((TextView)findViewById(R.id.tv_plan_summary)).setText(getActivity("plan_summary"));
        ((TextView)findViewById(R.id.tv_due_date)).setText(getActivity("due_date"));
        ((TextView)findViewById(R.id.tv_installment)).setText(getActivity("installment"));
        ((TextView)findViewById(R.id.tv_total)).setText(getActivity("total"));

        ll_installments = (LinearLayout) findViewById(R.id.ll_installments);
        ll_add_ons = (LinearLayout) findViewById(R.id.ll_add_ons);

        fromWhere = getIntent().getStringExtra("fromWhere");
        planType = getIntent().getStringExtra("planType");
        // The list is cast from a Serializable extra; its contents depend on planType
        // (installments for "monthly" and "custom", add-ons for "oneTime" in this first group of
        // sources).
        arrayListPlan = (ArrayList<Map>) getIntent().getSerializableExtra("arrayListPlan");

        if(fromWhere.equalsIgnoreCase("ActivityAddDetails") || fromWhere.equalsIgnoreCase("ActivityCRM")){
            user_type = getIntent().getStringExtra("user_type");
            user_details_json = getIntent().getStringExtra("user_details_json");
            fromHomepage = getIntent().getStringExtra("fromHomepage");
        }


        // Plan-setup sources: installments are shown with their total, and status labels stay
        // hidden because fillInstallments and fillAddOns show them only for the fee-viewing
        // sources.
        if(fromWhere.equalsIgnoreCase("ActivityAddDetails") || fromWhere.equalsIgnoreCase("ActivityCRM") ||
                fromWhere.equalsIgnoreCase("ActivityFeesAdmin")){
            if(planType.equalsIgnoreCase("monthly")){
                tv_add_ons_heading.setVisibility(View.GONE);
                ll_add_ons.setVisibility(View.GONE);
                // A monthly plan is summarised by its first entry alone, so the summary shows one
                // row and the total equals that one amount.
                fillInstallments(arrayListPlan.get(0),0);
            }
            else if(planType.equalsIgnoreCase("custom")){
                tv_add_ons_heading.setVisibility(View.GONE);
                ll_add_ons.setVisibility(View.GONE);
                for(int i=0;i<arrayListPlan.size();i++){
                    fillInstallments(arrayListPlan.get(i),i);
                }
            }
            else if(planType.equalsIgnoreCase("oneTime")){
                // For "oneTime" the entries are add-ons, so the installment list and the total are
                // hidden and only add-on rows are drawn.
                rl_total_amount.setVisibility(View.GONE);
                ll_installments.setVisibility(View.GONE);

                if(arrayListPlan.size()==0){
                    tv_add_ons_heading.setVisibility(View.GONE);
                    ll_add_ons.setVisibility(View.GONE);
                }
                else{
                    tv_add_ons_heading.setVisibility(View.VISIBLE);
                    ll_add_ons.setVisibility(View.VISIBLE);
                    for(int i=0;i<arrayListPlan.size();i++){
                        fillAddOns(arrayListPlan.get(i),i);
                    }
                }
            }

        }
        else if(fromWhere.equalsIgnoreCase("ActivityStudentFees") || fromWhere.equalsIgnoreCase("ActivityEditIndividualFeePlan")){
            client_user_id = getIntent().getStringExtra("client_user_id");
            if(role_id.equalsIgnoreCase("1.0")){
                iv_edit_plan.setVisibility(View.GONE);
            }
            // The next button is hidden when viewing fees and comes back only as a save button in
            // the edit branch below.
            button_next.setVisibility(View.GONE);

            // In edit mode this screen becomes a confirmation step: the pencil is hidden and the
            // button, relabelled as save, triggers editFeePlan.
            if(fromWhere.equalsIgnoreCase("ActivityEditIndividualFeePlan")){
                finishActivityFeePlanSummary = getIntent().getStringExtra("finishActivityFeePlanSummary");
                iv_edit_plan.setVisibility(View.GONE);
                button_next.setVisibility(View.VISIBLE);
                button_next.setText(getActivity("save"));
            }

            arrayListPlan = (ArrayList<Map>) getIntent().getSerializableExtra("arrayListPlan");
            ArrayList<Map> arrayListOneTime = (ArrayList<Map>) getIntent().getSerializableExtra("arrayListOneTime");

            if(planType.equalsIgnoreCase("monthly")){
                tv_add_ons_heading.setVisibility(View.GONE);
                ll_add_ons.setVisibility(View.GONE);
                fillInstallments(arrayListPlan.get(0),0);
            }
            else if(planType.equalsIgnoreCase("custom")){
                tv_add_ons_heading.setVisibility(View.GONE);
                ll_add_ons.setVisibility(View.GONE);
                for(int i=0;i<arrayListPlan.size();i++){
                    fillInstallments(arrayListPlan.get(i),i);
                }
            }
            else if(planType.equalsIgnoreCase("oneTime")){
                rl_total_amount.setVisibility(View.GONE);
                ll_installments.setVisibility(View.GONE);
            }
            else if(planType.equalsIgnoreCase("noPlan")){
                ll_installments.setVisibility(View.GONE);
                rl_total_amount.setVisibility(View.GONE);
            }
            // Add-ons are handled for every planType here, so a monthly or custom plan can list
            // installments and add-ons together.
            if(arrayListOneTime.size()==0){
                tv_add_ons_heading.setVisibility(View.GONE);
                ll_add_ons.setVisibility(View.GONE);
            }
            else{
                tv_add_ons_heading.setVisibility(View.VISIBLE);
                ll_add_ons.setVisibility(View.VISIBLE);
                for(int i=0;i<arrayListOneTime.size();i++){
                    fillAddOns(arrayListOneTime.get(i),i);
                }
            }
            // Shown only when both sections ended up hidden, for example "noPlan" or "oneTime"
            // with an empty one-time list; the wording depends on whether the stored role is
            // "1.0".
            if(ll_installments.getVisibility()==View.GONE && ll_add_ons.getVisibility()==View.GONE){
                TextView tv_not_plan_exist = (TextView) findViewById(R.id.tv_not_plan_exist);
                tv_not_plan_exist.setVisibility(View.VISIBLE);
                if (role_id.equalsIgnoreCase("1.0"))
                    tv_not_plan_exist.setText("No fee plan is assigned to you by the institute yet.");
                else
                    tv_not_plan_exist.setText("No plan exists for this student. You can assign a new plan using the edit button above.");
            }
        }

        tv_total_amount.setText(currency_symbol+" "+totalAmount);

        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        iv_edit_plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the student-fees source opens the editor, handing over both lists, the plan
                // type and the client id and setting finishActivityFeePlanSummary to "true"; from
                // any other source the pencil simply goes back.
                if(fromWhere.equalsIgnoreCase("ActivityStudentFees")){
                    ArrayList<Map> arrayListOneTime = (ArrayList<Map>) getIntent().getSerializableExtra("arrayListOneTime");
                    Intent intent = new Intent(ActivityFeePlanSummary.this, ActivityEditIndividualFeePlan.class);
                    intent.putExtra("fromWhere","ActivityStudentFees");
                    intent.putExtra("arrayListPlan",arrayListPlan);
                    intent.putExtra("arrayListOneTime",arrayListOneTime);
                    intent.putExtra("planType",planType);
                    intent.putExtra("finishActivityFeePlanSummary","true");
                    intent.putExtra("client_user_id",client_user_id);
                    startActivity(intent);
                }
                else{
                    onBackPressed();
                }
            }
        });
    }
    /**
     * Inflates one installment row into ll_installments and adds its amount to totalAmount; i is
     * the row's position, used for the serial number and the striping.
     */
    public void fillInstallments(Map map,int i){
        View view = LayoutInflater.from(ActivityFeePlanSummary.this).inflate(R.layout.layout_summary_installment,ll_installments,false);
        // Odd positions drop the layout's background, so rows alternate between styled and plain.
        if(i%2!=0){
            view.setBackground(null);
        }

        TextView tv_serial_number = (TextView) view.findViewById(R.id.tv_serial_number);
        TextView tv_due_date = (TextView) view.findViewById(R.id.tv_due_date);
        TextView tv_amount = (TextView) view.findViewById(R.id.tv_amount);
        TextView tv_installment_status = (TextView) view.findViewById(R.id.tv_installment_status);

        // Status labels appear when viewing a student's fees, or when editing a custom plan;
        // monthly edits leave them hidden.
        if(fromWhere.equalsIgnoreCase("ActivityStudentFees") ||
                        (fromWhere.equalsIgnoreCase("ActivityEditIndividualFeePlan") && planType.equalsIgnoreCase("custom"))){
            tv_installment_status.setVisibility(View.VISIBLE);
            String inst_status = (String) map.get("status");
            // Only "due", "paid", "marked" and "waived" get a label; "due" is red and the other
            // three share the same green, while any other value leaves the label visible but
            // unset.
            if(inst_status.equalsIgnoreCase("due")){
                tv_installment_status.setText(getActivity("due"));
                tv_installment_status.setTextColor(Color.parseColor("#FF0000"));
            }
            else if(inst_status.equalsIgnoreCase("paid")){
                tv_installment_status.setText(getActivity("paid"));
                tv_installment_status.setTextColor(Color.parseColor("#3AFF00"));
            }
            else if(inst_status.equalsIgnoreCase("marked")){
                tv_installment_status.setText(getActivity("marked"));
                tv_installment_status.setTextColor(Color.parseColor("#3AFF00"));
            }
            else if(inst_status.equalsIgnoreCase("waived")){
                tv_installment_status.setText(getActivity("waived"));
                tv_installment_status.setTextColor(Color.parseColor("#3AFF00"));
            }
        }

        tv_serial_number.setText((i+1)+".");
        // due_date is stored as a numeric string, parsed to long and formatted by getDateOnly.
        tv_due_date.setText(getDateOnly(Long.parseLong((String) map.get("due_date"))));
        tv_amount.setText(currency_symbol+" "+map.get("amount"));

        // The amount must be a whole-number string, because it is parsed with Integer.parseInt.
        totalAmount += Integer.parseInt((String) map.get("amount"));

        ll_installments.addView(view);
    }
    /**
     * Inflates one add-on row with its name and amount; add-on amounts are shown but never added
     * to totalAmount.
     */
    public void fillAddOns(Map map1,int i){
        View view = LayoutInflater.from(ActivityFeePlanSummary.this).inflate(R.layout.layout_summary_add_on,ll_add_ons,false);

        TextView tv_add_on_name = (TextView) view.findViewById(R.id.tv_add_on_name);
        TextView tv_add_on_amount = (TextView) view.findViewById(R.id.tv_add_on_amount);
        TextView tv_installment_status = (TextView) view.findViewById(R.id.tv_installment_status);

        tv_add_on_name.setText((String)map1.get("name"));
        tv_add_on_amount.setText(currency_symbol+" "+map1.get("amount"));


        // Unlike installments, add-on status is shown in every edit case, whatever the planType.
        if(fromWhere.equalsIgnoreCase("ActivityStudentFees") || fromWhere.equalsIgnoreCase("ActivityEditIndividualFeePlan")){
            tv_installment_status.setVisibility(View.VISIBLE);
            String inst_status = (String) map1.get("status");

            if(inst_status.equalsIgnoreCase("due")){
                tv_installment_status.setText(getActivity("due"));
                tv_installment_status.setTextColor(Color.parseColor("#FF0000"));
            }
            else if(inst_status.equalsIgnoreCase("paid")){
                tv_installment_status.setText(getActivity("paid"));
                tv_installment_status.setTextColor(Color.parseColor("#3AFF00"));
            }
            else if(inst_status.equalsIgnoreCase("marked")){
                tv_installment_status.setText(getActivity("marked"));
                tv_installment_status.setTextColor(Color.parseColor("#3AFF00"));
            }
            else if(inst_status.equalsIgnoreCase("waived")){
                tv_installment_status.setText(getActivity("waived"));
                tv_installment_status.setTextColor(Color.parseColor("#3AFF00"));
            }
        }
        ll_add_ons.addView(view);
    }
    @Override
    public void onClick(View v) {
        // The same button either saves (edit mode) or moves on to batch selection for every other
        // source.
        if(v.getId()==R.id.button_next){
            if(fromWhere.equalsIgnoreCase("ActivityEditIndividualFeePlan")){
                editFeePlan();
            }
            else{
                Intent intent = new Intent(ActivityFeePlanSummary.this, ActivitySelectUserBatch.class);
                if(fromWhere.equalsIgnoreCase("ActivityAddDetails") || fromWhere.equalsIgnoreCase("ActivityCRM")){
                    intent.putExtra("user_type",user_type);
                    intent.putExtra("user_details_json",user_details_json);
                    intent.putExtra("fromHomepage",fromHomepage);
                }
                intent.putExtra("arrayListPlan",arrayListPlan);
                // feePlanExist is always "true" here, since this screen is reached only with a
                // plan to pass on.
                intent.putExtra("feePlanExist","true");
                intent.putExtra("fromWhere",fromWhere);
                intent.putExtra("planType",planType);
                startActivity(intent);
            }
        }
    }
    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    /**
     * Sends the plan to the server for client_user_id, blocking the screen with a non-cancelable
     * progress dialog until the call ends.
     */
    public void editFeePlan(){

        RetroClient retroClient = new RetroClient();
        final ProgressDialog progressDialog = new ProgressDialog(ActivityFeePlanSummary.this);
        progressDialog.setMessage("Editing fee plan...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        ApiService apiService = retroClient.getApiService(ActivityFeePlanSummary.this);

        // Both lists are taken again from the Intent and converted to JSON strings with Gson, so
        // the request carries exactly what this screen was launched with.
        arrayListPlan = (ArrayList<Map>) getIntent().getSerializableExtra("arrayListPlan");
        ArrayList<Map> arrayListOneTime = (ArrayList<Map>) getIntent().getSerializableExtra("arrayListOneTime");
        Gson gson = new Gson();
        String arrayListPlanJson = gson.toJson(arrayListPlan);
        String arrayListOneTimeJson = gson.toJson(arrayListOneTime);

        Call<SignUpAfterOtpResponse> call
                = apiService.editFeeDataOfUser(client_user_id, planType, arrayListPlanJson, arrayListOneTimeJson);
        // The call runs asynchronously through Retrofit, and both callbacks dismiss the dialog
        // before reporting the result.
        call.enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                progressDialog.dismiss();
                // Success requires a non-null body whose success flag equals 1; any other
                // response, including a null body, is reported as failed.
                if(response.body()!=null && response.body().getSuccess()==1){
                    // This screen is closed first, and then the edit screen is closed through its
                    // static fa handle, leaving the user on the screen beneath them.
                    finish();
                    if(finishActivityFeePlanSummary.equalsIgnoreCase("true")){
                        ActivityEditIndividualFeePlan.finishFeePlanSummary();
                    }
                    ActivityEditIndividualFeePlan.fa.finish();
                    Toast.makeText(getApplicationContext(), "Fee plan edited successfully.", Toast.LENGTH_SHORT).show();
                }
                else{
                    Toast.makeText(getApplicationContext(), "Failed.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Failed.", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
