/*
 * Shows an admin admission screen that lists the user's classes, the batches of the chosen class,
 * and the users of the chosen class or batch, with a live search box and a PDF export of the
 * listed users. onCreateView calls init to read credentials and wire views, then
 * getClassesAndBatches, whose response calls setBatches for the remembered classIndex, which in
 * turn calls getForClass to load that class's users. getForBatch is a public entry point that
 * reloads the user list for a single batch. The fields mapArrayClassesWithBatch, classIndex,
 * mapUsers, PDFName and adapterAdmissionUserList are shared between these steps. The download icon
 * leads through showDialog and checkForReadPermission to createPdf, which writes whatever mapUsers
 * and PDFName hold at that moment.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Admin;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityAddBatch;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityAddUser;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityBottomNavigationHamburger;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityOfflineAssignment;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivitySentAttachments;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterAdmissionUserList;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterSortingBatchList;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterSortingClassList;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentAnalysisTeacher;
import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentMyAssignments;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment that handles its own clicks for the two floating menu buttons and the download icon,
 * dispatching on view id in onClick.
 */
public class FragmentAdmission extends BaseFragment implements View.OnClickListener {
    //Global Parameters
    View view;
    RecyclerView rv_class_list, rv_batch_list, rv_student;
    FloatingActionButton menu_item_add_batch, menu_item_add_user;
    ApiService apiService;
    ImageView iv_action_download;

    AdapterSortingClassList adapterSortingClassList;
    AdapterSortingBatchList adapterSortingBatchList;
    AdapterAdmissionUserList adapterAdmissionUserList;

    String client_user_id, client_client_id, token;
    /**
     * One map per class row from the server, with keys class_name, class_id (a Double after JSON
     * parsing) and batch_array; replaced whole on each class response and indexed by classIndex.
     */
    ArrayList<Map> mapArrayClassesWithBatch = new ArrayList<>();

    ProgressBar progress_bar_batches,
            progress_bar_classes,
            progress_bar_fields;

    /**
     * Users of the most recently loaded class or batch, with keys such as pin, first_name,
     * last_name, role_id and parent_contact; createPdf reads this list.
     */
    ArrayList<Map> mapUsers = new ArrayList<>();

    TextView tv_no_user;
    /**
     * Serves as both the output file name and the bold title inside the PDF; getForClass and
     * getForBatch overwrite it, so this default is used only if a download happens before any user
     * list loads.
     */
    String PDFName = "AllUsersList.pdf";

    EditText et_search;
    TextView tv_search_result;
    private SearchView searchView;
    RetroClient retroClient = new RetroClient();
    /**
     * Position in mapArrayClassesWithBatch of the selected class; it survives a reload, so
     * getClassesAndBatches reopens the same class, and 0 selects the first class.
     */
    int classIndex = 0;

