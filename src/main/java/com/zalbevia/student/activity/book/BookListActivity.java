/*
 * Lists the books under a BookTag passed as JSON, in one of two modes chosen by the tag's type.
 * Type 4 lists class books, with a popup class picker under the header. Every other type lists the
 * tag's books, with a drawer of subtags used as filters whose selection is saved per tag in
 * SelectedTagStore. Books are paged 18 at a time through a pull list: refreshList picks the
 * first-page request from the current class or filter, loadNextPage derives the next page from the
 * books already shown, and showBooks appends each result. The class also reports an app-index view
 * between onStart and onStop, sets location options, and opens a homework cover for three kinds of
 * push events.
 */
package com.zalbevia.student.activity.book;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.zalbevia.student.R;
import com.zalbevia.student.activity.PermissionRequestActivity;
import com.zalbevia.student.adapter2.BookListAdapter;
import com.zalbevia.student.adapter2.BookTagAdapter;
import com.zalbevia.student.adapter2.ClassPopupAdapter;
import com.zalbevia.student.event.ResponseHolders;
import com.zalbevia.student.manager.SelectedTagStore;
import com.zalbevia.student.receiver.vo.BasePushResponse;
import com.zalbevia.student.response.BookListResponse;
import com.zalbevia.student.response.vo.BookTag;
import com.zalbevia.student.response.vo.Clazz;
import com.zalbevia.util.PrefsUtils;
import com.zalbevia.util.SpanUtils;
import com.zalbevia.view.pulllistview.PullListView;
import com.zalbevia.view.pulllistview.PullListViewHelper;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class BookListActivity extends PermissionRequestActivity {

    public static void start(Context context, BookTag bookTag) {
        Intent intent = new Intent(context, BookListActivity.class);
        intent.putExtra("INTENT_BOOKTAG", PrefsUtils.toJson(bookTag));
        context.startActivity(intent);
    }

    /**
     * Only publish, judge and reject homework pushes open a homework cover; null responses and
     * every other push type are ignored.
     */
    @Subscribe
    public void onEventMainThread(ResponseHolders.PushEvent event) {
        BasePushResponse response = (BasePushResponse) event.getValue();
        if (response != null && (
                response.type == BasePushResponse.TYPE_PUBLISH_HOMEWORK
                        || response.type == BasePushResponse.TYPE_JUDGE_HOMEWORK
                        || response.type == BasePushResponse.TYPE_HOMEWORK_REJECT
        )) {
            openHomeworkCover(this, response);
        }
    }

    /**
     * data related members
     **/
    BookTag bookTag;
    // response
    BookListResponse response;
    /**
     * Accumulates books across pages; its book count drives the page number in loadNextPage.
     */
    BookListAdapter bookAdapter;
    PullListView pullListView;
    // class selection
    List<Clazz> clazzes;
    Clazz selectedClazz;
    // filter related
    List<BookTag> tags;
    DrawerLayout drawerLayout;
    View filterContainer;
    private GridView filterGrid;
    BookTagAdapter filterAdapter;
    private TextView filterResetButton;
    private TextView filterConfirmButton;
    /**
     * Assigned only in tag mode, so it stays null when the type is 4.
     */
    SelectedTagStore bookCacheManager;
    /**
     * Fixed at 18 in onCreate and used both as the request size and as the divisor for the next
     * page.
     */
    private int pageSize;


    /**
     * ui related members
     **/
    private View rootView;
    private View headerView;
    TextView headerTitle;
    ListView classListView;
    ClassPopupAdapter classAdapter;
    PopupWindow classPopup;
    private View classPopupView;
    /**
     * Screen width in pixels, used to center the class popup under the header.
     */
    private int screenWidth;
    View loadingView;
    TextView tagsText;
    // app index
    private GoogleApiClient apiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booklist);

        //calculate screen size
        WindowManager wmManager = getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wmManager.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;

        // init view and data
        this.bookTag = PrefsUtils.fromJson(getIntent().getStringExtra("INTENT_BOOKTAG"), BookTag.class);
        this.pageSize = 18;
        this.rootView = this.findViewById(R.id.root);
        this.headerView = this.findViewById(R.id.header);
        this.headerTitle = (TextView) this.findViewById(R.id.header_title);
        showHeaderLeftButton();


        // init list
        initList();
        // The loading view is shown before any request is issued, so it covers the first load in
        // both modes.
        showLoadingView(loadingView);

        // then load site or tags, according to bookTag.
        if (this.bookTag.type == 4) {
            loadClazzes();
            loadFirstPage();
        } else {
            setHeaderTitle(this.bookTag.name);
            bookCacheManager = SelectedTagStore.getInstance(this);
            // With no saved tags, a permission request comes first and the callback continues with
            // a Handler created here on the main thread; with saved tags, the subtags are fetched
            // at once.
            List<Integer> tagIds = bookCacheManager.loadSelectedTags(this.bookTag.id);

            // load all tags, according to selectedTags.
            if (tagIds.size() == 0) {
                final Handler handler = new Handler();
                requestCameraPermission(new LocationStartCallback(this, handler));

            } else {
                loadBooks();
            }
        }
        // Built after the content is set up; onStart connects it, and onStart always follows
        // onCreate.
        this.apiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rows are redrawn on every return to the screen, so changes made elsewhere to the shown
        // books appear.
        this.bookAdapter.notifyDataSetChanged();
    }

    // #### init ####################################################################

    // 构造班级列表就好了
    final void initClassFilter() {
        if (this.bookTag.type == 4) {
            // set header drawable right
            Drawable right = getResources().getDrawable(R.drawable.bg_up_down);
            // Compound drawables need explicit bounds; here the arrow gets its natural size so it
            // shows right of the title.
            right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
            headerTitle.setCompoundDrawables(null, null, right, null);

            // set header on click listener
            View header = findViewById(R.id.header_desc_container);
            header.setOnClickListener(new BookListFilterToggleListener(this));

            // set class selection window
            classPopupView = this.getLayoutInflater().inflate(R.layout.popupwindow_classlist, null);
            classListView = (ListView) classPopupView.findViewById(R.id.popupwindow_classlist_listview);
            classAdapter = new ClassPopupAdapter(this, R.layout.item_popupclasslist, clazzes);
            classAdapter.selectedId = selectedClazz.id;
            classListView.setOnItemClickListener(new BookListClassItemClickListener(this));
            classListView.setAdapter(classAdapter);
        }
    }

    final void initHeaderFilter() {
        // set filter window header right button
        showHeaderRightTextButton().setText("筛选");
        showHeaderRightTextButton().setOnClickListener(new BookListDrawerOpenListener(this));
    }

    final void initDrawer() {
        drawerLayout = (DrawerLayout) this.findViewById(R.id.booklist_drawerlayout);
        filterContainer = this.findViewById(R.id.booklist_filter_container);
        filterGrid = (GridView) this.findViewById(R.id.booklist_filter_gridview);
        // The grid starts empty; the reset and apply buttons act on the tags the adapter holds.
        filterAdapter = new BookTagAdapter(this, R.layout.item_gridview_bookfilter, new ArrayList());
        filterGrid.setAdapter(filterAdapter);
        filterResetButton = (TextView) this.findViewById(R.id.booklist_filter_reset);
        filterConfirmButton = (TextView) this.findViewById(R.id.booklist_filter_confirm);


        // listen buttons
        filterResetButton.setOnClickListener(new BookListTagResetListener(this));
        filterConfirmButton.setOnClickListener(new BookListTagApplyListener(this));

        // listen open or close on drawer
        drawerLayout.setDrawerListener(new BookListDrawerListener(this));

    }

    private void initList() {
        this.tagsText = (TextView) this.findViewById(R.id.booklist_tags);
        pullListView = (PullListView) this.findViewById(R.id.pulllistview);
        PullListViewHelper.initPullListView(this, this.pullListView);

        View footerView = new View(this);
        // A 16 dp blank footer gives the list bottom padding; passing false makes it unselectable.
        footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SpanUtils.dpToPx(this, 16)));
        pullListView.addFooterView(footerView, null, false);

        // set PullListView function
        pullListView.setRefreshListener(new BookListPullRefreshListener(this));
        pullListView.setMoreListener(new BookListLoadMoreListener(this));
        // The tag type is given to the adapter so rows can differ between class mode and tag mode.
        this.bookAdapter = new BookListAdapter(this, R.id.item_moreschoolbooklist_layout, new ArrayList<>(),
                this.bookTag.type);
        this.pullListView.setAdapter(this.bookAdapter);
        this.loadingView = this.findViewById(R.id.loadingview);
    }


    private void loadClazzes() {
        api.getClassList(new ClassListCallback(this));
    }

    // ### load books ################################################################

    final void loadBooks() {
        api.getSubtagList(this.bookTag.id, new TagListCallback(this));
    }

    /**
     * Decision tree: class mode with a chosen class loads that class; class mode without one
     * reloads the classes if none are loaded, then the first page. Tag mode with no tags loaded
     * clears the tag line and fetches the subtags; with tags but nothing selected it clears the
     * line and loads the first page; otherwise it searches by filter.
     */
    final void refreshList() {

        if (this.bookTag.type == 4) {

            if (selectedClazz != null) {
                loadBooksByClazz();

            } else {
                if (clazzes == null) {
                    // load again
                    loadClazzes();
                }
                loadFirstPage();

            }
        } else {

            // we need to load tags first, if user not load yet
            if (tags == null) {
                tagsText.setText("");
                tagsText.setVisibility(View.GONE);
                loadBooks();
            } else {
                // when tags loaded, selectedTags.size == 0 means no filters were selected
                if (this.filterAdapter.getSelectedTagIds().size() == 0) {
                    // load not by filter
                    tagsText.setText("");
                    tagsText.setVisibility(View.GONE);
                    this.loadFirstPage();
                } else {
                    // load by filter
                    loadBooksByFilter();
                }
            }
        }
    }

    private void loadBooksByFilter() {
        tagsText.setVisibility(View.VISIBLE);

        // selectedTags
        List<Integer> tagIds = new ArrayList();
        // Ids go to the request, while names go to the callback to fill the visible tag line; the
        // search always starts at page 1.
        ArrayList<BookTag> selectedTags = this.filterAdapter.getSelectedTags();
        List<String> selectedNames = new ArrayList<>();

        for (BookTag tmpTag : selectedTags) {
            selectedNames.add(tmpTag.name);
            tagIds.add(tmpTag.id);
        }
        api.searchBooksByTags(this.bookTag.id, tagIds, 1, this.pageSize, new BookListCallback(this, selectedNames));
    }


    final void loadBooksByClazz() {
        if (this.selectedClazz != null) {
            api.getClassBookList(this.selectedClazz.id, 1, this.pageSize, new BookListErrorCallback(this));
        }
    }

    private void loadFirstPage() {

        // get the first page of all books.
        api.getBookListV2(this.bookTag.id, 1, this.pageSize, new BookListLoadCallback(this));
    }


    final void loadNextPage() {

        // Integer division finds the next page from the rows held; for example, 36 books give
        // 36/18+1 = 3, and any count from 36 to 53 gives 3 too.
        int nextPage = bookAdapter.getBookCount() / this.pageSize + 1;
        if (this.bookTag.type == 4) {
            // site booklist module
            if (this.selectedClazz != null) {
                api.getClassBookList(this.selectedClazz.id, nextPage, this.pageSize, new BookListUpdateCallback(this));
            } else {
                api.getBookListV2(this.bookTag.id, nextPage, this.pageSize, new BookListAppendCallback(this));

            }
        } else {
            // filterAdapter exists only after initDrawer, so the null check keeps class-free paths
            // safe when no drawer was built.
            if (this.filterAdapter != null && this.filterAdapter.getSelectedTagIds().size() > 0) {
                ArrayList<Integer> tagIds = this.filterAdapter.getSelectedTagIds();
                api.searchBooksByTags(this.bookTag.id, tagIds, nextPage, this.pageSize, new BookListRefreshCallback(this));
            } else {
                // when no selectedTags selected, we'll think user has reset the tags, so we load books.
                api.getBookListV2(this.bookTag.id, nextPage, this.pageSize, new BookListReplaceCallback(this));
            }
        }
    }


    void showBooks(BookListResponse response) {

        // The latest page response is kept, and its books are appended rather than replacing the
        // list.
        this.response = response;
        this.bookAdapter.addBooks(response.books);
    }

    final void showClassPopup() {
        // A focusable popup of 200 x 280 dp; the empty bitmap background lets an outside touch
        // dismiss it.
        classPopup = new PopupWindow(classPopupView, SpanUtils.dpToPx(getApplicationContext(), 200),
                SpanUtils.dpToPx(getApplicationContext(), 280), true);
        classPopup.setTouchable(true);
        classPopup.setOutsideTouchable(true);
        classPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // Centers the popup horizontally; for example, a 1080 px screen at density 3 gives (1080 -
        // 600) / 2 = 240 px, shown 5 dp up under the header.
        int xMove = (screenWidth - SpanUtils.dpToPx(getApplicationContext(), 200)) / 2;
        classPopup.showAsDropDown(headerView, xMove, SpanUtils.dpToPx(this, -5));
        classPopup.setOnDismissListener(new BookListFilterDismissListener(this));
    }


    // app index
    public Action buildAppIndexAction() {

        Thing object = new Thing.Builder()
                .setName("BookList Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();

        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connects before reporting the start, while onStop reports the end before disconnecting.
        this.apiClient.connect();
        AppIndex.AppIndexApi.start(apiClient, buildAppIndexAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        AppIndex.AppIndexApi.end(apiClient, buildAppIndexAction());
        this.apiClient.disconnect();
    }

    // baidu location service
    public LocationClient locationClient = null;

    final void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        // Asks for high-accuracy positioning in bd09ll coordinates, repeated every 1000 ms, with
        // address, description and nearby places; GPS is on and simulated GPS is rejected.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        locationClient.setLocOption(option);
    }
}
