package com.zalbevia.student.fragment;

import com.zalbevia.student.AppRule;
import com.zalbevia.student.R;
import com.zalbevia.student.activity.TabActivity;

/** Lets the book screens' tests tap a tag of the book tab once it has loaded. */
public class BookHomeTestAccess {

    public static void tapTag(AppRule app, TabActivity tabs, int position) {
        BookHomeFragment fragment = (BookHomeFragment) tabs.getFragmentManager().findFragmentById(R.id.tab_mybook);
        app.idleUntil(() -> fragment.tagAdapter.getCount() > position);
        fragment.tagGridView.performItemClick(null, position, position);
    }
}
