/*
 * Shows one book's detail page and runs the path from choosing a lesson to opening its homework.
 * The Book arrives as JSON in the intent and fills a list header with its cover, a blurred
 * background, the title, a brief and a study count. Below the header the list shows either topics
 * (book types 2 and 4, flattened from every lesson) or lessons. The package-private methods form a
 * sequence that callback and listener objects drive with this activity: downloadLesson asks for
 * candidate type/modes, showBookTypeDialog lets the user pick one, downloadHomework fetches the
 * lesson homework, downloadAndOpenHomework prefetches media behind a progress bar, and
 * openHomework starts the matching reader. Lesson checksums and book records are kept in the local
 * database.
 */
package com.zalbevia.student.activity.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalbevia.student.R;
import com.zalbevia.student.activity.BaseActivity;
import com.zalbevia.student.activity.VideoWebViewActivity;
import com.zalbevia.student.activity.hw.HwClickReadActivity;
import com.zalbevia.student.activity.hw.HwContentActivity;
import com.zalbevia.student.activity.hw.HwMixActivity;
import com.zalbevia.student.activity.hw.HwVerticalReadActivity;
import com.zalbevia.student.adapter2.HwTypeAdapter;
import com.zalbevia.student.adapter2.LessonBookAdapter;
import com.zalbevia.student.adapter2.TopicBookAdapter;
import com.zalbevia.student.db.BookEntity;
import com.zalbevia.student.db.LessonEntity;
import com.zalbevia.student.manager.DatabaseManager;
import com.zalbevia.student.manager.HomeworkManager;
import com.zalbevia.student.manager.ImageLoader;
import com.zalbevia.student.receiver.vo.BasePushResponse;
import com.zalbevia.student.response.BookDetailResponse;
import com.zalbevia.student.response.vo.Book;
import com.zalbevia.student.response.vo.Homework;
import com.zalbevia.student.response.vo.HwTypeAndMode;
import com.zalbevia.student.response.vo.Lesson;
import com.zalbevia.util.CountFormatter;
import com.zalbevia.util.PrefsUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class BookDetailActivity extends BaseActivity {

    /**
     * Set from the intent in onCreate before initViews runs, since the header and every download
     * request read its fields.
     */
    Book book;
    /**
     * Homework manager used here only to prefetch media in downloadAndOpenHomework.
     */
    HomeworkManager downloadManager;
    DatabaseManager dbManager;

    ListView listView;
    LessonBookAdapter lessonAdapter;
    TopicBookAdapter topicAdapter;
    /**
     * Full-screen overlay holding the type/mode grid; it stays hidden until showBookTypeDialog
     * shows it.
     */
    RelativeLayout maskView;
    /**
     * Chosen together with the adapter: a refresh listener for lesson books and a tag listener for
     * topic books.
     */
    View.OnClickListener headerClickListener;
    /**
     * Non-null only while the download progress dialog is shown; updateProgress and
     * dismissProgressDialog check it before use.
     */
    private ProgressBar progressBar;
    private ImageView etixMask;

    // cache candidate hw type and mode
    List<HwTypeAndMode> modeList;
    HwTypeAndMode selectedMode;
    BookDetailResponse detailResponse;


    /**
     * The book travels as a JSON string under INTENT_BOOK, and onCreate reads the same key, so
     * both must change together.
     */
    public static void start(Context context, Book book) {
        Intent intent = new Intent(context, BookDetailActivity.class);
        intent.putExtra("INTENT_BOOK", PrefsUtils.toJson(book));
        context.startActivity(intent);
    }


    @Override
    protected void handlePushResponse(BasePushResponse pushResponse) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookdetail);

        downloadManager = HomeworkManager.getInstance(this);
        dbManager = DatabaseManager.getInstance(this);

        book = PrefsUtils.fromJson(getIntent().getStringExtra("INTENT_BOOK"), Book.class);

        initViews();

        // Types 2 and 4 list topics, appending each lesson's topics in lesson order; every other
        // type lists the lessons themselves. The adapter is built after initViews because
        // initHeader is what assigns listView.
        if (book.type == 2 || book.type == 4) {
            initTopicAdapter();
            // topic-lessons, use topic list
            for (Lesson l : book.lessons) {
                topicAdapter.addTopics(l.topics);
            }

        } else {
            initLessonAdapter();
            lessonAdapter.addLessons(book.lessons);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // #### views ###########################################################################
    private void initViews() {

        initHeader();

        initMaskView();
    }

    private void initHeader() {
        // The header is added with addHeaderView before any adapter is set, an order older Android
        // versions require.
        listView = (ListView) findViewById(R.id.bookdetail_listview);

        View header = LayoutInflater.from(this).inflate(R.layout.header_bookdetail, null);

        ImageButton btn = (ImageButton) header.findViewById(R.id.item_bookdetail_back_btn);
        btn.setOnClickListener(new BookDetailFinishListener(this));

        ImageView topImage = (ImageView) header.findViewById(R.id.item_bookdetail_topimage);
        // The sharp cover is always requested, while the blurred copy below is loaded only when
        // coverUrl is non-null.
        ImageLoader.getInstance().displayImage(book.coverUrl, topImage);

        ImageView bg = (ImageView) header.findViewById(R.id.item_bookdetail_bg);
        if (book.coverUrl != null) {
            Glide.with(this)
                    .load(book.coverUrl)
                    .bitmapTransform(new BlurTransformation(this, 25)).into(bg);
        }

        // 标题
        TextView title = (TextView) header.findViewById(R.id.item_bookdetail_title);
        title.setText(book.info);

        // 简介
        TextView brief = (TextView) header.findViewById(R.id.item_bookdetail_brief);
        // A null or empty brief falls back to a fixed placeholder text.
        if (book.brief != null && !book.brief.equals("")) {
            brief.setText(book.brief);
        } else {
            brief.setText("暂无简介");
        }
        brief.setOnTouchListener(new TouchInterceptListener(this));
        // bringToFront keeps the brief above its sibling views, and the scrolling movement method
        // lets long text scroll inside the header.
        brief.bringToFront();
        brief.setMovementMethod(ScrollingMovementMethod.getInstance());

        // 使用次数
        TextView studyCount = (TextView) header.findViewById(R.id.item_bookdetail_studycount);
        studyCount.setText(CountFormatter.formatCount(book.studyCount));

        listView.addHeaderView(header);
    }

    private void initMaskView() {
        this.maskView = (RelativeLayout) findViewById(R.id.bookdetail_maskview);
        // Hidden at start; showBookTypeDialog makes it visible, and a tap on etixMask goes to the
        // hide-overlay listener.
        this.maskView.setVisibility(View.GONE);

        this.etixMask = (ImageView) findViewById(R.id.bookdetail_etixmask);
        this.etixMask.setOnClickListener(new HideOverlayClickListener(this));
    }


    private void initLessonAdapter() {

        // Both adapters start empty; onCreate adds the lessons or topics right after.
        this.lessonAdapter = new LessonBookAdapter(this, 0, new ArrayList(), this.book);
        this.lessonAdapter.setListener(new LessonSelectListener(this));
        this.listView.setAdapter(this.lessonAdapter);
        this.headerClickListener = new RefreshClickListener(this);

    }

    private void initTopicAdapter() {

        this.topicAdapter = new TopicBookAdapter(this, 0, new ArrayList(), true, 2);
        this.topicAdapter.setListener(new TopicSelectListener(this));
        this.listView.setAdapter(this.topicAdapter);
        this.headerClickListener = new ShowTagsClickListener(this);
    }


    // #### download book #######################################################################

    void downloadBook() {
        hideHintView();
        showLoading("正在下载课本");
        api.getBookDetail(book.id, false, new BookDetailCallback(this));
    }

    void redownloadBook() {
        hideHintView();
        showLoading("正在下载课本");
        api.getBookDetail(book.id, true, new BookDetailTopicsCallback(this));
    }

    // #### download lesson ####################################################################

    void downloadLesson(int bookId, Integer lessonId) {
        showLoading(null);
        api.getHwTypeAndMode(bookId, lessonId, new BookDetailHwTypeCallback(this, bookId, lessonId));

    }

    /**
     * show dialog to let user choose the candidate.
     *
     * @param bookId
     * @param lessonId
     * @param candidates
     */
    void showBookTypeDialog(int bookId, Integer lessonId, List<HwTypeAndMode> candidates) {

        this.maskView.setVisibility(View.VISIBLE);
        this.maskView.bringToFront();
        this.maskView.setClickable(true);
        GridView gv = (GridView) this.findViewById(R.id.bookdetail_booktype_grid);
        HwTypeAdapter adapter = new HwTypeAdapter(this, R.id.gridview_booktype_root, candidates);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new BookDetailItemClickListener(this, adapter, bookId, lessonId));
    }


    void downloadHomework(int bookId, Integer lessonId, HwTypeAndMode mode) {

        // A message is shown unless the stored lesson status is 2, in which case the plain
        // indicator is used.
        int lessonStatus = dbManager.getLessonStatus(bookId, lessonId);
        if (lessonStatus != 2) {
            showLoading("正在下载课文，请稍等");
        } else {
            showLoading(null);
        }

        // The chosen candidate's type and mode decide which homework detail the server returns.
        api.getLessonHwDetail(bookId, lessonId, mode.type, mode.mode, new HomeworkDetailCallback(this, bookId, lessonId));


    }


    void downloadAndOpenHomework(int bookId, int lessonId, String checkSum, Homework homework) {

        // cancel loading, and show progress dialog
        showProgressDialog();
        updateProgress(0.0f);

        // The listener carries the ids, checksum and homework, so it can finish the download and
        // open the homework without further lookups.
        downloadManager.prefetchMedia(api, false, new BookDownloadListener(this, bookId, lessonId, checkSum, homework));
    }

    /**
     * open the activity matching the homework type and the chosen mode.
     *
     * @param homework
     */
    void openHomework(Homework homework, HwTypeAndMode typeAndMode) {

        // decide the gotoModeTypeAndMode
        HwTypeAndMode gotoModeTypeAndMode = null;
        if (typeAndMode.mode == 1) {
            for (HwTypeAndMode candidate : this.modeList) {
                if (candidate.mode == 2) {
                    gotoModeTypeAndMode = candidate;
                    break;
                }
            }
        }

        // set the type and mode now
        homework.curTypeAndMode = typeAndMode;
        homework.gotoModeTypeAndMode = gotoModeTypeAndMode;


        // Dispatch on homework type, then mode; for example, type 10 with mode 2 opens
        // HwVerticalReadActivity. A mode not listed for a type starts nothing and shows no
        // message.
        switch (homework.type) {
            case 1:
                if (typeAndMode.mode == 1) {
                    HorizontalReadActivity.start(this, homework);
                } else if (typeAndMode.mode == 2) {
                    HwContentActivity.start(this, homework);
                }

                break;
            case 10:
                if (typeAndMode.mode == 1) {
                    VerticalReadActivity.startHomework(this, homework);
                } else if (typeAndMode.mode == 2) {
                    HwVerticalReadActivity.launch(this, homework);
                }
                break;
            case 11:
                if (typeAndMode.mode == 1) {
                    // Mode 1 of a mixed homework reads it in the reader of the chosen candidate's
                    // type (click-read, horizontal or vertical).
                    if (typeAndMode.type == 6) {
                        ClickReadActivity.start(this, homework);

                    } else if (typeAndMode.type == 1) {
                        HorizontalReadActivity.start(this, homework);

                    } else if (typeAndMode.type == 10) {
                        VerticalReadActivity.startHomework(this, homework);
                    } else {

                        showToast("不支持的作业类型，请及时更新APP");
                    }

                } else if (typeAndMode.mode == 2) {
                    HwContentActivity.start(this, homework);
                } else if (typeAndMode.mode == 3) {
                    HwMixActivity.launch(this, homework);
                } else if (typeAndMode.mode == 4) {
                    HwMixActivity.launch(this, homework);
                }

                break;


            // Types 4, 7 and 8 share the song reader for mode 1.
            case 4:
            case 7:
            case 8:
                if (typeAndMode.mode == 1) {
                    SongActivity.start(this, homework);
                } else if (typeAndMode.mode == 2) {
                    HwContentActivity.start(this, homework);
                }
                break;
            case 9:
                if (typeAndMode.mode == 1) {
                    TextReadActivity.startHomework(this, homework);
                } else if (typeAndMode.mode == 2) {
                    HwContentActivity.start(this, homework);
                }
                break;

            case 6:
                if (typeAndMode.mode == 1) {
                    ClickReadActivity.start(this, homework);
                } else if (typeAndMode.mode == 2) {
                    HwClickReadActivity.start(this, homework);
                }
                break;

            case 12:
                // Needs at least one topic, because get(0) throws on an empty list; the mode is
                // not consulted for this type.
                VideoWebViewActivity.start(this, homework.topics.get(0).customWebUrl);
                break;
            default:
                // Any other homework type shows an update-the-app message instead of opening a
                // screen.
                showToast("不支持的课本类型，请及时更新APP");
                break;
        }

    }

    /**
     * update lesson record to local database
     *
     * @param lessonId
     * @param topicId      topic of the lesson, 0 for a whole lesson
     * @param lessonStatus status of lesson
     * @param checkSum     checksum of lesson content
     */
    void saveLessonRecord(Integer lessonId, Integer topicId, Integer lessonStatus, String checkSum) {

        // A null status is stored as 0; the row is keyed by lesson and topic, as getLesson and
        // getLessonStatus read it, and the current date is used as the record time.
        if (lessonStatus == null)
            lessonStatus = 0;
        LessonEntity entity = new LessonEntity(null, lessonId, topicId, lessonStatus,
                null, checkSum, new Date());
        this.dbManager.saveLesson(entity);
    }

    /**
     * get current checkSum of specified lesson
     *
     * @param bookId
     * @param lessonId
     * @return null means not set.
     */
    String getLessonCheckSum(int bookId, int lessonId) {
        String cachedCheckSum = null;
        LessonEntity entity = this.dbManager.getLesson(bookId, lessonId);
        if (entity != null) {
            cachedCheckSum = entity.getCheckSum();
        }
        return cachedCheckSum;
    }

    void saveBookRecord() {
        // The int book id is widened to long and stamped with the current time.
        BookEntity bookEntity = new BookEntity((long) book.id, new Date());
        this.dbManager.saveBook(bookEntity);
    }

    private void showProgressDialog() {
        // Any previous bar is dismissed first, so only one is ever tracked.
        dismissProgressDialog();
        this.progressBar = showProgress("课本下载中...");
    }

    void updateProgress(float progress) {
        if (this.progressBar != null) {
            // The fraction in 0..1 is scaled to percent and truncated; for example, 0.37 gives 37
            // and 0.999 gives 99.
            this.progressBar.setProgress((int) (100 * progress));
        }
    }

    void dismissProgressDialog() {
        if (progressBar != null) {
            // The bar is set to full before it is dismissed; clearing the field makes later
            // updateProgress calls no-ops and a second dismiss harmless.
            progressBar.setProgress(100);
            dismissLoading();
            this.progressBar = null;
        }
    }

    /**
     * Shows the no-network hint, whose click listener holds the same arguments so one tap can
     * restart the same download.
     */
    void retryDownloadHomework(int bookId, int lessonId, String checkSum, Homework homework) {

        // show hint view, and allow retry
        showHintView(R.drawable.bg_nonenet, new DownloadClickListener(this, bookId, lessonId, checkSum, homework));
    }
}
