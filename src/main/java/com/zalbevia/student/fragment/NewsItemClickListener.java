/*
 * Opens the tapped news item's web url in LexueWebViewActivity, passing an empty string as the
 * third argument.
 */
package com.zalbevia.student.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.zalbevia.student.activity.LexueWebViewActivity;
import com.zalbevia.student.response.vo.News;

class NewsItemClickListener implements AdapterView.OnItemClickListener {
    final NoticeFragment noticeFragment;

    NewsItemClickListener(NoticeFragment noticeFragment) {
        this.noticeFragment = noticeFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position counts header rows, so these are subtracted. With one header, a tap at
        // position 3 reads adapter item 2.
        News news = (News) noticeFragment.adapter.getItem(position - noticeFragment.listView.getHeaderViewsCount());
        LexueWebViewActivity.start(noticeFragment.getActivity(), news.webUrl, "");
    }
}
