/*
 * Builds the book home list with one row per book tag, each row showing the tag's icon and name
 * and up to three portrait or four landscape book cells. A tap on a cover goes through
 * BookHomeClickListener to loadBookDetail, which shows a loading indicator and requests the book's
 * details. BookDetailCallback then dismisses the indicator and opens the book or handles the
 * error. The activity and API fields are package-private so that the callback and the listener can
 * reach them.
 */
package com.zalbevia.student.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.activity.BaseActivity;
import com.zalbevia.student.manager.DatabaseManager;
import com.zalbevia.student.manager.ImageLoader;
import com.zalbevia.student.manager.StudentApi;
import com.zalbevia.student.response.vo.Book;
import com.zalbevia.student.response.vo.BookTag;
import com.zalbevia.util.CountFormatter;

import java.util.ArrayList;
import java.util.List;

public class BookHomeAdapter extends ArrayAdapter<BookTag> {
    private LayoutInflater inflater;
    StudentApi detailManager;
    private View.OnClickListener clickListener;
    private ArrayList<Integer> bookIds;
    BaseActivity activity;

    public BookHomeAdapter(Context context, int resource, List<BookTag> bookTags) {
        super(context, resource, bookTags);
        inflater = LayoutInflater.from(context);
        // The context must be a BaseActivity, because the loading indicator and the activation
        // dialog go through it; any other context fails this cast.
        activity = (BaseActivity) context;
        detailManager = new StudentApi(context);
        // Cell ids in display order, where index i holds the tag's i-th book, so the list needs as
        // many entries as the largest cell count, four.
        bookIds = new ArrayList<Integer>();
        bookIds.add(R.id.item_book1);
        bookIds.add(R.id.item_book2);
        bookIds.add(R.id.item_book3);
        bookIds.add(R.id.item_book4);
        clickListener = new BookHomeClickListener(this, context);
    }

    void loadBookDetail(Book book, Context context, boolean withStats){
        activity.showLoading(null);
        detailManager.getBookDetail(book.id, withStats, new BookDetailCallback(this, context, book, withStats));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookTag bookTag = getItem(position);
        // The recycled view is ignored: every call inflates and binds a new row, whose layout
        // depends on the tag type.
        convertView = buildTagView(bookTag);
        return convertView;
    }

    private View buildTagView(BookTag bookTag) {
        View view = null;
        int count = 0;
        // type 4 tags show three portrait covers, other tags four landscape covers
        if (bookTag.type == 4) {
            count = 3;
            view = inflater.inflate(R.layout.item_bookhome_portrait, null);
        } else {
            view = inflater.inflate(R.layout.item_bookhome_landscape, null);
            count = 4;
        }
        
        view.findViewById(R.id.item_bookhome_all).setOnClickListener(new TagClickListener(this, bookTag));
        ImageView iconView = (ImageView) view.findViewById(R.id.item_bookhome_typeicon);
        ImageLoader.getInstance().displayImage(bookTag.iconUrl, iconView);
        TextView nameView = (TextView) view.findViewById(R.id.item_bookhome_typename);
        nameView.setText(bookTag.name);

        // Only the portrait layout has the empty indicator, which shows when the tag has no books.
        if (bookTag.type == 4) {
            ImageView nobookView = (ImageView) view.findViewById(R.id.item_book_nobook);
            if (bookTag.books.size() > 0) {
                nobookView.setVisibility(View.GONE);
            } else {
                nobookView.setVisibility(View.VISIBLE);
            }
        }

        for (int i = 0; i < count; i++) {
            View bookView = view.findViewById(bookIds.get(i));
            if (i < bookTag.books.size()) {
                Book book = bookTag.books.get(i);
                bookView.setVisibility(View.VISIBLE);
                bookView.setTag(book);
                bindBook(bookView, book, bookTag.type != 4);
            } else {
                // For a landscape tag with one book, cell 0 is shown, cell 1 stays INVISIBLE and
                // keeps its space, and cells 2 and 3 are GONE. With three books, cell 3 is
                // INVISIBLE instead. Empty portrait cells are always INVISIBLE.
                if (bookTag.type != 4 && bookTag.books.size() <= 2 && i >= 2) {
                    bookView.setVisibility(View.GONE);
                } else {
                    bookView.setVisibility(View.INVISIBLE);
                }

            }
        }

        return view;
    }

    /**
     * Fills one cell; the cover carries the book as its tag, which BookHomeClickListener reads to
     * know which book was tapped.
     */
    private void bindBook(View view, Book book, boolean landscape) {
        ImageView coverView = (ImageView) view.findViewById(R.id.item_book_cover);
        TextView nameView = (TextView) view.findViewById(R.id.item_book_name);
        TextView statusView = (TextView) view.findViewById(R.id.item_book_status);
        coverView.setOnClickListener(clickListener);
        coverView.setTag(book);

        nameView.setText(book.info);

        // The status label appears only for books that the local database already holds under this
        // id.
        if (DatabaseManager.getInstance(getContext()).getBook((long) book.id) != null) {
            statusView.setVisibility(View.VISIBLE);
        } else {
            statusView.setVisibility(View.GONE);
        }

        if (landscape) {
            TextView countView = (TextView) view.findViewById(R.id.item_book_count);
            View videoView = view.findViewById(R.id.item_book_videoicon);
            ImageLoader.getInstance().displayImage(book.coverLandscapeUrl, coverView);

            // Type 2 books get the video icon.
            if (book.type == 2) {
                videoView.setVisibility(View.VISIBLE);
            } else {
                videoView.setVisibility(View.GONE);
            }
            countView.setText(CountFormatter.formatCount(book.studyCount));
        } else {
            ImageLoader.getInstance().displayImage(book.coverUrl, coverView);
        }
    }
}
