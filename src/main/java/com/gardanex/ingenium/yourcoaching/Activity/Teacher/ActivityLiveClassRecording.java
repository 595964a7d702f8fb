package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterAllLiveClasses;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.Map;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The recorded live classes (getRecordedLiveStreamOfCoachingLatest) with their recordings. A row's menu opens a
 * bottom sheet: rename, share to batches (shareRecordedStream with the batch picker), make active/inactive, delete.
 */
public class ActivityLiveClassRecording extends BaseActivity {

    @BindView(R.id.search) ImageView search;
    @BindView(R.id.et_search) EditText etSearch;
    @BindView(R.id.et_search_batch) EditText etSearchBatch;
    @BindView(R.id.iv_close_search) ImageView ivCloseSearch;
    @BindView(R.id.ll_search_bar) LinearLayout llSearchBar;
    @BindView(R.id.iv_back) ImageButton ivBack;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.iv_search) ImageButton ivSearch;
    @BindView(R.id.ll_tool_bar) LinearLayout llToolBar;
    @BindView(R.id.rl_title_bar) RelativeLayout rlTitleBar;
    @BindView(R.id.rvFileList) RecyclerView rvFileList;
    @BindView(R.id.tvNoData) TextView tvNoData;
    @BindView(R.id.pbLoad) ProgressBar pbLoad;
    @BindView(R.id.tv_sharing_folder_name) TextView tvSharingFolderName;
    @BindView(R.id.tv_unselected) TextView tvUnselected;
    @BindView(R.id.tv_selected) TextView tvSelected;
    @BindView(R.id.cb_select_all) CheckBox cbSelectAll;
    @BindView(R.id.ll_unselected_batches) LinearLayout llUnselectedBatches;
    @BindView(R.id.ll_selected_batches) LinearLayout llSelectedBatches;
    @BindView(R.id.tv_cancel_batches) TextView tvCancelBatches;
    @BindView(R.id.tv_done_batches) TextView tvDoneBatches;
    @BindView(R.id.cv_select_batches) CardView cvSelectBatches;
    @BindView(R.id.tv_file_folder_name) TextView tvFileFolderName;
    @BindView(R.id.tv_to) AppCompatTextView tvTo;
    @BindView(R.id.tv_sent_to) AppCompatTextView tvSentTo;
    @BindView(R.id.ll_sent_to) LinearLayout llSentTo;
    @BindView(R.id.tv_share) TextView tvShare;
    @BindView(R.id.ll_share) LinearLayout llShare;
    @BindView(R.id.tv_details) TextView tvDetails;
    @BindView(R.id.ll_details) LinearLayout llDetails;
    @BindView(R.id.tv_move) TextView tvMove;
    @BindView(R.id.ll_move) LinearLayout llMove;
    @BindView(R.id.tv_copy) TextView tvCopy;
    @BindView(R.id.ll_copy) LinearLayout llCopy;
    @BindView(R.id.tv_active_inactive) TextView tvActiveInactive;
    @BindView(R.id.ll_active_inactive) LinearLayout llActiveInactive;
    @BindView(R.id.tv_delete) TextView tvDelete;
    @BindView(R.id.ll_delete) LinearLayout llDelete;
    @BindView(R.id.tv_rename) TextView tvRename;
    @BindView(R.id.ll_rename) LinearLayout llRename;
    @BindView(R.id.bottom_sheet) LinearLayout bottomSheet;

    ApiService apiService;
    String client_user_id, client_client_id, isAdmin, token, role_role_id;
    final ArrayList<Map> recordings = new ArrayList<>();
    final ArrayList<Boolean> showHideList = new ArrayList<>();
    AdapterAllLiveClasses adapter;
    BottomSheetBehavior<LinearLayout> sheetBehavior;
    Map selected;

    // batch picker of "share"
    final ArrayList<Map> allBatches = new ArrayList<>();
    final ArrayList<String> sharedBatchIds = new ArrayList<>();
    final ArrayList<String> pickedBatchIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_class_recording);
        ButterKnife.bind(this);
        apiService = new RetroClient().getApiService(this);

        SharedPreferences prefs = getSharedPreferences("Mydata", MODE_PRIVATE);
        client_user_id = prefs.getString("client_user_id", "");
        client_client_id = prefs.getString("client_client_id", getClientId());
        isAdmin = prefs.getString("isAdmin", "false");
        token = prefs.getString("token", "");
        role_role_id = prefs.getString("role_role_id", "");

        tvTitle.setText(getActivity("recordings"));
        sheetBehavior = BottomSheetBehavior.from(bottomSheet);
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        llMove.setVisibility(View.GONE);
        llCopy.setVisibility(View.GONE);
        llSentTo.setVisibility(View.GONE);
        cvSelectBatches.setVisibility(View.GONE);
        llSearchBar.setVisibility(View.INVISIBLE);

        rvFileList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AdapterAllLiveClasses(this, recordings, true, true, "bin", showHideList);
        adapter.setClickListeners((position, value) -> openSheet(position));
        rvFileList.setAdapter(adapter);

        ivSearch.setOnClickListener(v -> {
            llToolBar.setVisibility(View.INVISIBLE);
            llSearchBar.setVisibility(View.VISIBLE);
            etSearch.requestFocus();
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) { adapter.getFilter().filter(s.toString()); }
        });
        llRename.setOnClickListener(v -> showRenameDialog());
        llShare.setOnClickListener(v -> openBatchPicker());
        llActiveInactive.setOnClickListener(v -> changeStatus());
        llDelete.setOnClickListener(v -> deleteRecording());
        llDetails.setOnClickListener(v -> {
            sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            Object batches = selected.get("batch_array");
            tvSentTo.setText(batches == null ? "" : TextUtils.join(", ", (ArrayList<String>) batches));
            llSentTo.setVisibility(View.VISIBLE);
        });
        tvCancelBatches.setOnClickListener(v -> cvSelectBatches.setVisibility(View.GONE));
        tvDoneBatches.setOnClickListener(v -> shareToBatches());

        getRecordings();
    }

    @OnClick({R.id.iv_back, R.id.iv_close_search})
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            onBackPressed();
        } else {
            etSearch.setText("");
            Utility.hideKeyboard(this);
            llSearchBar.setVisibility(View.INVISIBLE);
            llToolBar.setVisibility(View.VISIBLE);
        }
    }

    public void getRecordings() {
        if (!Utility.isNetworkConnectedSimple(this)) {
            Utility.showToast(this, getResources().getString(R.string.network_error_generic_msg));
            return;
        }
        pbLoad.setVisibility(View.VISIBLE);
        apiService.getRecordedLiveStreamOfCoachingLatest(client_user_id, client_client_id, isAdmin).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                pbLoad.setVisibility(View.GONE);
                recordings.clear();
                showHideList.clear();
                if (response.isSuccessful() && response.body() != null && response.body().getResult() != null) {
                    recordings.addAll(response.body().getResult());
                }
                for (int i = 0; i < recordings.size(); i++) showHideList.add(true);
                adapter.notifyDataSetChanged();
                tvNoData.setVisibility(recordings.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                pbLoad.setVisibility(View.GONE);
                Utility.showToast(ActivityLiveClassRecording.this, getResources().getString(R.string.generic_failure_msg));
            }
        });
    }

    void openSheet(int position) {
        selected = recordings.get(position);
        String name = (String) selected.get("stream_name");
        tvFileFolderName.setText(TextUtils.isEmpty(name) ? getActivity("recording") : name);
        tvActiveInactive.setText("inactive".equalsIgnoreCase((String) selected.get("status")) ? getActivity("make_active") : getActivity("make_inactive"));
        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /** Callback of the rename, status and share calls: reload the list, or say why not. */
    private <T> Callback<T> reloadOnSuccess(String done) {
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                Object body = response.body();
                Double success = body instanceof SignUpAfterOtpResponse ? ((SignUpAfterOtpResponse) body).getSuccess()
                        : body instanceof ClassSubjectResponse ? ((ClassSubjectResponse) body).getSuccess() : null;
                if (success != null && success == 1) {
                    Utility.showToast(ActivityLiveClassRecording.this, done);
                    getRecordings();
                } else {
                    Utility.showToast(ActivityLiveClassRecording.this, getResources().getString(R.string.generic_failure_msg));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                Utility.showToast(ActivityLiveClassRecording.this, getResources().getString(R.string.generic_failure_msg));
            }
        };
    }

    void showRenameDialog() {
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        final Map stream = selected;
        final EditText et = new EditText(this);
        et.setId(R.id.et_recording_name);
        et.setText((String) stream.get("stream_name"));
        new AlertDialog.Builder(this)
                .setTitle(getActivity("rename"))
                .setView(et)
                .setPositiveButton(getActivity("save"), (d, w) -> {
                    String name = et.getText().toString().trim();
                    if (name.isEmpty()) {
                        Utility.showToast(this, getActivity("error_required"));
                        return;
                    }
                    apiService.changeLiveRecordingFileName(name, String.valueOf(stream.get("client_user_id")), (String) stream.get("created_at"))
                            .enqueue(reloadOnSuccess(getActivity("renamed")));
                })
                .setNegativeButton(getActivity("cancel"), null)
                .show();
    }

    void changeStatus() {
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        String status = "inactive".equalsIgnoreCase((String) selected.get("status")) ? "active" : "inactive";
        apiService.changeLiveRecordingFileStatus((String) selected.get("stream_name"), status, String.valueOf(selected.get("client_user_id")), (String) selected.get("created_at"))
                .enqueue(reloadOnSuccess(getActivity("saved")));
    }

    void deleteRecording() {
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        apiService.deleteLiveStreamCompletely(String.valueOf((Double) selected.get("stream_id")), (String) selected.get("stream_type"))
                .enqueue(reloadOnSuccess(getActivity("deleted")));
    }

    void openBatchPicker() {
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        sharedBatchIds.clear();
        pickedBatchIds.clear();
        if (selected.get("batch_id_array") != null) {
            for (Object id : (ArrayList<?>) selected.get("batch_id_array")) sharedBatchIds.add(String.valueOf(id));
        }
        pickedBatchIds.addAll(sharedBatchIds);
        tvSharingFolderName.setText((String) selected.get("stream_name"));
        tvUnselected.setText(getActivity("batch"));
        cbSelectAll.setVisibility(View.GONE);
        cvSelectBatches.setVisibility(View.VISIBLE);
        apiService.getBatchesOfTeacherLatest(client_user_id, token).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                allBatches.clear();
                if (response.isSuccessful() && response.body() != null && response.body().getResult() != null) {
                    allBatches.addAll(response.body().getResult());
                }
                showBatches();
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                Utility.showToast(ActivityLiveClassRecording.this, getResources().getString(R.string.generic_failure_msg));
            }
        });
    }

    void showBatches() {
        llUnselectedBatches.removeAllViews();
        llSelectedBatches.removeAllViews();
        for (Map batch : allBatches) {
            String id = String.valueOf(batch.get("client_batch_id"));
            boolean picked = pickedBatchIds.contains(id);
            LinearLayout parent = picked ? llSelectedBatches : llUnselectedBatches;
            View view = LayoutInflater.from(this).inflate(R.layout.object_select_batch, parent, false);
            ((TextView) view.findViewById(R.id.tv_batch_name)).setText((String) batch.get("batch_name"));
            view.setOnClickListener(v -> {
                if (picked) pickedBatchIds.remove(id);
                else pickedBatchIds.add(id);
                showBatches();
            });
            parent.addView(view);
        }
        tvSelected.setText(pickedBatchIds.size() + getActivity("selected"));
    }

    void shareToBatches() {
        ArrayList<String> add = new ArrayList<>();
        ArrayList<String> remove = new ArrayList<>();
        for (String id : pickedBatchIds) if (!sharedBatchIds.contains(id)) add.add(id);
        for (String id : sharedBatchIds) if (!pickedBatchIds.contains(id)) remove.add(id);
        cvSelectBatches.setVisibility(View.GONE);
        apiService.shareRecordedStream((String) selected.get("stream_name"), remove.toString(), add.toString(),
                String.valueOf(selected.get("client_user_id")), (String) selected.get("created_at"))
                .enqueue(reloadOnSuccess(getActivity("shared")));
    }
}
