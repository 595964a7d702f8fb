/*
 * Lists the tests of a live class, picking a header, empty-view or test layout by view type, and
 * also gives HeaderDecor its sticky-header data. Test rows show the test name, labelled "Live"
 * with the class line visible when the type string is "test", or "Homework" with it hidden
 * otherwise. A tap on a test row sends its position, id, test type and language to the
 * TestListener. A tap on the empty-view row sends its position and the type string to the
 * ItemClickViewPositionListener; with no listener set, taps do nothing.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Model.response.liveclass.Result;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;
import com.gardanex.ingenium.yourcoaching.interfaces.TestListener;
import com.gardanex.ingenium.yourcoaching.util.compression.HeaderDecor;

import java.util.List;

public class LiveTestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements HeaderDecor.StickyHeaderInterface {
    private List<Result> list;
    private Context mContext;
    private LayoutInflater mInflater;
    private TestListener mClickListener;
    private ItemClickViewPositionListener mClickListeners;
    /**
     * Compared case-insensitively with "test" at bind time, so the value passed to the constructor
     * must not be null.
     */
    private String type="";

    public LiveTestAdapter(Context context, List<Result> list, String type) {
        this.mContext = context;
        this.list = list;
        this.type = type;
        this.mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // 273 inflates the heading layout, 1365 the empty view, and any other type a test row.
        // getItemViewType only returns 1365 or the superclass default, which falls through to a
        // test row.
        if (viewType == 273) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_course_heading, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == 1365) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_empty_view_test, parent, false);
            return new EmptyViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_live_class, parent, false);
            return new TestViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holders, final int position) {
        // Header and empty-view rows have no data to bind.
        if (holders.getItemViewType() == 273) {
            final HeaderViewHolder holder = (HeaderViewHolder) holders;
        } else if (holders.getItemViewType() == 1365) {
            final EmptyViewHolder holder = (LiveTestAdapter.EmptyViewHolder) holders;
        } else {
            final TestViewHolder holder = (TestViewHolder) holders;
            holder.tvName.setText(list.get(position).getTestName());
            if (type.equalsIgnoreCase("test")) {
                holder.tvType.setText("Live");
                holder.tvClass.setVisibility(View.VISIBLE);
            }else{
                holder.tvType.setText("Homework");
                holder.tvClass.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // the last position is shown as the empty-view item
        if (position == list.size() - 1) {
            // With 4 results, positions 0 to 2 become test rows and position 3 becomes the
            // empty-view row, so the last result is never shown as a test.
            return 1365;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        // Both branches give list.size(), so an empty list yields no rows.
        return list.size() > 0 ? list.size() : 0;
    }

    public void setClickListener(TestListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public void setClickListeners(ItemClickViewPositionListener itemClickListener) {
        this.mClickListeners = itemClickListener;
    }


    @Override
    public void bindHeaderData(View header, int headerPosition) {

    }

    @Override
    public int getHeaderLayout(int headerPosition) {
        // Position 0 uses the heading layout; any other position uses the horizontal course-list
        // layout.
        if (headerPosition == 0) {
            return R.layout.item_course_heading;
        } else {
            return R.layout.item_course_list_horizontal;
        }
    }

    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        // Every item maps to position 0 as its sticky header, which matches isHeader treating only
        // position 0 as a header.
        return 0;
    }

    @Override
    public boolean isHeader(int itemPosition) {
        return itemPosition == 0;
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        EmptyViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mClickListeners!=null){
                // Sends the row's current adapter position together with the type string the
                // adapter was built with.
                mClickListeners.onItemClick(getAdapterPosition(),type);
            }
        }
    }

    public class TestViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatTextView tvName, tvClass, tvType;

        TestViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvClass = itemView.findViewById(R.id.tvClass);
            tvType = itemView.findViewById(R.id.tvType);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mClickListener != null) {
                // The result is looked up by the adapter position at the moment of the click, so
                // the id and types always come from the row currently shown.
                mClickListener.onItemTestClick(getAdapterPosition(), String.valueOf(list.get(getAdapterPosition()).getTestId()),
                        list.get(getAdapterPosition()).getTestType(),list.get(getAdapterPosition()).getLanguageType());
            }
        }

        public void clearViews() {

        }
    }
}
