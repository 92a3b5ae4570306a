/*
 * The constructor parses start, end and first choice into three Calendars with seconds cleared,
 * then clamps the choice into the range. show builds the dialog once and, on every call, sets each
 * wheel's bounds from the current choice and shows or hides the hour and minute wheels for the
 * mode. A wheel change writes one field into mSelected, clamps it and recomputes all bounds, so
 * mSelected is the one state the wheels mirror. OK dismisses the dialog and formats mSelected for
 * the handler, and the state listener hears show, dismiss and back presses.
 */
package com.bralerix.main.android.customview.timeselector;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bralerix.main.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Bottom dialog for picking a date, or a date and time, between a start and an end. Dates come in
 * and go out as "yyyy-MM-dd HH:mm". On confirm the handler gets the choice twice: formatted for
 * display (with the format given, else "yyyy/MM/dd  HH:mm") and as "yyyy-MM-dd HH:mm".
 */
public class TimeSelector {

    /**
     * Both the input strings and the handler's second argument use this pattern. Parsing and
     * formatting use Locale.CHINA.
     */
    private static final String VALUE_FORMAT = "yyyy-MM-dd HH:mm";
    private static final String DEFAULT_SHOW_FORMAT = "yyyy/MM/dd  HH:mm";

    public enum MODE {
        /** Year, month and day. */
        YMD,
        /** Year, month, day, hour and minute. */
        YMDHM
    }

    public interface ResultHandler {
        void handle(String showTime, String time);
    }

    public interface OnTimeSelctorStateListener {
        void onShow();

        void onDismiss();

        /** The back key was pressed while the dialog showed; the listener decides whether to close. */
        void onBackPress();
    }

    private final Context mContext;
    private final String mShowFormat;
    private final ResultHandler mHandler;
    /**
     * Each Calendar starts at the current time in the default time zone. A null or unparsable date
     * keeps that time.
     */
    private final Calendar mStart = Calendar.getInstance();
    private final Calendar mEnd = Calendar.getInstance();
    /**
     * Wheel changes write here directly, so a choice changed and then cancelled is still the
     * choice on the next show.
     */
    private final Calendar mSelected = Calendar.getInstance();
    private MODE mMode = MODE.YMDHM;
    private OnTimeSelctorStateListener mStateListener;

    private Dialog mDialog;
    private NumberPicker mYearPicker;
    private NumberPicker mMonthPicker;
    private NumberPicker mDayPicker;
    private NumberPicker mHourPicker;
    private NumberPicker mMinutePicker;

    public TimeSelector(Context context, ResultHandler handler, String startDate, String endDate) {
        this(context, null, handler, startDate, endDate, null);
    }

    public TimeSelector(Context context, ResultHandler handler, String startDate, String endDate, String selectedDate) {
        this(context, null, handler, startDate, endDate, selectedDate);
    }

    /**
     * @param showFormat   SimpleDateFormat pattern of the display text, e.g. "yyyy年MM月dd日"
     * @param selectedDate first choice; null or outside the range starts at the nearest end
     */
    public TimeSelector(Context context, String showFormat, ResultHandler handler, String startDate,
                        String endDate, String selectedDate) {
        mContext = context;
        mShowFormat = showFormat == null ? DEFAULT_SHOW_FORMAT : showFormat;
        mHandler = handler;
        parse(startDate, mStart);
        parse(endDate, mEnd);
        // An end before the start collapses the range to the start, which leaves a single
        // selectable minute and pins every wheel.
        if (mEnd.before(mStart)) {
            mEnd.setTimeInMillis(mStart.getTimeInMillis());
        }
        if (selectedDate == null) {
            mSelected.setTimeInMillis(mStart.getTimeInMillis());
        } else {
            // An unparsable selectedDate keeps the current time, and clampSelected then pulls it
            // into range.
            parse(selectedDate, mSelected);
        }
        clampSelected();
    }

    /**
     * Seconds and milliseconds are cleared first because a null or failed parse keeps the
     * Calendar's own time. Parsed dates have none, so leftover seconds would skew the before/after
     * comparisons.
     */
    private static void parse(String date, Calendar into) {
        into.set(Calendar.SECOND, 0);
        into.set(Calendar.MILLISECOND, 0);
        if (date == null) {
            return;
        }
        try {
            into.setTime(new SimpleDateFormat(VALUE_FORMAT, Locale.CHINA).parse(date));
        } catch (ParseException e) {
            // Unparsable dates keep the current time.
        }
    }