    //Initialize
    public void init(View view) {
        //Api service
        apiService = retroClient.getApiService(getContext());

        // Credentials are read once from private shared preferences and passed to each API call;
        // when a key is missing, the fallback is the key's own name.
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        client_client_id = sharedPreferences.getString("client_client_id", "client_client_id");
        token = sharedPreferences.getString("token", "token");

        //Hooks
        rv_class_list = view.findViewById(R.id.rv_class);
        rv_batch_list = view.findViewById(R.id.rv_batch);
        rv_student = view.findViewById(R.id.rv_student);
        progress_bar_batches = view.findViewById(R.id.progress_bar_batches);
        progress_bar_classes = view.findViewById(R.id.progress_bar_classes);
        progress_bar_fields = view.findViewById(R.id.progress_bar_fields);

        tv_no_user = view.findViewById(R.id.tv_no_user);
        et_search = view.findViewById(R.id.et_search);
        tv_search_result = view.findViewById(R.id.tv_search_result);
        LinearLayout ll_search_bar = view.findViewById(R.id.ll_search_bar);

        // Runs on both gaining and losing focus, because the boolean flag is not checked; either
        // way the user list is hidden and the search hint is shown.
        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                rv_student.setVisibility(View.INVISIBLE);
                tv_search_result.setVisibility(View.VISIBLE);
                tv_search_result.setText("Find students, teachers, admins via mobile number, name or username");
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Lowercases the typed text with the default locale, trims it, and hands it to the
            // adapter's filter; nothing happens until a user list has been loaded and the adapter
            // exists. For example, typing "  AB " filters with "ab".
            @Override
            public void afterTextChanged(Editable editable) {
                if (adapterAdmissionUserList == null) return;
                String text = et_search.getText().toString().toLowerCase(Locale.getDefault()).trim();
                adapterAdmissionUserList.getFilter().filter(text);
                // Picks the message from the adapter's item count: no items with blank text shows
                // the hint, no items with text shows the not-found message quoting the query, and
                // any items show the list again.
                if (adapterAdmissionUserList.getItemCount() == 0) {
                    if (text.equalsIgnoreCase("")) {
                        rv_student.setVisibility(View.INVISIBLE);
                        tv_search_result.setVisibility(View.VISIBLE);
                        tv_search_result.setText("Find students, teachers, admins via mobile number, name or username");
                    } else {
                        rv_student.setVisibility(View.INVISIBLE);
                        tv_search_result.setVisibility(View.VISIBLE);
                        tv_search_result.setText("Oops! Can't find anything for '" + text + "'");
                    }
                } else {
                    rv_student.setVisibility(View.VISIBLE);
                    tv_search_result.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Click listeners are attached after the views are found; onClick below tells the three
        // apart by view id.
        menu_item_add_batch = view.findViewById(R.id.menu_item_add_batch);
        menu_item_add_user = view.findViewById(R.id.menu_item_add_user);

        iv_action_download = view.findViewById(R.id.iv_action_download);
        iv_action_download.setOnClickListener(this);
        menu_item_add_user.setOnClickListener(this);
        menu_item_add_batch.setOnClickListener(this);
    }

    //On Create View
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_admission, container, false);
        // Casts the host activity to set the toolbar title, so this fragment must live inside
        // ActivityBottomNavigationHamburger or the cast throws ClassCastException.
        ActivityBottomNavigationHamburger activityBottomNavigationHamburger = (ActivityBottomNavigationHamburger) getActivity();
        activityBottomNavigationHamburger.setTitle("Admission");
        init(view); //Initializing
        // Loading starts as soon as the view is built; every later step is driven by the
        // asynchronous responses.
        getClassesAndBatches();
        return view;
    }

    /**
     * Returns true only when the search box exists and currently has focus.
     */
    public boolean checkSearchFocus() {
        if (et_search != null && et_search.isFocused()) {
            return true;
        }
        return false;
    }

