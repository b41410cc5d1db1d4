/*
 * Shows books in rows of two cells, where each list item is a List<Book> of at most columns books.
 * addBooks packs incoming books into those rows. getView inflates a row with one BookItemHolder
 * per cell, kept as the cell container's tag, and bindBook fills a cell's cover, count, type
 * icons, name and status marker. Tapping a cover goes through the shared BookItemClickListener to
 * openBook, which shows a loading indicator and requests the book's details.
 * BookOpenCallbackWithContext and the unlock callbacks then open the detail screen or report the
 * error.
 */
package com.zalbevia.student.adapter2;

import android.content.Context;
import android.util.Log;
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
import com.zalbevia.util.CountFormatter;

import java.util.ArrayList;
import java.util.List;

public class BookListAdapter extends ArrayAdapter<List<Book>> {
    /**
     * getView indexes this by column from 0 to columns - 1, so it needs at least columns entries.
     */
    private static int[] itemIds = {R.id.item_book1, R.id.item_book2};
    /**
     * Package-visible, like bookManager, so the response callbacks in this package can dismiss
     * loading, show the activation dialog and report errors through them.
     */
    BaseActivity activity;
    StudentApi bookManager;
    private int columns;
    private View.OnClickListener coverClickListener;
    private LayoutInflater inflater;
    /**
     * Display mode chosen by the creator; bindBook only compares it with 4.
     */
    private int viewMode;

    private final class BookItemHolder {
        public ImageView cover;
        public TextView count;
        public ImageView countIcon;
        public TextView name;
        public TextView status;
        public ImageView typeIcon;
        public ImageView videoIcon;

        private BookItemHolder() {
        }
    }

    /**
     * The context is cast to BaseActivity, so any other Context throws ClassCastException here.
     * columns is fixed at 2, and a single click listener instance serves every cover.
     */
    public BookListAdapter(Context context, int textViewResourceId, ArrayList<List<Book>> bookLists, int viewMode) {
        super(context, textViewResourceId, bookLists);
        this.columns = 2;
        this.viewMode = viewMode;
        this.inflater = LayoutInflater.from(context);
        this.activity = (BaseActivity) context;
        this.bookManager = new StudentApi(context);
        this.coverClickListener = new BookItemClickListener(this, context);
    }

