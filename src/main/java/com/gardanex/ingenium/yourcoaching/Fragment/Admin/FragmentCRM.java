/*
 * Lists CRM rows for a client, either enquiries, admissions or public test analysis, chosen by the
 * "name" argument, and can export the loaded rows as a CSV file in Downloads. onCreateView reads
 * ids from the "Mydata" preferences and starts at most one request. Its callback stores the rows
 * in mapArrayListTests, which the confirm button of showDialog later hands to createCSV. createCSV
 * first asks for storage permissions when they are missing, parks the rows in pendingCsvData, and
 * onRequestPermissionsResult replays the export once. Search text goes to whichever adapter
 * matches the selected type.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Admin;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterBatchList;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterCRM;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterStudentsCornerRecent;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.R;
import com.opencsv.CSVWriter;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentCRM extends BaseFragment {

    RetroClient retroClient = new RetroClient();
    ApiService apiService;
    String client_client_id, client_user_id;
    String token;
    //    Batch
    RecyclerView rv_attendance_batch;
    TextView tv_no_batches, tv_title;
    AdapterBatchList adapterBatchList;

    ProgressBar progress_bar;

    /**
     * Rows of the latest response; the list display and the CSV export both read this same list,
     * so an export writes whatever was loaded last.
     */
    ArrayList<Map> mapArrayListTests;
    /**
     * Rows waiting for a permission answer; set only by createCSV when it defers, and cleared
     * after onRequestPermissionsResult replays the export.
     */
    private ArrayList<Map> pendingCsvData;

    String name;

    LinearLayout ll_main;


    public AdapterStudentsCornerRecent adapterStudentsCornerRecent;

    LinearLayout ll_search_bar, ll_tool_bar;
    EditText et_search;

    public AdapterCRM adapterCRM;

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_batch_and_live_class_attendance, container, false);
        apiService = retroClient.getApiService(getContext());
        SharedPreferences prefs = getContext().getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_user_id = prefs.getString("client_user_id", "client_user_id");
        client_client_id = prefs.getString("client_client_id", "client_client_id");
        token = prefs.getString("token", "token");

        rv_attendance_batch = view.findViewById(R.id.rv_attendance_batch);

        tv_no_batches = view.findViewById(R.id.tv_no_batches);
        progress_bar = view.findViewById(R.id.progress_bar_fields);
        ll_main = view.findViewById(R.id.ll_main);

        // "Enquiries" and "Admission" share one request, and the callback picks the part of the
        // result by name; any other name except "Demo Content" starts no request.
        name = getArguments().getString("name");
        if (name.equalsIgnoreCase("Enquiries")) {
            getCRMEnquiries();
        } else if (name.equalsIgnoreCase("Demo Content")) {
            getCRMDemoContent();
        } else if (name.equalsIgnoreCase("Admission")) {
            getCRMEnquiries();
        }
        return view;
    }


    public void getCRMEnquiries() {
        progress_bar.setVisibility(View.VISIBLE);
        tv_no_batches.setVisibility(View.GONE);
        apiService.getInquiryAndAdmissionDetailsOfClient(client_client_id).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                // A missing body ends the callback early, so the views keep the state set before
                // the call.
                if (response.body() == null) {
                    return;
                }
                // The result is a map, and the rows sit under "inquiry" or "admission"; the cast
                // expects that value to be a list of maps.
                if (name.equalsIgnoreCase("Enquiries")) {
                    mapArrayListTests = (ArrayList<Map>) response.body().getResult().get("inquiry");
                } else if (name.equalsIgnoreCase("Admission")) {
                    mapArrayListTests = (ArrayList<Map>) response.body().getResult().get("admission");
                }
                // An empty list shows the message, yet the code below still builds an adapter and
                // shows the list view.
                if (mapArrayListTests.size() == 0) {
                    tv_no_batches.setText("No users available");
                    tv_no_batches.setVisibility(View.VISIBLE);
                }

                progress_bar.setVisibility(View.GONE);
                ll_main.setVisibility(View.VISIBLE);

                // A new adapter is made on each response, so the search filter starts from the
                // full list again.
                adapterCRM = new AdapterCRM(getActivity(), mapArrayListTests, rv_attendance_batch);
                rv_attendance_batch.setAdapter(adapterCRM);
                rv_attendance_batch.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
                rv_attendance_batch.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

            }
        });
    }

    public void getCRMDemoContent() {
        progress_bar.setVisibility(View.VISIBLE);
        tv_no_batches.setVisibility(View.GONE);
        apiService.getPublicTestAnalysisUsingFilter(client_client_id).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                if (response.body() == null) {
                    return;
                }
                // Unlike the enquiry call, the result here is already the row list, with no key to
                // choose.
                mapArrayListTests = response.body().getResult();
                if (mapArrayListTests.size() == 0) {
                    tv_no_batches.setText("No users available");
                    tv_no_batches.setVisibility(View.VISIBLE);
                }

                progress_bar.setVisibility(View.GONE);
                ll_main.setVisibility(View.VISIBLE);

                adapterStudentsCornerRecent = new AdapterStudentsCornerRecent(getContext(), mapArrayListTests, "public_assignments_analysis");
                rv_attendance_batch.setAdapter(adapterStudentsCornerRecent);
                rv_attendance_batch.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
                rv_attendance_batch.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });
    }


    /**
     * Filters only when selectedType is "Enquiries", "Admission" or "Content", ignoring case, and
     * the matching adapter exists; any other value does nothing. The first two both filter
     * adapterCRM, since one adapter holds either kind of row.
     */
    public void getSearchResults(Editable editable, String selectedType) {
        if (selectedType.equalsIgnoreCase("Enquiries")) {
            if (adapterCRM != null) {
                String text = editable.toString().toLowerCase(Locale.getDefault()).trim();
                adapterCRM.getFilter().filter(text);
            }
        } else if (selectedType.equalsIgnoreCase("Admission")) {
            if (adapterCRM != null) {
                String text = editable.toString().toLowerCase(Locale.getDefault()).trim();
                adapterCRM.getFilter().filter(text);
            }
        } else if (selectedType.equalsIgnoreCase("Content")) {
            if (adapterStudentsCornerRecent != null) {
                String text = editable.toString().toLowerCase(Locale.getDefault()).trim();
                adapterStudentsCornerRecent.getFilter().filter(text);
            }
        }
    }

    /**
     * The parameter shadows the field name; only "SMSReport" changes the title and button text.
     * The confirm button of both variants runs the same CSV export of mapArrayListTests.
     */
    public void showDialog(String name) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());

        String positive;

        if (name.equalsIgnoreCase("SMSReport")) {
            alertDialog.setTitle(getActivity("report_will_be_sent"));
            positive = getActivity("send");
        } else {
            alertDialog.setTitle("Admission data will be downloaded in Downloads directory. Are you sure?");
            positive = getActivity("yes");
        }

        alertDialog.setNegativeButton(getActivity("cancel"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialog.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The list is null before any response has arrived and empty when the server sent
                // no rows; both cases show a toast instead of writing a file.
                if (mapArrayListTests != null && mapArrayListTests.size()>0){
                    createCSV(mapArrayListTests);
                }else {
                    Toast.makeText(getActivity(), "No Data Available", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });

        // Not cancelable, so back or a touch outside does not close it; the user must pick a
        // button.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }


    /**
     * Below Lollipop it returns at once; otherwise it asks for both storage permissions together,
     * with request code 1, only when either one is missing.
     */
    private void requestAppPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        if (hasReadPermissions() && hasWritePermissions()) {
            return;
        }
        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // While pendingCsvData is still set during this call, createCSV skips its permission check
        // and writes at once. Clearing it afterwards makes the next export check permissions
        // again.
        if (requestCode == 1 && pendingCsvData != null) {
            createCSV(pendingCsvData);
            pendingCsvData = null;
        }
    }

    private boolean hasReadPermissions() {
        return (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    private boolean hasWritePermissions() {
        return (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    public void createCSV(ArrayList<Map> mapArrayList) {
        // Defers only on the first attempt, when nothing is pending, on Lollipop or newer, and
        // when either permission is missing; the rows are kept for the replay.
        if (pendingCsvData == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !(hasReadPermissions() && hasWritePermissions())) {
            pendingCsvData = mapArrayList;
            requestAppPermissions();
            return;
        }
        // The path is fixed, and FileWriter without append truncates, so each export replaces the
        // previous file of that name.
        String baseDir = android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_DOWNLOADS).toString();
        String fileName = "AdmissionFromData.csv";
        String filePath = baseDir + "/" + fileName;
        CSVWriter writer;
        try {
            writer = new CSVWriter(new FileWriter(filePath));
            List<String[]> data = new ArrayList();
            ArrayList<String> objects = new ArrayList<>();
            // Columns come from the first row's keys in that map's iteration order, so keys found
            // only in later rows are never exported. The list must be non-empty, which the dialog
            // check ensures.
            Set<String> set = mapArrayList.get(0).keySet();
            String[] header = null;
            // columns of the first row, without the internal user ids
            for (String key : set) {
                if (!key.toString().equalsIgnoreCase("user_id") && !key.toString().equalsIgnoreCase("client_user_id")) {
                    objects.add(key.toString());
                }
            }
            // For first-row keys name, phone and user_id, objects holds name and phone, and the
            // header is "S.No.", name, phone, three cells long.
            header = new String[objects.size() + 1];
            header[0] = "S.No.";
            for (int h = 0; h < objects.size(); h++) {
                header[h + 1] = objects.get(h);
            }

            data.add(header);

            for (int moduleCount = 0; moduleCount < mapArrayList.size(); moduleCount++) {
                Map map = mapArrayList.get(moduleCount);
                String[] str;
                str = new String[objects.size() + 1];
                // Serial numbers are 1-based positions in the list, so the third row gets "3".
                str[0] = String.valueOf(moduleCount + 1);

                for (int count = 0; count < objects.size(); count++) {
                    // Each value is cast to String, so every exported value must be a String or
                    // null; a key missing from this row leaves a null cell.
                    str[count + 1] = (String) map.get(objects.get(count));
                }
                data.add(str);
            }
            // The toast is shown before the data is written, so it appears even if writing then
            // fails.
            Toast.makeText(getContext(), fileName + " is downloaded in you downloads directory.", Toast.LENGTH_SHORT).show();
            writer.writeAll(data); // data is adding to csv
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "Error downloading file." + e.getMessage(), Toast.LENGTH_SHORT).show();

        }
    }
}
