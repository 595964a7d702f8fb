/*
 * Renders a list of questions into RecyclerView rows, where each question is a map read by keys
 * such as question_type, question_text, question_answer, question_image and option_array.
 * getItemViewType picks one of two row layouts from question_type, and onCreateViewHolder inflates
 * the matching holder. onBindViewHolder fills the row's header fields and then calls showQuestion,
 * which empties the holder's container and builds the question, image and answer views in code.
 * For single and multiple questions, showQuestion also checks created_at: an empty value gives a
 * TextView assembled from alternating text and base64 image entries, and any other value gives one
 * MathView holding generated HTML with lettered options.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.PhotoView;
import com.gardanex.ingenium.yourcoaching.Helper.KrutidevToUnicode;
import com.gardanex.ingenium.yourcoaching.Helper.PicassoImageGetter;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import io.github.kexanie.library.MathView;

import java.util.ArrayList;
import java.util.Map;

public class AdapterQuestionList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    private LayoutInflater inflater;

    /**
     * Backing data, read again on every bind, so a change appears only after a notify call;
     * entries are raw maps, so each value is cast at the point of use.
     */
    ArrayList<Map> mapQuestions;

    public AdapterQuestionList(Context context, ArrayList<Map> mapQuestions) {
        // Stable IDs are paired with getItemId returning the position, so an ID belongs to a slot
        // rather than a question, and inserting or removing entries shifts every later ID.
        setHasStableIds(true);
        this.context = context;
        this.mapQuestions = mapQuestions;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType 0 inflates the objective layout and 1 the subjective layout, the two values
        // getItemViewType returns.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_object_single_question, parent, false);
                holder = new SingleViewHolder(view);
                break;
            case 1:
                View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_object_subjective_question, parent, false);
                holder = new SubjectiveViewHolder(view1);
                break;
        }
        return holder;
    }

    /**
     * Any question_type other than single or multiple, such as subjective, maps to view type 1,
     * and a missing question_type falls back to 0.
     */
    @Override
    public int getItemViewType(int position) {
        if ((mapQuestions != null) && (mapQuestions != null)) {
            String question_type = (String) mapQuestions.get(position).get("question_type");
            if (question_type != null && !question_type.equals("single") && !question_type.equals("multiple")) {
                return 1;
            }
        }
        return 0;
    }


    @Override
    public int getItemCount() {
        return mapQuestions.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SubjectiveViewHolder) {
            showQuestion(((SubjectiveViewHolder) holder).image_layout, position);
            return;
        }
        // The stored answer may be a list; toString prints it with brackets, which are then
        // stripped, so [A, C] becomes "A, C" after the prefix "Answer: ".
        String question_answer = mapQuestions.get(position).get("question_answer").toString().replace("[", "").replaceAll("]", "");
        SingleViewHolder singleViewHolder = (SingleViewHolder) holder;
        singleViewHolder.tv_correct_answer.setText("Answer: " + question_answer);
        // Numbering is 1-based from the adapter position, so position 0 shows "Question 1. ".
        singleViewHolder.tv_question_number.setText("Question " + (position + 1) + ". ");
        showQuestion(singleViewHolder.object_layout, position);
    }

    /**
     * Removing the old children is required because recycled holders still hold views from an
     * earlier bind. The AttributeSet parsed from the searchable XML resource goes only to the
     * MathView constructors. A single layoutParams instance, wrapping content with weight 1, is
     * shared by every view added in this call.
     */
    public void showQuestion(final LinearLayout parentLayout, int position) {
        parentLayout.removeAllViews();
        Resources resources = context.getResources();
        XmlResourceParser parserForXml = resources.getXml(R.xml.searchable);
        AttributeSet attributes = Xml.asAttributeSet(parserForXml);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        String type = mapQuestions.get(position).get("question_type").toString();
        if (type.equals("single") || type.equals("multiple")) {
            ArrayList<Map> array = (ArrayList<Map>) mapQuestions.get(position).get("option_array");
            // TextUtils.isEmpty treats both null and "" as empty, so a missing created_at also
            // selects the TextView path built from question_text_array. A non-empty value selects
            // the MathView path built from question_text and option_array.
            if (TextUtils.isEmpty((String) mapQuestions.get(position).get("created_at"))) {
                final TextView questionText = new TextView(context);
                layoutParams.setMargins(0, 40, 0, 0);
                questionText.setLayoutParams(layoutParams);
                questionText.setTypeface(Typeface.DEFAULT_BOLD);
                questionText.setTextSize(18);
                questionText.setTextColor(ContextCompat.getColor(context, R.color.black));
                ArrayList<String> stringArrayList = (ArrayList<String>) mapQuestions.get(position).get("question_text_array");
                ArrayList<Bitmap> bitmapList = new ArrayList<>();
                ArrayList<String> arrayListForText = new ArrayList<>();
                // Even entries are text, odd entries are base64-encoded images
                for (int k = 0; k < stringArrayList.size(); k++) {
                    if (k % 2 == 0) {
                        String text = stringArrayList.get(k);
                        String[] split = text.split("<img");
                        arrayListForText.add(text);
                    } else {
                        String img = stringArrayList.get(k);
                        // Only the text before the first double quote is decoded, so anything that
                        // trails the base64 data after a quote is dropped before Base64.decode.
                        String[] split1 = img.split("\"");
                        byte[] decodedString = Base64.decode(split1[0], Base64.DEFAULT);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        bitmapList.add(decodedByte);
                    }
                }
                // Both counters step through the two lists built above in order. For entries [t0,
                // img0, t1] the loop appends "1.  ", t0, bitmap 0 and then t1, because the
                // question number is prefixed only while textCounter is still 0.
                int textCounter = 0, imgCounter = 0;
                for (int i = 0; i < stringArrayList.size(); i++) {
                    if (i % 2 == 0) {
                        if (textCounter == 0) {
                            questionText.append((position + 1) + ".  ");
                        }
                        String s = arrayListForText.get(textCounter);
                        // Text that still contains an <img tag is parsed with PicassoImageGetter
                        // so those tags receive drawables. The flag-taking overload of
                        // Html.fromHtml exists only from API 24, hence the version branch.
                        if (s.contains("<img")) {
                            PicassoImageGetter picassoImageGetter = new PicassoImageGetter(questionText);
                            Spannable html;
                            if (Build.VERSION.SDK_INT >= 24) {
                                html = (Spannable) Html.fromHtml(s, Html.FROM_HTML_MODE_LEGACY, picassoImageGetter, null);
                            } else {
                                html = (Spannable) Html.fromHtml(s, picassoImageGetter, null);
                            }
                            questionText.append(html);
                        } else {
                            questionText.append(Html.fromHtml(s));
                        }
                        textCounter++;
                    } else {
                        // A single space acts as the placeholder character, and the ImageSpan over
                        // the range start-1 to start (0 to 1 here) draws the decoded bitmap in its
                        // place.
                        SpannableStringBuilder cs = new SpannableStringBuilder();
                        cs.append(" ");
                        int start = cs.toString().length();
                        cs.setSpan(new ImageSpan(bitmapList.get(imgCounter)), start - 1, start, 0);
                        questionText.append(cs);
                        imgCounter++;
                    }
                }
                parentLayout.addView(questionText);

                // question_image is read with toString, so the key must be present, and an empty
                // string adds no image view.
                String question_image = mapQuestions.get(position).get("question_image").toString();
                if (!TextUtils.isEmpty(question_image)) {
                    PhotoView photoView = new PhotoView(context);
                    try {
                        if ((question_image != null) && (!question_image.equalsIgnoreCase(""))) {
                            // Picasso starts an asynchronous load into the PhotoView. An exception
                            // thrown while starting the load is printed, and the view is still
                            // added, left empty.
                            PicassoProvider.get().load(question_image).into(photoView);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    parentLayout.addView(photoView);
                }
                // The answer goes into a MathJax-rendered MathView so formulas show, unlike the
                // plain TextView question above it.
                final MathView answer = new MathView(context, attributes);
                answer.setHorizontalScrollBarEnabled(true);
                answer.setHorizontalFadingEdgeEnabled(true);
                answer.setClickable(true);
                answer.setEnabled(true);
                answer.setVerticalScrollBarEnabled(true);
                answer.setEngine(MathView.Engine.MATHJAX);
                layoutParams.setMargins(0, 40, 0, 0);
                answer.setLayoutParams(layoutParams);
                answer.setPadding(0, 20, 0, 0);
                String question_answer = mapQuestions.get(position).get("question_answer").toString().replace("[", "").replaceAll("]", "");
                // An answer tagged with the Kruti Dev font is first turned into plain text by
                // Html.fromHtml and then passed through KrutidevToUnicode.convertToUnicode. Any
                // other answer is shown as-is with the brackets removed.
                if (question_answer.contains("Kruti Dev")) {
                    answer.setText("Answer: " + KrutidevToUnicode.convertToUnicode(String.valueOf(Html.fromHtml(question_answer))));
                } else {
                    answer.setText("Answer: " + mapQuestions.get(position).get("question_answer").toString().replace("[", "").replaceAll("]", ""));
                }
                parentLayout.addView(answer);
            } else {
                // The question, its image and every option are joined into one HTML string for a
                // single MathView. Automatic image loading is switched on in its WebView settings
                // so the embedded <img> tags load.
                final MathView tvQuestion = new MathView(context, attributes);
                tvQuestion.getSettings().setLoadsImagesAutomatically(true);
                layoutParams.setMargins(0, 40, 0, 0);
                tvQuestion.setLayoutParams(layoutParams);
                tvQuestion.setEngine(MathView.Engine.MATHJAX);
                ArrayList<String> listOptions = new ArrayList<>();
                String question = (String) mapQuestions.get(position).get("question_text");
                ArrayList<Map<String, String>> opt_array = (ArrayList<Map<String, String>>) mapQuestions.get(position).get("option_array");
                StringBuilder stringBuilder = new StringBuilder();
                if (question.contains("Kruti Dev")) {
                    stringBuilder.append(KrutidevToUnicode.convertToUnicode(String.valueOf(Html.fromHtml(question))));
                } else {
                    stringBuilder.append(question);
                }
                String image = mapQuestions.get(position).get("question_image").toString();
                if (!TextUtils.isEmpty(image)) {
                    // The style caps the image width at the view width and keeps its aspect ratio.
                    stringBuilder.append("<br />" + "<html><body>" + "<style>img{display: inline; height: auto; max-width: 100%;}</style>" + "<img src=\"" + image + "\" /></body></html>");
                }

                for (int i = 0; i < opt_array.size(); i++) {
                    Map<String, String> map = opt_array.get(i);
                    String options;
                    // Options are lettered by adding the index to 65: index 0 gives 'A' and index
                    // 2 gives 'C'.
                    if (i >= 0 && i < 27) {
                        options = String.valueOf((char) (65 + i));
                    } else {
                        options = "A";
                    }

                    String optionText = map.get("text");
                    // Each option is preceded by two <br /> tags, one added here and one in
                    // whichever branch below runs.
                    stringBuilder.append("<br />");

                    if (optionText.contains("Kruti Dev")) {
                        String text = KrutidevToUnicode.convertToUnicode(String.valueOf(Html.fromHtml(optionText)));
                        stringBuilder.append("<br />");
                        stringBuilder.append("<B>&nbsp&nbsp&nbsp" + options + ". </B>" + text);
                    } else {
                        stringBuilder.append("<br />");
                        stringBuilder.append("<B>&nbsp&nbsp&nbsp" + options + ". </B>" + optionText);
                    }

                    // Each option_array entry is a map with text and image keys; an empty or
                    // absent image adds nothing.
                    String optionImage = map.get("image");
                    if (!TextUtils.isEmpty(optionImage)) {
                        stringBuilder.append("<br />" +
                                "<html><head></head>" +
                                "<body>" +
                                "<style>img{display: inline; height: auto; max-width: 100%;}</style>" +
                                "<img src=\"" +
                                optionImage
                                + "\" " +
                                "alt=\"My emotion\"/>" +
                                "</body>" +
                                "</html>");
                    }
                }
                stringBuilder.append("<br />");
                tvQuestion.setText(stringBuilder.toString());
                parentLayout.addView(tvQuestion);
            }

        } else if (type.equals("subjective")) {
            final MathView questionText = new MathView(context, attributes);
            questionText.setHorizontalScrollBarEnabled(true);
            questionText.setHorizontalFadingEdgeEnabled(true);
            questionText.setClickable(true);
            questionText.setEnabled(true);
            questionText.setVerticalScrollBarEnabled(true);
            questionText.setEngine(MathView.Engine.MATHJAX);
            layoutParams.setMargins(0, 40, 0, 0);
            questionText.setLayoutParams(layoutParams);
            String question = (String) mapQuestions.get(position).get("question_text");
            if (question.contains("Kruti Dev")) {
                // Same Kruti Dev handling as the answers: the HTML is flattened first and then
                // converted, with the 1-based number prefixed.
                questionText.setText((position + 1) + ". " + KrutidevToUnicode.convertToUnicode(String.valueOf(Html.fromHtml(question))));
            } else {
                questionText.setText((position + 1) + ". " + question);
            }

            parentLayout.addView(questionText);

            String image = mapQuestions.get(position).get("question_image").toString();
            if (!TextUtils.isEmpty(image)) {
                PhotoView photoView = new PhotoView(context);
                try {
                    if ((image != null) && (!image.equalsIgnoreCase(""))) {
                        PicassoProvider.get().load(image).into(photoView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                parentLayout.addView(photoView);
            }
            // The answer view mirrors the question view's scrolling and MathJax setup.
            final MathView answer = new MathView(context, attributes);
            answer.setHorizontalScrollBarEnabled(true);
            answer.setHorizontalFadingEdgeEnabled(true);
            answer.setClickable(true);
            answer.setEnabled(true);
            answer.setVerticalScrollBarEnabled(true);
            answer.setEngine(MathView.Engine.MATHJAX);
            layoutParams.setMargins(0, 40, 0, 0);
            questionText.setLayoutParams(layoutParams);
            String question_answer = mapQuestions.get(position).get("question_answer").toString().replace("[", "").replaceAll("]", "");
            if (question_answer.contains("Kruti Dev")) {
                answer.setText("Answer: " + KrutidevToUnicode.convertToUnicode(String.valueOf(Html.fromHtml(question_answer))));
            } else {
                answer.setText("Answer: " + mapQuestions.get(position).get("question_answer").toString().replace("[", "").replaceAll("]", ""));
            }
            parentLayout.addView(answer);
        }
    }

    @Override
    public long getItemId(int position) {
        // Returns the position as the ID, matching setHasStableIds in the constructor.
        return position;
    }

    /**
     * Holder for view type 0. showQuestion fills object_layout, and onBindViewHolder sets the
     * number and answer TextViews.
     */
    public static class SingleViewHolder extends RecyclerView.ViewHolder {
        LinearLayout object_layout;
        TextView tv_question_number;
        TextView tv_correct_answer;

        public SingleViewHolder(View itemView) {
            super(itemView);
            object_layout = (LinearLayout) itemView.findViewById(R.id.object_layout);
            tv_question_number = (TextView) itemView.findViewById(R.id.tv_question_number);
            tv_correct_answer = (TextView) itemView.findViewById(R.id.tv_correct_answer);
        }
    }

    /**
     * Holder for view type 1. onBindViewHolder passes image_layout to showQuestion as the
     * container that receives the built views.
     */
    public static class SubjectiveViewHolder extends RecyclerView.ViewHolder {
        TextView tv_question_text;
        TextView tv_question_answer;
        LinearLayout image_layout;

        public SubjectiveViewHolder(View itemView) {
            super(itemView);
            tv_question_text = (TextView) itemView.findViewById(R.id.tv_question_text);
            tv_question_answer = (TextView) itemView.findViewById(R.id.tv_question_answer);
            image_layout = (LinearLayout) itemView.findViewById(R.id.image_layout);

        }
    }
}
