/*
 * Lets the user pick a destination folder for a pending copy or move of a file or folder, then
 * sends that request to the server. onCreate reads the stored session values and the intent extras
 * and loads one of three listings: a top level for role id "1.0", the primary top level for other
 * roles, or the contents of a given folder. Each listing fills a two-column sectioned grid with a
 * folder section and a file section, both built by MySection. Tapping a folder starts a new
 * instance of this same activity for that folder and passes on the pending operation's extras, so
 * the user drills down one screen per level. Tapping paste sends the operation with the current
 * screen's dest_folder_id as the target, while tapping a file opens a viewer or player, or starts
 * a download.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityShowAttachment;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.SuccessResponse;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.Service.DownloadTask;
import com.gardanex.ingenium.yourcoaching.View.ActivityExoPlayerLatest;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;
import com.squareup.picasso.provider.PicassoProvider;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen state lives in the fields below. The three loaders overwrite the lists, adapter and
 * sections each time a response arrives, and copyOrMoveFile reads the extras and dest_folder_id at
 * the moment paste is tapped.
 */
public class ActivityStudyBinCopy extends BaseActivity {

    /**
     * Set from the "key" entry of whichever listing response arrives last; it is null until then.
     */
    private String YOUTUBE_KEY;

    @BindView(R.id.rl_title_bar)
    RelativeLayout rl_title_bar;
    @BindView(R.id.iv_back)
    ImageButton ivBack;
    @BindView(R.id.tvPaste)
    AppCompatTextView tvPaste;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.nsv)
    NestedScrollView nsv;

    @BindView(R.id.ll_tool_bar)
    LinearLayout ll_tool_bar;

    @BindView(R.id.ll_students_corner)
    LinearLayout ll_students_corner;
    /**
     * The grid the loaders fill. They fetch it again by id with findViewById rather than using
     * this binding, but both refer to the same view.
     */
    @BindView(R.id.rv_students_corner)
    RecyclerView rv_students_corner;

    @BindView(R.id.ll_recent)
    LinearLayout ll_recent;
    @BindView(R.id.rv_recent)
    RecyclerView rv_recent;

    /**
     * Shown only when a successful listing has neither folders nor files.
     */
    @BindView(R.id.tv_no_fields)
    TextView tv_no_fields;
    /**
     * Hidden only in the success-1 branch of a loader, which also reveals nsv, so on any other
     * outcome it stays visible.
     */
    @BindView(R.id.progress_bar_fields)
    ProgressBar progress_bar_fields;

    /**
     * Folder the item being copied or moved sits in now. It is read from the intent and forwarded
     * unchanged to each deeper screen and to the server call.
     */
    private String current_folder_id;

    /**
     * Session values read from the "Mydata" preferences in onCreate. When a key is absent, its own
     * name is used as the value, so a missing token is sent as the text "token".
     */
    private String client_user_id;
    private String isAdmin;
    private String token;
    private String role_role_id;

    /**
     * Rows from the latest listing response. Each is a map of server fields, such as folder_id and
     * folder_name for folders, or file_name, file_type and file_link for files.
     */
    private ArrayList<Map> foldersArrayList;
    private ArrayList<Map> filesArrayList;

    private Context mContext;

    private SectionedRecyclerViewAdapter sectionAdapter;
    /**
     * Folder this screen shows, or "homepage" for a top-level listing.
     */
    private String folder_id;
    /**
     * Target folder for the paste. It equals folder_id when a folder is shown, or comes from
     * client_folder_id in the primary listing, where a Double of 12.0 becomes "12.0".
     */
    private String dest_folder_id;
    /**
     * Either "move" or "copy" in the shown branches. It picks both the title and the operation
     * sent on paste, and any other value makes both do nothing.
     */
    private String from;
    /**
     * These describe the item being copied or moved. They are only passed on to child screens and
     * to the server, never inspected here.
     */
    private String fileOrFolder;
    private String fileOrFolderId;
    private String fileOrFolderType;

    //creating variable of all types of sections Item
    private MySection folderSection, fileSection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_study_bin_copy);
        ButterKnife.bind(this);

        mContext = this;
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences pref = getSharedPreferences("Mydata", 0);
        client_user_id = pref.getString("client_user_id", "client_user_id");
        isAdmin = pref.getString("isAdmin", "isAdmin");
        token = pref.getString("token", "token");
        role_role_id = pref.getString("role_role_id", "role_role_id");

        folder_id = getIntent().getStringExtra("folder_id");
        from = getIntent().getStringExtra("from");

        fileOrFolder = getIntent().getStringExtra("fileOrFolder");
        fileOrFolderId = getIntent().getStringExtra("fileOrFolderId");

        current_folder_id = getIntent().getStringExtra("current_folder_id");

        // if folder id present then get folders and files of folder otherwise homepage get folders and files set primary folder id .
        if (folder_id.equalsIgnoreCase("homepage")) {
            // The role id is stored as the text "1.0", so it is compared as a string. That role
            // gets the listing from getFoldersAndFilesForStudent, and every other role gets the
            // primary listing, which also supplies dest_folder_id.
            if (role_role_id.equals("1.0")) {
                getFoldersAndFilesForStudent();
            } else {
                getPrimaryFoldersAndFiles();
            }
        } else {
            String folder_name;
            folder_name = getIntent().getStringExtra("folder_name");
            // Looks up the same tv_title view that tvTitle is bound to, so the folder name set
            // here is replaced below whenever from is move or copy.
            TextView tv_title = findViewById(R.id.tv_title);
            tv_title.setText(folder_name);
            // Inside a folder, the target of a paste is the folder itself.
            dest_folder_id = folder_id;

            getFoldersAndFilesOfFolder();
        }

        // Runs after the branch above, so this setText overwrites any folder name and the title
        // shows the operation for move and copy.
        if(from.equalsIgnoreCase("move")){
            tvTitle.setText("Move To");
        } else if(from.equalsIgnoreCase("copy")){
            tvTitle.setText("Copy To");
        }

    }

    /**
     * Requests the top-level listing for roles other than "1.0" and, on success, also takes the
     * root target folder id from client_folder_id. Retrofit on Android delivers these callbacks on
     * the main thread, so they can touch views directly.
     */
    public void getPrimaryFoldersAndFiles() {
        RetroClient retroClient = new RetroClient();

        Call<SignUpAfterOtpResponse> call = retroClient.getApiService(mContext).getPrimaryFoldersAndFiles(getClientId(), client_user_id, token, isAdmin);

        call.enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {

                // A null body covers both non-2xx replies and bodies that could not be read, so
                // those show the same toast as a network failure.
                if (response.body() == null) {
                    Toast.makeText(getApplicationContext(), "API failure", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A false session status is treated as an ended session, and the user is logged
                // out instead of being shown data.
                if (Objects.requireNonNull(response.body()).getSession_status()) {

                    // Any success value other than 1 changes nothing visible: the progress bar
                    // stays on and no list is shown.
                    if (response.body().getSuccess() == 1) {
                        // hide progress bar and show Nested Scroll view
                        progress_bar_fields.setVisibility(View.GONE);
                        nsv.setVisibility(View.VISIBLE);

                        Map content = response.body().getResult();

                        YOUTUBE_KEY = (String) content.get("key");

                        // The code reads the folder id as a Double, which is why String.valueOf
                        // yields forms such as "12.0" rather than "12".
                        filesArrayList = (ArrayList<Map>) content.get("files");
                        foldersArrayList = (ArrayList<Map>) content.get("folders");
                        Double client_folder_id = (Double) content.get("client_folder_id");
                        dest_folder_id = String.valueOf(client_folder_id);

                        // A new adapter replaces any earlier one. Each section is added only when
                        // its list is non-empty, so the Folders header comes before the Files
                        // header and an empty list gets no header at all.
                        sectionAdapter = new SectionedRecyclerViewAdapter();

                        if(foldersArrayList.size() !=0) {
                            // The header text carries the count; for example, three folders give
                            // "Folders(3)".
                            folderSection = new MySection("Folders(" + foldersArrayList.size() + ")", foldersArrayList, "folder");
                            sectionAdapter.addSection(folderSection);
                        }

                        if(filesArrayList.size() !=0) {
                            fileSection = new MySection("Files(" + filesArrayList.size() + ")", filesArrayList, "file");
                            sectionAdapter.addSection(fileSection);
                        }

                        if(foldersArrayList.size()==0 && filesArrayList.size()==0){
                            tv_no_fields.setVisibility(View.VISIBLE);
                        }

                        //setting adapter to recyclerview
                        RecyclerView recyclerView = findViewById(R.id.rv_students_corner);
                        // Two columns: headers span both so each section starts on its own row,
                        // while items take one column each. With one folder and three files,
                        // position 0 is the Folders header across both columns and position 1 is
                        // the folder alone. Position 2 is the Files header, and positions 3 to 5
                        // fill a row of two, then a row of one.
                        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
                        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {

                                return sectionAdapter.getSectionItemViewType(position) == SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER ? 2 : 1;
                            }
                        });
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setAdapter(sectionAdapter);
                    }

                } else {
                    Utility.logout(ActivityStudyBinCopy.this, true);
                }

            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                // Network errors and errors turning the reply into a response both end here, and
                // the progress bar remains visible.
                Toast.makeText(getApplicationContext(), "API failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same flow as getPrimaryFoldersAndFiles, used for role "1.0". The difference is that the
     * request takes no isAdmin and no root folder id is read from the result.
     */
    public void getFoldersAndFilesForStudent() {
        RetroClient retroClient = new RetroClient();

        Call<SignUpAfterOtpResponse> call = retroClient.getApiService(mContext).getFoldersAndFilesForStudent(client_user_id, getClientId(), token);

        call.enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {

                if (response.body() == null) {
                    Toast.makeText(getApplicationContext(), "API failure", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (response.body().getSession_status()) {

                    if (response.body().getSuccess() == 1) {

                        // hide progress bar and show Nested Scroll view
                        progress_bar_fields.setVisibility(View.GONE);
                        nsv.setVisibility(View.VISIBLE);

                        Map content = response.body().getResult();

                        YOUTUBE_KEY = (String) content.get("key");

                        filesArrayList = (ArrayList<Map>) content.get("files");
                        foldersArrayList = (ArrayList<Map>) content.get("folders");

                        sectionAdapter = new SectionedRecyclerViewAdapter();

                        if(foldersArrayList.size() !=0) {
                            folderSection = new MySection("Folders(" + foldersArrayList.size() + ")", foldersArrayList, "folder");
                            sectionAdapter.addSection(folderSection);
                        }

                        if(filesArrayList.size() != 0) {
                            fileSection = new MySection("Files(" + filesArrayList.size() + ")", filesArrayList, "file");
                            sectionAdapter.addSection(fileSection);
                        }

                        if(foldersArrayList.size()==0 && filesArrayList.size()==0){
                            tv_no_fields.setVisibility(View.VISIBLE);
                        }

                        //setting adapter to recyclerview
                        RecyclerView recyclerView = findViewById(R.id.rv_students_corner);
                        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
                        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {

                                return sectionAdapter.getSectionItemViewType(position) == SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER ? 2 : 1;
                            }
                        });
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setAdapter(sectionAdapter);
                    }

                } else {
                    Utility.logout(ActivityStudyBinCopy.this, true);
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "API failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Lists one folder's contents by folder_id, sending role_role_id rather than isAdmin.
     * dest_folder_id was already set to folder_id in onCreate, so nothing is taken from the result
     * for it.
     */
    public void getFoldersAndFilesOfFolder() {
        RetroClient retroClient = new RetroClient();

        Call<SignUpAfterOtpResponse> call = retroClient.getApiService(mContext).getFoldersAndFilesOfFolder(folder_id, getClientId(), role_role_id, token);

        call.enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {

                if (response.body() == null) {
                    Toast.makeText(getApplicationContext(), "API failure", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (response.body().getSession_status()) {

                    if (response.body().getSuccess() == 1) {
                        // hide progress bar and show Nested Scroll view
                        progress_bar_fields.setVisibility(View.GONE);
                        nsv.setVisibility(View.VISIBLE);

                        Map content = response.body().getResult();

                        YOUTUBE_KEY = (String) content.get("key");

                        filesArrayList = (ArrayList<Map>) content.get("files");
                        foldersArrayList = (ArrayList<Map>) content.get("folders");

                        sectionAdapter = new SectionedRecyclerViewAdapter();

                        if(foldersArrayList.size() !=0) {
                            folderSection = new MySection("Folders(" + foldersArrayList.size() + ")", foldersArrayList, "folder");
                            sectionAdapter.addSection(folderSection);
                        }

                        if(filesArrayList.size() !=0) {
                            fileSection = new MySection("Files(" + filesArrayList.size() + ")", filesArrayList, "file");
                            sectionAdapter.addSection(fileSection);
                        }

                        if(foldersArrayList.size()==0 && filesArrayList.size()==0){
                            tv_no_fields.setVisibility(View.VISIBLE);
                        }

                        //setting adapter to recyclerview
                        RecyclerView recyclerView = findViewById(R.id.rv_students_corner);
                        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
                        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {

                                return sectionAdapter.getSectionItemViewType(position) == SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER ? 2 : 1;
                            }
                        });
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setAdapter(sectionAdapter);
                    }

                } else {
                    Utility.logout(ActivityStudyBinCopy.this, true);
                }

            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "API failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Butter Knife routes both bound views here. Paste uses the operation held in from, so an
     * instance opened for "move" always sends "move".
     */
    @OnClick({R.id.iv_back, R.id.tvPaste})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tvPaste:
                if(from.equalsIgnoreCase("move")) {
                    copyOrMoveFile("move");
                } else if(from.equalsIgnoreCase("copy")) {
                    copyOrMoveFile("copy");
                }
                break;
        }
    }

    /**
     * Sends one copy or move request naming the item, its current folder and the target. The
     * screen stays open afterwards and only a toast reports the outcome; with no network, no
     * request is made.
     */
    private void copyOrMoveFile(String operation) {
        if (Utility.isNetworkConnectedSimple(this)) {
            RetroClient retroClient = new RetroClient();

            // Argument order must match the API method's parameters: user, item kind, item id,
            // target folder, source folder, operation.
            Call<SuccessResponse> call = retroClient.getApiService(this).copyOrMoveFile(client_user_id, fileOrFolder, fileOrFolderId, dest_folder_id, current_folder_id, operation);
            call.enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                    // Only a 2xx reply with a body counts. A success of 1 means done, and any
                    // other value shows "No Data Found".
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getSuccess() == 1) {
                            Utility.showToast(getApplicationContext(), "successful");
                        } else {
                            Utility.showToast(getApplicationContext(), "No Data Found");
                        }
                    } else {
                        Utility.showToast(getApplicationContext(), mContext.getResources().getString(R.string.generic_failure_msg));
                    }
                }

                @Override
                public void onFailure(Call<SuccessResponse> call, Throwable t) {
                    // Network or reading errors land here and show the generic failure message.
                    t.printStackTrace();
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });

        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    //creating MySection class for folders and files
    class MySection extends Section implements Filterable {

        String header_title;
        ArrayList<Map> mapArrayList;
        ArrayList<Map> mapArrayListFiltered;
        String type;
        private boolean readyForLoadingYoutubeThumbnail = true;

        public MySection(String header_title, ArrayList<Map> mapArrayList, String type) {
            // Every section uses the same item and header layouts; only type changes how items are
            // bound.
            super(SectionParameters.builder()
                    .itemResourceId(R.layout.adapter_object_file_folder)
                    .headerResourceId(R.layout.adapter_object_header)
                    .build());

            // customer header view data
            this.type = type;
            this.header_title = header_title;
            this.mapArrayList = mapArrayList;
            // Both fields start as the same list object, so until a filter runs the section shows
            // every row.
            this.mapArrayListFiltered = mapArrayList;
        }

        @Override
        public int getContentItemsTotal() {
            // Counting the filtered list keeps the adapter's positions in line with the rows
            // onBindItemViewHolder reads.
            return mapArrayListFiltered.size();
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new MyItemViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {

            final MyItemViewHolder itemHolder = (MyItemViewHolder) holder;

            // dim inactive items
            if (((String) mapArrayListFiltered.get(position).get("status")).equalsIgnoreCase("inactive")) {
                itemHolder.ll_object_layout.setAlpha((float) 0.4);
            } else {
                // Resetting to full opacity matters because views are recycled. Without it, an
                // active row could keep the dim level of an inactive row bound earlier into the
                // same view.
                itemHolder.ll_object_layout.setAlpha((float) 1.0);
            }

            if (type.equalsIgnoreCase("folder")) {

                // folder_id is read as a Double, so a value of 7.0 becomes "7.0", and that string
                // is what the child screen sends as its folder_id.
                String dest_folder_id = String.valueOf((Double) mapArrayListFiltered.get(position).get("folder_id"));
                String folder_name = String.valueOf((String) mapArrayListFiltered.get(position).get("folder_name"));

                // set folder name
                itemHolder.tvItem.setText(folder_name);

                //click on folder
                itemHolder.ll_object_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens this same activity one level deeper, carrying the pending
                        // operation's extras so paste still works there. The row's id becomes the
                        // child's folder_id and its name the child's title.
                        Intent intent = new Intent(ActivityStudyBinCopy.this, ActivityStudyBinCopy.class);
                        intent.putExtra("folder_id", dest_folder_id);
                        intent.putExtra("folder_name", folder_name);
                        intent.putExtra("from", from);
                        intent.putExtra("fileOrFolder", fileOrFolder);
                        intent.putExtra("fileOrFolderId", fileOrFolderId);
                        intent.putExtra("current_folder_id", current_folder_id);
                        startActivity(intent);
                    }
                });

                //more options
                itemHolder.iv_options.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (role_role_id.equalsIgnoreCase("1.0")) {

                        } else {

                        }
                    }
                });

            } else {

                // Read once per bind and captured by the click listener below, so a click uses the
                // values of the row as last bound.
                String file_type = (String) mapArrayListFiltered.get(position).get("file_type");
                String file_link = (String) mapArrayListFiltered.get(position).get("file_link");
                String file_name = (String) mapArrayListFiltered.get(position).get("file_name");

                itemHolder.tvItem.setText((String) mapArrayListFiltered.get(position).get("file_name"));

                // List of links handed to the player when a media file is opened from this row.
                ArrayList<String> file_link_array = (ArrayList<String>) mapArrayListFiltered.get(position).get("file_link_array");

                itemHolder.ll_object_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Only the dotted form ".pdf" opens the viewer directly. A file_type of
                        // "pdf" goes through loadFile, which picks a viewer from the URL's
                        // extension instead.
                        if (file_type.equalsIgnoreCase(".pdf")) {
                            Intent intent = new Intent(ActivityStudyBinCopy.this, ActivityShowAttachment.class);
                            intent.putExtra("attachment_url", file_link);
                            intent.putExtra("attachment_name", file_name);
                            intent.putExtra("type", file_type);//type is .pdf
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            loadFile(file_link, file_name, file_type, file_link_array);
                        }

                    }
                });

                itemHolder.iv_options.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (role_role_id.equalsIgnoreCase("1.0")) {

                        } else {

                        }
                    }
                });

                // Icon choice accepts file_type with or without a leading dot, compared
                // case-insensitively; any type not matched gets the PDF icon.
                if (file_type.equalsIgnoreCase(".pdf") || file_type.equalsIgnoreCase("pdf")) {
                    itemHolder.iv_file_folder_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_pdf));
                } else if (file_type.equalsIgnoreCase(".txt") || file_type.equalsIgnoreCase(".text") || file_type.equalsIgnoreCase("text") || file_type.equalsIgnoreCase("txt")) {
                    itemHolder.iv_file_folder_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_txt));
                } else if (file_type.equalsIgnoreCase(".doc") || file_type.equalsIgnoreCase("doc")) {
                    itemHolder.iv_file_folder_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_doc));
                } else if (file_type.equalsIgnoreCase(".docx") || file_type.equalsIgnoreCase("docx")) {
                    itemHolder.iv_file_folder_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_docx));
                } else if (file_type.equalsIgnoreCase(".png") || file_type.equalsIgnoreCase("png")) {
                    itemHolder.iv_file_folder_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_png));
                } else if (file_type.equalsIgnoreCase(".xlsx") || file_type.equalsIgnoreCase("xlsx")) {
                    itemHolder.iv_file_folder_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_xlsx));
                } else if (file_type.equalsIgnoreCase(".jpg") || file_type.equalsIgnoreCase("jpg") || file_type.equalsIgnoreCase(".jpeg") || file_type.equalsIgnoreCase("jpeg")) {
                    itemHolder.iv_file_folder_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_jpg));
                } else if (file_type.equalsIgnoreCase("youtube")) {
                    Log.d("videoDetails", mapArrayListFiltered.get(position).toString());
                    itemHolder.iv_file_folder_icon.setVisibility(View.GONE);
                    itemHolder.video_thumbnail_image_view.setVisibility(View.VISIBLE);
                    if (itemHolder.video_thumbnail_image_view != null) {
                        showYoutubeVideo(itemHolder, file_link, (String) mapArrayListFiltered.get(position).get("video_thumbnail"));
                    }
                } else if (file_type.equalsIgnoreCase(".mp4") || file_type.equalsIgnoreCase(".ogg") || file_type.equalsIgnoreCase(".mpeg") || file_type.equalsIgnoreCase(".mpg")) {
                    // Video types by extension also swap the icon for the thumbnail view, but load
                    // no image into it here.
                    itemHolder.iv_file_folder_icon.setVisibility(View.GONE);
                    itemHolder.video_thumbnail_image_view.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.iv_file_folder_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_pdf));
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {

            TextView tvTitle = view.findViewById(R.id.tv_title);

            if (type.equalsIgnoreCase("folder")) {
                tvTitle.setText("Folders(" + mapArrayListFiltered.size() + ")");
            } else {
                tvTitle.setText("Files(" + mapArrayListFiltered.size() + ")");

            }

            return new SectionedRecyclerViewAdapter.EmptyViewHolder(view);

        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    // Example: the query "Ma" keeps a row named "Maths" because "maths" contains
                    // "ma".
                    String charString = charSequence.toString();
                    if (charString.isEmpty()) {
                        mapArrayListFiltered = mapArrayList;
                    } else {
                        ArrayList<Map> filteredList = new ArrayList<>();
                        for (Map map : mapArrayList) {
                            String folder_name = (String) map.get("folder_name");
                            String file_name = (String) map.get("file_name");

                            // Either name may be missing from a row, so each is checked for null
                            // before matching.
                            if (folder_name != null) {
                                if (folder_name.toLowerCase().contains(charString.toLowerCase())) {
                                    filteredList.add(map);
                                }
                            }
                            if (file_name != null) {
                                if (file_name.toLowerCase().contains(charString.toLowerCase())) {
                                    filteredList.add(map);
                                }
                            }

                        }

                        mapArrayListFiltered = filteredList;
                    }

                    FilterResults filterResults = new FilterResults();
                    filterResults.values = mapArrayListFiltered;
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // Stores the result and redraws the whole grid through the shared adapter, so
                    // every section is rebound, not only this one.
                    mapArrayListFiltered = (ArrayList<Map>) filterResults.values;
                    sectionAdapter.notifyDataSetChanged();
                }
            };
        }

        /**
         * Looks up the row views once per inflated item layout. The label comes from the view with
         * id tv_total_marks in that layout.
         */
        class MyItemViewHolder extends RecyclerView.ViewHolder {

            private final TextView tvItem;
            private final ImageView iv_file_folder_icon;
            private final ImageView iv_options;
            private final LinearLayout ll_object_layout;
            ImageView video_thumbnail_image_view;

            public MyItemViewHolder(View itemView) {
                super(itemView);

                tvItem = itemView.findViewById(R.id.tv_total_marks);
                iv_file_folder_icon = itemView.findViewById(R.id.iv_file_folder_icon);
                iv_options = itemView.findViewById(R.id.iv_options);
                ll_object_layout = itemView.findViewById(R.id.ll_object_layout);
                video_thumbnail_image_view = itemView.findViewById(R.id.video_thumbnail_image_view);
            }

        }

        /**
         * Loads the thumbnail with Picasso, showing the placeholder while loading and also if
         * loading fails. With a null or empty thumbnail nothing is loaded and the view keeps
         * whatever it last showed.
         */
        public void showYoutubeVideo(MyItemViewHolder itemHolder, String file_link,
                                     String video_thumbnail) {

            if (video_thumbnail != null
                    && !video_thumbnail.equalsIgnoreCase("")) {// load thumbnail
                PicassoProvider.get().load(video_thumbnail).placeholder(R.drawable.placeholder_youtube_thumbnail).error(R.drawable.placeholder_youtube_thumbnail).into(itemHolder.video_thumbnail_image_view);
            }
        }

        /**
         * Chooses how to open a file from the extension after the last dot in its URL. It first
         * checks whether a file with the URL's last segment as its name already exists under the
         * app's attachments folder.
         */
        private void loadFile(String attachment_url, String attachment_name, String type, ArrayList<String> file_link_array) {
            try {

                // The name is the last path segment, so ".../notes/unit1.docx" gives "unit1.docx",
                // which is then looked up under files/attachments.
                String fileNamePath = attachment_url.substring(attachment_url.lastIndexOf('/') + 1);
                File internalStorageAttachmentDir = new File(getFilesDir() + "/attachments/" + fileNamePath);

                if (internalStorageAttachmentDir.exists()) {
                    // HTML snippet that embeds the URL in an online document viewer page.
                    // Uri.encode with ":/" allowed leaves colons and slashes unchanged and
                    // percent-encodes the rest, such as '?' and '&', so the URL stays one query
                    // parameter.
                    String temp_url = "<div> \n" +
                            "<object type=\"text/html\" data=\"http://docs.google.com/gview?embedded=true&url=" + Uri.encode(attachment_url, ":/") + "\" width=\"1000px\" height=\"1800px\">\n" +
                            "</object>\n" +
                            " </div>";

                    // A URL with no dot makes lastIndexOf return -1 and substring throw, which the
                    // catch below turns into opening the raw URL.
                    String ext1 = attachment_url.substring(attachment_url.lastIndexOf("."));
                    // Images go to the viewer as a plain URL; every other extension gets the HTML
                    // wrapper.
                    if (ext1.equalsIgnoreCase(".jpg") || ext1.equalsIgnoreCase(".png")) {
                        Intent intent = new Intent(ActivityStudyBinCopy.this, ActivityShowAttachment.class);
                        intent.putExtra("attachment_url", attachment_url);
                        intent.putExtra("attachment_name", attachment_name);
                        intent.putExtra("type", type);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(ActivityStudyBinCopy.this, ActivityShowAttachment.class);
                        intent.putExtra("attachment_url", temp_url);
                        intent.putExtra("attachment_name", attachment_name);
                        intent.putExtra("type", type);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                } else {

                    // When the file is not found locally and the URL has no dot at all, nothing is
                    // opened.
                    if (attachment_url.contains(".")) {
                        String ext = attachment_url.substring(attachment_url.lastIndexOf("."));
                        if (ext.equalsIgnoreCase(".jpg") || ext.equalsIgnoreCase(".png")) {

                            Intent intent = new Intent(ActivityStudyBinCopy.this, ActivityShowAttachment.class);
                            intent.putExtra("attachment_url", attachment_url);
                            intent.putExtra("attachment_name", attachment_name);
                            intent.putExtra("type", type);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else if(ext.equalsIgnoreCase(".mp4") || ext.equalsIgnoreCase(".ogg")
                                || ext.equalsIgnoreCase(".mpeg") || ext.equalsIgnoreCase(".mpg")
                                || ext.equalsIgnoreCase(".webm")  || ext.equalsIgnoreCase(".m4v")
                                || ext.equalsIgnoreCase(".m4a") || ext.equalsIgnoreCase(".wav")) {
                            // Media extensions open the player with the tapped URL and the row's
                            // file_link_array.
                            Intent intent = ActivityExoPlayerLatest.getStartIntent(ActivityStudyBinCopy.this,attachment_url,file_link_array);
                            startActivity(intent);

                        } else {

                            // Extensions of six characters or fewer, dot included, start a
                            // background download. ".docx" has 5 and qualifies, while a tail such
                            // as ".com/page" has 9 and is skipped. The listener passed in ignores
                            // its callback.
                            if (ext.length() <= 6){
                                // download
                                ItemClickViewPositionListener classListener = (position, value) -> {
                                };
                                new DownloadTask(getApplicationContext(), classListener).execute(attachment_url);
                            }

                            // The wrapped viewer opens whether or not a download was started,
                            // without waiting for it.
                            String temp_url = "<div> \n" +
                                    "<object type=\"text/html\" data=\"http://docs.google.com/gview?embedded=true&url=" + Uri.encode(attachment_url, ":/") + "\" width=\"1000px\" height=\"1800px\">\n" +
                                    "</object>\n" +
                                    " </div>";

                            Intent intent = new Intent(ActivityStudyBinCopy.this, ActivityShowAttachment.class);
                            intent.putExtra("attachment_url", temp_url);
                            intent.putExtra("attachment_name", attachment_name);
                            intent.putExtra("type", type);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);


                        }
                    }


                }


            } catch (Exception ex) {
                // Any exception in the steps above, including the substring one, falls back to
                // opening the raw URL in the attachment viewer.
                ex.printStackTrace();

                Intent intent = new Intent(ActivityStudyBinCopy.this, ActivityShowAttachment.class);
                intent.putExtra("attachment_url", attachment_url);
                intent.putExtra("attachment_name", attachment_name);
                intent.putExtra("type", type);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

}
