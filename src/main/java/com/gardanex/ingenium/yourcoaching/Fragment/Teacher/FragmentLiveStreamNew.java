package com.gardanex.ingenium.yourcoaching.Fragment.Teacher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Adapter.AdapterLiveClassesNew;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * One tab of ActivityLiveStreamNew: argument name1 "Live" (the platforms to start a class on), "Schedule"
 * (the classes this teacher scheduled: to_be_live_array) or "Others" (others' classes for this teacher's
 * batches: others_array), from arrayList, the result of getAllScheduledClassesForTeacher.
 */
public class FragmentLiveStreamNew extends Fragment {

    RecyclerView rv_live_classes;
    TextView tv_no_classes;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_stream_new, container, false);
        rv_live_classes = view.findViewById(R.id.rv_live_classes);
        tv_no_classes = view.findViewById(R.id.tv_no_classes);

        String name1 = getArguments() == null ? "Live" : getArguments().getString("name1", "Live");
        Map map_result = getArguments() == null ? null : (Map) getArguments().getSerializable("arrayList");

        // the adapter appends the platform cards to the list it is given: give it a copy
        ArrayList<Map> list = new ArrayList<>();
        if (map_result != null && name1.equalsIgnoreCase("Schedule") && map_result.get("to_be_live_array") != null) {
            list.addAll((ArrayList<Map>) map_result.get("to_be_live_array"));
        } else if (map_result != null && name1.equalsIgnoreCase("Others") && map_result.get("others_array") != null) {
            list.addAll((ArrayList<Map>) map_result.get("others_array"));
        }

        AdapterLiveClassesNew adapter = new AdapterLiveClassesNew(getActivity(), list, name1);
        rv_live_classes.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_live_classes.setAdapter(adapter);
        tv_no_classes.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        return view;
    }
}
