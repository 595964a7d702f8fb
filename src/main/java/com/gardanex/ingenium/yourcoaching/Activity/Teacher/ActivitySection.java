package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Adapter.SectionContentAdapter;
import com.gardanex.ingenium.yourcoaching.Helper.ItemMoveCallback;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.SuccessResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.contentList.ContentResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.contentList.Result;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.LongItemClickListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The contents of one course section (extras section_id, section_name): add a video (ActivityUploadVideo, for a
 * result), an article or resource link, or a live class link; rename or delete one (long press); rearrange them
 * (menu, drag, then the tick).
 */
public class ActivitySection extends BaseActivity implements LongItemClickListener {

    private static final int REQUEST_VIDEO = 41;

    @BindView(R.id.ivBack) ImageButton ivBack;
    @BindView(R.id.tvHeading) AppCompatTextView tvHeading;
    @BindView(R.id.ivMenu) AppCompatImageView ivMenu;
    @BindView(R.id.header) RelativeLayout header;
    @BindView(R.id.tvAddNew) TextView tvAddNew;
    @BindView(R.id.tvGallery) TextView tvGallery;
    @BindView(R.id.tvFile) TextView tvFile;
    @BindView(R.id.tvAssignment) TextView tvAssignment;
    @BindView(R.id.tvArticle) TextView tvArticle;
    @BindView(R.id.tvResources) TextView tvResources;
    @BindView(R.id.tvLiveClass) TextView tvLiveClass;
    @BindView(R.id.bottom_sheet) LinearLayout bottom_sheet;
    @BindView(R.id.bottom_sheet_rename) LinearLayout bottom_sheet_rename;
    @BindView(R.id.pbLoad) ProgressBar pbLoad;
    @BindView(R.id.view) View view;
    @BindView(R.id.menu) AppCompatImageView menu;
    @BindView(R.id.rvContentList) RecyclerView rvContentList;
    @BindView(R.id.iv_selection_cancel) ImageButton ivSelectionCancel;
    @BindView(R.id.tv_total_selected_count) TextView tvTotalSelectedCount;
    @BindView(R.id.ll_selection_toolbar) LinearLayout llSelectionToolbar;
    @BindView(R.id.tv_file_folder_name) TextView tvFileFolderName;
    @BindView(R.id.tv_to) AppCompatTextView tvTo;
    @BindView(R.id.tv_sent_to) AppCompatTextView tvSentTo;
    @BindView(R.id.ll_sent_to) LinearLayout llSentTo;
    @BindView(R.id.tv_delete) TextView tvDelete;
    @BindView(R.id.ll_delete) LinearLayout llDelete;
    @BindView(R.id.tv_rename) TextView tvRename;
    @BindView(R.id.ll_rename) LinearLayout llRename;

