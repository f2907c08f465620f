package com.galvitra.quickmodel.widget.pickview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks a date, or a date and time, on wheels.
 */
public class TimePickerView extends BasePickerView {

    /**
     * Which wheels are shown. With MONTH_DAY_HOUR_MIN the year stays the one of setTime.
     */
    public enum Type {
        YEAR_MONTH_DAY, MONTH_DAY_HOUR_MIN
    }

    /**
     * Told the chosen date when the picker is confirmed.
     */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private static final int DEFAULT_START_YEAR = 1900;

    private static final int DEFAULT_END_YEAR = 2100;

    private final NumberPicker mYearWheel;

    private final NumberPicker mMonthWheel;

    private final NumberPicker mDayWheel;

    private final NumberPicker mHourWheel;

    private final NumberPicker mMinuteWheel;

    private int mStartYear = DEFAULT_START_YEAR;

    private int mEndYear = DEFAULT_END_YEAR;

    private boolean mCyclic;

    private final Calendar mCalendar = Calendar.getInstance();

    private OnTimeSelectListener mListener;

    public TimePickerView(Context context, Type type) {
        super(context);
        mYearWheel = addWheel();
        mMonthWheel = addWheel();
        mDayWheel = addWheel();
        mHourWheel = addWheel();
        mMinuteWheel = addWheel();
        boolean withYear = type == Type.YEAR_MONTH_DAY;
        mYearWheel.setVisibility(withYear ? View.VISIBLE : View.GONE);
        mHourWheel.setVisibility(withYear ? View.GONE : View.VISIBLE);
        mMinuteWheel.setVisibility(withYear ? View.GONE : View.VISIBLE);
        NumberPicker.OnValueChangeListener dayUpdater = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                readWheels();
                setWheelValues(mDayWheel, numbers(1, mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH), "日"),
                        mCalendar.get(Calendar.DAY_OF_MONTH) - 1, mCyclic);
            }
        };
        mYearWheel.setOnValueChangedListener(dayUpdater);
        mMonthWheel.setOnValueChangedListener(dayUpdater);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
        refresh();
    }

    /**
     * The years the year wheel offers, both included.
     */
    public void setRange(int startYear, int endYear) {
        mStartYear = Math.min(startYear, endYear);
        mEndYear = Math.max(startYear, endYear);
        refresh();
    }

    /**
     * Selects this date and time on the wheels (null: now).
     */
    public void setTime(Date date) {
        mCalendar.setTime(date == null ? new Date() : date);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
        refresh();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        refresh();
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        mListener = listener;
    }

    private void refresh() {
        int year = mCalendar.get(Calendar.YEAR);
        if (mYearWheel.getVisibility() == View.VISIBLE) {
            year = Math.max(mStartYear, Math.min(year, mEndYear));
            mCalendar.set(Calendar.YEAR, year);
        }
        setWheelValues(mYearWheel, numbers(mStartYear, mEndYear, "年"), year - mStartYear, mCyclic);
        setWheelValues(mMonthWheel, numbers(1, 12, "月"), mCalendar.get(Calendar.MONTH), mCyclic);
        int maxDay = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        setWheelValues(mDayWheel, numbers(1, maxDay, "日"), mCalendar.get(Calendar.DAY_OF_MONTH) - 1, mCyclic);
        setWheelValues(mHourWheel, numbers(0, 23, "时"), mCalendar.get(Calendar.HOUR_OF_DAY), mCyclic);
        setWheelValues(mMinuteWheel, numbers(0, 59, "分"), mCalendar.get(Calendar.MINUTE), mCyclic);
    }

    /**
     * Takes the wheels' values into the calendar, the day clamped to the chosen month's length.
     */
    private void readWheels() {
        int year = mYearWheel.getVisibility() == View.VISIBLE
                ? mStartYear + mYearWheel.getValue() : mCalendar.get(Calendar.YEAR);
        int month = mMonthWheel.getValue();
        int day = mDayWheel.getValue() + 1;
        mCalendar.set(Calendar.DAY_OF_MONTH, 1);
        mCalendar.set(Calendar.YEAR, year);
        mCalendar.set(Calendar.MONTH, month);
        mCalendar.set(Calendar.DAY_OF_MONTH, Math.min(day, mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        mCalendar.set(Calendar.HOUR_OF_DAY, mHourWheel.getValue());
        mCalendar.set(Calendar.MINUTE, mMinuteWheel.getValue());
    }

    private static String[] numbers(int from, int to, String unit) {
        String[] values = new String[to - from + 1];
        for (int i = 0; i < values.length; i++) {
            int value = from + i;
            values[i] = (value < 10 ? "0" + value : String.valueOf(value)) + unit;
        }
        return values;
    }

    @Override
    protected void onSubmit() {
        readWheels();
        if (mListener != null) {
            mListener.onTimeSelect(mCalendar.getTime());
        }
    }
}
