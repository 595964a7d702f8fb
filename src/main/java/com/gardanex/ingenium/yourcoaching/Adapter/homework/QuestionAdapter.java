/*
 * Binds one page of homework questions into a RecyclerView, one row per question. Each row has the
 * question text, an optional image, up to six options A to F or a free-text box, and Clear, Review
 * and Save & Next buttons. Rows come from the inner question list of the Result at index subPos.
 * Option taps update the shared fields ansOption, tempAns and totalCount, which each bind reloads
 * from the stored answer. Both save buttons add the elapsed milliseconds to the stored time,
 * reload the stored list through Utility, write status, order, time and answer into the item,
 * store the list again and notify the listener.
 */
package com.gardanex.ingenium.yourcoaching.Adapter.homework;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.gardanex.ingenium.yourcoaching.Helper.KrutidevToUnicode;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.questionList.OptionArray;
import com.gardanex.ingenium.yourcoaching.Model.response.questionList.QuestionList;
import com.gardanex.ingenium.yourcoaching.Model.response.questionList.Result;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.QuestionItemClickListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.provider.PicassoProvider;

import io.github.kexanie.library.MathView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.ViewHolder> {
    /**
     * Receives the row position after Review or Save & Next. It stays null until setClickListener
     * is called, and both buttons skip the callback while it is null.
     */
    private QuestionItemClickListener mClickListener;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Type of the most recently bound row, such as "single", "multiple" or "subjective", compared
     * ignoring case. It is overwritten on every bind, so the click handlers read the type again
     * from the item instead of using this field.
     */
    private String questionType = "";

    /**
     * Working answer shared by all rows. It holds one letter for a single-choice row, comma-joined
     * letters such as "A,C" after setAnswer for a multiple-choice row, or trimmed typed text for a
     * subjective row at save time. Each bind reloads it from the stored answer, and each save
     * resets it to "".
     */
    private String ansOption = "";
    /**
     * Summed time for the question being saved, as a decimal string of milliseconds, stored on the
     * item through setTimeTaken.
     */
    private String totalTime = "";
    /**
     * Running multiple-choice selection that setAnswer edits. Each bind seeds it from ansOption,
     * and Clear empties it.
     */
    private String tempAns = "";
    /**
     * Millisecond wall-clock mark that elapsed time is measured from. It is set at construction,
     * on every bind and on every save, so a save measures from the latest of these events.
     */
    private long startTime;
    private long previousStartTime;
    /**
     * Holds milliseconds, the gap between previousStartTime and the new startTime. For example,
     * marks 10000 and 13500 give 3500.
     */
    private long seconds;
    private long endTime;
    /**
     * Outer list from the caller. The constructor keeps the same object, so the clear and addAll
     * in the save handlers also change the list the caller holds.
     */
    private ArrayList<Result> questionList;
    /**
     * Index of the Result whose inner question list supplies every row. It must be a valid index
     * whenever the outer list is non-empty.
     */
    private int subPos;
    /**
     * Tap counter for the current question. Each bind seeds it from the question's questionOrder,
     * every option tap raises it by one, and a save writes it back as questionOrder. For example,
     * a stored "2" plus three taps saves "5".
     */
    private int totalCount = 0;

    /**
     * Takes the shared list and the group index. The clock starts here, although every bind
     * restarts it.
     */
    public QuestionAdapter(Context mContext, ArrayList<Result> questionList, int subPos) {
        this.mContext = mContext;
        this.questionList = questionList;
        this.subPos = subPos;
        // First clock mark. Any bind replaces it before a save can read it.
        startTime = System.currentTimeMillis();
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the row's layout params are built for it.
        View view = mInflater.inflate(R.layout.item_question, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Holders are recycled, so the text, images and option highlights left from the previously
        // shown question are wiped before this question is drawn.
        holder.clearViews();
        holder.clearBg();
        ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);

        // set question number
        int qNo = position + 1;

        // Stored answer with spaces removed, so "A, C" becomes "A,C". A null or empty answer gives
        // "".
        if (questionList.get(subPos).getQuestionList().get(position).getStudentAnswer() != null &&
                !questionList.get(subPos).getQuestionList().get(position).getStudentAnswer().equalsIgnoreCase("")) {
            ansOption = questionList.get(subPos).getQuestionList().get(position).getStudentAnswer().replace(" ", "");
        } else {
            ansOption = "";
        }

        // Traces the restored answer in the log at error level. It has no effect on state.
        Log.e("ans get---->", ansOption);
        // setAnswer starts from the saved selection, so a tap on a multiple-choice row adds to or
        // removes from what was stored rather than starting over.
        tempAns = ansOption;
        questionType = questionList.get(subPos).getQuestionList().get(position).getQuestionType();
        // The clock restarts on each bind, and the field is shared, so time is counted from the
        // latest bind of any row.
        startTime = System.currentTimeMillis();

        // Seed for the tap counter. Integer.parseInt throws NumberFormatException on a non-numeric
        // order, and nothing here catches it.
        if (questionList.get(subPos).getQuestionList().get(position).getQuestionOrder() != null &&
                !questionList.get(subPos).getQuestionList().get(position).getQuestionOrder().equalsIgnoreCase("")) {
            totalCount = Integer.parseInt(questionList.get(subPos).getQuestionList().get(position).getQuestionOrder());
        } else {
            totalCount = 0;
        }

        //Show value in Math View Quesion Title
        String value = questionList.get(subPos).getQuestionList().get(position).getQuestionText();
        // Text marked with the Kruti Dev font is first parsed from HTML to plain text, then
        // remapped by KrutidevToUnicode.convertToUnicode. Any other text goes to the MathView
        // unchanged. The prefix is the one-based number, so position 0 shows "Q1. ".
        if (value.contains("Kruti Dev")) {
            Spanned htmlText = Html.fromHtml(value);
            String converteHindidata = KrutidevToUnicode.convertToUnicode(String.valueOf(htmlText));
            holder.tvQuestion.setText("Q" + qNo + ". " + converteHindidata);
        } else {
            holder.tvQuestion.setText("Q" + qNo + ". " + value);
        }

        // An empty URL hides the question image. Otherwise Picasso loads it asynchronously, and
        // the callback decides whether the reload icon shows.
        if (questionList.get(subPos).getQuestionList().get(position).getQuestionImage().equalsIgnoreCase("")) {
            holder.ivQuestion.setVisibility(View.GONE);
        } else {
            holder.ivQuestion.setVisibility(View.VISIBLE);
            // The load result drives the reload icon: it is hidden on success and shown on
            // failure, so the user can retry.
            PicassoProvider.get().load(questionList.get(subPos).getQuestionList().get(position).getQuestionImage()).into(holder.ivQuestion, new Callback() {
                @Override
                public void onSuccess() {
                    holder.ivRelaod.setVisibility(View.GONE);
                }

                @Override
                public void onError(Exception e) {
                    holder.ivRelaod.setVisibility(View.VISIBLE);
                }
            });
        }

        // The reload icon requests the same question image again with the same callbacks, so a
        // second failure shows the icon again. The listener is set even when the row has no image.
        holder.ivRelaod.setOnClickListener(view -> PicassoProvider.get().load(questionList.get(subPos).getQuestionList().get(position).getQuestionImage()).into(holder.ivQuestion, new Callback() {
            @Override
            public void onSuccess() {
                holder.ivRelaod.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {
                holder.ivRelaod.setVisibility(View.VISIBLE);
            }
        }));

        // Choice questions show the option block and hide the text box. The type label shows the
        // raw type string from the item.
        if (questionType.equalsIgnoreCase("single") || questionType.equalsIgnoreCase("multiple")) {
            holder.tvQuestionType.setText(questionList.get(subPos).getQuestionList().get(position).getQuestionType());
            holder.llOption.setVisibility(View.VISIBLE);
            holder.etAnswerSubjective.setVisibility(View.GONE);

            // Each option index maps to a fixed row: 0 to A, 1 to B, and so on up to 5 to F.
            // Indices from 6 upward match no branch, so at most six options are drawn.
            for (int i = 0; i < questionList.get(subPos).getQuestionList().get(position).getOptionArray().size(); i++) {
                //Show Value in MathView option A
                if (i == 0) {
                    // Makes the A row visible before filling it, because the loop reaches index 0
                    // only when at least one option exists.
                    holder.llOptionA.setVisibility(View.VISIBLE);

                    // Each option has its own try block. A failure, such as a null option text
                    // reaching contains, is only logged, and the remaining options still render.
                    try {
                        String option = questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(i).getText();
                        // Applies the same Kruti Dev conversion used for the question text, option
                        // by option.
                        if (option.contains("Kruti Dev")) {
                            Spanned htmlText = Html.fromHtml(option);
                            String converteHindidata = KrutidevToUnicode.convertToUnicode(String.valueOf(htmlText));
                            holder.tvOptionValueA.setText(converteHindidata);
                        } else {
                            holder.tvOptionValueA.setText(option);
                        }

                        // The option image is shown only when its URL is non-null and non-empty.
                        // Otherwise the view stays hidden, as clearViews already hid it at the
                        // start of the bind.
                        if (questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(i).getImage() != null
                                && !questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(i).getImage().equalsIgnoreCase("")) {
                            holder.ivOptionA.setVisibility(View.VISIBLE);
                            // The load result toggles this option's reload icon: hidden on
                            // success, shown on error.
                            PicassoProvider.get().load(questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(i).getImage()).into(holder.ivOptionA, new Callback() {
                                @Override
                                public void onSuccess() {
                                    holder.ivReloadA.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError(Exception e) {
                                    holder.ivReloadA.setVisibility(View.VISIBLE);
                                }
                            });

                            // Copies the loop index into a final local, because the lambda below
                            // may capture only effectively final variables. The lambda still
                            // reaches the option through position at click time.
                            final int k = i;
                            holder.ivReloadA.setOnClickListener(view -> PicassoProvider.get().load(questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(k).getImage()).into(holder.ivOptionA, new Callback() {
                                @Override
                                public void onSuccess() {
                                    holder.ivReloadA.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError(Exception e) {
                                    holder.ivReloadA.setVisibility(View.VISIBLE);
                                }
                            }));
                        } else {
                            holder.ivOptionA.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        // A failure inside option A only prints a stack trace, so the row may show
                        // partial content.
                        e.printStackTrace();
                    }
                }
                //Show Value in MathView option B
                if (i == 1) {
                    // Same steps as option A, using index 1 and the B views.
                    holder.llOptionB.setVisibility(View.VISIBLE);

                    try {
                        String option = questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(i).getText();
                        if (option.contains("Kruti Dev")) {
                            Spanned htmlText = Html.fromHtml(option);
                            String converteHindidata = KrutidevToUnicode.convertToUnicode(String.valueOf(htmlText));
                            holder.tvOptionValueB.setText(converteHindidata);
                        } else {
                            holder.tvOptionValueB.setText(option);
                        }

                        if (questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(i).getImage() != null
                                && !questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(i).getImage().equalsIgnoreCase("")) {
                            holder.ivOptionB.setVisibility(View.VISIBLE);
                            PicassoProvider.get().load(questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(i).getImage()).into(holder.ivOptionB, new Callback() {
                                @Override
                                public void onSuccess() {
                                    holder.ivReloadB.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError(Exception e) {
                                    holder.ivReloadB.setVisibility(View.VISIBLE);
                                }
                            });

                            final int k = i;
                            holder.ivReloadB.setOnClickListener(view -> PicassoProvider.get().load(questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(k).getImage()).into(holder.ivOptionB, new Callback() {
                                @Override
                                public void onSuccess() {
                                    holder.ivReloadB.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError(Exception e) {
                                    holder.ivReloadB.setVisibility(View.VISIBLE);
                                }
                            }));
                        } else {
                            holder.ivOptionB.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //Show Value in MathView option C
                if (i == 2) {
                    // Same steps as option A, using index 2 and the C views.
                    holder.llOptionC.setVisibility(View.VISIBLE);

                    try {
                        String option = questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(i).getText();
                        if (option.contains("Kruti Dev")) {
                            Spanned htmlText = Html.fromHtml(option);
                            String converteHindidata = KrutidevToUnicode.convertToUnicode(String.valueOf(htmlText));
                            holder.tvOptionValueC.setText(converteHindidata);
                        } else {
                            holder.tvOptionValueC.setText(option);
                        }

                        if (questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(i).getImage() != null
                                && !questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(i).getImage().equalsIgnoreCase("")) {
                            holder.ivOptionC.setVisibility(View.VISIBLE);
                            PicassoProvider.get().load(questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(i).getImage()).into(holder.ivOptionC, new Callback() {
                                @Override
                                public void onSuccess() {
                                    holder.ivReloadC.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError(Exception e) {
                                    holder.ivReloadC.setVisibility(View.VISIBLE);
                                }
                            });

                            final int k = i;

                            holder.ivReloadC.setOnClickListener(view -> PicassoProvider.get().load(questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(k).getImage()).into(holder.ivOptionC, new Callback() {
                                @Override
                                public void onSuccess() {
                                    holder.ivReloadC.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError(Exception e) {
                                    holder.ivReloadC.setVisibility(View.VISIBLE);
                                }
                            }));
                        } else {
                            holder.ivOptionC.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //Show Value in MathView option D
                if (i == 3) {
                    // Same steps as option A, using index 3 and the D views. The plain text set
                    // first is replaced by the converted or raw text set just after it.
                    holder.llOptionD.setVisibility(View.VISIBLE);

                    try {
                        holder.tvOptionValueD.setText(questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(i).getText());
                        String option = questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(i).getText();
                        if (option.contains("Kruti Dev")) {
                            Spanned htmlText = Html.fromHtml(option);
                            String converteHindidata = KrutidevToUnicode.convertToUnicode(String.valueOf(htmlText));
                            holder.tvOptionValueD.setText(converteHindidata);
                        } else {
                            holder.tvOptionValueD.setText(option);
                        }

                        if (questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(i).getImage() != null
                                && !questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(i).getImage().equalsIgnoreCase("")) {
                            holder.ivOptionD.setVisibility(View.VISIBLE);
                            PicassoProvider.get().load(questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(i).getImage()).into(holder.ivOptionD, new Callback() {
                                @Override
                                public void onSuccess() {
                                    holder.ivReloadD.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError(Exception e) {
                                    holder.ivReloadD.setVisibility(View.VISIBLE);
                                }
                            });

                            final int k = i;
                            holder.ivReloadD.setOnClickListener(view -> PicassoProvider.get().load(questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(k).getImage()).into(holder.ivOptionD, new Callback() {
                                @Override
                                public void onSuccess() {
                                    holder.ivReloadD.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError(Exception e) {
                                    holder.ivReloadD.setVisibility(View.VISIBLE);
                                }
                            }));
                        } else {
                            holder.ivOptionD.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //Show Value in MathView option E
                if (i == 4) {
                    // Same steps as option A, using index 4 and the E views.
                    holder.llOptionE.setVisibility(View.VISIBLE);

                    try {
                        holder.tvOptionValueE.setText(questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(i).getText());

                        String option = questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(i).getText();
                        if (option.contains("Kruti Dev")) {
                            Spanned htmlText = Html.fromHtml(option);
                            String converteHindidata = KrutidevToUnicode.convertToUnicode(String.valueOf(htmlText));
                            holder.tvOptionValueE.setText(converteHindidata);
                        } else {
                            holder.tvOptionValueE.setText(option);
                        }

                        if (questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(i).getImage() != null
                                && !questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(i).getImage().equalsIgnoreCase("")) {
                            holder.ivOptionE.setVisibility(View.VISIBLE);
                            PicassoProvider.get().load(questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(i).getImage()).into(holder.ivOptionE, new Callback() {
                                @Override
                                public void onSuccess() {
                                    holder.ivReloadE.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError(Exception e) {
                                    holder.ivReloadE.setVisibility(View.VISIBLE);
                                }
                            });

                            final int k = i;
                            holder.ivReloadE.setOnClickListener(view -> PicassoProvider.get().load(questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(k).getImage()).into(holder.ivOptionE, new Callback() {
                                @Override
                                public void onSuccess() {
                                    holder.ivReloadE.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError(Exception e) {
                                    holder.ivReloadE.setVisibility(View.VISIBLE);
                                }
                            }));
                        } else {
                            holder.ivOptionE.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //Show Value in MathView option F
                if (i == 5) {
                    // Same steps as option A, using index 5 and the F views.
                    holder.llOptionF.setVisibility(View.VISIBLE);

                    try {
                        holder.tvOptionValueF.setText(questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(i).getText());

                        String option = questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(i).getText();
                        if (option.contains("Kruti Dev")) {
                            Spanned htmlText = Html.fromHtml(option);
                            String converteHindidata = KrutidevToUnicode.convertToUnicode(String.valueOf(htmlText));
                            holder.tvOptionValueF.setText(converteHindidata);
                        } else {
                            holder.tvOptionValueF.setText(option);
                        }

                        if (questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(i).getImage() != null
                                && !questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(i).getImage().equalsIgnoreCase("")) {
                            holder.ivOptionF.setVisibility(View.VISIBLE);
                            PicassoProvider.get().load(questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(i).getImage()).into(holder.ivOptionF, new Callback() {
                                @Override
                                public void onSuccess() {
                                    holder.ivReloadF.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError(Exception e) {
                                    holder.ivReloadF.setVisibility(View.VISIBLE);
                                }
                            });
                            final int k = i;
                            holder.ivReloadF.setOnClickListener(view -> PicassoProvider.get().load(questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(k).getImage()).into(holder.ivOptionF, new Callback() {
                                @Override
                                public void onSuccess() {
                                    holder.ivReloadF.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError(Exception e) {
                                    holder.ivReloadF.setVisibility(View.VISIBLE);
                                }
                            }));
                        } else {
                            holder.ivOptionF.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (questionType.equalsIgnoreCase("subjective")) {
            holder.tvQuestionType.setText(questionList.get(subPos).getQuestionList().get(position).getQuestionType());
            holder.llOption.setVisibility(View.GONE);
            holder.etAnswerSubjective.setVisibility(View.VISIBLE);
        }

        // Restores a stored single-choice answer. The matching letter, compared ignoring case,
        // gets the blue border and every other row turns grey. A value outside A to F keeps the
        // grey set by clearBg at the start of the bind.
        if (questionType.equalsIgnoreCase("single")) {
            if (questionList.get(subPos).getQuestionList().get(position).getStudentAnswer() != null &&
                    !questionList.get(subPos).getQuestionList().get(position).getStudentAnswer().equalsIgnoreCase("")) {
                if (questionList.get(subPos).getQuestionList().get(position).getStudentAnswer().equalsIgnoreCase("A")) {
                    holder.llOptionA.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border));
                    holder.llOptionB.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                    holder.llOptionC.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                    holder.llOptionD.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                    holder.llOptionE.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                    holder.llOptionF.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                } else if (questionList.get(subPos).getQuestionList().get(position).getStudentAnswer().equalsIgnoreCase("B")) {
                    holder.llOptionB.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border));
                    holder.llOptionA.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                    holder.llOptionC.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                    holder.llOptionD.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                    holder.llOptionE.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                    holder.llOptionF.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                } else if (questionList.get(subPos).getQuestionList().get(position).getStudentAnswer().equalsIgnoreCase("C")) {
                    holder.llOptionB.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                    holder.llOptionA.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                    holder.llOptionC.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border));
                    holder.llOptionD.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                    holder.llOptionE.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                    holder.llOptionF.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                } else if (questionList.get(subPos).getQuestionList().get(position).getStudentAnswer().equalsIgnoreCase("D")) {
                    holder.llOptionB.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                    holder.llOptionA.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                    holder.llOptionC.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                    holder.llOptionD.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border));
                    holder.llOptionE.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                    holder.llOptionF.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                } else if (questionList.get(subPos).getQuestionList().get(position).getStudentAnswer().equalsIgnoreCase("E")) {
                    holder.llOptionB.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                    holder.llOptionA.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                    holder.llOptionC.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                    holder.llOptionD.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                    holder.llOptionE.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border));
                    holder.llOptionF.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                } else if (questionList.get(subPos).getQuestionList().get(position).getStudentAnswer().equalsIgnoreCase("F")) {
                    holder.llOptionB.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                    holder.llOptionA.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                    holder.llOptionC.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                    holder.llOptionD.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                    holder.llOptionE.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                    holder.llOptionF.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border));
                }
            } else {
                // With no stored answer, all six rows stay in the unselected grey.
                holder.clearBg();
            }

        } else if (questionType.equalsIgnoreCase("multiple")) {
            // Restores a multiple-choice answer by splitting the stored string on commas. For
            // example, "A,C" gives ["A","C"] and turns A and C blue. Rows that are not listed keep
            // the grey set at the start of the bind.
            if (questionList.get(subPos).getQuestionList().get(position).getStudentAnswer() != null &&
                    !questionList.get(subPos).getQuestionList().get(position).getStudentAnswer().equalsIgnoreCase("")) {
                List<String> items = new ArrayList<String>(Arrays.asList(questionList.get(subPos).getQuestionList().get(position).getStudentAnswer().split(",")));

                for (int i = 0; i < items.size(); i++) {
                    String s = items.get(i);

                    if (s.equalsIgnoreCase("A")) {
                        holder.llOptionA.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border));
                    } else if (s.equalsIgnoreCase("B")) {
                        holder.llOptionB.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border));
                    } else if (s.equalsIgnoreCase("C")) {
                        holder.llOptionC.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border));
                    } else if (s.equalsIgnoreCase("D")) {
                        holder.llOptionD.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border));
                    } else if (s.equalsIgnoreCase("E")) {
                        holder.llOptionE.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border));
                    } else if (s.equalsIgnoreCase("F")) {
                        holder.llOptionF.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border));
                    }
                }
            } else {
                holder.clearBg();
            }
        } else if (questionType.equalsIgnoreCase("subjective")) {
            if (questionList.get(subPos).getQuestionList().get(position).getStudentAnswer() != null &&
                    !questionList.get(subPos).getQuestionList().get(position).getStudentAnswer().equalsIgnoreCase("")) {
                // Puts the stored subjective answer back into the box. The else branch empties it,
                // which clearViews had already done.
                holder.etAnswerSubjective.setText(questionList.get(subPos).getQuestionList().get(position).getStudentAnswer());
            } else {
                holder.etAnswerSubjective.setText("");
            }
        }

        // Tapping an image opens it in the full-screen preview. The URL is read from the list at
        // tap time, not at bind time.
        holder.ivQuestion.setOnClickListener(view -> openDialog(questionList.get(subPos).getQuestionList().get(position).getQuestionImage()));

        // Option images read their URLs by the fixed indices 0 to 5, matching the A to F rows
        // filled above.
        holder.ivOptionA.setOnClickListener(view -> openDialog(questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(0).getImage()));

        holder.ivOptionB.setOnClickListener(view -> openDialog(questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(1).getImage()));

        holder.ivOptionC.setOnClickListener(view -> openDialog(questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(2).getImage()));

        holder.ivOptionD.setOnClickListener(view -> openDialog(questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(3).getImage()));

        holder.ivOptionE.setOnClickListener(view -> openDialog(questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(4).getImage()));

        holder.ivOptionF.setOnClickListener(view -> openDialog(questionList.get(subPos).getQuestionList().get(position).getOptionArray().get(5).getImage()));

        // Option tap. totalCount rises on every tap, before any type check. On a single-choice row
        // every row turns grey and A turns blue. On a multiple-choice row, A is toggled by
        // checking ansOption: if it already holds "A" the row turns grey, otherwise blue. For
        // example, ansOption "A,C" and a tap on A turn A grey, and setAnswer leaves "C".
        holder.llOptionA.setOnClickListener(view -> {
            totalCount++;
            if (questionList.get(subPos).getQuestionList().get(position).getQuestionType().equalsIgnoreCase("single")) {
                holder.clearBg();
                holder.llOptionA.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border));
            }

            if (questionList.get(subPos).getQuestionList().get(position).getQuestionType().equalsIgnoreCase("multiple")) {
                if (ansOption != null && !ansOption.equalsIgnoreCase("")) {
                    if (ansOption.contains("A")) {
                        holder.llOptionA.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                    } else {
                        holder.llOptionA.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border));
                    }
                } else {
                    holder.llOptionA.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border));
                }
            }

            // For single choice the answer simply becomes "A". For multiple choice, setAnswer
            // replaces this with the merged list, so tempAns "C" plus A gives "C,A".
            ansOption = "A";
            holder.setAnswer(ansOption, position);
        });

        // Same handling as option A for B. The multiple-choice toggle is checked before the
        // single-choice branch, but the two types exclude each other, so the order does not change
        // the result.
        holder.llOptionB.setOnClickListener(view -> {
            totalCount++;
            if (questionList.get(subPos).getQuestionList().get(position).getQuestionType().equalsIgnoreCase("multiple")) {
                if (ansOption != null && !ansOption.equalsIgnoreCase("")) {
                    if (ansOption.contains("B")) {
                        holder.llOptionB.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                    } else {
                        holder.llOptionB.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border));
                    }
                } else {
                    holder.llOptionB.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border));
                }
            }

            if (questionList.get(subPos).getQuestionList().get(position).getQuestionType().equalsIgnoreCase("single")) {
                holder.clearBg();
                holder.llOptionB.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border));
            }

            ansOption = "B";
            holder.setAnswer(ansOption, position);
        });

        // Same tap handling for C. For example, ansOption "A" and a tap on C turn C blue, and
        // setAnswer gives "A,C".
        holder.llOptionC.setOnClickListener(view -> {
            totalCount++;
            if (questionList.get(subPos).getQuestionList().get(position).getQuestionType().equalsIgnoreCase("multiple")) {
                if (ansOption != null && !ansOption.equalsIgnoreCase("")) {
                    if (ansOption.contains("C")) {
                        holder.llOptionC.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                    } else {
                        holder.llOptionC.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border));
                    }
                } else {
                    holder.llOptionC.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border));
                }
            }

            if (questionList.get(subPos).getQuestionList().get(position).getQuestionType().equalsIgnoreCase("single")) {
                holder.clearBg();
                holder.llOptionC.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border));
            }

            ansOption = "C";
            holder.setAnswer(ansOption, position);
        });

        // Same tap handling for D. The highlight and the stored selection both come from the
        // shared ansOption and tempAns.
        holder.llOptionD.setOnClickListener(view -> {
            totalCount++;
            if (questionList.get(subPos).getQuestionList().get(position).getQuestionType().equalsIgnoreCase("multiple")) {
                if (ansOption != null && !ansOption.equalsIgnoreCase("")) {
                    if (ansOption.contains("D")) {
                        holder.llOptionD.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                    } else {
                        holder.llOptionD.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border));
                    }
                } else {
                    holder.llOptionD.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border));
                }
            }

            if (questionList.get(subPos).getQuestionList().get(position).getQuestionType().equalsIgnoreCase("single")) {
                holder.clearBg();
                holder.llOptionD.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border));
            }

            ansOption = "D";
            holder.setAnswer(ansOption, position);
        });

        // Same tap handling for E, raising the shared tap counter by one.
        holder.llOptionE.setOnClickListener(view -> {
            totalCount++;
            if (questionList.get(subPos).getQuestionList().get(position).getQuestionType().equalsIgnoreCase("multiple")) {
                if (ansOption != null && !ansOption.equalsIgnoreCase("")) {
                    if (ansOption.contains("E")) {
                        holder.llOptionE.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                    } else {
                        holder.llOptionE.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border));
                    }
                } else {
                    holder.llOptionE.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border));
                }
            }

            if (questionList.get(subPos).getQuestionList().get(position).getQuestionType().equalsIgnoreCase("single")) {
                holder.clearBg();
                holder.llOptionE.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border));
            }

            ansOption = "E";
            holder.setAnswer(ansOption, position);
        });

        // Same tap handling for F, the last of the six fixed rows.
        holder.llOptionF.setOnClickListener(view -> {
            totalCount++;
            if (questionList.get(subPos).getQuestionList().get(position).getQuestionType().equalsIgnoreCase("multiple")) {
                if (ansOption != null && !ansOption.equalsIgnoreCase("")) {
                    if (ansOption.contains("F")) {
                        holder.llOptionF.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
                    } else {
                        holder.llOptionF.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border));
                    }
                } else {
                    holder.llOptionF.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border));
                }
            }

            if (questionList.get(subPos).getQuestionList().get(position).getQuestionType().equalsIgnoreCase("single")) {
                holder.clearBg();
                holder.llOptionF.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border));
            }

            ansOption = "F";
            holder.setAnswer(ansOption, position);
        });

        // Clear resets every highlight, both working answers and the in-memory stored answer.
        // Nothing is written to storage until Review or Save & Next runs.
        holder.btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.clearBg();
                ansOption = "";
                tempAns = "";
                questionList.get(subPos).getQuestionList().get(position).setStudentAnswer("");
            }
        });

        // Review saves the question with a review status and then notifies the listener.
        holder.btnReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For a subjective question, the answer is taken from the box at click time, with
                // surrounding whitespace trimmed.
                if (questionList.get(subPos).getQuestionList().get(position).getQuestionType()
                        .equalsIgnoreCase("subjective")) {
                    ansOption = holder.etAnswerSubjective.getText().toString().trim();
                }

                // Keeps the old mark, moves the mark to now and takes the difference. For example,
                // a mark of 10000 and a click at 13500 give 3500 ms. Because the mark moves, a
                // second click counts only from the first.
                previousStartTime = startTime;
                startTime = System.currentTimeMillis();
                seconds = startTime - previousStartTime;

                // Previously stored time for this question, or 0 when it is null or empty. It is
                // read from the current list before the list is replaced below. For example, a
                // stored "12000" plus 3500 gives "15500".
                long qTimeTaken = (questionList.get(subPos).getQuestionList().get(position).getTimeTaken() == null
                        || questionList.get(subPos).getQuestionList().get(position).getTimeTaken().equalsIgnoreCase(""))
                        ? 0 : Long.parseLong(questionList.get(subPos).getQuestionList().get(position).getTimeTaken());

                totalTime = String.valueOf(qTimeTaken + seconds);

                // Replaces the list contents in place with the stored copy, so saved answers of
                // other questions survive when the whole list is written back. If storage returns
                // null, the in-memory list is used as it is.
                if (Utility.retrieveQAFromGson(mContext) != null) {
                    ArrayList<Result> list = Utility.retrieveQAFromGson(mContext);
                    questionList.clear();
                    questionList.addAll(list);
                }

                Log.e("ans save before--->", ansOption);

                // A non-empty answer marks the question "Answered and review", and an empty one
                // marks it "Review".
                if (ansOption != null && !ansOption.equalsIgnoreCase("")) {
                    questionList.get(subPos).getQuestionList().get(position).setQuestionStatus("Answered and review");
                } else {
                    questionList.get(subPos).getQuestionList().get(position).setQuestionStatus("Review");
                }

                // Writes the tap counter, the summed time and the answer into the item. The whole
                // list is then stored through Utility.addQAToGson.
                questionList.get(subPos).getQuestionList().get(position).setQuestionOrder(String.valueOf(totalCount));
                questionList.get(subPos).getQuestionList().get(position).setTimeTaken(totalTime);
                questionList.get(subPos).getQuestionList().get(position).setStudentAnswer(ansOption);

                Log.e("ans save---->", ansOption);
                Utility.addQAToGson(mContext, questionList);
                // Resets the working answer after storing, so the next save does not reuse it.
                ansOption = "";

                // Tells the host which row was saved. Both buttons pass true.
                if (mClickListener != null)
                    mClickListener.onQuestionItemClick(view,
                            position, true);
            }
        });

        // Save & Next follows the same steps as Review and differs only in the status it writes.
        holder.btnSaveNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For a subjective question, the typed text, trimmed, becomes the answer, as in
                // Review.
                if (questionList.get(subPos).getQuestionList().get(position).getQuestionType()
                        .equalsIgnoreCase("subjective")) {
                    ansOption = holder.etAnswerSubjective.getText().toString().trim();
                }

                previousStartTime = startTime;
                startTime = System.currentTimeMillis();
                //diff of mlis
                seconds = startTime - previousStartTime;

                //get stored spent time
                long qTimeTaken = (questionList.get(subPos).getQuestionList().get(position).getTimeTaken() == null
                        || questionList.get(subPos).getQuestionList().get(position).getTimeTaken().equalsIgnoreCase(""))
                        ? 0 : Long.parseLong(questionList.get(subPos).getQuestionList().get(position).getTimeTaken());

                //add to previous spent time
                totalTime = String.valueOf(qTimeTaken + seconds);

                // Same in-place reload from storage as in Review. It runs after the stored time
                // was read from the current list.
                if (Utility.retrieveQAFromGson(mContext) != null) {
                    ArrayList<Result> list = Utility.retrieveQAFromGson(mContext);
                    questionList.clear();
                    questionList.addAll(list);
                }

                Log.e("ans save previous--->", ansOption);

                // A non-empty answer marks the question "Attempted", and an empty one marks it
                // "Viewed".
                if (ansOption != null && !ansOption.equalsIgnoreCase("")) {
                    questionList.get(subPos).getQuestionList().get(position).setQuestionStatus("Attempted");
                } else {
                    questionList.get(subPos).getQuestionList().get(position).setQuestionStatus("Viewed");
                }

                // Writes the counter, the time and the answer, then stores the full list so the
                // change persists.
                questionList.get(subPos).getQuestionList().get(position).setQuestionOrder(String.valueOf(totalCount));
                questionList.get(subPos).getQuestionList().get(position).setTimeTaken(totalTime);
                questionList.get(subPos).getQuestionList().get(position).setStudentAnswer(ansOption);

                Log.e("ans save---->", ansOption);
                Utility.addQAToGson(mContext, questionList);
                ansOption = "";

                // Notifies the host with the saved row's position, the same call Review makes.
                if (mClickListener != null) {
                    mClickListener.onQuestionItemClick(view,
                            position, true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty outer list gives zero rows instead of indexing subPos. Otherwise the row count
        // is the size of the chosen group's question list.
        if (questionList.size() > 0) {
            return questionList.get(subPos).getQuestionList().size();
        } else {
            return 0;
        }
    }

    /**
     * Registers the receiver of save callbacks. The handlers read this field at click time, so it
     * can be set after the adapter is attached.
     */
    public void setClickListener(QuestionItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    /**
     * Holds one row's views: the question, six option rows A to F each with a MathView, an image
     * and a reload icon, and the answer box and buttons. As an inner class it reads and writes the
     * adapter's fields, such as tempAns and ansOption, directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        MathView tvQuestion ;
        MathView tvOptionValueA ;
        MathView tvOptionValueB ;
        MathView tvOptionValueC ;
        MathView tvOptionValueD ;
        MathView tvOptionValueE ;
        MathView tvOptionValueF ;
        /**
         * Retry icon for the question image. It is shown after a failed load and hidden after a
         * successful one.
         */
        AppCompatImageView ivRelaod ;
        AppCompatImageView ivReloadA ;
        AppCompatImageView ivReloadB ;
        AppCompatImageView ivReloadC ;
        AppCompatImageView ivReloadD ;
        AppCompatImageView ivReloadE ;
        AppCompatImageView ivReloadF ;


        AppCompatTextView tvQuestionType ;
        /**
         * Free-text answer box, visible only for subjective questions. Its text is read when
         * either save button is clicked.
         */
        AppCompatEditText etAnswerSubjective ;

        /**
         * Container for all option rows, hidden for subjective questions.
         */
        LinearLayout llOption ;
        AppCompatButton btnSaveNext;
        AppCompatButton btnClear;
        AppCompatButton btnReview;

        /**
         * Option rows whose border shows selection: blue when chosen, grey otherwise. Tapping a
         * row selects or toggles it.
         */
        RelativeLayout llOptionA ;
        RelativeLayout llOptionB ;
        RelativeLayout llOptionC ;
        RelativeLayout llOptionD ;
        RelativeLayout llOptionE ;
        RelativeLayout llOptionF ;

        /**
         * Question and option images. They are shown only when a URL is present, and tapping one
         * opens the preview dialog.
         */
        AppCompatImageView ivQuestion;
        AppCompatImageView ivOptionA;
        AppCompatImageView ivOptionB;
        AppCompatImageView ivOptionC;
        AppCompatImageView ivOptionD;
        AppCompatImageView ivOptionE;
        AppCompatImageView ivOptionF;

        /**
         * Looks up every view once per inflated row, so each bind only sets content.
         */
        ViewHolder(View itemView) {
            super(itemView);

            tvOptionValueA = itemView.findViewById(R.id.tvOptionValueA);
            tvOptionValueB = itemView.findViewById(R.id.tvOptionValueB);
            tvOptionValueC = itemView.findViewById(R.id.tvOptionValueC);
            tvOptionValueD = itemView.findViewById(R.id.tvOptionValueD);
            tvOptionValueE = itemView.findViewById(R.id.tvOptionValueE);
            tvOptionValueF = itemView.findViewById(R.id.tvOptionValueF);
            ivRelaod = itemView.findViewById(R.id.ivRelaod);
            ivReloadA = itemView.findViewById(R.id.ivReloadA);
            ivReloadB = itemView.findViewById(R.id.ivReloadB);
            ivReloadC = itemView.findViewById(R.id.ivReloadC);
            ivReloadD = itemView.findViewById(R.id.ivReloadD);
            ivReloadE = itemView.findViewById(R.id.ivReloadE);
            ivReloadF = itemView.findViewById(R.id.ivReloadF);

            tvQuestion = itemView.findViewById(R.id.tvQuestion);
            tvQuestionType = itemView.findViewById(R.id.tvQuestionType);
            etAnswerSubjective = itemView.findViewById(R.id.etAnswerSubjective);
            btnSaveNext = itemView.findViewById(R.id.btnSaveNext);
            btnClear = itemView.findViewById(R.id.btnClear);
            btnReview = itemView.findViewById(R.id.btnReview);

            llOption = itemView.findViewById(R.id.llOption);
            llOptionA = itemView.findViewById(R.id.llOptionA);
            llOptionB = itemView.findViewById(R.id.llOptionB);
            llOptionC = itemView.findViewById(R.id.llOptionC);
            llOptionD = itemView.findViewById(R.id.llOptionD);
            llOptionE = itemView.findViewById(R.id.llOptionE);
            llOptionF = itemView.findViewById(R.id.llOptionF);

            ivQuestion = itemView.findViewById(R.id.ivQuestion);
            ivOptionA = itemView.findViewById(R.id.ivOptionA);
            ivOptionB = itemView.findViewById(R.id.ivOptionB);
            ivOptionC = itemView.findViewById(R.id.ivOptionC);
            ivOptionD = itemView.findViewById(R.id.ivOptionD);
            ivOptionE = itemView.findViewById(R.id.ivOptionE);
            ivOptionF = itemView.findViewById(R.id.ivOptionF);
        }

        /**
         * Merges one tapped letter into the running multiple-choice selection. Single-choice and
         * subjective rows are left alone, so their ansOption stays whatever the click handler set.
         */
        private void setAnswer(String ansOptions, int qPosition) {
            if (questionList.get(subPos).getQuestionList().get(qPosition).getQuestionType().equalsIgnoreCase("multiple")) {
                Log.e("subpos", subPos + "");
                Log.e("layoutPosition", qPosition + "");

                // With no previous selection, the tapped letter becomes the whole answer, so ""
                // and then B gives "B".
                if (tempAns != null && !tempAns.equals("")) {
                    // contains is a substring test on the whole string. With single-letter
                    // options, "B,D" containing "B" means B is already selected, so B is removed.
                    if (tempAns.contains(ansOptions)) {

                        // Splits on commas and removes only the first matching entry. For example,
                        // "B,D" minus B leaves ["D"].
                        List<String> items = new ArrayList<String>(Arrays.asList(tempAns.split(",")));
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i).equalsIgnoreCase(ansOptions)) {
                                items.remove(i);
                                break;
                            }
                        }

                        // List.toString gives "[D]" or "[A, C]". Stripping the brackets and spaces
                        // yields "D" or "A,C". Removing the only letter gives "[]" and therefore
                        // "", so the next tap starts fresh.
                        ansOption = items.toString().replace("[", "")
                                .replace("]", "").replace(" ", "");

                        Log.e("ans---->", ansOption);

                        tempAns = ansOption;

                    } else {
                        // Appends the new letter, so "B" plus D gives "B,D". Spaces are dropped to
                        // match the comma-only format that the bind code splits on.
                        tempAns = tempAns + "," + ansOptions;
                        tempAns = tempAns.replace(" ", "");
                        ansOption = tempAns;

                        Log.e("ans-option--->", ansOption);
                    }
                } else {
                    tempAns = ansOptions;
                    ansOption = tempAns;
                }
            }
        }

        /**
         * Gives all six option rows the grey unselected border. Single-choice taps call it before
         * highlighting one row.
         */
        private void clearBg() {
            llOptionA.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
            llOptionB.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
            llOptionC.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
            llOptionD.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
            llOptionE.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
            llOptionF.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
        }

        /**
         * Empties every text, hides every image and reapplies the MathView settings, so each bind
         * starts from the same state whatever the row showed before.
         */
        void clearViews() {
            tvQuestion.setText("");
            tvOptionValueA.setText("");
            tvOptionValueB.setText("");
            tvOptionValueC.setText("");
            tvOptionValueD.setText("");
            tvOptionValueE.setText("");
            tvOptionValueF.setText("");
            etAnswerSubjective.setText("");

            // Images stay hidden unless the bind finds a non-empty URL and makes them visible
            // again.
            ivQuestion.setVisibility(View.GONE);
            ivOptionA.setVisibility(View.GONE);
            ivOptionB.setVisibility(View.GONE);
            ivOptionC.setVisibility(View.GONE);
            ivOptionD.setVisibility(View.GONE);
            ivOptionE.setVisibility(View.GONE);
            ivOptionF.setVisibility(View.GONE);

            tvQuestion.setHorizontalScrollBarEnabled(true);
            tvQuestion.setHorizontalFadingEdgeEnabled(true);
            tvQuestion.setClickable(true);
            tvQuestion.setEnabled(true);
            tvQuestion.setVerticalScrollBarEnabled(true);
            // Selects MathJax rendering for the question text. Each option view below gets the
            // same settings.
            tvQuestion.setEngine(MathView.Engine.MATHJAX);
            tvOptionValueA.setHorizontalScrollBarEnabled(true);
            tvOptionValueA.setHorizontalFadingEdgeEnabled(true);
            tvOptionValueA.setClickable(true);
            tvOptionValueA.setEnabled(true);
            tvOptionValueA.setVerticalScrollBarEnabled(true);
            tvOptionValueA.setEngine(MathView.Engine.MATHJAX);

            tvOptionValueB.setHorizontalScrollBarEnabled(true);
            tvOptionValueB.setHorizontalFadingEdgeEnabled(true);
            tvOptionValueB.setClickable(true);
            tvOptionValueB.setEnabled(true);
            tvOptionValueB.setVerticalScrollBarEnabled(true);
            tvOptionValueB.setEngine(MathView.Engine.MATHJAX);

            tvOptionValueC.setHorizontalScrollBarEnabled(true);
            tvOptionValueC.setHorizontalFadingEdgeEnabled(true);
            tvOptionValueC.setClickable(true);
            tvOptionValueC.setEnabled(true);
            tvOptionValueC.setVerticalScrollBarEnabled(true);
            tvOptionValueC.setEngine(MathView.Engine.MATHJAX);

            tvOptionValueD.setHorizontalScrollBarEnabled(true);
            tvOptionValueD.setHorizontalFadingEdgeEnabled(true);
            tvOptionValueD.setClickable(true);
            tvOptionValueD.setEnabled(true);
            tvOptionValueD.setVerticalScrollBarEnabled(true);
            tvOptionValueD.setEngine(MathView.Engine.MATHJAX);

            tvOptionValueE.setHorizontalScrollBarEnabled(true);
            tvOptionValueE.setHorizontalFadingEdgeEnabled(true);
            tvOptionValueE.setClickable(true);
            tvOptionValueE.setEnabled(true);
            tvOptionValueE.setVerticalScrollBarEnabled(true);
            tvOptionValueE.setEngine(MathView.Engine.MATHJAX);

            tvOptionValueF.setHorizontalScrollBarEnabled(true);
            tvOptionValueF.setHorizontalFadingEdgeEnabled(true);
            tvOptionValueF.setClickable(true);
            tvOptionValueF.setEnabled(true);
            tvOptionValueF.setVerticalScrollBarEnabled(true);
            tvOptionValueF.setEngine(MathView.Engine.MATHJAX);
        }
    }

    /**
     * Shows one image full screen in a translucent dialog whose only control is a close icon.
     */
    private void openDialog(String imgUrl) {
        Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog is not cancelable, so the back button and outside taps do not close it; only
        // the close icon dismisses it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.preview_image);
        AppCompatImageView ivClose = dialog.findViewById(R.id.btnIvClose);
        AppCompatImageView ivPreviewImage = dialog.findViewById(R.id.iv_preview_image);

        // A null or empty URL still shows the dialog, just without loading an image.
        if (imgUrl != null && !imgUrl.equalsIgnoreCase("")) {
            PicassoProvider.get().load(imgUrl).into(ivPreviewImage);
        }

        // The close icon is the only way to dismiss the preview.
        ivClose.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.show();
    }
}
