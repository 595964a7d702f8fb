/*
 * Shows a student screen of past exam papers: a horizontal strip of category labels above a
 * vertical list of papers for one category. onCreate sets the layout and toolbar, binds the views
 * through init, then fills the label strip with setSorting. getSamplePapers takes a category
 * label, builds a hard-coded list of paper records for it, and replaces the adapter on the paper
 * list. The view fields are null until init runs, so setSorting and getSamplePapers must only be
 * called after onCreate has bound them.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Student;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterSamplePapers;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterSortingSamplePapers;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ActivitySamplePapers extends BaseActivity {

    /**
     * rv_sorting holds the category labels and rv_sample_papers holds the papers; both are null
     * until init runs after setContentView.
     */
    RecyclerView rv_sorting, rv_sample_papers;
    /**
     * Each progress bar is hidden, and its list made visible, once that list's adapter is built;
     * nothing here shows them again.
     */
    ProgressBar progress_bar_sorting, progress_bar_fields;
    /**
     * Both adapters are rebuilt rather than updated: setSorting and getSamplePapers create a new
     * instance on each call and replace the previous one.
     */
    AdapterSortingSamplePapers adapterSortingSamplePapers;
    AdapterSamplePapers adapterSamplePapers;

    /**
     * Looks up the four views in the inflated layout, so it only finds them after setContentView;
     * called earlier, every lookup would return null and later calls would fail.
     */
    public void init() {
        rv_sorting = (RecyclerView) findViewById(R.id.rv_sorting);
        rv_sample_papers = (RecyclerView) findViewById(R.id.rv_sample_papers);
        progress_bar_sorting = (ProgressBar) findViewById(R.id.progress_bar_sorting);
        progress_bar_fields = (ProgressBar) findViewById(R.id.progress_bar_fields);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated first, because the toolbar lookup and init both search it
        // for views.
        setContentView(R.layout.activity_sample_papers);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran just before;
        // the up arrow it enables reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        init();
        // Only the label strip is filled at startup; the paper list keeps whatever state the
        // layout gives it until getSamplePapers is called with a label.
        setSorting();
    }

    /**
     * Returns true for every item, so every menu selection counts as handled here, not only the
     * home arrow.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // finish marks this activity to close, and onBackPressed then runs the normal back
            // handling on the same screen.
            finish();
            onBackPressed();
        }
        return true;
    }

    /**
     * Builds the category strip from five fixed labels in display order. The labels are matched
     * case-insensitively by getSamplePapers, so only "JEE Advance" and "JEE Mains" produce papers;
     * "NEET", "Board" and "Class 12th" match neither branch and yield an empty list.
     */
    public void setSorting() {
        ArrayList<String> array_list_sorting = new ArrayList<>();
        array_list_sorting.add("JEE Advance");
        array_list_sorting.add("JEE Mains");
        array_list_sorting.add("NEET");
        array_list_sorting.add("Board");
        array_list_sorting.add("Class 12th");

        // Swaps the label strip's spinner for the strip itself, since the labels are ready at once
        // and nothing is loaded.
        rv_sorting.setVisibility(View.VISIBLE);
        progress_bar_sorting.setVisibility(View.GONE);

        // The activity is passed both as the context and again as the third argument, together
        // with the label list built above.
        adapterSortingSamplePapers = new AdapterSortingSamplePapers(ActivitySamplePapers.this, array_list_sorting, ActivitySamplePapers.this);
        rv_sorting.setAdapter(adapterSortingSamplePapers);
        // Horizontal and not reversed, so the first label added appears at the start of the strip.
        rv_sorting.setLayoutManager(new LinearLayoutManager(ActivitySamplePapers.this, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * Rebuilds the paper list for one category label. Each paper is a HashMap with the same five
     * string keys (test_name, pdf_name, date, correct_questions, total_questions), with counts
     * stored as text, not numbers. The label is compared with equalsIgnoreCase on the argument
     * itself, so a null label throws, while any unmatched label leaves the list empty and still
     * shows it.
     */
    public void getSamplePapers(String sample_paper_type) {
        // Starts empty on every call, so papers from a previously chosen category never carry
        // over.
        ArrayList<Map<String, String>> array_list_tests = new ArrayList<>();

        // Case-insensitive, so "jee advance" also matches; this branch adds 22 entries, Paper 1
        // then Paper 2 for each year from 2017 back to 2007, newest first.
        if (sample_paper_type.equalsIgnoreCase("JEE Advance")) {

            // In this branch every pdf_name follows the AD_<year>_<paper>.pdf pattern, so the 2017
            // Paper 1 entry points to AD_2017_1.pdf.
            Map<String, String> test1 = new HashMap<>();
            test1.put("test_name", "JEE Advance 2017 Paper 1");
            test1.put("pdf_name", "AD_2017_1.pdf");
            test1.put("date", "21 May 2017");
            test1.put("correct_questions", "54");
            test1.put("total_questions", "183");
            array_list_tests.add(test1);

            Map<String, String> test2 = new HashMap<>();
            test2.put("test_name", "JEE Advance 2017 Paper 2");
            test2.put("pdf_name", "AD_2017_2.pdf");
            test2.put("date", "21 May 2017");
            test2.put("correct_questions", "54");
            test2.put("total_questions", "183");
            array_list_tests.add(test2);

            Map<String, String> test3 = new HashMap<>();
            test3.put("test_name", "JEE Advance 2016 Paper 1");
            // Both papers of a year share one date value, here "22 May 2016" for the two 2016
            // entries.
            test3.put("pdf_name", "AD_2016_1.pdf");
            test3.put("date", "22 May 2016");
            test3.put("correct_questions", "54");
            test3.put("total_questions", "186");
            array_list_tests.add(test3);

            Map<String, String> test4 = new HashMap<>();
            test4.put("test_name", "JEE Advance 2016 Paper 2");
            test4.put("pdf_name", "AD_2016_2.pdf");
            test4.put("date", "22 May 2016");
            test4.put("correct_questions", "54");
            test4.put("total_questions", "186");
            array_list_tests.add(test4);

            Map<String, String> test5 = new HashMap<>();
            test5.put("test_name", "JEE Advance 2015 Paper 1");
            test5.put("pdf_name", "AD_2015_1.pdf");
            test5.put("date", "24 May 2015");
            test5.put("correct_questions", "60");
            // The counts differ between papers of the same year, here "264" for Paper 1 against
            // "240" for Paper 2 in 2015, so each entry carries its own values.
            test5.put("total_questions", "264");
            array_list_tests.add(test5);

            Map<String, String> test6 = new HashMap<>();
            test6.put("test_name", "JEE Advance 2015 Paper 2");
            test6.put("pdf_name", "AD_2015_2.pdf");
            test6.put("date", "24 May 2015");
            test6.put("correct_questions", "60");
            test6.put("total_questions", "240");
            array_list_tests.add(test6);

            Map<String, String> test7 = new HashMap<>();
            test7.put("test_name", "JEE Advance 2014 Paper 1");
            test7.put("pdf_name", "AD_2014_1.pdf");
            test7.put("date", "25 May 2014");
            test7.put("correct_questions", "60");
            test7.put("total_questions", "180");
            array_list_tests.add(test7);

            Map<String, String> test8 = new HashMap<>();
            test8.put("test_name", "JEE Advance 2014 Paper 2");
            test8.put("pdf_name", "AD_2014_2.pdf");
            test8.put("date", "25 May 2014");
            test8.put("correct_questions", "60");
            test8.put("total_questions", "180");
            array_list_tests.add(test8);

            Map<String, String> test9 = new HashMap<>();
            test9.put("test_name", "JEE Advance 2013 Paper 1");
            test9.put("pdf_name", "AD_2013_1.pdf");
            // Dates are free text of day, short month and year; the two 2013 entries use "02 Jun
            // 2013", not a May date.
            test9.put("date", "02 Jun 2013");
            test9.put("correct_questions", "60");
            test9.put("total_questions", "120");
            array_list_tests.add(test9);

            Map<String, String> test10 = new HashMap<>();
            test10.put("test_name", "JEE Advance 2013 Paper 2");
            test10.put("pdf_name", "AD_2013_2.pdf");
            test10.put("date", "02 Jun 2013");
            test10.put("correct_questions", "60");
            test10.put("total_questions", "180");
            array_list_tests.add(test10);

            Map<String, String> test11 = new HashMap<>();
            test11.put("test_name", "JEE Advance 2012 Paper 1");
            test11.put("pdf_name", "AD_2012_1.pdf");
            test11.put("date", "08 Apr 2012");
            test11.put("correct_questions", "60");
            test11.put("total_questions", "210");
            array_list_tests.add(test11);

            Map<String, String> test12 = new HashMap<>();
            test12.put("test_name", "JEE Advance 2012 Paper 2");
            test12.put("pdf_name", "AD_2012_2.pdf");
            test12.put("date", "08 Apr 2012");
            test12.put("correct_questions", "60");
            test12.put("total_questions", "198");
            array_list_tests.add(test12);

            Map<String, String> test13 = new HashMap<>();
            test13.put("test_name", "JEE Advance 2011 Paper 1");
            test13.put("pdf_name", "AD_2011_1.pdf");
            test13.put("date", "25 May 2011");
            test13.put("correct_questions", "69");
            test13.put("total_questions", "240");
            array_list_tests.add(test13);

            Map<String, String> test14 = new HashMap<>();
            test14.put("test_name", "JEE Advance 2011 Paper 2");
            test14.put("pdf_name", "AD_2011_2.pdf");
            test14.put("date", "25 May 2011");
            test14.put("correct_questions", "60");
            test14.put("total_questions", "240");
            array_list_tests.add(test14);

            Map<String, String> test15 = new HashMap<>();
            test15.put("test_name", "JEE Advance 2010 Paper 1");
            test15.put("pdf_name", "AD_2010_1.pdf");
            test15.put("date", "11 Apr 2010");
            test15.put("correct_questions", "84");
            test15.put("total_questions", "252");
            array_list_tests.add(test15);

            Map<String, String> test16 = new HashMap<>();
            test16.put("test_name", "JEE Advance 2010 Paper 2");
            test16.put("pdf_name", "AD_2010_2.pdf");
            test16.put("date", "11 Apr 2010");
            test16.put("correct_questions", "57");
            test16.put("total_questions", "237");
            array_list_tests.add(test16);

            Map<String, String> test17 = new HashMap<>();
            test17.put("test_name", "JEE Advance 2009 Paper 1");
            test17.put("pdf_name", "AD_2009_1.pdf");
            test17.put("date", "12 Apr 2009");
            test17.put("correct_questions", "60");
            test17.put("total_questions", "240");
            array_list_tests.add(test17);

            Map<String, String> test18 = new HashMap<>();
            test18.put("test_name", "JEE Advance 2009 Paper 2");
            test18.put("pdf_name", "AD_2009_2.pdf");
            test18.put("date", "12 Apr 2009");
            test18.put("correct_questions", "57");
            test18.put("total_questions", "240");
            array_list_tests.add(test18);

            Map<String, String> test19 = new HashMap<>();
            test19.put("test_name", "JEE Advance 2008 Paper 1");
            test19.put("pdf_name", "AD_2008_1.pdf");
            test19.put("date", "13 Apr 2008");
            test19.put("correct_questions", "69");
            test19.put("total_questions", "246");
            array_list_tests.add(test19);

            Map<String, String> test20 = new HashMap<>();
            test20.put("test_name", "JEE Advance 2008 Paper 2");
            test20.put("pdf_name", "AD_2008_2.pdf");
            test20.put("date", "13 Apr 2008");
            test20.put("correct_questions", "66");
            test20.put("total_questions", "243");
            array_list_tests.add(test20);

            Map<String, String> test21 = new HashMap<>();
            test21.put("test_name", "JEE Advance 2007 Paper 1");
            test21.put("pdf_name", "AD_2007_1.pdf");
            test21.put("date", "08 Apr 2007");
            test21.put("correct_questions", "66");
            test21.put("total_questions", "243");
            array_list_tests.add(test21);

            Map<String, String> test22 = new HashMap<>();
            test22.put("test_name", "JEE Advance 2007 Paper 2");
            test22.put("pdf_name", "AD_2007_2.pdf");
            test22.put("date", "08 Apr 2007");
            test22.put("correct_questions", "66");
            test22.put("total_questions", "243");
            array_list_tests.add(test22);

        } else if (sample_paper_type.equalsIgnoreCase("JEE Mains")) {

            // This branch adds 17 entries, one per year from 2018 back to 2002, newest first;
            // selecting "JEE Mains" therefore shows 17 rows starting with "JEE Mains 2018".
            Map<String, String> test1 = new HashMap<>();
            test1.put("test_name", "JEE Mains 2018");
            test1.put("pdf_name", "MAIN_2018.pdf");
            test1.put("date", "08 Apr 2018");
            test1.put("correct_questions", "90");
            test1.put("total_questions", "360");
            array_list_tests.add(test1);

            Map<String, String> test2 = new HashMap<>();
            test2.put("test_name", "JEE Mains 2017");
            test2.put("pdf_name", "MAIN_2017.pdf");
            test2.put("date", "02 Apr 2017");
            test2.put("correct_questions", "90");
            test2.put("total_questions", "360");
            array_list_tests.add(test2);

            Map<String, String> test3 = new HashMap<>();
            test3.put("test_name", "JEE Mains 2016");
            test3.put("pdf_name", "MAIN_2016.pdf");
            test3.put("date", "03 Apr 2016");
            test3.put("correct_questions", "90");
            test3.put("total_questions", "360");
            array_list_tests.add(test3);

            Map<String, String> test4 = new HashMap<>();
            test4.put("test_name", "JEE Mains 2015");
            test4.put("pdf_name", "MAIN_2015.pdf");
            test4.put("date", "04 Apr 2015");
            test4.put("correct_questions", "90");
            test4.put("total_questions", "360");
            array_list_tests.add(test4);

            Map<String, String> test5 = new HashMap<>();
            test5.put("test_name", "JEE Mains 2014");
            test5.put("pdf_name", "MAIN_2014.pdf");
            test5.put("date", "06 Apr 2014");
            test5.put("correct_questions", "90");
            test5.put("total_questions", "360");
            array_list_tests.add(test5);

            Map<String, String> test6 = new HashMap<>();
            test6.put("test_name", "JEE Mains 2013");
            test6.put("pdf_name", "MAIN_2013.pdf");
            test6.put("date", "06 Apr 2013");
            test6.put("correct_questions", "90");
            test6.put("total_questions", "360");
            array_list_tests.add(test6);

            Map<String, String> test7 = new HashMap<>();
            // From 2012 back, test_name reads "AIEEE" while pdf_name keeps the MAIN_<year>.pdf
            // pattern, so the two fields cannot be derived from each other.
            test7.put("test_name", "AIEEE 2012");
            test7.put("pdf_name", "MAIN_2012.pdf");
            test7.put("date", "29 Apr 2012");
            test7.put("correct_questions", "90");
            test7.put("total_questions", "360");
            array_list_tests.add(test7);

            Map<String, String> test8 = new HashMap<>();
            test8.put("test_name", "AIEEE 2011");
            test8.put("pdf_name", "MAIN_2011.pdf");
            test8.put("date", "11 May 2011");
            test8.put("correct_questions", "90");
            test8.put("total_questions", "360");
            array_list_tests.add(test8);

            Map<String, String> test9 = new HashMap<>();
            test9.put("test_name", "AIEEE 2010");
            test9.put("pdf_name", "MAIN_2010.pdf");
            test9.put("date", "25 Apr 2010");
            test9.put("correct_questions", "90");
            // For 2010 and 2009 total_questions is "432"; the other years in this branch hold
            // "360", "315" or "540".
            test9.put("total_questions", "432");
            array_list_tests.add(test9);

            Map<String, String> test10 = new HashMap<>();
            test10.put("test_name", "AIEEE 2009");
            test10.put("pdf_name", "MAIN_2009.pdf");
            test10.put("date", "26 Apr 2009");
            test10.put("correct_questions", "90");
            test10.put("total_questions", "432");
            array_list_tests.add(test10);

            Map<String, String> test11 = new HashMap<>();
            test11.put("test_name", "AIEEE 2008");
            test11.put("pdf_name", "MAIN_2008.pdf");
            test11.put("date", "27 Apr 2008");
            // correct_questions is not fixed in this branch either: it holds "90" down to 2009,
            // then "105", "120", "150" and "225" from 2008 back.
            test11.put("correct_questions", "105");
            test11.put("total_questions", "315");
            array_list_tests.add(test11);

            Map<String, String> test12 = new HashMap<>();
            test12.put("test_name", "AIEEE 2007");
            test12.put("pdf_name", "MAIN_2007.pdf");
            test12.put("date", "29 Apr 2007");
            test12.put("correct_questions", "120");
            test12.put("total_questions", "360");
            array_list_tests.add(test12);

            Map<String, String> test13 = new HashMap<>();
            test13.put("test_name", "AIEEE 2006");
            test13.put("pdf_name", "MAIN_2006.pdf");
            test13.put("date", "30 Apr 2006");
            test13.put("correct_questions", "150");
            test13.put("total_questions", "540");
            array_list_tests.add(test13);

            Map<String, String> test14 = new HashMap<>();
            test14.put("test_name", "AIEEE 2005");
            test14.put("pdf_name", "MAIN_2005.pdf");
            test14.put("date", "08 May 2005");
            test14.put("correct_questions", "225");
            test14.put("total_questions", "540");
            array_list_tests.add(test14);

            Map<String, String> test15 = new HashMap<>();
            test15.put("test_name", "AIEEE 2004");
            test15.put("pdf_name", "MAIN_2004.pdf");
            test15.put("date", "20 May 2004");
            test15.put("correct_questions", "225");
            test15.put("total_questions", "540");
            array_list_tests.add(test15);

            Map<String, String> test16 = new HashMap<>();
            test16.put("test_name", "AIEEE 2003");
            test16.put("pdf_name", "MAIN_2003.pdf");
            test16.put("date", "20 May 2003");
            test16.put("correct_questions", "225");
            test16.put("total_questions", "540");
            array_list_tests.add(test16);

            Map<String, String> test17 = new HashMap<>();
            test17.put("test_name", "AIEEE 2002");
            test17.put("pdf_name", "MAIN_2002.pdf");
            test17.put("date", "07 May 2002");
            test17.put("correct_questions", "225");
            test17.put("total_questions", "540");
            array_list_tests.add(test17);
        }

        // Runs for every label, matched or not, so the spinner is hidden and the list shown even
        // when no papers were added.
        progress_bar_fields.setVisibility(View.GONE);
        rv_sample_papers.setVisibility(View.VISIBLE);

        // The typed list is copied into a raw ArrayList of Map to match the adapter's constructor;
        // the copy holds the same map objects, not duplicates. The category label is passed along,
        // followed by the string "false" and null.
        adapterSamplePapers = new AdapterSamplePapers(ActivitySamplePapers.this, new ArrayList<Map>(array_list_tests), sample_paper_type, "false", null);
        // Setting a new adapter replaces the previous category's rows at once.
        rv_sample_papers.setAdapter(adapterSamplePapers);
        // A new vertical layout manager is attached on each call, as the default
        // LinearLayoutManager orientation is vertical.
        rv_sample_papers.setLayoutManager(new LinearLayoutManager(ActivitySamplePapers.this));
    }

}