    /**
     * Shows the loading indicator before the request, and BookOpenCallbackWithContext dismisses it
     * on either outcome. needsUnlock is passed to getBookDetail and kept in the callback so a
     * retry after activation repeats the same request.
     */
    final void openBook(Book book, Context context, boolean needsUnlock) {
        this.activity.showLoading(null);
        this.bookManager.getBookDetail(book.id, needsUnlock, new BookOpenCallbackWithContext(this, context, book, needsUnlock));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.d("BookListAdapter", "getView position:" + position);
        List<Book> list = (List) getItem(position);
        // Holders are created only when a new row is inflated, one per column. They are attached
        // to each cell container rather than to the row, so recycled rows reuse them. The cover
        // click listener is set once here because bindBook only changes the cover's tag.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_booklist_landscape, null);
            for (int i = 0; i < this.columns; i++) {
                View itemContainer = convertView.findViewById(itemIds[i]);
                BookItemHolder holder = new BookItemHolder();
                holder.cover = (ImageView) itemContainer.findViewById(R.id.item_book_cover);
                holder.videoIcon = (ImageView) itemContainer.findViewById(R.id.item_book_videoicon);
                holder.status = (TextView) itemContainer.findViewById(R.id.item_book_status);
                holder.name = (TextView) itemContainer.findViewById(R.id.item_book_name);
                holder.cover.setOnClickListener(this.coverClickListener);
                holder.count = (TextView) itemContainer.findViewById(R.id.item_book_count);
                holder.countIcon = (ImageView) itemContainer.findViewById(R.id.item_book_counticon);
                holder.typeIcon = (ImageView) itemContainer.findViewById(R.id.item_book_typeicon);
                itemContainer.setTag(holder);
            }
        }
        // addBooks keeps list.size() at or below columns. Setting VISIBLE undoes a hide left by a
        // recycled row. Example: with 2 columns, a last row holding 1 book binds cell 0 here and
        // hides cell 1 in the loop below.
        for (int i = 0; i < list.size(); i++) {
            View itemContainer = convertView.findViewById(itemIds[i]);
            BookItemHolder holder = (BookItemHolder) itemContainer.getTag();
            itemContainer.setVisibility(View.VISIBLE);
            bindBook(holder, (Book) list.get(i));
        }
        // Unused cells in a short last row become INVISIBLE, not GONE, so the filled cell
        // keeps its position.
        for (int i = list.size(); i < this.columns; i++) {
            convertView.findViewById(itemIds[i]).setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    // Appends books to the last row, starting a new row whenever it is full.
    public void addBooks(List<Book> books) {
        // Works on the last existing row in place, so a partial row is filled first. Example: rows
        // [[a,b],[c]] plus d, e, f become [[a,b],[c,d],[e,f]]. A single notifyDataSetChanged after
        // the loop refreshes the list, and it runs even when books is empty.
        List<Book> bl = null;
        if (getCount() > 0) {
            bl = (List) getItem(getCount() - 1);
        }
        for (Book book : books) {
            if (bl == null || bl.size() >= this.columns) {
                bl = new ArrayList();
                add(bl);
            }
            bl.add(book);
        }
        notifyDataSetChanged();
    }

    /**
     * Counts books rather than rows, treating every row but the last as full. Example: 3 rows with
     * a last row of 1 book give 3*2 - 2 + 1 = 5; no rows give 0.
     */
    public int getBookCount() {
        int count = getCount() * this.columns;
        if (getCount() > 0) {
            return (count - this.columns) + ((List) getItem(getCount() - 1)).size();
        }
        return count;
    }

    private void bindBook(BookItemHolder holder, Book book) {
        // Stores the book on the cover so the shared click listener knows which book was tapped.
        holder.cover.setTag(book);
        ImageLoader.getInstance().displayImage(book.coverLandscapeUrl, holder.cover);
        // In view mode 4 the study count and its icon are GONE.
        if (this.viewMode == 4) {
            holder.count.setVisibility(View.GONE);
            holder.countIcon.setVisibility(View.GONE);
        } else {
            holder.count.setVisibility(View.VISIBLE);
            holder.countIcon.setVisibility(View.VISIBLE);
            holder.count.setText(CountFormatter.formatCount(book.studyCount));
        }
        // Each type branch sets both icons' visibility, so a recycled cell never keeps icons from
        // its previous book. Types 1, 5 and 6 share one icon, only type 2 also shows the video
        // icon, and any other type hides both. bringToFront draws the type icon above its
        // siblings.
        if (book.type == (byte) 1) {
            holder.videoIcon.setVisibility(View.GONE);
            holder.typeIcon.setVisibility(View.VISIBLE);
            holder.typeIcon.bringToFront();
            holder.typeIcon.setImageResource(R.drawable.ic_classify_1);
        } else if (book.type == (byte) 3) {
            holder.videoIcon.setVisibility(View.GONE);
            holder.typeIcon.setVisibility(View.VISIBLE);
            holder.typeIcon.bringToFront();
            holder.typeIcon.setImageResource(R.drawable.ic_classify_2);
        } else if (book.type == (byte) 4) {
            holder.videoIcon.setVisibility(View.GONE);
            holder.typeIcon.setVisibility(View.VISIBLE);
            holder.typeIcon.bringToFront();
            holder.typeIcon.setImageResource(R.drawable.ic_classify_3);
        } else if (book.type == (byte) 2) {
            holder.typeIcon.setVisibility(View.VISIBLE);
            holder.videoIcon.setVisibility(View.VISIBLE);
            holder.typeIcon.bringToFront();
            holder.typeIcon.setImageResource(R.drawable.ic_classify_4);
        } else if (book.type == (byte) 6) {
            holder.videoIcon.setVisibility(View.GONE);
            holder.typeIcon.setVisibility(View.VISIBLE);
            holder.typeIcon.bringToFront();
            holder.typeIcon.setImageResource(R.drawable.ic_classify_1);
        } else if (book.type == (byte) 5) {
            holder.videoIcon.setVisibility(View.GONE);
            holder.typeIcon.setVisibility(View.VISIBLE);
            holder.typeIcon.bringToFront();
            holder.typeIcon.setImageResource(R.drawable.ic_classify_1);
        } else {
            holder.videoIcon.setVisibility(View.GONE);
            holder.typeIcon.setVisibility(View.GONE);
        }
        holder.name.setText(book.info);
        // The status marker shows only when DatabaseManager returns a stored record for this book
        // id. The lookup runs on every bind.
        if (DatabaseManager.getInstance(getContext()).getBook(Long.valueOf(book.id)) != null) {
            holder.status.setVisibility(View.VISIBLE);
        } else {
            holder.status.setVisibility(View.GONE);
        }
    }
}
