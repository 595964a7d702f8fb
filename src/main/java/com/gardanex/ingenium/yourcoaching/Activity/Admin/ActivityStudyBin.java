package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtilityOptions;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityShowAttachment;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityUploadVideo;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The study bin: folders and files of the institute. Admins and teachers make folders, upload files (to S3),
 * rename, switch active/inactive, share with batches, and move or copy through ActivityStudyBinCopy;
 * students see what is shared with their batches. Extras: folder_id ("homepage" or a folder's id), folder_name.
 */
public class ActivityStudyBin extends BaseActivity {

    private static final int REQUEST_PICK_FILE = 7;

    private Context mContext;
    private ApiService apiService;
    private String client_user_id, token, role_role_id, isAdmin;
    private String folder_id;
    /** The folder on screen (on the homepage, the institute's primary folder). */
    private String current_folder_id;

    private final ArrayList<Map> folders = new ArrayList<>();
    private final ArrayList<Map> files = new ArrayList<>();
    private ProgressBar progressBar;
    private TextView tvNoFields;
    private RecyclerView.Adapter<RowHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_bin);
        mContext = this;
        apiService = new RetroClient().getApiService(mContext);
        SharedPreferences pref = getSharedPreferences("Mydata", 0);
        client_user_id = pref.getString("client_user_id", "client_user_id");
        isAdmin = pref.getString("isAdmin", "isAdmin");
        token = pref.getString("token", "token");
        role_role_id = pref.getString("role_role_id", "role_role_id");

        folder_id = getIntent().getStringExtra("folder_id");
        if (folder_id == null) folder_id = "homepage";
        if (!folder_id.equalsIgnoreCase("homepage")) {
            current_folder_id = folder_id;
            ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("folder_name"));
        }
        if (isStudent()) {
            findViewById(R.id.ll_study_bin_actions).setVisibility(View.GONE);
        }
        progressBar = findViewById(R.id.progress_bar_fields);
        tvNoFields = findViewById(R.id.tv_no_fields);

        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.tv_add_folder).setOnClickListener(v -> askName(getString(R.string.study_bin_folder_name), "", this::addFolder));
        findViewById(R.id.tv_upload_file).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            startActivityForResult(intent, REQUEST_PICK_FILE);
        });
        findViewById(R.id.tv_upload_video).setOnClickListener(v -> {
            Intent intent = new Intent(mContext, ActivityUploadVideo.class);
            intent.putExtra("fromWhere", "ActivityStudyBin");
            intent.putExtra("folder_id", current_folder_id);
            startActivity(intent);
        });

        RecyclerView recyclerView = findViewById(R.id.rv_students_corner);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new RowAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        load();
    }

    private boolean isStudent() {
        return role_role_id.equals("1.0") || role_role_id.equals("2.0");
    }

    /** Lists the folder on screen: the primary folder (admin, teacher), what is shared (student), or a folder. */
    private void load() {
        Call<SignUpAfterOtpResponse> call;
        if (folder_id.equalsIgnoreCase("homepage")) {
            call = isStudent() ? apiService.getFoldersAndFilesForStudent(client_user_id, getClientId(), token)
                    : apiService.getPrimaryFoldersAndFiles(getClientId(), client_user_id, token, isAdmin);
        } else {
            call = apiService.getFoldersAndFilesOfFolder(folder_id, getClientId(), role_role_id, token);
        }
        progressBar.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                progressBar.setVisibility(View.GONE);
                if (response.body() == null) {
                    Utility.showToast(mContext, getResources().getString(R.string.generic_failure_msg));
                    return;
                }
                if (!Boolean.TRUE.equals(response.body().getSession_status())) {
                    Utility.logout(ActivityStudyBin.this, true);
                    return;
                }
                if (response.body().getSuccess() == 1) {
                    Map content = response.body().getResult();
                    if (content.get("client_folder_id") != null) {
                        current_folder_id = String.valueOf(content.get("client_folder_id"));
                    }
                    folders.clear();
                    files.clear();
                    folders.addAll((List<Map>) content.get("folders"));
                    files.addAll((List<Map>) content.get("files"));
                    tvNoFields.setVisibility(folders.isEmpty() && files.isEmpty() ? View.VISIBLE : View.GONE);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Utility.showToast(mContext, getResources().getString(R.string.generic_failure_msg));
            }
        });
    }

    interface NameListener {
        void onName(String name);
    }

    /** A dialog asking for a name; an empty name is refused. */
    private void askName(String title, String name, NameListener listener) {
        EditText etName = new EditText(mContext);
        etName.setId(R.id.et_study_bin_name);
        etName.setText(name);
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setView(etName)
                .setPositiveButton(R.string.study_bin_save, null)
                .setNegativeButton(R.string.study_bin_cancel, null)
                .create();
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String text = etName.getText().toString().trim();
            if (text.isEmpty()) {
                etName.setError(getString(R.string.study_bin_name_required));
                Utility.showToast(mContext, getString(R.string.study_bin_name_required));
                return;
            }
            dialog.dismiss();
            listener.onName(text);
        }));
        dialog.show();
    }

    private void addFolder(String name) {
        apiService.addFolder(client_user_id, current_folder_id, name).enqueue(done("Folder added"));
    }

    /** The answer of a change: a toast, then the list again. */
    private Callback<SignUpAfterOtpResponse> done(String message) {
        return new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                if (response.body() != null && response.body().getSuccess() == 1) {
                    Utility.showToast(mContext, message);
                    load();
                } else {
                    Utility.showToast(mContext, getResources().getString(R.string.generic_failure_msg));
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                Utility.showToast(mContext, getResources().getString(R.string.generic_failure_msg));
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_FILE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                Uri uri = data.getData();
                String name = new File(uri.getLastPathSegment()).getName();
                if (name.equals("..") || name.equals(".")) name = "_" + name;
                File file = new File(getCacheDir(), name);
                try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                }
                apiService.getAwsCredentialsWithBucketConfiguration().enqueue(new Callback<SignUpResponse>() {
                    @Override
                    public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                        if (response.body() == null) {
                            Utility.showToast(mContext, getResources().getString(R.string.generic_failure_msg));
                            return;
                        }
                        uploadToS3(file, response.body().getResult());
                    }

                    @Override
                    public void onFailure(Call<SignUpResponse> call, Throwable t) {
                        Utility.showToast(mContext, getResources().getString(R.string.generic_failure_msg));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                Utility.showToast(mContext, "Error in uploading");
            }
        }
    }

    /** Puts the file on S3 (the setting of BaseActivity.setS3Endpoint), then adds it to the folder on screen. */
    private void uploadToS3(File file, Map config) {
        apiService.getTimeStamp().enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                if (response.body() == null) {
                    Utility.showToast(mContext, getResources().getString(R.string.generic_failure_msg));
                    return;
                }
                String timestamp = ((Double) response.body().getResult().get("time_stamp")).toString();
                String bucketName = (String) config.get("bucket_name");
                ClientConfiguration clientConfig = new ClientConfiguration();
                clientConfig.setMaxErrorRetry(Integer.parseInt((String) config.get("max_error_retry")));
                clientConfig.setConnectionTimeout(Integer.parseInt((String) config.get("connection_timeout")));
                clientConfig.setSocketTimeout(Integer.parseInt((String) config.get("socket_timeout")));
                AmazonS3Client s3Client = new AmazonS3Client(new BasicAWSCredentials((String) config.get("key"), (String) config.get("secret")), clientConfig);
                s3Client.setRegion(Region.getRegion(Regions.fromName((String) config.get("region"))));
                setS3Endpoint(s3Client);
                com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler.getInstance(getApplicationContext());
                TransferUtilityOptions options = new TransferUtilityOptions();
                options.setTransferThreadPoolSize(1);
                TransferObserver observer = TransferUtility.builder().context(getApplicationContext()).s3Client(s3Client)
                        .transferUtilityOptions(options).defaultBucket(bucketName).build()
                        .upload(getProductionOrDevelopment() + "/StudyBin/" + client_user_id + "/" + timestamp + "/" + file.getName(), file);
                observer.setTransferListener(new TransferListener() {
                    @Override
                    public void onStateChanged(int id, TransferState state) {
                        if (state == TransferState.COMPLETED) {
                            String url = s3Client.getResourceUrl(bucketName, observer.getKey());
                            String name = file.getName();
                            String type = name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
                            apiService.addFile(client_user_id, current_folder_id, name, url, type).enqueue(done("File uploaded"));
                        } else if (state == TransferState.FAILED) {
                            Utility.showToast(mContext, "Error in uploading");
                        }
                    }

                    @Override
                    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                    }

                    @Override
                    public void onError(int id, Exception ex) {
                        ex.printStackTrace();
                    }
                });
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                Utility.showToast(mContext, getResources().getString(R.string.generic_failure_msg));
            }
        });
    }

    /** Rename, status, share, move and copy of a folder or file (admins and teachers). */
    private void showOptions(Map row, boolean isFolder) {
        String id = String.valueOf(row.get(isFolder ? "folder_id" : "file_id"));
        String name = (String) row.get(isFolder ? "folder_name" : "file_name");
        boolean active = !"inactive".equalsIgnoreCase((String) row.get("status"));
        String[] items = {getString(R.string.study_bin_rename),
                getString(active ? R.string.study_bin_deactivate : R.string.study_bin_activate),
                getString(R.string.study_bin_share), getString(R.string.study_bin_move), getString(R.string.study_bin_copy)};
        new AlertDialog.Builder(mContext).setTitle(name).setItems(items, (dialog, which) -> {
            String status = active ? "inactive" : "active";
            switch (which) {
                case 0:
                    askName(getString(isFolder ? R.string.study_bin_folder_name : R.string.study_bin_file_name), name, newName -> {
                        if (isFolder) apiService.changeFolderName(id, newName).enqueue(done("Renamed"));
                        else apiService.changeFileName(id, newName).enqueue(done("Renamed"));
                    });
                    break;
                case 1:
                    if (isFolder) apiService.changeFolderStatus(id, status, client_user_id).enqueue(done("Status changed"));
                    else apiService.changeFileStatus(id, status).enqueue(done("Status changed"));
                    break;
                case 2:
                    share(row, id, isFolder);
                    break;
                default:
                    Intent intent = new Intent(mContext, ActivityStudyBinCopy.class);
                    intent.putExtra("from", which == 3 ? "move" : "copy");
                    intent.putExtra("fileOrFolder", isFolder ? "folder" : "file");
                    intent.putExtra("fileOrFolderId", id);
                    intent.putExtra("current_folder_id", current_folder_id);
                    intent.putExtra("folder_id", "homepage");
                    startActivity(intent);
                    break;
            }
        }).show();
    }

    /** The institute's batches, those already shared ticked; Save sends the added and the removed ones. */
    private void share(Map row, String id, boolean isFolder) {
        apiService.getAllBatchesOfCoaching(getClientId()).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                if (response.body() == null || response.body().getResult() == null) {
                    Utility.showToast(mContext, getResources().getString(R.string.generic_failure_msg));
                    return;
                }
                ArrayList<Map> batches = response.body().getResult();
                List<?> shared = row.get("batches") instanceof List ? (List<?>) row.get("batches") : new ArrayList<>();
                String[] names = new String[batches.size()];
                boolean[] before = new boolean[batches.size()];
                for (int i = 0; i < batches.size(); i++) {
                    names[i] = (String) batches.get(i).get("batch_name");
                    before[i] = shared.contains(batches.get(i).get("client_batch_id"));
                }
                boolean[] checked = before.clone();
                new AlertDialog.Builder(mContext).setTitle(R.string.study_bin_share)
                        .setMultiChoiceItems(names, checked, (d, which, isChecked) -> checked[which] = isChecked)
                        .setPositiveButton(R.string.study_bin_save, (d, w) -> {
                            ArrayList<Object> add = new ArrayList<>(), remove = new ArrayList<>();
                            for (int i = 0; i < batches.size(); i++) {
                                if (checked[i] && !before[i]) add.add(batches.get(i).get("client_batch_id"));
                                if (!checked[i] && before[i]) remove.add(batches.get(i).get("client_batch_id"));
                            }
                            Callback<ClassSubjectResponse> sharedCallback = new Callback<ClassSubjectResponse>() {
                                @Override
                                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                                    if (response.body() != null && response.body().getSuccess() == 1) {
                                        Utility.showToast(mContext, "Shared");
                                        load();
                                    } else {
                                        Utility.showToast(mContext, getResources().getString(R.string.generic_failure_msg));
                                    }
                                }

                                @Override
                                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                                    Utility.showToast(mContext, getResources().getString(R.string.generic_failure_msg));
                                }
                            };
                            String addJson = new Gson().toJson(add), removeJson = new Gson().toJson(remove);
                            if (isFolder) apiService.addFolderToBatch(id, addJson, removeJson).enqueue(sharedCallback);
                            else apiService.addFileToBatch(id, addJson, removeJson).enqueue(sharedCallback);
                        })
                        .setNegativeButton(R.string.study_bin_cancel, null).show();
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                Utility.showToast(mContext, getResources().getString(R.string.generic_failure_msg));
            }
        });
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final LinearLayout llObject;
        final TextView tvName;
        final ImageView ivIcon, ivOptions;

        RowHolder(View view) {
            super(view);
            llObject = view.findViewById(R.id.ll_object_layout);
            tvName = view.findViewById(R.id.tv_total_marks);
            ivIcon = view.findViewById(R.id.iv_file_folder_icon);
            ivOptions = view.findViewById(R.id.iv_options);
        }
    }

    /** Folders first, then files. */
    class RowAdapter extends RecyclerView.Adapter<RowHolder> {
        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RowHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_object_file_folder, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RowHolder holder, int position) {
            boolean isFolder = position < folders.size();
            Map row = isFolder ? folders.get(position) : files.get(position - folders.size());
            String name = (String) row.get(isFolder ? "folder_name" : "file_name");
            holder.tvName.setText(name);
            holder.llObject.setAlpha("inactive".equalsIgnoreCase((String) row.get("status")) ? 0.4f : 1.0f);
            holder.ivIcon.setImageResource(isFolder ? R.drawable.ic_folder_study_bin : R.drawable.ic_pdf);
            holder.ivOptions.setVisibility(isStudent() ? View.GONE : View.VISIBLE);
            holder.ivOptions.setOnClickListener(v -> showOptions(row, isFolder));
            holder.llObject.setOnClickListener(v -> {
                Intent intent;
                if (isFolder) {
                    intent = new Intent(mContext, ActivityStudyBin.class);
                    intent.putExtra("folder_id", String.valueOf(row.get("folder_id")));
                    intent.putExtra("folder_name", name);
                } else {
                    intent = new Intent(mContext, ActivityShowAttachment.class);
                    intent.putExtra("attachment_url", (String) row.get("file_link"));
                    intent.putExtra("attachment_name", name);
                    intent.putExtra("type", (String) row.get("file_type"));
                }
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return folders.size() + files.size();
        }
    }
}
