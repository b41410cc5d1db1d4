package com.zalbevia.student.activity.hw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.AppRule;
import com.zalbevia.student.R;
import com.zalbevia.student.activity.TabActivity;
import com.zalbevia.student.activity.VideoActivity;
import com.zalbevia.student.activity.book.BookDetailActivity;
import com.zalbevia.student.response.BookDetailResponse;
import com.zalbevia.util.PermissionUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** A dubbing practised from its book, previewed in the full-screen video and saved as a work. */
@RunWith(RobolectricTestRunner.class)
public class DubbingSaveTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void dubbingPractisedFromTheBookIsSavedFromTheVideoScreen() {
        // Every media file plays for 2 s; the microphone hears a steady voice.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                for (int i = 0; i + 1 < size; i += 2) {
                    short s = (short) (10000 * Math.sin(2 * Math.PI * 220 * i / 16000.0));
                    buffer[offset + i] = (byte) s;
                    buffer[offset + i + 1] = (byte) (s >> 8);
                }
                return size;
            }
        });
        app.logIn();
        shadowOf((Application) app.context).grantPermissions(PermissionUtils.PERMISSIONS.toArray(new String[0]));
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();

        // The book's cell opens it with its lessons, as on the book tab.
        BookDetailResponse[] peppa = new BookDetailResponse[1];
        tabs.getApi().getBookDetail(2, true, new ResponseCallback<BookDetailResponse>() {
            @Override
            public void onSuccess(BookDetailResponse response) {
                peppa[0] = response;
            }

            @Override
            public void onFailure(BaseException exception, Throwable thrown) {
                throw new AssertionError(exception.message, thrown);
            }
        });
        app.idleUntil(() -> peppa[0] != null);
        BookDetailActivity.start(tabs, peppa[0].book);
        BookDetailActivity book = app.next(BookDetailActivity.class);
        ListView topics = book.findViewById(R.id.bookdetail_listview);
        topics.getAdapter().getView(1, null, topics).findViewById(R.id.item_book1).findViewById(R.id.item_book_cover).performClick();
        GridView modes = book.findViewById(R.id.bookdetail_booktype_grid);
        app.idleUntil(modes::isShown);
        // Practice (mode 2).
        modes.performItemClick(null, 1, 1);
        HwContentActivity screen = app.next(HwContentActivity.class);
        app.idleFor(500);

        screen.recordButton.performClick();
        app.idleUntil(() -> screen.homeworkManager.getCurrentQuestion().answer != null && !screen.isRecording);
        screen.findViewById(R.id.header_right_btn).performClick();
        app.idleUntil(() -> !screen.isCommitting);
        assertEquals("配音视频合成完毕", ShadowToast.getTextOfLatestToast());

        // Not homework of the class: the video screen saves it as a work of the student's own.
        VideoActivity video = app.next(VideoActivity.class);
        TextView save = video.findViewById(R.id.header_right_text_btn);
        assertEquals(View.VISIBLE, save.getVisibility());
        assertEquals(" 保存 ", save.getText().toString());
        save.performClick();
        app.idleUntil(video::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("作品保存成功"));
    }
}
