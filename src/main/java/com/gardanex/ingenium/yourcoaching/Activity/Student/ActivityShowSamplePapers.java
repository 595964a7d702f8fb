package com.gardanex.ingenium.yourcoaching.Activity.Student;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.R;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.util.Map;

/**
 * Reads a downloaded paper (AdapterSamplePapers' "read offline"): the PDF that DownloadTask saved under
 * PaperCategories/<paper_type_id>[/<class_name>]/<paper_name>.pdf, shown page by page with iText.
 * Extras: sample_paper_map {paper_name, description, paper_link}, online_or_offline, class_name, paper_type_id, hasClass.
 */
public class ActivityShowSamplePapers extends BaseActivity {

    LinearLayout ll_pages;
    TextView tv_title, tv_error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_sample_papers);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        Map sample_paper_map = (Map) getIntent().getSerializableExtra("sample_paper_map");
        String paper_name = (String) sample_paper_map.get("paper_name");
        String class_name = getIntent().getStringExtra("class_name");
        String paper_type_id = getIntent().getStringExtra("paper_type_id");
        String hasClass = getIntent().getStringExtra("hasClass");

        tv_title = findViewById(R.id.tv_title);
        tv_error = findViewById(R.id.tv_error);
        ll_pages = findViewById(R.id.ll_pages);
        tv_title.setText(paper_name);

        File file;
        if ("true".equalsIgnoreCase(hasClass))
            file = new File(getFilesDir() + "/PaperCategories/" + paper_type_id + "/" + class_name + "/" + paper_name + ".pdf");
        else
            file = new File(getFilesDir() + "/PaperCategories/" + paper_type_id + "/" + paper_name + ".pdf");
        showPages(file);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    private void showPages(File file) {
        PdfReader reader = null;
        try {
            reader = new PdfReader(file.getAbsolutePath());
            LayoutInflater inflater = LayoutInflater.from(this);
            for (int page = 1; page <= reader.getNumberOfPages(); page++) {
                View view = inflater.inflate(R.layout.adapter_object_paper_page, ll_pages, false);
                ((TextView) view.findViewById(R.id.tv_page_number)).setText(getResources().getString(R.string.paper_page, page, reader.getNumberOfPages()));
                ((TextView) view.findViewById(R.id.tv_page_text)).setText(PdfTextExtractor.getTextFromPage(reader, page));
                ll_pages.addView(view);
            }
            tv_error.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            tv_error.setVisibility(View.VISIBLE);
            tv_error.setText(R.string.paper_cannot_open);
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }
}
