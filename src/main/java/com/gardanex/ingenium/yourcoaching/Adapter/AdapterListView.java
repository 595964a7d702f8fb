/*
 * Fills each ListView row with a question number, its answer line and a body rebuilt by
 * showQuestion. Single and multiple choice questions with a created_at value become one MathJax
 * MathView built from HTML of the question, its image and lettered options. Those without it
 * become a TextView assembled from alternating text and base64 image parts, followed by an
 * optional zoomable image and an answer MathView. Subjective questions show a numbered question
 * view, an optional image and an answer view. Any text containing the Kruti Dev marker has its
 * markup stripped and is converted to Unicode before display.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.chrisbanes.photoview.PhotoView;
import com.gardanex.ingenium.yourcoaching.Helper.KrutidevToUnicode;
import com.gardanex.ingenium.yourcoaching.Helper.PicassoImageGetter;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import io.github.kexanie.library.MathView;

import java.util.ArrayList;
import java.util.Map;

public class AdapterListView extends BaseAdapter {
    /**
     * One map per question. getView and showQuestion read question_answer, question_type,
     * created_at, question_text, question_image, option_array and question_text_array from it.
     */
    ArrayList<Map> mapQuestions;
    Context context;
    private LayoutInflater inflater;

    public AdapterListView(Context context, ArrayList<Map> mapQuestions) {
        this.context = context;
        this.mapQuestions = mapQuestions;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mapQuestions.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the question map.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LinearLayout ll_questions;
        TextView tv_question_number, tv_correct_answer;
        if (convertView == null) {
            // Inflated without a parent. A recycled convertView is reused instead, and its
            // container is rebuilt by showQuestion.
            convertView = inflater.inflate(R.layout.adapter_object_single_question, null);
        }
        ll_questions = (LinearLayout) convertView.findViewById(R.id.object_layout);
        tv_question_number = (TextView) convertView.findViewById(R.id.tv_question_number);
        tv_correct_answer = (TextView) convertView.findViewById(R.id.tv_correct_answer);
        // The square brackets are removed from the answer value's string form. For example, a list
        // printed as [A, C] becomes A, C.
        tv_correct_answer.setText("Answer: " + mapQuestions.get(position).get("question_answer").toString().replace("[", "").replaceAll("]", ""));
        tv_question_number.setText("Question " + (position + 1) + ". ");
        showQuestion(ll_questions, position);
        return convertView;
    }

    public void showQuestion(LinearLayout ll_questions, final int position) {
        // Clears views added on an earlier pass, because ListView hands back the same row view for
        // other positions.
        ll_questions.removeAllViews();
        AttributeSet attrs = Xml.asAttributeSet(context.getResources().getXml(R.xml.searchable));
        // One params object is shared by every view added below. Each branch sets the same
        // 40-pixel top margin on it before use.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1.0f
        );
        // A type other than single, multiple or subjective leaves the container empty.
        String question_type = mapQuestions.get(position).get("question_type").toString();
        if (question_type.equals("single") || question_type.equals("multiple")) {
            ArrayList<Map> option_array = (ArrayList<Map>) mapQuestions.get(position).get("option_array");

            // A non-empty created_at selects the HTML path, which renders question, image and
            // options in one MathJax view. Otherwise the question is built from
            // question_text_array.
            if (!android.text.TextUtils.isEmpty((String) mapQuestions.get(position).get("created_at"))) {
                MathView mathView = new MathView(context, attrs);
                mathView.getSettings().setLoadsImagesAutomatically(true);
                params.setMargins(0, 40, 0, 0);
                mathView.setLayoutParams(params);
                mathView.setEngine(MathView.ENGINE_MATHJAX);
                ArrayList<MathView> mathViewsQuestion = new ArrayList<MathView>();
                String question_text = (String) mapQuestions.get(position).get("question_text");
                ArrayList<Map> option_array_new = (ArrayList<Map>) mapQuestions.get(position).get("option_array");
                StringBuilder str = new StringBuilder();
                // Text marked with the Kruti Dev font is first reduced to plain text by
                // Html.fromHtml, dropping its markup, and then mapped to Unicode.
                if (question_text.contains("Kruti Dev")) {
                    String temp = String.valueOf(Html.fromHtml(question_text));
                    String templ = KrutidevToUnicode.convertToUnicode(temp);
                    str.append(templ);
                } else {
                    str.append(question_text);
                }

                String question_image = mapQuestions.get(position).get("question_image").toString();
                if (!android.text.TextUtils.isEmpty(question_image)) {
                    // The question image is inlined as HTML, scaled to at most the view's width.
                    str.append("<br /><html><body>" +
                            "<style>img{display: inline; height: auto; max-width: 100%;}</style>" +
                            "<img src=\"" + question_image + "\" /></body></html>");
                }
                for (int k = 0; k < option_array_new.size(); k++) {
                    Map mapAnswer = (Map) option_array_new.get(k);
                    int answer_number = k;
                    String answer_number_string;
                    // Options are lettered from their index: 0 gives A, 1 gives B, 2 gives C and
                    // so on. Indexes of 27 or more fall back to A.
                    if (answer_number >= 0 && answer_number < 27) {
                        answer_number_string = String.valueOf((char) (answer_number + 'A'));
                    } else {
                        answer_number_string = "A";
                    }
                    String answer_text = (String) mapAnswer.get("text");
                    str.append("<br />");
                    if (answer_text.contains("Kruti Dev")) {
                        String temp = String.valueOf(Html.fromHtml(answer_text));
                        String templ = KrutidevToUnicode.convertToUnicode(temp);
                        str.append("<br />");
                        // Each option label is bold and indented with three non-breaking spaces,
                        // followed by the option text.
                        str.append("<B>&nbsp&nbsp&nbsp" + answer_number_string + ". </B>" + templ);
                    } else {
                        str.append("<br />");
                        str.append("<B>&nbsp&nbsp&nbsp" + answer_number_string + ". </B>" + answer_text);
                    }
                    String answer_image = (String) mapAnswer.get("image");
                    // An option image, when present, is appended under its option with the same
                    // width-limiting style as the question image.
                    if (!android.text.TextUtils.isEmpty(answer_image)) {
                        str.append("<br /><html>" +
                                "<head></head><body>" +
                                "<style>img{display: inline; height: auto; max-width: 100%;}</style>" +
                                "<img src=\"" + answer_image + "\" alt=\"My emotion\"/></body></html>");
                    }
                }
                str.append("<br />");
                // The whole HTML string goes into the single MathView at once.
                mathView.setText(str.toString());
                ll_questions.addView(mathView);
            } else {
                TextView textView = new TextView(context);
                params.setMargins(0, 40, 0, 0);
                textView.setLayoutParams(params);
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                textView.setTextSize(18);
                textView.setTextColor(ContextCompat.getColor(context, R.color.black));
                ArrayList<String> question_text_array = (ArrayList<String>) mapQuestions.get(position).get("question_text_array");
                ArrayList<Bitmap> bitmaps = new ArrayList<>();
                ArrayList<String> strings = new ArrayList<>();
                // bb indexes the collected text parts and bbb the decoded bitmaps, each in the
                // order they were stored.
                int bb = 0;
                // Even entries are text parts, odd entries are inline base64 images
                for (int qw = 0; qw < question_text_array.size(); qw++) {
                    if (qw % 2 == 0) {
                        String question_text = question_text_array.get(qw);
                        String s[] = question_text.split("<img");
                        strings.add(question_text);
                    } else {
                        String temp = question_text_array.get(qw);
                        // The base64 data is everything before the first double quote, and its
                        // decoded bytes become a Bitmap.
                        String data[] = temp.split("\"");
                        String imageDataBytes = data[0];
                        byte[] decodeValue = Base64.decode(imageDataBytes, Base64.DEFAULT);
                        Bitmap bmp = BitmapFactory.decodeByteArray(decodeValue, 0, decodeValue.length);
                        bitmaps.add(bmp);
                    }
                }
                int bbb = 0;
                for (int j = 0; j < question_text_array.size(); j++) {
                    if (j % 2 == 0) {
                        // bbb rises after every odd entry, so the question number is prefixed only
                        // before the first text part.
                        if (bbb == 0) {
                            textView.append((position + 1) + ".  ");
                        }
                        String question_text = strings.get(bb);
                        // Parts that hold img tags are parsed with a PicassoImageGetter, which
                        // loads those images into the text view. Plain parts go through
                        // Html.fromHtml alone.
                        if (question_text.contains("<img")) {
                            PicassoImageGetter imageGetter = new PicassoImageGetter(textView);
                            Spannable html;
                            // The Html.fromHtml overload that takes mode flags exists from API 24.
                            // Older versions use the overload without flags.
                            if (Build.VERSION.SDK_INT >= 24) {
                                html = (Spannable) Html.fromHtml(question_text, Html.FROM_HTML_MODE_LEGACY, imageGetter, null);
                            } else {
                                html = (Spannable) Html.fromHtml(question_text, imageGetter, null);
                            }
                            textView.append(html);
                        } else {
                            textView.append(Html.fromHtml(question_text));
                        }
                        bb = bb + 1;
                    } else {
                        SpannableStringBuilder spanStringBuilder = new SpannableStringBuilder();
                        spanStringBuilder.append(" ");
                        int rl = spanStringBuilder.toString().length();
                        // A one-character span over the space (start 0, end 1) is replaced by the
                        // decoded bitmap, which places the image inline in the text.
                        spanStringBuilder.setSpan(new ImageSpan(bitmaps.get(bbb)), rl - 1, rl, 0);
                        bbb = bbb + 1;
                        textView.append(spanStringBuilder);
                    }
                }
                ll_questions.addView(textView);

                String question_image = mapQuestions.get(position).get("question_image").toString();
                if (!android.text.TextUtils.isEmpty(question_image)) {
                    // The question image is shown in a zoomable PhotoView loaded through Picasso.
                    // A thrown exception is printed, and the view is still added.
                    PhotoView photoView = new PhotoView(context);
                    if (question_image != null) {
                        try {
                            if (!question_image.equalsIgnoreCase("")) {
                                PicassoProvider.get().load(question_image).into(photoView);
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                    ll_questions.addView(photoView);
                }

                // Below the question, the answer appears in a scrollable MathJax view. Kruti Dev
                // text is converted the same way as the question.
                MathView answer = new MathView(context, attrs);
                answer.setHorizontalScrollBarEnabled(true);
                answer.setHorizontalFadingEdgeEnabled(true);
                answer.setClickable(true);
                answer.setEnabled(true);
                answer.setVerticalScrollBarEnabled(true);
                answer.setEngine(MathView.ENGINE_MATHJAX);
                params.setMargins(0, 40, 0, 0);
                answer.setLayoutParams(params);
                answer.setPadding(0, 20, 0, 0);

                // Brackets are stripped as in getView, e.g. [B] becomes B, before the Kruti Dev
                // check.
                String answer_text = mapQuestions.get(position).get("question_answer").toString().replace("[", "").replaceAll("]", "");
                if (answer_text.contains("Kruti Dev")) {
                    String temp = String.valueOf(Html.fromHtml(answer_text));
                    String templ = KrutidevToUnicode.convertToUnicode(temp);
                    answer.setText("Answer: " + templ);
                } else {
                    answer.setText("Answer: " + mapQuestions.get(position).get("question_answer").toString().replace("[", "").replaceAll("]", ""));
                }
                ll_questions.addView(answer);
            }
        } else if (question_type.equals("subjective")) {
            // Subjective questions have no options. They show a numbered question view, an
            // optional image, then the answer.
            MathView question = new MathView(context, attrs);
            question.setHorizontalScrollBarEnabled(true);
            question.setHorizontalFadingEdgeEnabled(true);
            question.setClickable(true);
            question.setEnabled(true);

            question.setVerticalScrollBarEnabled(true);
            question.setEngine(MathView.ENGINE_MATHJAX);
            params.setMargins(0, 40, 0, 0);
            question.setLayoutParams(params);
            String question_text = (String) mapQuestions.get(position).get("question_text");
            if (question_text.contains("Kruti Dev")) {
                String temp = String.valueOf(Html.fromHtml(question_text));
                String templ = KrutidevToUnicode.convertToUnicode(temp);
                // Numbered by position plus one, so row 0 shows 1.
                question.setText((position + 1) + ". " + templ);
            } else {
                question.setText((position + 1) + ". " + question_text);
            }
            ll_questions.addView(question);


            // Same image handling as the choice path: a Picasso-loaded PhotoView placed between
            // question and answer.
            String question_image = mapQuestions.get(position).get("question_image").toString();
            if (!android.text.TextUtils.isEmpty(question_image)) {
                PhotoView photoView = new PhotoView(context);
                if (question_image != null) {
                    try {
                        if (!question_image.equalsIgnoreCase("")) {
                            PicassoProvider.get().load(question_image).into(photoView);
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                ll_questions.addView(photoView);
            }

            // The answer view mirrors the question view's scroll and MathJax settings so long
            // formulas stay readable.
            MathView answer = new MathView(context, attrs);
            answer.setHorizontalScrollBarEnabled(true);
            answer.setHorizontalFadingEdgeEnabled(true);
            answer.setClickable(true);
            answer.setEnabled(true);
            answer.setVerticalScrollBarEnabled(true);
            answer.setEngine(MathView.ENGINE_MATHJAX);
            params.setMargins(0, 40, 0, 0);
            answer.setLayoutParams(params);

            String answer_text = mapQuestions.get(position).get("question_answer").toString().replace("[", "").replaceAll("]", "");
            if (answer_text.contains("Kruti Dev")) {
                String temp = String.valueOf(Html.fromHtml(answer_text));
                String templ = KrutidevToUnicode.convertToUnicode(temp);
                answer.setText("Answer: " + templ);
            } else {
                answer.setText("Answer: " + mapQuestions.get(position).get("question_answer").toString().replace("[", "").replaceAll("]", ""));
            }
            ll_questions.addView(answer);
        }
    }
}
