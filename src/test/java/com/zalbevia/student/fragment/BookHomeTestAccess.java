package com.zalbevia.student.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.zalbevia.student.AppRule;
import com.zalbevia.student.R;
import com.zalbevia.student.activity.TabActivity;

import org.robolectric.RuntimeEnvironment;

/** Lets the book screens' tests tap a tag or a book of the book tab once it has loaded. */
public class BookHomeTestAccess {

    private static final int[] SLOTS = {R.id.item_book1, R.id.item_book2, R.id.item_book3, R.id.item_book4};

    static BookHomeFragment bookTab(AppRule app, TabActivity tabs) {
        tabs.findViewById(R.id.tab_btnbook).performClick();
        BookHomeFragment fragment = (BookHomeFragment) tabs.getFragmentManager().findFragmentById(R.id.tab_mybook);
        app.idleUntil(() -> fragment.tagAdapter.getCount() > 0);
        // The tab screen asks for its permissions meanwhile; what the tap opens comes next.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
        return fragment;
    }

    public static void tapTag(AppRule app, TabActivity tabs, int position) {
        BookHomeFragment fragment = bookTab(app, tabs);
        fragment.tagGridView.performItemClick(null, position, position);
    }

    /** Taps the cover of a book in the row of the tag at the given place. */
    public static void tapBook(AppRule app, TabActivity tabs, int tagPosition, int slot) {
        BookHomeFragment fragment = bookTab(app, tabs);
        View row = fragment.bookListAdapter.getView(tagPosition, null, fragment.bookList);
        row.findViewById(SLOTS[slot]).findViewById(R.id.item_book_cover).performClick();
    }
}
