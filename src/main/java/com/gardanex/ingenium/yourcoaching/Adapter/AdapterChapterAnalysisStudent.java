/*
 * Binds each chapter map to a row that shows the chapter's name and a progress bar filled to its
 * performance score. The score arrives as a String under "chapter_performance" and is parsed to an
 * int twice: once for the progress value and once to pick how opaque the tint is. The third layer
 * of the bar's LayerDrawable is tinted with the theme's accentColor. That layer becomes more
 * opaque as the score rises, in steps of ten.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

public class AdapterChapterAnalysisStudent extends RecyclerView.Adapter<AdapterChapterAnalysisStudent.IndexViewHolder> {

    private LayoutInflater inflater;
    Context context;
    ArrayList<Map> batch_array;

    public AdapterChapterAnalysisStudent(Context context, ArrayList<Map> batch_array){
        this.context=context;
        this.batch_array=batch_array;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public IndexViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.adapter_chapter_percentage_list, parent, false);
        return new IndexViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final IndexViewHolder holder, int position) {

        Map map = batch_array.get(position);
        String performance = (String) map.get("chapter_performance");

        holder.tv_name.setText((String)map.get("chapter_name"));
        // Integer.parseInt throws NumberFormatException when the value is missing or is not a
        // whole number, so every map needs a numeric string under this key.
        holder.progressBar.setProgress(Integer.parseInt(performance));


        LayerDrawable progressDrawable = (LayerDrawable) holder.progressBar.getProgressDrawable();
        //progressDrawable is now the drawable specified for the progress bar

        Drawable progressBarDrawable = progressDrawable.getDrawable(2);

        int i = Integer.parseInt(performance);
        TypedValue typedValue = new TypedValue();
        // With resolveRefs true, references are followed to the end, so typedValue.data holds the
        // final colour. SRC_IN keeps the layer's shape and replaces its colour.
        context.getTheme().resolveAttribute(R.attr.accentColor, typedValue, true);
        progressBarDrawable.setColorFilter(typedValue.data, PorterDuff.Mode.SRC_IN);

        // Alpha uses the 0–255 scale, so even a full score of 100 draws the layer at about 39%
        // opacity. Each band rounds up to the next multiple of ten: a score of 45 falls in (40,
        // 50] and gets alpha 50, and 0 or a negative score gets 10. A score above 100 matches no
        // branch and leaves the alpha as it was.
        if ( i<= 10)
            progressBarDrawable.setAlpha(10);
        else if (i > 10 && i <= 20)
            progressBarDrawable.setAlpha(20);
        else if (i > 20 && i <= 30)
            progressBarDrawable.setAlpha(30);
        else if (i > 30 && i <= 40)
            progressBarDrawable.setAlpha(40);
        else if (i > 40 && i <= 50) {
            progressBarDrawable.setAlpha(50);
        } else if (i > 50 && i <= 60)
            progressBarDrawable.setAlpha(60);
        else if (i > 60 && i <= 70)
            progressBarDrawable.setAlpha(70);
        else if (i > 70 && i <= 80)
            progressBarDrawable.setAlpha(80);
        else if (i > 80 && i <= 90)
            progressBarDrawable.setAlpha(90);
        else if (i > 90 && i <= 100)
            progressBarDrawable.setAlpha(100);
    }

    @Override
    public int getItemCount() {
        return batch_array.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView only reuses a
     * holder for the same position and never hands one row's holder to another.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout object_layout;
        TextView tv_name;
        ProgressBar progressBar;


        public IndexViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name=itemView.findViewById(R.id.tv_name);
            progressBar=itemView.findViewById(R.id.progress_percentage);
        }

        @Override
        public void onClick(View v) {

            v.getId();
        }
    }
}
