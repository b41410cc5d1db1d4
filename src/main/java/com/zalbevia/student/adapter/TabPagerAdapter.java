/*
 * Supplies one ExerciseListFragment per title, each told which homework type to list through its
 * HW_TYPE argument.
 */
package com.zalbevia.student.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalbevia.student.fragment.ExerciseListFragment;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private List<String> titles = new ArrayList<>();

    public TabPagerAdapter(FragmentManager fm, List<String> titles) {

        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {

        // Maps pages 1, 2 and 3 to types 2, 3 and 4. Page 0 and any page past 3 keep type 1, so a
        // fifth title would repeat page 0's type.
        byte type = 1;

        switch (position) {

            case 1:
                type = 2;
                break;

            case 2:
                type = 3;
                break;

            case 3:
                type = 4;
                break;

            default:
                break;

        }

        return createFragment(type);
    }

    @Override
    public int getCount() {

        // The page count follows the titles list, not the four mapped types.
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return titles.get(position);
    }

    public ExerciseListFragment createFragment(byte type) {

        ExerciseListFragment fragment = new ExerciseListFragment();

        Bundle bundle = new Bundle();
        // The type is stored as a string; for example, type 3 becomes "3".
        bundle.putString("HW_TYPE", "" + type);
        fragment.setArguments(bundle);

        return fragment;
    }
}
