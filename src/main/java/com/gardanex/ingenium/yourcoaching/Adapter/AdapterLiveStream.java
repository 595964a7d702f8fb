/*
 * Supplies the three pages of a ViewPager2, each a new FragmentLiveStreamNew whose "name1"
 * argument picks its section: "Others" at 0, "Live" at 1 and "Schedule" at 2.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentLiveStreamNew;

public class AdapterLiveStream extends FragmentStateAdapter {


    /**
     * Holds only the most recently created fragment; each createFragment call overwrites it.
     */
    FragmentLiveStreamNew fragment_live1;

    public AdapterLiveStream(FragmentManager fm, Lifecycle lifecycle) {
        super(fm, lifecycle);
    }

    @Override
    public Fragment createFragment(int position) {

       switch (position){
           case 0:
               fragment_live1 = new FragmentLiveStreamNew();
               Bundle args1 = new Bundle();
               args1.putString("name1", "Others");
               fragment_live1.setArguments(args1);
               return fragment_live1;
           case 1:
               fragment_live1 = new FragmentLiveStreamNew();
               Bundle args2 = new Bundle();
               args2.putString("name1", "Live");
               fragment_live1.setArguments(args2);
               return fragment_live1;
           case 2:
               fragment_live1 = new FragmentLiveStreamNew();
               Bundle args3 = new Bundle();
               args3.putString("name1", "Schedule");
               fragment_live1.setArguments(args3);
               return fragment_live1;
       }
        // Positions outside 0 to 2 fall back to an "Others" page, though getItemCount limits the
        // pager to three pages.
        fragment_live1 = new FragmentLiveStreamNew();
        Bundle args3 = new Bundle();
        args3.putString("name1", "Others");
        fragment_live1.setArguments(args3);
        return fragment_live1;


    }

    @Override
    public int getItemCount() {
        return 3;
    }
}
