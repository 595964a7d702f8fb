package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.widget.EditText;
import android.widget.TextView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Compose an attachment (from ActivitySentAttachments' button, extra fromWhere): name it and pick photos or
 * files; "next" goes on to ActivitySendAttachment (homeworkName, photoFileArray, fileOrImage), which finishes
 * this screen through fa once it is sent.
 */
public class ActivityAttachment extends BaseActivity {
    public static Activity fa;
    private static final int PICK_IMAGES = 1;
    private static final int PICK_FILES = 2;

    EditText et_attachment_name;
    TextView tv_attachment_count;
    ArrayList<File> photoFileArray = new ArrayList<>();
    String fileOrImage = "image";

    public ActivityAttachment() {
        fa = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attachment);

        et_attachment_name = findViewById(R.id.et_attachment_name);
        tv_attachment_count = findViewById(R.id.tv_attachment_count);

        findViewById(R.id.iv_attachment_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.button_pick_images).setOnClickListener(v -> pick("image/*", PICK_IMAGES));
        findViewById(R.id.button_pick_files).setOnClickListener(v -> pick("*/*", PICK_FILES));
        findViewById(R.id.button_attachment_next).setOnClickListener(v -> next());
    }

    private void pick(String type, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(type);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.attachment_compose_choose)), requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // one attachment is all photos or all files: picking the other kind starts over
        String kind = requestCode == PICK_IMAGES ? "image" : "file";
        if (!kind.equals(fileOrImage)) {
            photoFileArray.clear();
        }
        fileOrImage = kind;
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                copy(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            copy(data.getData());
        }
        tv_attachment_count.setText(getString(R.string.attachment_compose_selected, photoFileArray.size()));
    }

    /** Keeps a copy of the picked content in the app's cache, as the send screen uploads Files. */
    private void copy(Uri uri) {
        String name = uri.getLastPathSegment() == null ? "attachment" : uri.getLastPathSegment();
        try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0 && cursor.getString(index) != null) {
                    name = new File(cursor.getString(index)).getName();
                }
            }
        } catch (RuntimeException ignored) {
        }
        File dir = new File(getCacheDir(), "attachments/" + System.nanoTime());
        dir.mkdirs();
        File file = new File(dir, name);
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            photoFileArray.add(file);
        } catch (Exception e) {
            Utility.showToast(getApplicationContext(), getResources().getString(R.string.generic_failure_msg));
        }
    }

    private void next() {
        String name = et_attachment_name.getText().toString().trim();
        if (name.isEmpty()) {
            et_attachment_name.setError(getString(R.string.attachment_compose_enter_name));
            return;
        }
        if (photoFileArray.isEmpty()) {
            Utility.showToast(getApplicationContext(), getString(R.string.attachment_compose_select_file));
            return;
        }
        Intent intent = new Intent(this, ActivitySendAttachment.class);
        intent.putExtra("homeworkName", name);
        intent.putExtra("photoFileArray", photoFileArray);
        intent.putExtra("fileOrImage", fileOrImage);
        startActivity(intent);
    }
}
