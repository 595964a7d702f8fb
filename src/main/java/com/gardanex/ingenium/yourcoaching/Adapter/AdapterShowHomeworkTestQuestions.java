/*
 * Shows a read-only review of a homework or test, one RecyclerView row per entry of
 * questionArrayListMap, with the question, four options, the correct option and the option the
 * student marked. onBindViewHolder first removes the views an earlier bind added to the recycled
 * row. It then calls showQuestion, which adds new views for the question, its image and its
 * answer, chosen by the question_type field. The other lists are read at the same adapter
 * position, so each must be at least as long as questionArrayListMap. Remote images are loaded
 * with Picasso into zoomable PhotoViews, and text marked Kruti Dev is converted to Unicode before
 * it is shown.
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.PhotoView;
import com.gardanex.ingenium.yourcoaching.Helper.KrutidevToUnicode;
import com.gardanex.ingenium.yourcoaching.Helper.PicassoImageGetter;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import io.github.kexanie.library.MathView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdapterShowHomeworkTestQuestions extends RecyclerView.Adapter<AdapterShowHomeworkTestQuestions.IndexViewHolder> {
    Context context;
    /**
     * Per question, a list of option maps read by the keys "option_text_array", "text" and
     * "image"; binding reads indices 0 to 3, so every question needs at least four options.
     */
    ArrayList<ArrayList<Map>> optionArrayList = new ArrayList<>();
    ArrayList<ArrayList<String>> QuestionsTextArrayList = new ArrayList<>();
    List<String> QuestionsImages;
    List<String> Answers;
    /**
     * One entry per question; the value "E" means the student left the question unanswered.
     */
    List<String> StudentAnswers;
    /**
     * Drives the item count; each map is read for question_type, question_text,
     * question_text_array, question_image, question_answer, option_array and created_at.
     */
    ArrayList<Map> questionArrayListMap = new ArrayList<>();

    private LayoutInflater inflater;
    /**
     * Stores the caller's list references as they are, so later changes to those lists show up
     * only after the caller notifies the adapter.
     */
    public AdapterShowHomeworkTestQuestions(Context context, ArrayList<ArrayList<String>> QuestionsTextArrayList,
                                            ArrayList< ArrayList<Map> > optionArrayList, List<String> Answers,
                                            List<String> StudentAnswers, List<String> QuestionImages,ArrayList<Map> questionArrayListMap)
    {
        this.context = context;
        this.optionArrayList = optionArrayList;

        this.QuestionsTextArrayList = QuestionsTextArrayList;
        this.Answers = Answers;
        this.StudentAnswers = StudentAnswers;
        this.QuestionsImages = QuestionImages;
        this.questionArrayListMap=questionArrayListMap;
        inflater = LayoutInflater.from(context);
        // Together with getItemId returning the position, each row's id is simply its index.
        setHasStableIds(true);

    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent so the row gets its layout params, without attaching it;
        // RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.adapter_object_homework_test_question, parent, false);
        IndexViewHolder holder = new IndexViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final IndexViewHolder holder, final int position) {
        // Removes every child past the count recorded when the holder was created, which drops the
        // question views added by an earlier bind. Example: the layout has 5 children and a
        // previous bind added 3, giving 8; removeViews(5, 3) leaves the original 5. Without this
        // step a reused row would stack question blocks.
        holder.ll_object.removeViews(holder.layout_views, holder.ll_object.getChildCount() - holder.layout_views);
        // The image containers are emptied for the same reason, so PhotoViews from the previous
        // bind do not remain.
        holder.ll_question_image.removeAllViews();
        holder.ll_option_a_image.removeAllViews();
        holder.ll_option_b_image.removeAllViews();
        holder.ll_option_c_image.removeAllViews();
        holder.ll_option_d_image.removeAllViews();
        // Must run after the clean-up above, because it appends to ll_object past the recorded
        // static children.
        showQuestion(holder,position);
        // Numbers questions from 1, so position 0 is shown as "Question: 1".
        holder.tv_question_no.setText(Html.fromHtml("Question: " + (position + 1)));
        holder.tv_question_text.setTag(position);
        ArrayList<String> qu=QuestionsTextArrayList.get(position);
        // The cast assumes question_text is a String in the map; any other type throws
        // ClassCastException.
        String ques = (String) questionArrayListMap.get(position).get("question_text");
        holder.tv_question_text.setText(ques);
        ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
        ArrayList<String> string = new ArrayList<>();
        // even entries hold text, odd entries hold base64 image data
        for(int j=0;j<qu.size();j++)
        {
            if(j%2==0)
            {
                String[] mArry=null;
                if(qu.get(j).contains("<img"))
                {
                    mArry = qu.get(j).split("<img");
                    string.add(mArry[0]);
                }
                else
                {
                    string.add(qu.get(j));
                }
            }
            else
            {
                String s;
                String[] mArry=null;
                mArry = qu.get(j).split("\"");
                s=mArry[0];
                byte[] decodedByte = Base64.decode(s, Base64.DEFAULT);
                bitmaps.add(BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length));
            }
        }
        // Options are labelled A to D in list order; fewer than four option maps makes get(3)
        // throw IndexOutOfBoundsException.
        setOptionText(holder.tv_option_a, optionArrayList.get(position).get(0),"A");
        setOptionText(holder.tv_option_b, optionArrayList.get(position).get(1),"B");
        setOptionText(holder.tv_option_c, optionArrayList.get(position).get(2),"C");
        setOptionText(holder.tv_option_d, optionArrayList.get(position).get(3),"D");
        // The answer goes through Html.fromHtml, so any HTML markup in it is rendered rather than
        // shown literally.
        holder.tv_correct_option.setText(Html.fromHtml("Correct Option : " + Answers.get(position)));

        // Each option's optional image URL; a null or empty value means no image view is added for
        // that option.
        String OpImageA = (String)optionArrayList.get(position).get(0).get("image");
        String OpImageB = (String) optionArrayList.get(position).get(1).get("image");
        String OpImageC = (String) optionArrayList.get(position).get(2).get("image");
        String OpImageD = (String) optionArrayList.get(position).get(3).get("image");
        String QuestionImage = (String) QuestionsImages.get(position);

         // TextUtils.isEmpty is true for both null and "", so only a non-empty URL creates a
         // PhotoView. Picasso loads asynchronously into the view, and if starting the load throws,
         // the stack trace is printed and the empty view is still added.
         if (!TextUtils.isEmpty(QuestionImage)) {
            PhotoView myImageView = new PhotoView(context);
            try {
                if(QuestionImage!=null)
                {
                    if(!QuestionImage.equalsIgnoreCase(""))
                        PicassoProvider.get().load(QuestionImage).into(myImageView);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.ll_question_image.addView(myImageView);

        }
        if (!TextUtils.isEmpty(OpImageA)) {
            PhotoView myImageView = new PhotoView(context);
            try {
                if(OpImageA!=null)
                {
                    if(!OpImageA.equalsIgnoreCase(""))
                        PicassoProvider.get().load(OpImageA).into(myImageView);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.ll_option_a_image.addView(myImageView);

        }
        if (!TextUtils.isEmpty(OpImageB)) {
            PhotoView myImageView = new PhotoView(context);
            try {
                if(OpImageB!=null)
                {
                    if(!OpImageB.equalsIgnoreCase(""))
                        PicassoProvider.get().load(OpImageB).into(myImageView);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.ll_option_b_image.addView(myImageView);
        }
        if (!TextUtils.isEmpty(OpImageC)) {
            PhotoView myImageView = new PhotoView(context);
            try {
                if(OpImageC!=null)
                {
                    if(!OpImageC.equalsIgnoreCase(""))
                        PicassoProvider.get().load(OpImageC).into(myImageView);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.ll_option_c_image.addView(myImageView);
        }

        if (!TextUtils.isEmpty(OpImageD)) {
            PhotoView myImageView = new PhotoView(context);
            try {
                if(OpImageD!=null) {
                    if(!OpImageD.equalsIgnoreCase(""))
                        PicassoProvider.get().load(OpImageD).into(myImageView);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.ll_option_d_image.addView(myImageView);
        }

        // "E" is the marker for an unattempted question; any other value is shown as the option
        // letter.
        if (StudentAnswers.get(position).equals("E")) {
            holder.tv_your_option.setText("Didn't attempt");
        } else {
            holder.tv_your_option.setText("Option marked : " + StudentAnswers.get(position));
        }
    }
    /**
     * Writes the option label and text into the given MathView. The hashmap must hold an
     * "option_text_array" list, because its size drives the loop below and a missing list throws
     * NullPointerException.
     */
    public void setOptionText(MathView o_tv, Map hashmap, String A){

        ArrayList<String> o=(ArrayList<String>) hashmap.get("option_text_array");
        String op = (String) hashmap.get("text");
        // The concatenation produces a String: the label, a dot and a space, then the option's
        // "text". For example, label "B" and text "x^2" give "B. x^2".
        o_tv.setText(Html.fromHtml("<big><B>"+A+ ". </B></big>")+op);
        ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
        ArrayList<String> string = new ArrayList<>();
        for(int j=0;j<o.size();j++)
        {
            if(j%2==0)
            {
                String s=o.get(j);
                String[] mArry=null;
                mArry = s.split("<img");
                string.add(s);
            }
            else
            {
                String s;
                String[] mArry=null;
                mArry = o.get(j).split("\"");
                s=mArry[0];
                byte[] decodedByte = Base64.decode(s, Base64.DEFAULT);
                bitmaps.add(BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length));
            }
        }
    }
    @Override
    public int getItemCount() {
        // Row count follows questionArrayListMap only; the parallel lists are indexed by the same
        // positions.
        return questionArrayListMap.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position has its own view type, so RecyclerView reuses a holder only for the same
        // position.
        return position;
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder {
        TextView tv_question_no, tv_correct_option, tv_your_option;

        MathView tv_question_text,tv_option_a, tv_option_b, tv_option_c, tv_option_d;
        LinearLayout ll_question_image,ll_option_a_image,ll_option_b_image,ll_option_c_image,ll_option_d_image;
        LinearLayout ll_object;
        /**
         * Number of children ll_object has from the XML layout, captured before any bind adds
         * views; onBindViewHolder removes everything past this index.
         */
        int layout_views;

        public IndexViewHolder(View itemView) {
            super(itemView);
            tv_question_no = (TextView) itemView.findViewById(R.id.tv_question_no);
            tv_question_text = (MathView) itemView.findViewById(R.id.tv_question_text);
            tv_option_a = (MathView) itemView.findViewById(R.id.tv_option_a);
            tv_option_b = (MathView) itemView.findViewById(R.id.tv_option_b);
            tv_option_c = (MathView) itemView.findViewById(R.id.tv_option_c);
            tv_option_d = (MathView) itemView.findViewById(R.id.tv_option_d);

            ll_question_image = (LinearLayout) itemView.findViewById(R.id.ll_question_image);
            ll_option_a_image = (LinearLayout) itemView.findViewById(R.id.ll_option_a_image);
            ll_option_b_image = (LinearLayout) itemView.findViewById(R.id.ll_option_b_image);
            ll_option_c_image = (LinearLayout) itemView.findViewById(R.id.ll_option_c_image);
            ll_option_d_image = (LinearLayout) itemView.findViewById(R.id.ll_option_d_image);


             tv_correct_option = (TextView) itemView.findViewById(R.id.tv_correct_option);
             // Sets the correct-option colour once per holder rather than on every bind.
             tv_correct_option.setTextColor(context.getResources().getColor(R.color.light_green));

            tv_your_option = (TextView) itemView.findViewById(R.id.tv_your_option);

            ll_object = (LinearLayout) itemView.findViewById(R.id.ll_object);
            layout_views = ll_object.getChildCount();
        }
    }


    /**
     * Appends the views for the question at index to holder.ll_object. Types "single" and
     * "multiple" get the question text, an optional image and the answer. Type "subjective" gets
     * the question, the answer, and then the image. Any other type adds nothing.
     */
    public void showQuestion(IndexViewHolder holder, int index) {
        // Attributes parsed from the R.xml.searchable resource are passed to each MathView
        // constructor below.
        AttributeSet attrs=Xml.asAttributeSet(context.getResources().getXml(R.xml.searchable));
        // toString throws NullPointerException if the map has no question_type.
        String question_type = questionArrayListMap.get(index).get("question_type").toString();
        // One params object, with weight 1, is shared by every view made in this call, and
        // setMargins changes it in place, so all of them end up with the same 40-pixel top margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1);
        if ((question_type.equals("single")) || (question_type.equals("multiple")))
        {
            ArrayList<Map> option_array = (ArrayList<Map>) questionArrayListMap.get(index).get("option_array");
            //add all question components
            if (TextUtils.isEmpty((String) questionArrayListMap.get(index).get("created_at")))
            {
                TextView o_tv = new TextView(context);
                layoutParams.setMargins(0, 40, 0, 0);
                o_tv.setLayoutParams(layoutParams);
                o_tv.setTypeface(Typeface.DEFAULT_BOLD);
                o_tv.setTextSize(18);
                o_tv.setTextColor(ContextCompat.getColor(context, R.color.black));
                // Alternating fragments: even indices are HTML text and odd indices are base64
                // image data, as in the onBindViewHolder loop.
                ArrayList<String> qu=(ArrayList<String>) questionArrayListMap.get(index).get("question_text_array");
                ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
                ArrayList<String> string = new ArrayList<>();
                // First pass: keeps each text fragment in order in string. For each image fragment
                // it decodes only the part before the first double quote; for a fragment like
                // abc=" alt=..., just abc= is decoded into a Bitmap.
                for(int j=0;j<qu.size();j++)
                {
                    if(j%2==0)
                    {
                        String s=qu.get(j);
                        String[] mArry=null;
                        mArry = s.split("<img");
                        string.add(s);
                    }
                    else
                    {
                        String s;
                        String[] mArry=null;
                        mArry = qu.get(j).split("\"");
                        s=mArry[0];
                        byte[] decodedByte = Base64.decode(s, Base64.DEFAULT);
                        bitmaps.add(BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length));
                    }
                }
                // Text and bitmaps sit in separate lists, so two counters track the next unused
                // entry of each. Fragment j maps to string index j/2 when j is even and to bitmap
                // index (j-1)/2 when j is odd.
                int ctr_for_bit_map = 0;
                int ctr_for_string = 0;
                for(int j=0;j<qu.size();j++)
                {
                    if(j%2==0)
                    {
                        // The question number is prefixed only once, before the first text
                        // fragment.
                        if(ctr_for_string==0)o_tv.append(String.valueOf(index+1) + ".  ");
                        String s=qu.get(j);
                        // Fragments with an img tag are parsed with a PicassoImageGetter so their
                        // remote images load into o_tv. Android N and later takes the variant with
                        // the FROM_HTML_MODE_LEGACY flag.
                        if(s.contains("<img"))
                        {
                            PicassoImageGetter imageGetter = new PicassoImageGetter(o_tv);
                            Spannable htmlSpan = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? (Spannable) Html.fromHtml(string.get(ctr_for_string), Html.FROM_HTML_MODE_LEGACY, imageGetter, null) : (Spannable) Html.fromHtml(string.get(ctr_for_string), imageGetter, null);
                            o_tv.append((htmlSpan));
                        }
                        else
                        {
                            o_tv.append(Html.fromHtml(qu.get(j)));
                        }
                        ctr_for_string++;
                    }
                    else
                    {
                        // Builds a one-character string " " and covers it with an ImageSpan. Here
                        // strIndex is 1, so the span runs from 0 to 1, and the bitmap replaces
                        // that space when appended.
                        SpannableStringBuilder ssb = new SpannableStringBuilder();
                        ssb.append(" ");
                        String data = ssb.toString();
                        StringBuilder stringBuilder = new StringBuilder(data);
                        int strIndex = stringBuilder.length();
                        ssb.setSpan(new ImageSpan(bitmaps.get(ctr_for_bit_map)), strIndex - 1, strIndex, 0);
                        ctr_for_bit_map++;
                        o_tv.append(ssb);
                    }
                }
                // The finished TextView is added after the fixed layout children, where the next
                // bind's removeViews call will clear it.
                holder.ll_object.addView(o_tv);
            }
            else
            {
                // MathView with the MathJax engine, so the question text can contain TeX markup.
                MathView tv_question = new MathView(context, attrs);
                tv_question.setHorizontalScrollBarEnabled(true);
                tv_question.setHorizontalFadingEdgeEnabled(true);
                tv_question.setClickable(true);
                tv_question.setEnabled(true);
                tv_question.setVerticalScrollBarEnabled(true);
                layoutParams.setMargins(0, 40, 0, 0);
                tv_question.setLayoutParams(layoutParams);
                tv_question.setEngine(MathView.Engine.MATHJAX);
                String s = questionArrayListMap.get(index).get("question_text").toString();
                // Kruti Dev text is reduced to plain text with Html.fromHtml and then converted to
                // Unicode. Other text keeps its HTML for the MathView.
                if(s.contains("Kruti Dev")){
                    String decodeHTML= KrutidevToUnicode.convertToUnicode(String.valueOf(Html.fromHtml(s)));
                    tv_question.setText((index + 1) + ". " + decodeHTML);
                }
                else{
                    tv_question.setText((index + 1) + ". " + questionArrayListMap.get(index).get("question_text").toString());
                }
                holder.ll_object.addView(tv_question);
            }
            // toString throws NullPointerException if question_image is absent; an empty string
            // skips the image.
            String c_image = questionArrayListMap.get(index).get("question_image").toString();
            if (!TextUtils.isEmpty(c_image))
            {
                PhotoView myImageView = new PhotoView(context);
                try {
                    if(c_image!=null)
                    {
                        if(!c_image.equalsIgnoreCase(""))
                            PicassoProvider.get().load(c_image).into(myImageView);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.ll_object.addView(myImageView);
            }
            for(int i = 0; i<option_array.size(); i++)
            {
                Map op1 = option_array.get(i);
                String A = null;
                if (i >= 0 && i < 27) {
                    char alphabet = (char) (i+65);
                    A = String.valueOf(alphabet);
                }
            }
            MathView tv_answer = new MathView(context, attrs);
            tv_answer.setHorizontalScrollBarEnabled(true);
            tv_answer.setHorizontalFadingEdgeEnabled(true);
            tv_answer.setClickable(true);
            tv_answer.setEnabled(true);
            tv_answer.setVerticalScrollBarEnabled(true);
            tv_answer.setEngine(MathView.Engine.MATHJAX);
            layoutParams.setMargins(0, 40, 0, 0);
            tv_answer.setLayoutParams(layoutParams);
            // Adds 20 pixels of top padding inside the answer view, on top of the shared 40-pixel
            // margin.
            tv_answer.setPadding(0,20,0,0);
            // Strips square brackets from the stored answer, so "[B, C]" becomes "B, C". In
            // replaceAll, a lone "]" is matched literally by the regex.
            String s2 = questionArrayListMap.get(index).get("question_answer").toString();
            s2=s2.replace("[","");
            s2=s2.replaceAll("]","");
            if(s2.contains("Kruti Dev")){
                String decodeHTML= KrutidevToUnicode.convertToUnicode(String.valueOf(Html.fromHtml((s2))));
                tv_answer.setText("Answer: "+decodeHTML);
            }
            else{
                s2 = questionArrayListMap.get(index).get("question_answer").toString();
                s2=s2.replace("[","");
                s2=s2.replaceAll("]","");
                tv_answer.setText("Answer: "+s2);
            }

            holder.ll_object.addView(tv_answer);
        }
        else if (question_type.equals("subjective"))
        {
            MathView tv_question = new MathView(context, attrs);
            tv_question.setHorizontalScrollBarEnabled(true);
            tv_question.setHorizontalFadingEdgeEnabled(true);
            tv_question.setClickable(true);
            tv_question.setEnabled(true);
            tv_question.setVerticalScrollBarEnabled(true);
            tv_question.setEngine(MathView.Engine.MATHJAX);
            layoutParams.setMargins(0, 40, 0, 0);
            tv_question.setLayoutParams(layoutParams);
            String s = questionArrayListMap.get(index).get("question_text").toString();
            if(s.contains("Kruti Dev")){
                String decodeHTML= KrutidevToUnicode.convertToUnicode(String.valueOf(Html.fromHtml(s)));
                tv_question.setText((index + 1) + ". " + decodeHTML);
            }
            else{
                tv_question.setText((index + 1) + ". " + s);
            }
            holder.ll_object.addView(tv_question);

            MathView tv_answer = new MathView(context, attrs);
                tv_answer.setHorizontalScrollBarEnabled(true);
                tv_answer.setHorizontalFadingEdgeEnabled(true);
                tv_answer.setClickable(true);
                tv_answer.setEnabled(true);
                tv_answer.setVerticalScrollBarEnabled(true);
                tv_answer.setEngine(MathView.Engine.MATHJAX);
                layoutParams.setMargins(0, 40, 0, 0);
                tv_answer.setLayoutParams(layoutParams);

            s = questionArrayListMap.get(index).get("question_answer").toString();
            s=s.replace("[","");
            s=s.replaceAll("]","");
            if(s.contains("Kruti Dev")){
                String decodeHTML= KrutidevToUnicode.convertToUnicode(String.valueOf(Html.fromHtml((s))));
                tv_answer.setText("Answer: "+decodeHTML);
            }
            else{
                s = questionArrayListMap.get(index).get("question_answer").toString();
                s=s.replace("[","");
                s=s.replaceAll("]","");
                tv_answer.setText("Answer: "+s);
            }
                holder.ll_object.addView(tv_answer);
            // Unlike the single and multiple path, the image is added below the answer.
            String c_image = questionArrayListMap.get(index).get("question_image").toString();
            if (!TextUtils.isEmpty(c_image)) {
                PhotoView myImageView = new PhotoView(context);
                try {
                    if(c_image!=null)
                    {
                        if(!c_image.equalsIgnoreCase(""))
                            PicassoProvider.get().load(c_image).into(myImageView);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.ll_object.addView(myImageView);
            }
        }
    }
}