    /**
     * Clearing the text triggers afterTextChanged with an empty query, after which the search
     * message is hidden and the user list is shown again.
     */
    public void removeSearchFocus() {
        et_search.setText("");
        et_search.clearFocus();
        tv_search_result.setVisibility(View.INVISIBLE);
        rv_student.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_item_add_batch:
                // Both add screens receive the extra "fromWhere" with the value "admission",
                // identifying which screen opened them.
                Intent intent = new Intent(getActivity(), ActivityAddBatch.class);
                intent.putExtra("fromWhere", "admission");
                startActivity(intent);
                break;
            case R.id.menu_item_add_user:
                Intent intent1 = new Intent(getActivity(), ActivityAddUser.class);
                intent1.putExtra("fromWhere", "admission");
                startActivity(intent1);
                break;
            case R.id.iv_action_download:
                showDialog();
                break;
            default:
                break;
        }
    }

    //Getting Classes with batches
    public void getClassesAndBatches() {
        // Hides both lists and shows their spinners until the class response arrives; the request
        // is keyed by client_user_id.
        rv_batch_list.setVisibility(View.GONE);
        rv_class_list.setVisibility(View.GONE);
        progress_bar_classes.setVisibility(View.VISIBLE);
        progress_bar_batches.setVisibility(View.VISIBLE);
        Call<ClassSubjectResponse> call = apiService.getClassWithBatchesOfTeacher(client_user_id);
        call.enqueue(new Callback<ClassSubjectResponse>() {
            //After getting all data
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {

                // On an unsuccessful HTTP status or an empty body this returns early, leaving both
                // spinners visible.
                if (!response.isSuccessful() || response.body() == null) return;
                mapArrayClassesWithBatch = response.body().getResult();

                int size = mapArrayClassesWithBatch.size();

                ArrayList<String> classesName = new ArrayList<>();
                ArrayList<String> classesId = new ArrayList<>();
                // Removes duplicate class names and keeps the order of first appearance, taking
                // the id from the first row that carries each name. For example, rows A(1), B(2),
                // A(1) give names [A, B] and ids ["1.0", "2.0"], because String.valueOf on a
                // Double keeps the ".0".
                for (int h = 0; h < size; h++) {
                    if (!classesName.contains(mapArrayClassesWithBatch.get(h).get("class_name"))) {
                        classesName.add((String) mapArrayClassesWithBatch.get(h).get("class_name"));
                        classesId.add(String.valueOf((Double) mapArrayClassesWithBatch.get(h).get("class_id")));
                    }
                }

                // Loads batches only when at least one class exists, since setBatches indexes into
                // the list and would fail on an empty one.
                if (size > 0) setBatches(classIndex);
                progress_bar_classes.setVisibility(View.GONE);
                rv_class_list.setVisibility(View.VISIBLE);
                // The class adapter receives the deduplicated names and ids, the full raw list,
                // and this fragment, so that it can act on the selection.
                adapterSortingClassList = new AdapterSortingClassList(getContext(), classesName, classesId, mapArrayClassesWithBatch, FragmentAdmission.this, "fragmentAdmission");
                rv_class_list.setAdapter(adapterSortingClassList);
                rv_class_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            }

            //On api failure
            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Records the chosen class, builds the batch list with a synthetic "All" entry first (holding
     * fixed id and count values) followed by that class's batch_array, and starts loading the
     * whole class's users. For example, a class with batches X and Y yields [All, X, Y].
     */
    public void setBatches(int index1) {
        classIndex = index1;

        ArrayList<Map> mapArrayList = new ArrayList<>();
        Map map = new HashMap();
        map.put("client_batch_id", "3412");
        map.put("count", 25);
        map.put("batch_name", "All");
        mapArrayList.add(map);

        // The unchecked cast requires batch_array to be a list of maps; any other JSON shape
        // throws ClassCastException at runtime.
        ArrayList<Map> mapArrayList2 = (ArrayList<Map>) mapArrayClassesWithBatch.get(index1).get("batch_array");
        for (Map map1 : mapArrayList2) {
            mapArrayList.add(map1);
        }

        // The class-wide user request starts before the batch adapter is rebuilt, so users load
        // while the batch chips are being set up.
        getForClass();

        rv_batch_list.setVisibility(View.VISIBLE);
        progress_bar_batches.setVisibility(View.GONE);
        // The batch adapter is given this fragment, new instances of several other screens, the
        // combined list, and the tag "fragmentAdmission".
        adapterSortingBatchList = new AdapterSortingBatchList(getContext(), this, new ActivityOfflineAssignment(), new FragmentAnalysisTeacher(), new FragmentAnalysisAdmin(), new FragmentMyAssignments(), new ActivitySentAttachments(), mapArrayList, "fragmentAdmission");
        rv_batch_list.setAdapter(adapterSortingBatchList);
        rv_batch_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * Reads the name and id of the class at classIndex, names the PDF after it, and fetches that
     * class's users with the class id, client id and token. For example, a class named "10" gives
     * "Class10UsersList.pdf".
     */
    public void getForClass() {

        String className = (String) mapArrayClassesWithBatch.get(classIndex).get("class_name");
        String classId = String.valueOf((Double) mapArrayClassesWithBatch.get(classIndex).get("class_id"));
        PDFName = "Class" + className + "UsersList.pdf";
        // Collapses an expanded search view and clears its query, so the new list starts
        // unfiltered.
        if (searchView != null && !searchView.isIconified()) {
            searchView.setQuery("", false);
            searchView.setIconified(true);

        }
        // Shows the spinner and hides the list until the response arrives.
        progress_bar_fields.setVisibility(View.VISIBLE);
        rv_student.setVisibility(View.GONE);
        Call<ClassSubjectResponse> call = apiService.getAllUsersOfClass(classId, client_client_id, token);
        call.enqueue(new Callback<ClassSubjectResponse>() {
            //After getting all data
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                if (!response.isSuccessful() || response.body() == null) return;
                // A false session status means the server rejected the session, so the user is
                // logged out instead of being shown a list.
                if (response.body().getSession_status()) {
                    ArrayList<Map> mapArrayList = response.body().getResult();
                    // Replacing mapUsers here makes the PDF export match the list on screen.
                    mapUsers = mapArrayList;
                    if (mapArrayList.size() == 0) {
                        tv_no_user.setText("No user in this user_map yet");
                        tv_no_user.setVisibility(View.VISIBLE);
                    }
                    progress_bar_fields.setVisibility(View.GONE);
                    rv_student.setVisibility(View.VISIBLE);

                    // A new adapter is built for each load, and the search box filters through it.
                    adapterAdmissionUserList = new AdapterAdmissionUserList(getContext(), mapArrayList, rv_student);
                    rv_student.setAdapter(adapterAdmissionUserList);
                    rv_student.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

                    // Hides the keyboard and empties the search box; emptying it fires
                    // afterTextChanged on the new adapter, which sets the list or hint visibility
                    // from the new item count.
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    et_search.setText("");
                    et_search.clearFocus();
                    tv_search_result.setVisibility(View.INVISIBLE);

                    // The adapter must already be set, because runLayoutAnimation calls getAdapter
                    // on the list.
                    runLayoutAnimation(rv_student);
                    rv_student.setVisibility(View.VISIBLE);
                } else {
                    Utility.logout(getContext(), true);
                }
            }

            //On api failure
            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Works like getForClass but loads the users of one batch, sending only the batch id and
     * token; the PDF name becomes the batch name plus "UsersList.pdf".
     */
    public void getForBatch(String batch_id, String batchName) {
        rv_student.setVisibility(View.GONE);
        PDFName = batchName + "UsersList.pdf";
        if (searchView != null && !searchView.isIconified()) {
            searchView.setQuery("", false);
            searchView.setIconified(true);

        }
        progress_bar_fields.setVisibility(View.VISIBLE);
        rv_student.setVisibility(View.GONE);

        Call<ClassSubjectResponse> call = apiService.getAllUsersOfBatch(batch_id, token);
        call.enqueue(new Callback<ClassSubjectResponse>() {
            //After getting all data
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                if (!response.isSuccessful() || response.body() == null) return;
                // As in getForClass, a false session status logs the user out.
                if (response.body().getSession_status()) {
                    ArrayList<Map> mapArrayList = response.body().getResult();
                    // Points mapUsers at the batch users, so a later download exports this batch.
                    mapUsers = mapArrayList;
                    if (mapArrayList.size() == 0) {
                        tv_no_user.setText("No user in this user_map yet");
                        tv_no_user.setVisibility(View.VISIBLE);
                    }
                    progress_bar_fields.setVisibility(View.GONE);
                    rv_student.setVisibility(View.VISIBLE);

                    rv_student.setVisibility(View.VISIBLE);
                    adapterAdmissionUserList = new AdapterAdmissionUserList(getContext(), mapArrayList, rv_student);
                    rv_student.setAdapter(adapterAdmissionUserList);
                    rv_student.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    et_search.setText("");
                    et_search.clearFocus();
                    tv_search_result.setVisibility(View.INVISIBLE);

                    runLayoutAnimation(rv_student);
                    rv_student.setVisibility(View.VISIBLE);
                } else {
                    Utility.logout(getContext(), true);
                }

            }

            //On api failure
            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Loads the slide-from-bottom layout animation and attaches it to the list, then notifies the
     * adapter so that every item is laid out again and scheduleLayoutAnimation can play the
     * animation on that next layout pass.
     */
    private void runLayoutAnimation(final RecyclerView recyclerView) {
        final Context context = recyclerView.getContext();
        final LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_slide_from_bottom);

        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * Builds a confirm dialog with a TextView created in code; its padding values are in raw
     * pixels. Cancel closes the dialog, and Download starts the permission check before dismissing
     * it.
     */
    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LinearLayout lila1 = new LinearLayout(getContext());
        lila1.setOrientation(LinearLayout.VERTICAL);

        TextView tv1 = new TextView(getContext());

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tv1.setText("Do you wish to download this as pdf?");
        tv1.setTextSize(18);
        tv1.setPadding(70, 50, 70, 0);
        tv1.setLayoutParams(lp);
        lila1.addView(tv1);
        builder.setView(lila1);

        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });
        builder.setPositiveButton("Download",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        checkForReadPermission();
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    public void checkForReadPermission() {
        // Checks the storage write permission; when it is missing, this only requests it with
        // request code 123 and returns without creating the PDF.
        if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    123
            );
        } else {
            createPdf();
        }
    }

    /**
     * Writes the current user list as a PDF into the public Downloads folder under PDFName; an
     * existing file with the same name is truncated and replaced by the FileOutputStream. The page
     * contains a blank line, a bold 20-point title, and a four-column table.
     */
    public void createPdf() {
        // The permission request is asynchronous, so the PDF writing below continues without
        // waiting for the user's answer.
        requestAppPermissions();
        Document document = new Document();

        try {
            File pdfFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "");
            // Creates the folder chain if it does not exist yet.
            if (!pdfFolder.exists()) {
                pdfFolder.mkdirs();
            }
            File myFile = new File(pdfFolder, PDFName);

            try {
                PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(myFile));

                //Setting watermark
                writer.setPageEvent(new Watermark());
                document.open();
                Paragraph paragraph12 = new Paragraph();
                paragraph12.add("\n");
                document.add(paragraph12);

                // Four columns are filled row by row, so each user must add exactly four cells in
                // this order; setHeaderRows(1) repeats the header row on every page.
                PdfPTable table = new PdfPTable(4);
                table.addCell("Name");
                table.addCell("Parent Contact");
                table.addCell("Unique ID");
                table.addCell("User type");
                table.setHeaderRows(1);

                Font f = new Font(Font.FontFamily.HELVETICA, 20.0f, Font.BOLD, BaseColor.BLACK);
                Chunk title = new Chunk(PDFName + "\n\n\n", f);
                document.add(title);
                for (int u = 0; u < mapUsers.size(); u++) {
                    Font font = new Font(Font.FontFamily.HELVETICA, 12.0f, Font.BOLD, BaseColor.BLACK);
                    Chunk chunk2 = new Chunk((u + 1) + ".  ", font);

                    // The pin arrives as a Double from JSON and is printed through intValue, so
                    // 1042.0 becomes "1042".
                    Double user_id = (Double) mapUsers.get(u).get("pin");
                    Paragraph paragraph = new Paragraph();
                    paragraph.add("\n");
                    paragraph.add(chunk2);
                    paragraph.add(mapUsers.get(u).get("first_name") + " " + mapUsers.get(u).get("last_name"));
                    paragraph.add(", Unique ID =  " + String.valueOf(user_id.intValue()));

                    // role_id is a comma-separated list of codes mapped as 1 to Student, 2 to
                    // Parent, 3 to Teacher and 4 to Admin, and any other code is skipped. The
                    // builder starts with a single space, and codes 2 to 4 add a comma prefix only
                    // when something has already been appended; for example, "2,4" gives " Parent,
                    // Admin".
                    String role_id = (String) mapUsers.get(u).get("role_id");
                    String role_ids[] = role_id.split(",");
                    StringBuilder text = new StringBuilder(" ");
                    for (int h = 0; h < role_ids.length; h++) {
                        String prev_text = text.toString();
                        if (role_ids[h].equals("1"))
                            text.append("Student");
                        else if (role_ids[h].equals("2")) {
                            if (prev_text.equals(" "))
                                text.append("Parent");
                            else
                                text.append(", Parent");
                        } else if (role_ids[h].equals("3")) {
                            if (prev_text.equals(" "))
                                text.append("Teacher");
                            else
                                text.append(", Teacher");
                        } else if (role_ids[h].equals("4")) {
                            if (prev_text.equals(" "))
                                text.append("Admin");
                            else
                                text.append(", Admin");
                        }
                    }
                    paragraph.add(", User type =  " + text);

                    table.addCell(mapUsers.get(u).get("first_name") + " " + mapUsers.get(u).get("last_name"));
                    // String.valueOf turns a missing parent_contact into the text "null" instead
                    // of throwing.
                    table.addCell(String.valueOf(mapUsers.get(u).get("parent_contact")));
                    table.addCell(String.valueOf(user_id.intValue()));
                    table.addCell(text.toString());
                }
                document.add(table);
                document.close();
            } catch (DocumentException e) {
                // A DocumentException is shown to the user as a short toast with the exception
                // text.
                Toast.makeText(getContext(), e.toString(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
            DownloadManager dm = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
            // Registers the finished file with the system DownloadManager, using the file name as
            // both title and description, and marks it scannable with a visible notification, so
            // it appears in the device's downloads list.
            dm.addCompletedDownload(myFile.getName(), myFile.getName(), true, "application/pdf", myFile.getAbsolutePath(), myFile.length(), true);
            Toast.makeText(getContext(), PDFName + " is downloaded in you downloads directory.", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            // An IOException, such as a failure to open the output file, is only logged, and no
            // toast is shown.
            e.printStackTrace();
        }
    }

    private void requestAppPermissions() {
        // Below Lollipop this returns at once; otherwise it requests read and write storage access
        // together under request code 1, unless both are already granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        if (hasReadPermissions() && hasWritePermissions()) {
            return;
        }
        ActivityCompat.requestPermissions(getActivity(),
                new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                1);
    }

    private boolean hasReadPermissions() {
        return (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    private boolean hasWritePermissions() {
        return (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Page event that stamps a light-gray phrase under each page's content once the page ends. It
     * is centered at (298, 421) and rotated 45 degrees, which is about the middle of the default
     * A4 page of 595 by 842 points, and drawing on the under layer keeps the table text readable
     * on top of it.
     */
    public class Watermark extends PdfPageEventHelper {
        protected Phrase watermark = new Phrase("Ingenium", new Font(Font.FontFamily.HELVETICA, 60, Font.NORMAL, BaseColor.LIGHT_GRAY));

        @Override
        public void onEndPage(PdfWriter writer, Document document) {
            super.onEndPage(writer, document);
            ColumnText.showTextAligned(writer.getDirectContentUnder(), Element.ALIGN_CENTER, watermark, 298, 421, 45);
        }
    }
}
