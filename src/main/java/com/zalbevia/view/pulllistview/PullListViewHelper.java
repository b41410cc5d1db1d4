package com.zalbevia.view.pulllistview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbevia.student.R;

/**
 * Gives a PullListView from a layout the app's refresh header and load-more footer, with their
 * looks for each pull state, so a screen only adds its listeners and adapter.
 */
public class PullListViewHelper {

    /**
     * Sets listView up in activity (call it once, before setAdapter) and returns it; the footer is
     * pulled up by hand, as the footer's success and failure texts expect.
     */
    public static PullListView initPullListView(Activity activity, PullListView listView) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View headerContent = inflater.inflate(R.layout.pulllistview_header, listView, false);
        View footerContent = inflater.inflate(R.layout.pulllistview_footer, listView, false);
        listView.setup(activity, headerContent, headerContent.findViewById(R.id.pulllistview_header),
                footerContent, footerContent.findViewById(R.id.pulllistview_footer), false);
        listView.setRefreshStateListener(new RefreshHeaderStates(
                (TextView) headerContent.findViewById(R.id.pulllistview_header_text),
                (ImageView) headerContent.findViewById(R.id.pulllistview_header_image)));
        listView.setMoreStateListener(new LoadMoreFooterStates(
                (TextView) footerContent.findViewById(R.id.pulllistview_footer_text),
                (ImageView) footerContent.findViewById(R.id.pulllistview_footer_image)));
        return listView;
    }
}
