/*
 * Shows the signed-in student's profile from the student info cached in preferences, filling each
 * row through setItem and wiring portrait, class and edit listeners that each receive this
 * activity. Student-info events either rebuild the rows or hide the page. A new portrait arrives
 * through onActivityResult: request 1001 processes the image already at the ImageLoader portrait
 * path, while 1002 first copies the picked gallery image there as JPEG, and both then upload it.
 * Birthday editing shares the calendar field: loadProfile seeds it, initDatePickers reads it,
 * updateBirthText writes the picker values back into it, and submitBirthday sends its time.
 */
package com.zalbevia.student.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.event.ResponseHolders;
import com.zalbevia.student.manager.ImageLoader;
import com.zalbevia.student.receiver.vo.BasePushResponse;
import com.zalbevia.student.response.StudentInfoResponse;
import com.zalbevia.util.DatePickerUtils;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 个人资料
 */
public class MyProfileActivity extends BaseActivity {

    /**
     * Stays hidden until loadProfile binds data; a student-info event with a null payload hides it
     * again.
     */
    private ScrollView scrollView;

    public static void start(Context ctx)
    {
        ctx.startActivity(new Intent(ctx,MyProfileActivity.class));
    }

    /**
     * Only publish, judge and reject homework pushes are passed to openHomeworkCover; a null
     * payload or any other type does nothing.
     */
    @Subscribe
    public void onEventMainThread(ResponseHolders.PushOpenedEvent  event)
    {
        BasePushResponse basePushResponse = (BasePushResponse)event.getValue();
        if(basePushResponse!=null && (basePushResponse.type==BasePushResponse.TYPE_PUBLISH_HOMEWORK||basePushResponse.type==BasePushResponse.TYPE_JUDGE_HOMEWORK||basePushResponse.type==BasePushResponse.TYPE_HOMEWORK_REJECT)){
            openHomeworkCover(this,basePushResponse);
        }
    }

    /**
     * The event value only decides the branch: loadProfile reads the cached student info from
     * preferences, not from the event.
     */
    @Subscribe
    public void onEventMainThread(ResponseHolders.StudentInfoResponseHolder holder){
        if(holder.getValue()!=null) {
            loadProfile();
        }else{
            scrollView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myprofile);
        // Must exist before loadProfile, which writes the birthday into it.
        calendar = Calendar.getInstance();
        showHeaderLeftButton();
        setHeaderTitle("个人资料");
        scrollView = (ScrollView)findViewById(R.id.myprofile_scroll);
        scrollView.setVisibility(View.GONE);
        loadProfile();
    }


    /**
     * Requires cached student info with a non-null student, since its fields are read directly; it
     * can run again at any time and overwrites every row.
     */
    private void loadProfile(){
        scrollView.setVisibility(View.VISIBLE);
        StudentInfoResponse studentInfo = preferences.getStudentInfo();

        View portraitView = findViewById(R.id.myprofile_portrait);
        portraitView.findViewById(R.id.item_portrait_mark).setVisibility(View.VISIBLE);
        ImageView portraitImg = (ImageView)portraitView.findViewById(R.id.item_portrait_portrait);
        ImageLoader.getInstance().displayImage(studentInfo.student.portraitUrl, portraitImg);
        // Request code 1001 routes the picker's result to the branch in onActivityResult that
        // processes and uploads the portrait.
        portraitView.setOnClickListener(new AvatarPickerClickListener(this, 1001));

        setItem(R.id.myprofile_name,"姓名",studentInfo.student.name,true,new EditInfoAt0Listener(this));
        setItem(R.id.myprofile_foreignname,"英文名",studentInfo.student.alias,true,new EditInfoAt2Listener(this));
        // A null sex or a value of 0 shows 男生; any other byte, for example 1, shows 女生.
        setItem(R.id.myprofile_gender,"性别",studentInfo.student.sex==null|| studentInfo.student.sex.compareTo((byte) 0) == 0 ? "男生" : "女生", true, new EditInfoAt3Listener(this));

        // The calendar is shared with the birthday picker, so a missing birthday seeds it with the
        // current time rather than keeping an older value.
        if(studentInfo.student.birthday!=null) {
            calendar.setTimeInMillis(studentInfo.student.birthday);
        }else{
            calendar.setTimeInMillis(System.currentTimeMillis());
        }

        // A birthday of 5 March 2010 shows as 2010-03-05, formatted in the device's default time
        // zone.
        setItem(R.id.myprofile_birth, "生日",new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()), true,new ProfileActionClickListener(this));
        // With no listener, setItem disables this row instead of making it clickable.
        setItem(R.id.myprofile_mobile,"账号",studentInfo.student.mobile,false,null);