    private Context mContext;
    private String section_id, section_name, client_user_id;
    private final ArrayList<Result> contentList = new ArrayList<>();
    private SectionContentAdapter adapter;
    private ItemTouchHelper touchHelper;
    private boolean rearrange = false;
    private int selected = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_section);
        ButterKnife.bind(this);
        mContext = this;
        SharedPreferences pref = getSharedPreferences("Mydata", MODE_PRIVATE);
        client_user_id = pref.getString("client_user_id", "client_user_id");
        section_id = getIntent().getStringExtra("section_id");
        section_name = getIntent().getStringExtra("section_name");
        tvHeading.setText(section_name);
        tvAddNew.setText(getActivity("add_new"));
        tvRename.setText(getActivity("rename"));
        tvDelete.setText(getActivity("delete"));
        rvContentList.setLayoutManager(new LinearLayoutManager(this));
        setAdapter();
        menu.setOnClickListener(v -> bottom_sheet.setVisibility(bottom_sheet.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        tvGallery.setOnClickListener(v -> {
            bottom_sheet.setVisibility(View.GONE);
            Intent intent = new Intent(mContext, ActivityUploadVideo.class);
            intent.putExtra("fromWhere", "ActivitySection");
            startActivityForResult(intent, REQUEST_VIDEO);
        });
        tvArticle.setOnClickListener(v -> askNameAndLink("article"));
        tvResources.setOnClickListener(v -> askNameAndLink("resource"));
        tvFile.setOnClickListener(v -> askNameAndLink("file"));
        tvLiveClass.setOnClickListener(v -> askNameAndLink("live"));
        tvAssignment.setOnClickListener(v -> {
            bottom_sheet.setVisibility(View.GONE);
            Utility.showToast(mContext, getActivity("add_test_from_saved"));
        });
        llDelete.setOnClickListener(v -> deleteSelected());
        llRename.setOnClickListener(v -> renameSelected());
        getSectionContent();
    }

    private void setAdapter() {
        adapter = new SectionContentAdapter(mContext, contentList, rearrange);
        adapter.setClickListener(this);
        rvContentList.setAdapter(adapter);
        if (touchHelper != null) touchHelper.attachToRecyclerView(null);
        touchHelper = null;
        if (rearrange) {
            touchHelper = new ItemTouchHelper(new ItemMoveCallback(adapter));
            touchHelper.attachToRecyclerView(rvContentList);
        }
    }

    @OnClick({R.id.ivBack, R.id.ivMenu, R.id.iv_selection_cancel, R.id.ivTick})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivMenu:
                // rearrange: drag the rows, then confirm with the tick
                rearrange = true;
                findViewById(R.id.ivTick).setVisibility(View.VISIBLE);
                ivMenu.setVisibility(View.GONE);
                setAdapter();
                break;
            case R.id.ivTick:
                saveOrder();
                break;
            case R.id.iv_selection_cancel:
                clearSelection();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemLongClick(int position, boolean rearrange, ArrayList<Result> list) {
        if (rearrange) return;
        selected = position;
        tvTotalSelectedCount.setText("1");
        tvFileFolderName.setText(contentList.get(position).getName());
        llSelectionToolbar.setVisibility(View.VISIBLE);
        bottom_sheet_rename.setVisibility(View.VISIBLE);
        header.setVisibility(View.GONE);
    }

    private void clearSelection() {
        selected = -1;
        llSelectionToolbar.setVisibility(View.GONE);
        bottom_sheet_rename.setVisibility(View.GONE);
        header.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        if (selected >= 0) {
            clearSelection();
        } else if (rearrange) {
            rearrange = false;
            findViewById(R.id.ivTick).setVisibility(View.GONE);
            ivMenu.setVisibility(View.VISIBLE);
            getSectionContent();
        } else {
            super.onBackPressed();
        }
    }

    private void getSectionContent() {
        if (!Utility.isNetworkConnectedSimple(mContext)) {
            Utility.showToast(mContext, getResources().getString(R.string.network_error_generic_msg));
            return;
        }
        pbLoad.setVisibility(View.VISIBLE);
        new RetroClient().getApiService(mContext).getSectionContent(section_id).enqueue(new Callback<ContentResponse>() {
            @Override
            public void onResponse(Call<ContentResponse> call, Response<ContentResponse> response) {
                pbLoad.setVisibility(View.GONE);
                if (response.body() == null) {
                    Utility.showToast(mContext, "No Data Found");
                    return;
                }
                contentList.clear();
                contentList.addAll(response.body().getResult());
                setAdapter();
            }

            @Override
            public void onFailure(Call<ContentResponse> call, Throwable t) {
                t.printStackTrace();
                pbLoad.setVisibility(View.GONE);
                Utility.showToast(mContext, getResources().getString(R.string.generic_failure_msg));
            }
        });
    }

    /** An article, resource or file link, or a live class link: a name and a link. */
    private void askNameAndLink(String type) {
        bottom_sheet.setVisibility(View.GONE);
        LinearLayout form = new LinearLayout(mContext);
        form.setOrientation(LinearLayout.VERTICAL);
        EditText etName = new EditText(mContext);
        etName.setId(R.id.etContentName);
        etName.setHint(getActivity("name"));
        EditText etLink = new EditText(mContext);
        etLink.setId(R.id.etContentLink);
        etLink.setHint(getActivity("link"));
        form.addView(etName);
        form.addView(etLink);
        AlertDialog dialog = new AlertDialog.Builder(mContext).setView(form)
                .setPositiveButton(getActivity("add_normal"), null)
                .setNegativeButton(getActivity("cancel"), null)
                .create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String name = etName.getText().toString().trim();
            String link = etLink.getText().toString().trim();
            if (name.isEmpty()) {
                etName.setError("*required");
                return;
            }
            if (link.isEmpty()) {
                etLink.setError("*required");
                return;
            }
            dialog.dismiss();
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("name", name);
            item.put("file_name", name);
            item.put("file_link", link);
            String lastSegment = Uri.parse(link).getLastPathSegment();
            item.put("file_type", type.equals("file") && lastSegment != null && lastSegment.contains(".")
                    ? lastSegment.substring(lastSegment.lastIndexOf(".")) : type);
            if (type.equals("live")) addContent("[]", "[]", new Gson().toJson(List.of(item)));
            else addContent("[]", new Gson().toJson(List.of(item)), "[]");
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_VIDEO && resultCode == RESULT_OK && data != null) {
            Map<String, Object> video = new LinkedHashMap<>();
            video.put("file_name", data.getStringExtra("video_title"));
            video.put("file_link", data.getStringExtra("video_id"));
            video.put("file_type", "youtube");
            addContent("[]", new Gson().toJson(List.of(video)), "[]");
        }
    }

    private void addContent(String testArray, String fileArray, String streamArray) {
        pbLoad.setVisibility(View.VISIBLE);
        new RetroClient().getApiService(mContext).addSectionContentLatest(section_id, testArray, fileArray, "false", client_user_id, streamArray)
                .enqueue(changed("Content added"));
    }

    private Callback<SuccessResponse> changed(String message) {
        return new Callback<SuccessResponse>() {
            @Override
            public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                pbLoad.setVisibility(View.GONE);
                if (response.body() != null && response.body().getSuccess() == 1) {
                    Utility.showToast(mContext, message);
                } else {
                    Utility.showToast(mContext, response.body() != null && response.body().getMessage() != null ? response.body().getMessage() : "Not saved");
                }
                getSectionContent();
            }

            @Override
            public void onFailure(Call<SuccessResponse> call, Throwable t) {
                t.printStackTrace();
                pbLoad.setVisibility(View.GONE);
                Utility.showToast(mContext, getResources().getString(R.string.generic_failure_msg));
            }
        };
    }

    /** The order the rows were dragged into. */
    private void saveOrder() {
        List<Map<String, Object>> order = new ArrayList<>();
        for (int i = 0; i < contentList.size(); i++) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("section_has_file_id", contentList.get(i).getSectionHasFileId());
            item.put("priority_order", i + 1);
            order.add(item);
        }
        rearrange = false;
        findViewById(R.id.ivTick).setVisibility(View.GONE);
        ivMenu.setVisibility(View.VISIBLE);
        pbLoad.setVisibility(View.VISIBLE);
        new RetroClient().getApiService(mContext).rearrangeSectionContent(section_id, new Gson().toJson(order)).enqueue(changed("Content rearranged"));
    }

    private void renameSelected() {
        if (selected < 0) return;
        Result content = contentList.get(selected);
        EditText etName = new EditText(mContext);
        etName.setId(R.id.etContentName);
        etName.setText(content.getName());
        AlertDialog dialog = new AlertDialog.Builder(mContext).setView(etName)
                .setPositiveButton(getActivity("rename"), null)
                .setNegativeButton(getActivity("cancel"), null)
                .create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String name = etName.getText().toString().trim();
            if (name.isEmpty()) {
                etName.setError("*required");
                return;
            }
            dialog.dismiss();
            clearSelection();
            pbLoad.setVisibility(View.VISIBLE);
            new RetroClient().getApiService(mContext).renameSectionContent(section_id, String.valueOf(content.getSectionHasFileId()),
                    content.getContentType(), name).enqueue(changed("Content renamed"));
        });
    }

    private void deleteSelected() {
        if (selected < 0) return;
        Result content = contentList.get(selected);
        clearSelection();
        pbLoad.setVisibility(View.VISIBLE);
        new RetroClient().getApiService(mContext).deleteSectionContent(section_id, new Gson().toJson(List.of(content.getSectionHasFileId())))
                .enqueue(changed("Content deleted"));
    }
}