    /**
     * Before the first show the wheels do not exist yet, and show applies the mode itself.
     */
    public void setMode(MODE mode) {
        mMode = mode;
        if (mHourPicker != null) {
            updateTimeColumns();
        }
    }

    public void setOnTimeSelctorStateListener(OnTimeSelctorStateListener listener) {
        mStateListener = listener;
    }

    /**
     * The dialog and its wheels are built once and reused.
     */
    public void show() {
        if (mDialog == null) {
            mDialog = createDialog();
        }
        updatePickers();
        updateTimeColumns();
        mDialog.show();
        if (mStateListener != null) {
            mStateListener.onShow();
        }
    }

    /**
     * Every dismissal goes through the dismiss listener set in createDialog, so onDismiss fires
     * for cancel, OK and any other close.
     */
    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    private Dialog createDialog() {
        Dialog dialog = new Dialog(mContext, R.style.time_dialog) {
            @Override
            public void onBackPressed() {
                // With a state listener set, back does not close the dialog; the listener has to
                // call dismiss itself.
                if (mStateListener != null) {
                    mStateListener.onBackPress();
                } else {
                    super.onBackPressed();
                }
            }
        };
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setOnDismissListener(d -> {
            if (mStateListener != null) {
                mStateListener.onDismiss();
            }
        });

        int padding = dp(15);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(mContext);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = createButton(R.string.cancel, Color.GRAY, padding);
        cancel.setOnClickListener(v -> dismiss());
        TextView ok = createButton(R.string.ok, Color.parseColor("#FF4A7D"), padding);
        ok.setOnClickListener(v -> {
            // Dismissing first means onDismiss is heard before the handler gets the result.
            dismiss();
            if (mHandler != null) {
                mHandler.handle(new SimpleDateFormat(mShowFormat, Locale.CHINA).format(mSelected.getTime()),
                        new SimpleDateFormat(VALUE_FORMAT, Locale.CHINA).format(mSelected.getTime()));
            }
        });
        bar.addView(cancel);
        // A zero-width spacer with weight 1 pushes Cancel to the left and OK to the right.
        bar.addView(new View(mContext), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(ok);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout pickers = new LinearLayout(mContext);
        pickers.setOrientation(LinearLayout.HORIZONTAL);
        pickers.setPadding(padding, 0, padding, padding);
        mYearPicker = createPicker(pickers, "年", Calendar.YEAR);
        mMonthPicker = createPicker(pickers, "月", Calendar.MONTH);
        mDayPicker = createPicker(pickers, "日", Calendar.DAY_OF_MONTH);
        mHourPicker = createPicker(pickers, "时", Calendar.HOUR_OF_DAY);
        mMinutePicker = createPicker(pickers, "分", Calendar.MINUTE);
        root.addView(pickers, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        return dialog;
    }

    private TextView createButton(int textRes, int color, int padding) {
        TextView button = new TextView(mContext);
        button.setText(textRes);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    /**
     * One wheel for a Calendar field. Months are shown 1 to 12.
     */
    private NumberPicker createPicker(LinearLayout parent, final String unit, final int field) {
        NumberPicker picker = new NumberPicker(mContext);
        // Keeps the picker's inner text field from taking focus, so values change only through the
        // wheel.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        picker.setFormatter(value -> value + unit);
        picker.setOnValueChangedListener((p, oldVal, newVal) -> {
            // The wheel shows months 1 to 12, while Calendar counts them from 0.
            if (field == Calendar.MONTH) {
                setField(Calendar.MONTH, newVal - 1);
            } else {
                setField(field, newVal);
            }
            // Every wheel's bounds are recomputed, because a change in a larger field can widen or
            // narrow the smaller ones.
            clampSelected();
            updatePickers();
        });
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /**
     * Sets one field; a day that the new month does not have becomes its last day.
     */
    private void setField(int field, int value) {
        // The day is set to 1 before the month or year changes so a day the new month lacks cannot
        // roll into the next month. Example: Jan 31 moved to February becomes Feb 1, then min(31,
        // 28) gives Feb 28 in a non-leap year. Likewise, Feb 29 moved to a non-leap year becomes
        // Feb 28.
        if (field == Calendar.YEAR || field == Calendar.MONTH) {
            int day = mSelected.get(Calendar.DAY_OF_MONTH);
            mSelected.set(Calendar.DAY_OF_MONTH, 1);
            mSelected.set(field, value);
            mSelected.set(Calendar.DAY_OF_MONTH, Math.min(day, mSelected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            mSelected.set(field, value);
        }
    }

    /**
     * A choice equal to either end is left as it is.
     */
    private void clampSelected() {
        if (mSelected.before(mStart)) {
            mSelected.setTimeInMillis(mStart.getTimeInMillis());
        } else if (mSelected.after(mEnd)) {
            mSelected.setTimeInMillis(mEnd.getTimeInMillis());
        }
    }

    /**
     * Limits every wheel to the values that keep the choice between start and end.
     */
    private void updatePickers() {
        // Before the first show the wheels are null.
        if (mYearPicker == null) {
            return;
        }
        // A wheel is bounded by the start (or end) only while every larger field equals the
        // start's (or end's). Example: with start 2023-11-20 10:30, end 2024-03-01 and a choice of
        // 2023-12-05, the months run 11 to 12, the days run 1 to 31 because December differs from
        // November, and the hours run 0 to 23.
        boolean startYear = sameUpTo(mSelected, mStart, Calendar.YEAR);
        boolean endYear = sameUpTo(mSelected, mEnd, Calendar.YEAR);
        setRange(mYearPicker, mStart.get(Calendar.YEAR), mEnd.get(Calendar.YEAR), mSelected.get(Calendar.YEAR));

        boolean startMonth = startYear && sameUpTo(mSelected, mStart, Calendar.MONTH);
        boolean endMonth = endYear && sameUpTo(mSelected, mEnd, Calendar.MONTH);
        setRange(mMonthPicker, startYear ? mStart.get(Calendar.MONTH) + 1 : 1,
                endYear ? mEnd.get(Calendar.MONTH) + 1 : 12, mSelected.get(Calendar.MONTH) + 1);

        boolean startDay = startMonth && sameUpTo(mSelected, mStart, Calendar.DAY_OF_MONTH);
        boolean endDay = endMonth && sameUpTo(mSelected, mEnd, Calendar.DAY_OF_MONTH);
        // Otherwise the day runs to the last day of the chosen month, which is 28 to 31.
        setRange(mDayPicker, startMonth ? mStart.get(Calendar.DAY_OF_MONTH) : 1,
                endMonth ? mEnd.get(Calendar.DAY_OF_MONTH) : mSelected.getActualMaximum(Calendar.DAY_OF_MONTH),
                mSelected.get(Calendar.DAY_OF_MONTH));

        boolean startHour = startDay && sameUpTo(mSelected, mStart, Calendar.HOUR_OF_DAY);
        boolean endHour = endDay && sameUpTo(mSelected, mEnd, Calendar.HOUR_OF_DAY);
        setRange(mHourPicker, startDay ? mStart.get(Calendar.HOUR_OF_DAY) : 0,
                endDay ? mEnd.get(Calendar.HOUR_OF_DAY) : 23, mSelected.get(Calendar.HOUR_OF_DAY));
        // Minutes are bounded by the start only when the year, month, day and hour all match the
        // start.
        setRange(mMinutePicker, startHour ? mStart.get(Calendar.MINUTE) : 0,
                endHour ? mEnd.get(Calendar.MINUTE) : 59, mSelected.get(Calendar.MINUTE));
    }

    private void updateTimeColumns() {
        // YMD only hides the wheels. The hour and minute stay in mSelected and appear in both
        // strings passed to the handler.
        int visibility = mMode == MODE.YMDHM ? View.VISIBLE : View.GONE;
        mHourPicker.setVisibility(visibility);
        mMinutePicker.setVisibility(visibility);
    }

    /**
     * Compares one field only; updatePickers chains the results with && so that the larger fields
     * count too.
     */
    private static boolean sameUpTo(Calendar a, Calendar b, int field) {
        return a.get(field) == b.get(field);
    }

    private static void setRange(NumberPicker picker, int min, int max, int value) {
        // The old range may not contain the new bounds, so the picker is opened up first.
        picker.setMinValue(0);
        // Taking the larger of max and min makes an inverted range a single value.
        picker.setMaxValue(Math.max(max, min));
        picker.setMinValue(min);
        // The value is clamped so it always lies inside the new bounds.
        picker.setValue(Math.max(min, Math.min(max, value)));
    }

    /**
     * Converts with the display density. For example, at density 3, 15dp gives 45px, and the cast
     * truncates any fraction.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }
}
