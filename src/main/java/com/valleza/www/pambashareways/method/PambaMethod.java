package com.valleza.www.pambashareways.method;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.Patterns;
import android.util.TypedValue;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.facebook.login.LoginManager;
import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.manager.Contextor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Helpers shared by the screens: toasts, loading and alert dialogs, fonts, date and time pickers
 * and date conversions, and a few checks. Dates are shown in the forms as "dd MMM yyyy" (e.g.
 * "05 Jan 2021") and go to the server as "yyyy-MM-dd"; times are "HH:mm".
 */
public class PambaMethod {
    private static final String DATE_SHOW = "dd MMM yyyy";
    private static final String DATE_API = "yyyy-MM-dd";
    private static final String TIME = "HH:mm";
    // How long showLoading keeps its dialog on screen.
    private static final int LOADING_TIME = 2000;

    public void showToast(String text) {
        Toast.makeText(Contextor.getInstance().getContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * sizePx is a dimension in pixels (getDimension); it is set as sp after dividing by the
     * density, as the code's own dialog restyling does.
     */
    public void setFontSCB(TextView textView, String fontPath, float sizePx) {
        Context context = textView.getContext();
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), fontPath));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizePx / context.getResources().getDisplayMetrics().density);
    }

    /**
     * A loading dialog that closes itself after a short time; the callers never close it.
     */
    public void showLoading(Activity activity, String title, String content) {
        showLoadingWithDelay(activity, title, content, LOADING_TIME);
    }

    /**
     * A loading dialog that closes itself after delay milliseconds.
     */
    public void showLoadingWithDelay(final Activity activity, String title, String content, int delay) {
        final SweetAlertDialog dialog = createDialog(activity, SweetAlertDialog.PROGRESS_TYPE, title, content);
        dialog.show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // A destroyed activity has already taken the dialog's window away.
                if (!activity.isDestroyed()) {
                    dialog.dismiss();
                }
            }
        }, delay);
    }

    /**
     * A loading dialog that stays until the caller dismisses the returned dialog. Back does not
     * close it.
     */
    public SweetAlertDialog showLoadingWithNoDismiss(Activity activity, String title, String content) {
        SweetAlertDialog dialog = createDialog(activity, SweetAlertDialog.PROGRESS_TYPE, title, content);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public void showAlertOK(Activity activity, String title, String content) {
        SweetAlertDialog dialog = createDialog(activity, SweetAlertDialog.NORMAL_TYPE, title, content);
        dialog.setConfirmText(activity.getString(R.string.ok_btn_text));
        dialog.show();
    }

    public void showAlertSuccess(Activity activity, String title, String content) {
        SweetAlertDialog dialog = createDialog(activity, SweetAlertDialog.SUCCESS_TYPE, title, content);
        dialog.setConfirmText(activity.getString(R.string.ok_btn_text));
        dialog.show();
    }

    /**
     * Each button closes the dialog and starts its own intent: confirmText starts confirmIntent,
     * cancelText starts cancelIntent.
     */
    public void showAlertDialogWithRedirect(final Activity activity, String title, String content, String confirmText,
                                            String cancelText, final Intent confirmIntent, final Intent cancelIntent) {
        SweetAlertDialog dialog = createDialog(activity, SweetAlertDialog.NORMAL_TYPE, title, content);
        dialog.setConfirmText(confirmText);
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                activity.startActivity(confirmIntent);
            }
        });
        dialog.setCancelText(cancelText);
        dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                activity.startActivity(cancelIntent);
            }
        });
        dialog.show();
    }

    /**
     * A date picker from today on; the picked date is written into the field in the display form.
     */
    public void showCalendarWithMinDate(Activity activity, final EditText editText) {
        Calendar today = Calendar.getInstance();
        DatePickerDialog datePicker = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                Calendar selected = Calendar.getInstance();
                selected.set(year, month, day);
                editText.setText(new SimpleDateFormat(DATE_SHOW, Locale.US).format(selected.getTime()));
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        datePicker.setTitle("กรุณาเลือกวันที่เดินทาง");
        // One second before now, so today stays selectable and earlier days are blocked.
        datePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePicker.show();
    }

    /**
     * A 24-hour time picker starting at now; the picked time is written into the field as "HH:mm".
     */
    public void showTimePicker(Activity activity, final EditText editText) {
        Calendar now = Calendar.getInstance();
        TimePickerDialog timePicker = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                editText.setText(String.format(Locale.US, "%02d:%02d", hour, minute));
            }
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true);
        timePicker.setTitle("กรุณาเลือกเวลาเดินทาง");
        timePicker.show();
    }

    /**
     * Usable means not null.
     */
    public boolean chkNotNullObject(String value) {
        return value != null;
    }

    /**
     * True when the URL names a picture (jpg or png), the same test the profile screens use.
     */
    public boolean hasImageUrl(String url) {
        return url != null && (url.contains("jpg") || url.contains("png"));
    }

    /** Today in the display form. */
    public String getCurrentDateDDMYYYY() {
        return getCurrentDateDDMYYYYPlusDay(0);
    }

    /** Today plus day days, in the display form. */
    public String getCurrentDateDDMYYYYPlusDay(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, day);
        return new SimpleDateFormat(DATE_SHOW, Locale.US).format(calendar.getTime());
    }

    /** Now as "HH:mm". */
    public String getCurrentTime() {
        return new SimpleDateFormat(TIME, Locale.US).format(new Date());
    }

    /** The display form to "yyyy-MM-dd" for the server. */
    public String getDateTypeYMD(String date) {
        return changeDate(date, DATE_SHOW, DATE_API);
    }

    /** The display form to "yyyy-MM-dd" for the server. */
    public String chgDateTypeYYYYMMDD(String date) {
        return changeDate(date, DATE_SHOW, DATE_API);
    }

    /** A server date "yyyy-MM-dd" to the display form. */
    public String getDateTypeDDMMMYYYY(String date) {
        return changeDate(date, DATE_API, DATE_SHOW);
    }

    /** A server date "yyyy-MM-dd" to "dd/MM/yyyy". */
    public String chgDateYYYYMMDDToDDMMYYYY(String date) {
        return changeDate(date, DATE_API, "dd/MM/yyyy");
    }

    /**
     * True when the date ("yyyy-MM-dd") and time ("HH:mm") are later than now.
     */
    public boolean chkDateTimeOnTime(String date, String time) {
        try {
            Date dateTime = new SimpleDateFormat(DATE_API + " " + TIME, Locale.US).parse(date + " " + time);
            return dateTime.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    public int convertDPToPixel(int dp) {
        return Math.round(dp * Contextor.getInstance().getContext().getResources().getDisplayMetrics().density);
    }

    /**
     * Writes the bitmap as a PNG file with the given name in the app's cache folder.
     */
    public File ChangeBitmaptoFile(Context context, String fileName, Bitmap bitmap) throws IOException {
        File file = new File(context.getCacheDir(), fileName);
        FileOutputStream outputStream = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        outputStream.close();
        return file;
    }

    /**
     * Selects the entry of ids equal to value, or defaultValue's entry when value is not among them,
     * and returns the id that is selected.
     */
    public String setSpinnerSelection(String value, Spinner spinner, String defaultValue, ArrayList<String> ids) {
        if (!ids.contains(value)) {
            value = defaultValue;
        }
        spinner.setSelection(ids.indexOf(value));
        return value;
    }

    /**
     * The 6-digit one-time password in an SMS text, or "" when there is none.
     */
    public String parseCode(String message) {
        Matcher matcher = Pattern.compile("(?<!\\d)\\d{6}(?!\\d)").matcher(message);
        return matcher.find() ? matcher.group() : "";
    }

    public boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public void disconnectFromFacebook() {
        LoginManager.getInstance().logOut();
    }

    /**
     * Returns the text unchanged when it is not in the from format.
     */
    private String changeDate(String date, String from, String to) {
        try {
            return new SimpleDateFormat(to, Locale.US).format(new SimpleDateFormat(from, Locale.US).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * A dialog in the app's fonts and button colours, like the dialogs the screens build
     * themselves.
     */
    private SweetAlertDialog createDialog(Activity activity, int type, String title, String content) {
        final SweetAlertDialog dialog = new SweetAlertDialog(activity, type);
        dialog.setTitleText(title);
        dialog.setContentText(content);
        dialog.setConfirmButtonBackgroundColor(ContextCompat.getColor(activity, R.color.colorPopupOKButton));
        dialog.setCancelButtonBackgroundColor(ContextCompat.getColor(activity, R.color.colorPopupCancelButton));
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Context context = dialog.getContext();
                float size = context.getResources().getDimension(R.dimen.scb_size_h1);
                setFontSCB((TextView) dialog.findViewById(R.id.title_text), context.getString(R.string.scb_font_main_bold), size);
                setFontSCB((TextView) dialog.findViewById(R.id.content_text), context.getString(R.string.scb_font_main), size);
                setFontSCB(dialog.getButton(SweetAlertDialog.BUTTON_CONFIRM), context.getString(R.string.scb_font_main), size);
                setFontSCB(dialog.getButton(SweetAlertDialog.BUTTON_CANCEL), context.getString(R.string.scb_font_main), size);
            }
        });
        return dialog;
    }
}
