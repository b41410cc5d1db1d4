/*
 * Collects a first-time student's profile (portrait, sex, name, English name and birthday) and
 * sends it with api.updateStudentInfo from submitInfo. Name and alias edits arrive as an event-bus
 * holder whose non-null fields are copied into the shared delivery object, after which
 * refreshInfoViews redraws the rows. Sex lives in its own byte, kept in step with the two buttons
 * by setSex. Portrait results under request 10001 are processed from the portrait path as they
 * are; under 10002 the returned image is first re-encoded into that path; both then upload it.
 * onCreate must create delivery before refreshInfoViews reads it.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.event.ResponseHolders;
import com.zalbevia.student.manager.ImageLoader;
import com.zalbevia.student.manager.vo.InfoDelivery;
import com.zalbevia.student.receiver.vo.BasePushResponse;
import com.zalbevia.util.DatePickerUtils;
import com.zalbevia.util.DateFormatter;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class FirstLoginActivity extends BaseActivity {

    InfoDelivery delivery;
    ImageView portraitView;
    private Button maleButton;
    private Button femaleButton;
    NumberPicker yearPicker;
    NumberPicker monthPicker;
    NumberPicker dayPicker;

    Calendar calendar;
    private Byte sex;

    public static void start(Context context) {
        context.startActivity(new Intent(context, FirstLoginActivity.class));
    }

    public static void startClearTop(Context context) {
        // NEW_TASK with CLEAR_TASK empties the existing task, so this screen becomes its only
        // activity and Back cannot return to earlier screens.
        context.startActivity(new Intent(context, FirstLoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Subscribe
    public void onEventMainThread(ResponseHolders.InfoDeliveryHolder holder) {
        InfoDelivery deliveryResult = holder.getValue();
        // Only non-null fields overwrite, so an event carrying just a name keeps the alias already
        // held.
        if (deliveryResult.name != null) {
            delivery.name = deliveryResult.name;
        }
        if (deliveryResult.alias != null) {
            delivery.alias = deliveryResult.alias;
        }
        refreshInfoViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firstlogin);

        delivery = new InfoDelivery();
        calendar = Calendar.getInstance();

        setHeaderTitle("个人信息");
        TextView doneButton = showHeaderRightTextButton();
        // The header button reads "跳过", offering to skip the form.
        doneButton.setText("跳过");
        doneButton.setOnClickListener(new FirstLoginDoneClickListener(this));

        portraitView = (ImageView) findViewById(R.id.firstlogin_portrait);
        // The request code 10001 passed here is the one onActivityResult checks for the portrait.
        portraitView.setOnClickListener(new AvatarPickerClickListener(this, 10001));
        maleButton = (Button) findViewById(R.id.firstlogin_sex_male);
        // Male is highlighted at start, and sex starts as 0 to match it.
        maleButton.setSelected(true);
        sex = (byte) 0;
        maleButton.setOnClickListener(new FirstLoginSexClickListener(this, true));
        femaleButton = (Button) findViewById(R.id.firstlogin_sex_female);
        femaleButton.setOnClickListener(new FirstLoginSexClickListener(this, false));
        bindClick(R.id.firstlogin_name, new FirstLoginUpdateInfoListener(this, 0));
        bindClick(R.id.firstlogin_alias, new FirstLoginUpdateInfoListener(this, 2));
        bindClick(R.id.firstlogin_birthday, new FirstLoginPickerClickListener(this));
        findViewById(R.id.firstlogin_confirm).setOnClickListener(new FirstLoginConfirmClickListener(this));

        refreshInfoViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK under either code does nothing, leaving the previous
        // portrait in place.
        if (requestCode == 10001) {
            if (resultCode == RESULT_OK) {
                ImageLoader.getInstance().processImage(ImageLoader.getInstance().getPortraitPath());
                uploadPortrait();
            }
        } else if (requestCode == 10002) {
            if (resultCode == RESULT_OK) {
                // With RESULT_OK this branch needs a non-null data intent carrying the image's
                // Uri.
                Uri originalUri = data.getData();
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), originalUri);
                    FileOutputStream fos = new FileOutputStream(new File(ImageLoader.getInstance().getPortraitPath()));
                    try {
                        // Re-encodes the picked image as JPEG at quality 90 over the portrait
                        // file, so both branches end with the same file to process and upload.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                        fos.flush();
                    } finally {
                        // Closing in finally releases the file even when compress or flush throws.
                        fos.close();
                    }
                    bitmap.recycle();
                } catch (IOException e) {
                    e.printStackTrace();
                    // On a read or write failure the user sees a toast and the method returns, so
                    // nothing is processed or uploaded.
                    showToast("获取图片失败");
                    return;
                }
                ImageLoader.getInstance().processImage(ImageLoader.getInstance().getPortraitPath());
                uploadPortrait();
            }
        }
    }

    private void uploadPortrait() {
        // The loading indicator stays up until the callback, which is given this activity, handles
        // the reply.
        showLoading("正在上传");
        api.uploadPortrait(ImageLoader.getInstance().getPortraitForUpload(), new PortraitUploadResponseCallback(this));
    }

    @Override
    protected void handlePushResponse(BasePushResponse pushResponse) {

    }

    final void submitInfo() {
        // Birthday may still be null here when it was never picked; sex is always 0 or 1, starting
        // at 0.
        showLoading(null);
        api.updateStudentInfo(delivery.name, delivery.alias, sex, delivery.birthday, new FirstLoginResponseCallback(this));
    }

    /**
     * true stores 0 and selects the male button; false stores 1 and selects the female one, so
     * exactly one button is ever highlighted.
     */
    void setSex(boolean menSelected) {
        if (menSelected) {
            sex = (byte) 0;
        } else {
            sex = (byte) 1;
        }
        maleButton.setSelected(menSelected);
        femaleButton.setSelected(menSelected ? false : true);
    }

    /**
     * Missing values show as the unset placeholder; a birthday is formatted only when present.
     */
    final void refreshInfoViews() {
        setInfoItem(R.id.firstlogin_name, "姓名", delivery.name);
        setInfoItem(R.id.firstlogin_alias, "英文名", delivery.alias);
        if (delivery.birthday != null) {
            setInfoItem(R.id.firstlogin_birthday, "生日", DateFormatter.formatDate(delivery.birthday));
        } else {
            setInfoItem(R.id.firstlogin_birthday, "生日", null);
        }
    }

    /**
     * The selected state of the value text marks whether a value is set, letting the layout style
     * set and unset rows differently.
     */
    private void setInfoItem(int id, String dataName, String data) {
        View view = findViewById(id);
        TextView dataNameView = (TextView) view.findViewById(R.id.item_myinfo_title);
        dataNameView.setText(dataName);
        TextView dataView = (TextView) view.findViewById(R.id.item_myinfo_data);
        if (data == null) {
            dataView.setText("未设置");
            dataView.setSelected(false);
        } else {
            dataView.setText(data);
            dataView.setSelected(true);
        }
    }

    /**
     * Not cancelable, so Back and outside touches do nothing; only the confirm and cancel buttons
     * close the dialog.
     */
    final void showBirthdayPicker() {
        final Dialog pickerDialog = new Dialog(this, R.style.dialog);
        View positionDialogView = getLayoutInflater().inflate(R.layout.dialog_birth_datepicker, null);
        initDatePickers(positionDialogView);

        positionDialogView.findViewById(R.id.dialog_confirm).setOnClickListener(new BirthdayConfirmListener(this, pickerDialog));
        positionDialogView.findViewById(R.id.dialog_cancel).setOnClickListener(new DismissDialogListener(this, pickerDialog));

        pickerDialog.setCancelable(false);
        pickerDialog.setContentView(positionDialogView);
        pickerDialog.show();
    }

    private void initDatePickers(View dialogView) {
        // calendar was taken in onCreate, so the pickers start at that moment's date rather than
        // when the dialog opens.
        int currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to match the picker's 1 to 12 range.
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDay = calendar.get(Calendar.DATE);

        yearPicker = (NumberPicker) dialogView.findViewById(R.id.dialog_yearpicker);
        monthPicker = (NumberPicker) dialogView.findViewById(R.id.dialog_monthpicker);
        dayPicker = (NumberPicker) dialogView.findViewById(R.id.dialog_daypicker);

        DatePickerUtils.bindDatePickers(yearPicker, 1800, 2200, currentYear, 4, yearPicker, monthPicker, dayPicker);
        DatePickerUtils.bindDatePickers(monthPicker, 1, 12, currentMonth, 3, yearPicker, monthPicker, dayPicker);
        // The day range's upper bound reads the values the year and month pickers hold after the
        // calls above, so those two must be bound first.
        DatePickerUtils.bindDatePickers(dayPicker, 1, DatePickerUtils.getMaxDayOfMonth(yearPicker.getValue(), monthPicker.getValue()), currentDay, 2, yearPicker, monthPicker, dayPicker);
    }

    private void bindClick(int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
    }
}
