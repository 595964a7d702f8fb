/*
 * Shows a folder picker for a copy or move. It loads the folders at the current level from the
 * server, draws them as a two-column sectioned grid, and lets the user drill down or paste into
 * the level on screen. onCreate copies the six navigation values from the arguments. onViewCreated
 * reads the session values from the "Mydata" preferences, picks one of three listing calls and
 * titles the screen by operation. Each listing callback builds a fresh
 * SectionedRecyclerViewAdapter holding one MySection of folders, and tapping a folder stacks a new
 * instance of this fragment for the child folder, so the back stack mirrors the path taken. Paste
 * sends the request with the folder on screen as current_folder_id, records "moved" in preferences
 * on success and finishes the activity.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.SuccessResponse;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentStudyBinCopy extends BaseFragment {
    /**
     * The hosting activity, set in onCreateView; every preference read, API call and toast below
     * goes through it, so none of them may run before onCreateView.
     */
    private Context mContext;
    @BindView(R.id.rl_title_bar)
    RelativeLayout rl_title_bar;
    @BindView(R.id.ll_tool_bar)
    LinearLayout ll_tool_bar;
    @BindView(R.id.ll_students_corner)
    LinearLayout ll_students_corner;
    @BindView(R.id.tv_no_fields)
    TextView tv_no_fields;
    @BindView(R.id.rv_students_corner)
    RecyclerView rv_students_corner;
    @BindView(R.id.progress_bar_fields)
    ProgressBar progress_bar_fields;
    @BindView(R.id.nsv)
    NestedScrollView nsv;
    @BindView(R.id.iv_back)
    ImageButton ivBack;

    @BindView(R.id.tvPaste)
    AppCompatTextView tvPaste;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Session values filled in onViewCreated from "Mydata"; a missing key yields the key's own
     * name (for example "token"), not null.
     */
    private String client_user_id;
    private String isAdmin;
    private String token;
    private String file_folder_id;
    private String client_id;
    private String YOUTUBE_KEY;
    /**
     * Raw folder records from the last listing response; binding reads "folder_name", "folder_id"
     * (numeric) and "status" from each Map.
     */
    private ArrayList<Map> foldersArrayList;
    private MySection folderSection;
    /**
     * present_folder_id, fileOrFolderPresent, file_folder_id, operation and client_id are passed
     * unchanged to every child instance and to the paste request, so a paste at any depth sends
     * the same values; current_folder_id is the level this instance lists and is the one value
     * that changes per level.
     */
    private String present_folder_id;
    private String fileOrFolderPresent;
    private String current_folder_id;
    private String operation;
    private SectionedRecyclerViewAdapter sectionAdapter;
    private MySection fileSection;
    private String fileOrFolderId;
    private String fileOrFolder;
    private View view;

    /**
     * Argument keys in the constructor's parameter order: param1 client_id, param2
     * present_folder_id, param3 fileOrFolderPresent, param4 current_folder_id, param5
     * file_folder_id, param6 operation; newInstance and onCreate must keep this mapping in step.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";
    private static final String ARG_PARAM5 = "param5";
    private static final String ARG_PARAM6 = "param6";
    private String role_role_id;

    public FragmentStudyBinCopy() {
        // Required empty public constructor
    }

    /**
     * Sets the same six fields directly; onCreate overwrites them only when arguments exist, so
     * these values are used only while getArguments() is null, and they are not kept in any
     * Bundle.
     */
    public FragmentStudyBinCopy(String client_id, String present_folder_id, String fileOrFolderPresent, String current_folder_id, String file_folder_id, String operation) {
        this.client_id = client_id;
        this.present_folder_id = present_folder_id;
        this.fileOrFolderPresent = fileOrFolderPresent;
        this.current_folder_id = current_folder_id;
        this.file_folder_id = file_folder_id;
        this.operation = operation;
    }

    /**
     * Puts the six values into the arguments Bundle, which the framework keeps when it recreates
     * the fragment, and onCreate reads them back by key.
     */
    public static FragmentStudyBinCopy newInstance(String param1, String param2, String param3, String param4, String param5, String param6) {
        FragmentStudyBinCopy fragment = new FragmentStudyBinCopy();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        args.putString(ARG_PARAM4, param4);
        args.putString(ARG_PARAM5, param5);
        args.putString(ARG_PARAM6, param6);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep what the six-argument constructor set; either way
        // current_folder_id and operation must be non-null by onViewCreated, which calls methods
        // on both.
        if (getArguments() != null) {
            client_id = getArguments().getString(ARG_PARAM1);
            present_folder_id = getArguments().getString(ARG_PARAM2);
            fileOrFolderPresent = getArguments().getString(ARG_PARAM3);
            current_folder_id = getArguments().getString(ARG_PARAM4);
            file_folder_id = getArguments().getString(ARG_PARAM5);
            operation = getArguments().getString(ARG_PARAM6);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // ButterKnife.bind fills the @BindView fields from this inflated layout and wires the
        // @OnClick handler, so those views are usable only after this line.
        view = inflater.inflate(R.layout.fragment_study_bin_copy, container, false);
        ButterKnife.bind(this, view);
        mContext = getActivity();
        return view;
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Defaults equal the key names, so a missing role_role_id reads as "role_role_id" and
        // takes the non-student branch below.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        isAdmin = sharedPreferences.getString("isAdmin", "isAdmin");
        token = sharedPreferences.getString("token", "token");
        role_role_id = sharedPreferences.getString("role_role_id", "role_role_id");

        // The label text comes from getActivity(String) with key "paste"; the same call supplies
        // "move_to", "copy_to", "folders" and "files" below.
        tvPaste.setText(getActivity("paste"));

        // "homepage" (any case) marks the top level: role "1.0" uses the student listing, and any
        // other role uses the primary listing, which also replaces current_folder_id with the
        // server's folder id. Any other value is sent as a folder id to list.
        if (current_folder_id.equalsIgnoreCase("homepage")) {
            if (role_role_id.equals("1.0")) {
                getFoldersAndFilesForStudent();
            } else {
                getPrimaryFoldersAndFiles();
            }
        } else {
            getFoldersAndFilesOfFolder();
        }

        // An operation other than "move" or "copy" leaves the title as the layout sets it.
        if (operation.equalsIgnoreCase("move")) {
            tvTitle.setText(getActivity("move_to"));
        } else if (operation.equalsIgnoreCase("copy")) {
            tvTitle.setText(getActivity("copy_to"));
        }

        // The root view must be focusable and focused for the key listener to receive the hardware
        // back key; the try catches a failure here, such as getView() returning null.
        try {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener((v, keyCode, event) -> {

                // Only the press (ACTION_DOWN) of back is consumed, returning true so the activity
                // does not also handle it; the release and every other key return false and pass
                // through.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        onBackPressed();
                        return true;

                    } else
                        return false;

                } else
                    return false;

            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Goes up one folder level: each drill-down added a back-stack entry, so popping returns to
     * the parent listing, and at the first level, with no entries, the whole activity finishes.
     */
    public void onBackPressed() {
        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0) {
            getActivity().finish();
        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Top-level listing for roles other than "1.0"; on success it replaces current_folder_id with
     * the returned client_folder_id, so a paste at this level targets that folder instead of
     * "homepage".
     */
    public void getPrimaryFoldersAndFiles() {
        new RetroClient().getApiService(mContext).getPrimaryFoldersAndFiles(client_id, client_user_id, token, isAdmin).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                // A null body, which Retrofit also gives for non-2xx replies, shows the generic
                // failure toast and leaves the progress bar running.
                if (response.body() == null) {
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                    return;
                }
                // A false session status logs the user out; a live session whose success is not
                // 1.0 changes nothing on screen.
                if (Objects.requireNonNull(response.body()).getSession_status()) {
                    if (response.body().getSuccess().doubleValue() == 1.0) {
                        progress_bar_fields.setVisibility(View.GONE);
                        nsv.setVisibility(View.VISIBLE);
                        Map result = response.body().getResult();
                        YOUTUBE_KEY = (String) result.get("key");
                        foldersArrayList = (ArrayList<Map>) result.get("folders");
                        // The cast expects a Double, so a folder id of 12 becomes "12.0", and that
                        // string is what copyOrMoveMultipleFile later sends.
                        current_folder_id = String.valueOf((Double) result.get("client_folder_id"));
                        // A new adapter is built per response, so a repeated load replaces the
                        // folder section rather than appending to it.
                        sectionAdapter = new SectionedRecyclerViewAdapter();
                        // With folders present, the section header reads the "folders" label plus
                        // the count, such as the label followed by "(3)" for three folders; with
                        // none, no section is added and the empty-state text is shown.
                        if (foldersArrayList.size() != 0) {
                            folderSection = new MySection(getActivity("folders") + "(" + foldersArrayList.size() + ")", foldersArrayList, "folder");
                            sectionAdapter.addSection(folderSection);
                        }
                        if (foldersArrayList.size() == 0) {
                            tv_no_fields.setVisibility(View.VISIBLE);
                        }
                        // In this two-column grid, headers take both spans and items one each: the
                        // header fills the first row, folders at positions 1 and 2 share the next
                        // row, positions 3 and 4 the one after, and so on.
                        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
                        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(final int position) {
                                if (sectionAdapter.getSectionItemViewType(position) == SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER) {
                                    return 2;
                                }
                                return 1;
                            }
                        });
                        rv_students_corner.setLayoutManager(layoutManager);
                        rv_students_corner.setAdapter(sectionAdapter);
                    }
                } else {
                    Utility.logout(mContext, true);
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                // Network or parsing errors only toast; the progress bar stays visible and nothing
                // is retried.
                Toast.makeText(mContext, "API failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Top-level listing for role "1.0"; it handles the response the same way as
     * getPrimaryFoldersAndFiles, except that current_folder_id is left unchanged and so stays
     * "homepage".
     */
    public void getFoldersAndFilesForStudent() {
        new RetroClient().getApiService(mContext).getFoldersAndFilesForStudent(client_user_id, client_id, token).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                if (response.body() == null) {
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                    return;
                }
                if (response.body().getSession_status()) {
                    if (response.body().getSuccess().doubleValue() == 1.0) {
                        progress_bar_fields.setVisibility(View.GONE);
                        nsv.setVisibility(View.VISIBLE);
                        Map result = response.body().getResult();
                        YOUTUBE_KEY = (String) result.get("key");
                        // The result must hold a "folders" list, since size() is called on it
                        // without a null check.
                        foldersArrayList = (ArrayList<Map>) result.get("folders");
                        sectionAdapter = new SectionedRecyclerViewAdapter();
                        if (foldersArrayList.size() != 0) {
                            folderSection = new MySection(getActivity("folders") + "(" + foldersArrayList.size() + ")", foldersArrayList, "folder");
                            sectionAdapter.addSection(folderSection);
                        }
                        if (foldersArrayList.size() == 0) {
                            tv_no_fields.setVisibility(View.VISIBLE);
                        }
                        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
                        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(final int position) {
                                if (sectionAdapter.getSectionItemViewType(position) == SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER) {
                                    return 2;
                                }
                                return 1;
                            }
                        });
                        rv_students_corner.setLayoutManager(layoutManager);
                        rv_students_corner.setAdapter(sectionAdapter);
                    }
                } else {
                    Utility.logout(mContext, true);
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                Toast.makeText(mContext, "API failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Lists the children of current_folder_id, sending role_role_id where the primary listing
     * sends isAdmin; it handles the response like the two top-level listings and does not change
     * current_folder_id.
     */
    public void getFoldersAndFilesOfFolder() {
        new RetroClient().getApiService(mContext).getFoldersAndFilesOfFolder(current_folder_id, client_id, role_role_id, token).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                if (response.body() == null) {
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                    return;
                }
                if (response.body().getSession_status()) {
                    if (response.body().getSuccess().doubleValue() == 1.0) {
                        progress_bar_fields.setVisibility(View.GONE);
                        nsv.setVisibility(View.VISIBLE);
                        Map result = response.body().getResult();
                        YOUTUBE_KEY = (String) result.get("key");
                        foldersArrayList = (ArrayList<Map>) result.get("folders");
                        sectionAdapter = new SectionedRecyclerViewAdapter();
                        if (foldersArrayList.size() != 0) {
                            folderSection = new MySection(getActivity("folders") + "(" + foldersArrayList.size() + ")", foldersArrayList, "folder");
                            sectionAdapter.addSection(folderSection);
                        }
                        if (foldersArrayList.size() == 0) {
                            tv_no_fields.setVisibility(View.VISIBLE);
                        }
                        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
                        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(final int position) {
                                if (sectionAdapter.getSectionItemViewType(position) == SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER) {
                                    return 2;
                                }
                                return 1;
                            }
                        });
                        rv_students_corner.setLayoutManager(layoutManager);
                        rv_students_corner.setAdapter(sectionAdapter);
                    }
                } else {
                    Utility.logout(mContext, true);
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                Toast.makeText(mContext, "API failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * One grid section of records that a text filter can narrow: mapArrayList holds all records
     * and mapArrayListFiltered the ones shown, and every count and bind reads the filtered list.
     */
    class MySection extends Section implements Filterable {

        String header_title;
        ArrayList<Map> mapArrayList;
        ArrayList<Map> mapArrayListFiltered;

        String type;

        private boolean readyForLoadingYoutubeThumbnail = true;

        public MySection(String header_title, ArrayList<Map> mapArrayListParam, String type) {
            super(SectionParameters.builder()
                    .itemResourceId(R.layout.adapter_object_file_folder)
                    .headerResourceId(R.layout.adapter_object_header)
                    .build());
            this.type = type;
            this.header_title = header_title;
            this.mapArrayList = mapArrayListParam;
            // Both start as the same list object, so with no filter applied the section shows
            // every record passed in.
            this.mapArrayListFiltered = mapArrayList;
        }

        @Override
        public int getContentItemsTotal() {
            // Count of visible items; the adapter uses it to place the header at the section start
            // and the items after it.
            return mapArrayListFiltered.size();
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new MyItemViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final MyItemViewHolder itemHolder = (MyItemViewHolder) holder;

            // Each record needs a "status" string. "inactive" in any case draws the item at 40%
            // opacity, and the else branch restores full opacity, because a recycled view may
            // still carry the dimmed alpha of an earlier record.
            if (((String) mapArrayListFiltered.get(position).get("status")).equalsIgnoreCase("inactive")) {
                itemHolder.ll_object_layout.setAlpha((float) 0.4);
            } else {
                itemHolder.ll_object_layout.setAlpha(1);
            }

            // Sections built with "folder" show the folder name and open the folder on tap; any
            // other type shows the file name and picks an icon from file_type.
            if (type.equalsIgnoreCase("folder")) {
                String folder_name = String.valueOf((String) mapArrayListFiltered.get(position).get("folder_name"));
                itemHolder.tvItem.setText(folder_name);

                itemHolder.ll_object_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The folder id is cast from Double, so 7 becomes "7.0", and that string
                        // becomes the child's current_folder_id and the paste destination there.
                        String child_folder_id = String.valueOf((Double) mapArrayListFiltered.get(position).get("folder_id"));
                        String folder_name = String.valueOf((String) mapArrayListFiltered.get(position).get("folder_name"));
                        // add, not replace, on android.R.id.content with a back-stack entry: the
                        // parent stays underneath, and onBackPressed pops back to it.
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        ft.add(android.R.id.content, FragmentStudyBinCopy.newInstance(client_id, present_folder_id, fileOrFolderPresent, child_folder_id, file_folder_id, operation));
                        ft.addToBackStack(null);
                        ft.commit();
                    }
                });

                itemHolder.iv_options.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (role_role_id.equalsIgnoreCase("1.0")) {

                        } else {

                        }
                    }
                });

            } else {
                // file_type must be non-null, since equalsIgnoreCase is called on it below.
                String file_type = (String) mapArrayListFiltered.get(position).get("file_type");
                String file_link = (String) mapArrayListFiltered.get(position).get("file_link");
                String file_name = (String) mapArrayListFiltered.get(position).get("file_name");
                itemHolder.tvItem.setText((String) mapArrayListFiltered.get(position).get("file_name"));

                itemHolder.iv_options.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (role_role_id.equalsIgnoreCase("1.0")) {

                        } else {
                        }
                    }
                });

                // Matching ignores case and accepts the extension with or without a leading dot,
                // so ".PDF" and "pdf" both get the PDF icon; a type that matches none of the
                // branches also gets the PDF icon.
                if (file_type.equalsIgnoreCase(".pdf") || file_type.equalsIgnoreCase("pdf")
                ) {
                    itemHolder.iv_file_folder_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_pdf));
                } else if (file_type.equalsIgnoreCase(".text") || file_type.equalsIgnoreCase("text")
                        || file_type.equalsIgnoreCase(".txt") || file_type.equalsIgnoreCase("txt")
                ) {
                    itemHolder.iv_file_folder_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_txt));
                } else if (file_type.equalsIgnoreCase(".doc") || file_type.equalsIgnoreCase("doc")
                ) {
                    itemHolder.iv_file_folder_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_doc));
                } else if (file_type.equalsIgnoreCase(".docx") || file_type.equalsIgnoreCase("docx")
                ) {
                    itemHolder.iv_file_folder_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_docx));
                } else if (file_type.equalsIgnoreCase(".png") || file_type.equalsIgnoreCase("png")
                ) {
                    itemHolder.iv_file_folder_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_png));
                } else if (file_type.equalsIgnoreCase(".xlsx") || file_type.equalsIgnoreCase("xlsx")
                ) {
                    itemHolder.iv_file_folder_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_xlsx));
                } else if (file_type.equalsIgnoreCase(".jpg") || file_type.equalsIgnoreCase("jpg")
                        || file_type.equalsIgnoreCase(".jpeg") || file_type.equalsIgnoreCase("jpeg")
                ) {
                    itemHolder.iv_file_folder_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_jpg));
                } else if (file_type.equalsIgnoreCase("youtube")
                ) {
                    // YouTube entries hide the icon, show the thumbnail view and load the record's
                    // "video_thumbnail" image into it.
                    Log.d("videoDetails", mapArrayListFiltered.get(position).toString());
                    itemHolder.iv_file_folder_icon.setVisibility(View.GONE);
                    itemHolder.video_thumbnail_image_view.setVisibility(View.VISIBLE);

                    if (itemHolder.video_thumbnail_image_view != null) {
                        showYoutubeVideo(itemHolder, file_link, (String) mapArrayListFiltered.get(position).get("video_thumbnail"));
                    }
                } else if (file_type.equalsIgnoreCase(".mp4") || file_type.equalsIgnoreCase(".ogg")
                        || file_type.equalsIgnoreCase(".mpeg") || file_type.equalsIgnoreCase(".mpg")
                ) {
                    // These video types match only with the leading dot, and they show the
                    // thumbnail view without loading an image into it.
                    itemHolder.iv_file_folder_icon.setVisibility(View.GONE);
                    itemHolder.video_thumbnail_image_view.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.iv_file_folder_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_pdf));
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            // The header text is set once, when the header holder is created, from the filtered
            // count at that moment.
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            if (type.equalsIgnoreCase("folder")) {
                tv_title.setText(getActivity("folders") + "(" + mapArrayListFiltered.size() + ")");
            } else {
                tv_title.setText(getActivity("files") + "(" + mapArrayListFiltered.size() + ")");
            }
            // EmptyViewHolder is enough because the title was already written into the view above.
            return new SectionedRecyclerViewAdapter.EmptyViewHolder(view);
        }

        class MyItemViewHolder extends RecyclerView.ViewHolder {
            private final TextView tvItem;
            private final ImageView iv_file_folder_icon;
            private final ImageView iv_options;
            private final LinearLayout ll_object_layout;
            ImageView video_thumbnail_image_view;

            public MyItemViewHolder(final View itemView) {
                super(itemView);
                // The item name goes into the view with id tv_total_marks.
                tvItem = (TextView) itemView.findViewById(R.id.tv_total_marks);
                iv_file_folder_icon = (ImageView) itemView.findViewById(R.id.iv_file_folder_icon);
                iv_options = (ImageView) itemView.findViewById(R.id.iv_options);
                ll_object_layout = (LinearLayout) itemView.findViewById(R.id.ll_object_layout);
                video_thumbnail_image_view = (ImageView) itemView.findViewById(R.id.video_thumbnail_image_view);
            }
        }

        @Override
        public Filter getFilter() {
            // As android.widget.Filter does, performFiltering runs off the main thread and
            // publishResults runs on it.
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    String charString = charSequence.toString();
                    // An empty query restores the full list. Otherwise a record is kept when its
                    // folder_name or file_name contains the query, both compared in lowercase, so
                    // "Math" matches "algebra math notes"; a missing name is simply not matched.
                    if (charString.isEmpty()) {
                        mapArrayListFiltered = mapArrayList;
                    } else {
                        ArrayList<Map> temp_list = new ArrayList<>();

                        for (Map masterData : mapArrayList) {
                            String folder_name = (String) masterData.get("folder_name");
                            String file_name = (String) masterData.get("file_name");

                            if (folder_name != null && folder_name.toLowerCase().contains(charString.toLowerCase())) {
                                temp_list.add(masterData);
                            }
                            if (file_name != null && file_name.toLowerCase().contains(charString.toLowerCase())) {
                                temp_list.add(masterData);
                            }
                        }

                        mapArrayListFiltered = temp_list;
                    }
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = mapArrayListFiltered;
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    mapArrayListFiltered = (ArrayList<Map>) filterResults.values;
                    // Notifies the whole sectionAdapter, so every section rebinds, not only this
                    // one.
                    sectionAdapter.notifyDataSetChanged();
                }
            };
        }

        public void showYoutubeVideo(final MyItemViewHolder itemHolder, String file_link, String video_thumbnail) {
            // Loads only when a non-empty thumbnail URL is given, with the placeholder shown while
            // loading and on error; otherwise the view keeps whatever image it already had.
            if (video_thumbnail != null && !video_thumbnail.equalsIgnoreCase("")) {
                PicassoProvider.get()
                        .load(video_thumbnail)
                        .placeholder(R.drawable.placeholder_youtube_thumbnail)
                        .error(R.drawable.placeholder_youtube_thumbnail)
                        .into(itemHolder.video_thumbnail_image_view);
            }
        }
    }

    /**
     * ButterKnife routes clicks on the back button and the paste label to this method.
     */
    @OnClick({R.id.iv_back, R.id.tvPaste})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // The back button sets the "data" preference to "" and finishes the whole
                // activity, unlike the hardware back key, which goes up one folder level.
                SharedPreferences sharedPreferences = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("data", "");
                editor.apply();
                getActivity().finish();
                break;
            case R.id.tvPaste:
                // The paste targets the folder this instance shows, through current_folder_id.
                copyOrMoveMultipleFile();
                break;
        }
    }

    private void copyOrMoveFile() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            new RetroClient().getApiService(mContext).copyOrMoveFile(client_user_id, fileOrFolderPresent, file_folder_id, current_folder_id, present_folder_id, operation).enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getSuccess().intValue() == 1) {
                            if (operation.equalsIgnoreCase("move")) {
                                if (fileOrFolderPresent.equalsIgnoreCase("file"))
                                    Utility.showToast(mContext, "File moved successfully.");
                                else
                                    Utility.showToast(mContext, "Folder moved successfully.");
                            } else {
                                if (fileOrFolderPresent.equalsIgnoreCase("file"))
                                    Utility.showToast(mContext, "File copied successfully.");
                                else
                                    Utility.showToast(mContext, "Folder copied successfully.");
                            }
                            getActivity().finish();
                        } else {
                            Utility.showToast(mContext, "No Data Found");
                        }
                    } else {
                        Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                    }
                }

                @Override
                public void onFailure(Call<SuccessResponse> call, Throwable t) {
                    t.printStackTrace();
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Sends the request only when a network is reported, with this level's current_folder_id. A
     * reply counts as done only when it is 2xx with a body whose success is 1: then "data" is set
     * to "moved" (for copies too), a toast names the operation, and the activity finishes, closing
     * every stacked level.
     */
    private void copyOrMoveMultipleFile() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            new RetroClient().getApiService(mContext).copyOrMoveMultipleFile(client_user_id, file_folder_id, current_folder_id, present_folder_id, operation).enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getSuccess().intValue() == 1) {
                            SharedPreferences sharedPreferences = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("data", "moved");
                            editor.apply();
                            if (operation.equalsIgnoreCase("move")) {
                                Utility.showToast(mContext, "Data moved successfully.");
                            } else {
                                Utility.showToast(mContext, "Data copied successfully.");
                            }
                            getActivity().finish();
                        } else {
                            // A 2xx reply with success other than 1 shows "No Data Found"; a
                            // non-2xx reply or empty body shows the generic failure. Either way
                            // the screen stays open for another paste.
                            Utility.showToast(mContext, "No Data Found");
                        }
                    } else {
                        Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                    }
                }

                @Override
                public void onFailure(Call<SuccessResponse> call, Throwable t) {
                    t.printStackTrace();
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            // Without a network nothing is sent and only the network error toast is shown.
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }
}