        findViewById(R.id.myprofile_setclass_container).setOnClickListener(new SetMyClassClickListener(this));

        View orginfoContainer = findViewById(R.id.myprofile_orginfo);
        // Without an organization, the school, class and teacher block is hidden; with one, each
        // text is set only when its source is non-null and otherwise keeps the layout's default.
        if(studentInfo.organization==null){
            orginfoContainer.setVisibility(View.GONE);
        }else{
            orginfoContainer.setVisibility(View.VISIBLE);
            TextView schoolText = (TextView)orginfoContainer.findViewById(R.id.orginfo_school_text);
            TextView classText = (TextView)orginfoContainer.findViewById(R.id.orginfo_class_text);
            TextView teacherText = (TextView)orginfoContainer.findViewById(R.id.orginfo_teacher_text);
            if(studentInfo.organization!=null && studentInfo.organization.name!=null) {
                schoolText.setText(studentInfo.organization.name);
            }
            if(studentInfo.clazz!=null && studentInfo.clazz.info!=null) {
                classText.setText(studentInfo.clazz.info);
            }
            if(studentInfo.teacher!=null && studentInfo.teacher.name!=null) {
                // A null alias shows the name alone.
                teacherText.setText(studentInfo.teacher.alias != null ? studentInfo.teacher.name + "·" + studentInfo.teacher.alias : studentInfo.teacher.name);
            }

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            // The cancel and OK checks are separate, so any other result code for 1001 does
            // nothing.
            if (resultCode == RESULT_CANCELED) {
                showToast("已经取消");
            }
            if (resultCode == RESULT_OK) {
                // The photo is scaled into the upload file before that file is sent.
                ImageLoader.getInstance().processImage(ImageLoader.getInstance().getPortraitPath());
                showLoading("正在上传");
                api.uploadPortrait(ImageLoader.getInstance().getPortraitForUpload(), new PortraitUploadCallback(this));
            }
        }else if(requestCode == 1002){
            if(resultCode== RESULT_OK){
                Bitmap bitmap = null;
                FileOutputStream fileOutputStream = null;
                Uri uri = data.getData();
                try {
                    // The picked image is decoded in full and re-encoded as JPEG at quality 90
                    // into the portrait path, so the same processImage step as request 1001 can
                    // run on it.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    fileOutputStream = new FileOutputStream(new File(ImageLoader.getInstance().getPortraitPath()));
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    bitmap.recycle();
                } catch (IOException e) {
                    e.printStackTrace();
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    showToast("获取图片失败");
                    return;
                }
                ImageLoader.getInstance().processImage(ImageLoader.getInstance().getPortraitPath());
                showLoading("正在上传");
                // The upload is the same as for 1001, but the result goes to PortraitSaveCallback
                // instead of PortraitUploadCallback.
                api.uploadPortrait(ImageLoader.getInstance().getPortraitForUpload(), new PortraitSaveCallback(this));

            }
        }else{
            // Any other request code, whatever its result, rebuilds the rows from the cached
            // student info.
            loadProfile();
        }
    }

    /**
     * Holds the birthday being shown or edited, shared by loadProfile, the picker methods and
     * submitBirthday.
     */
    Calendar calendar;
    /**
     * These three pickers are assigned in initDatePickers, so updateBirthText is valid only after
     * showBirthPicker has run.
     */
    NumberPicker yearPicker;
    NumberPicker monthPicker;
    NumberPicker dayPicker;



    /**
     * Fills one reusable profile row with a title, a value and a trailing mark shown only when
     * mark is true; a null listener disables the row instead of attaching a click handler.
     */
    private void setItem(int id,String header,String value,boolean mark,View.OnClickListener listener){
        View item = findViewById(id);

        ((TextView)item.findViewById(R.id.item_myprofile_title)).setText(header);
        TextView textView =((TextView)item.findViewById(R.id.item_myprofile_data));
        textView.setText(value);
        View viewMark = item.findViewById(R.id.item_myprofile_mark);

        if(mark){
            viewMark.setVisibility(View.VISIBLE);
        }else{
            viewMark.setVisibility(View.GONE);
        }

        if(listener==null){
            item.setEnabled(false);
        }else {
            item.setOnClickListener(listener);
        }
        // Only the account row gets the black_c text color.
        if(R.id.myprofile_mobile==id){
            textView.setTextColor(getResources().getColor(R.color.black_c));
        }
    }


    /**
     * The timestamp is the calendar's time in milliseconds, including whatever time of day it
     * already holds, because only the date fields are changed. It is also given to the callback;
     * the other three update arguments are passed as null.
     */
    final void submitBirthday(){
        final long timestamp = calendar.getTime().getTime();
        showLoading("正在提交");
        api.updateStudentInfo(null, null, null, timestamp, new BirthdayUpdateCallback(this, timestamp));
    }

    /**
     * Back presses and outside taps cannot close the dialog; closing is left to the confirm and
     * cancel listeners, which receive the dialog.
     */
    final void showBirthPicker() {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        final View view = getLayoutInflater().inflate(R.layout.dialog_birth_datepicker, null);
        initDatePickers(view);

        final View confirm = view.findViewById(R.id.dialog_confirm);
        confirm.setOnClickListener(new DateConfirmListener(this, dialog));

        final View cancel = view.findViewById(R.id.dialog_cancel);
        cancel.setOnClickListener(new DateCancelListener(this,dialog));

        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * The month picker is 1-based and Calendar months are 0-based, so picker value 3 becomes index
     * 2 (March); the time of day is kept, and the row then shows the new date.
     */
    final void updateBirthText(){
        calendar.set(yearPicker.getValue(),monthPicker.getValue()-1, dayPicker.getValue());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        ((TextView)findViewById(R.id.myprofile_birth).findViewById(R.id.item_myprofile_data)).setText(sdf.format(calendar.getTime()));
    }

    /**
     * The pickers start at the calendar's current date, so loadProfile must already have seeded
     * it.
     */
    private void initDatePickers(View view) {
        int currentYear = calendar.get(Calendar.YEAR);
        // Converts Calendar's 0-based month to the 1 to 12 range used by the month picker.
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        yearPicker = (NumberPicker) view.findViewById(R.id.dialog_yearpicker);
        monthPicker = (NumberPicker) view.findViewById(R.id.dialog_monthpicker);
        dayPicker = (NumberPicker) view.findViewById(R.id.dialog_daypicker);

        // The year picker allows 1800 to 2200.
        DatePickerUtils.bindDatePickers(yearPicker, 1800, 2200, currentYear, 4,yearPicker,monthPicker,dayPicker);
        DatePickerUtils.bindDatePickers(monthPicker, 1, 12, currentMonth, 3,yearPicker,monthPicker,dayPicker);
        // Bound last so that its maximum day comes from the year and month already set on the
        // other two pickers.
        DatePickerUtils.bindDatePickers(dayPicker, 1, DatePickerUtils.getMaxDayOfMonth(yearPicker.getValue(), monthPicker.getValue()), currentDay, 2,yearPicker,monthPicker,dayPicker);

    }

}
