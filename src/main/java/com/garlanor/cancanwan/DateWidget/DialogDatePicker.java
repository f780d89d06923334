package com.garlanor.cancanwan.DateWidget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.pelnelio.cancanwan.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A dialog for picking a date and time between a start and an end ("yyyy-MM-dd HH:mm"), one
 * wheel each for year, month, day, hour and minute. 确定 hands the picked time to the
 * ResultHandler in the same form; 取消 only closes the dialog.
 */
public class DialogDatePicker {

    /**
     * Receives the picked time as "yyyy-MM-dd HH:mm".
     */
    public interface ResultHandler {
        void handle(String time);
    }

    private static final String FORMAT = "yyyy-MM-dd HH:mm";
    private static final String DAY_FORMAT = "yyyy-MM-dd";

    private final ResultHandler handler;
    private final Calendar startCalendar;
    private final Calendar endCalendar;
    private Calendar selected;
    private boolean loop;

    private final Dialog dialog;
    private final NumberPicker year, month, day, hour, minute;
    private final View time;

    public DialogDatePicker(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.handler = resultHandler;
        this.startCalendar = parse(startDate);
        this.endCalendar = parse(endDate);
        this.selected = (Calendar) endCalendar.clone();

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_date_picker, null);
        year = (NumberPicker) view.findViewById(R.id.date_picker_year);
        month = (NumberPicker) view.findViewById(R.id.date_picker_month);
        day = (NumberPicker) view.findViewById(R.id.date_picker_day);
        hour = (NumberPicker) view.findViewById(R.id.date_picker_hour);
        minute = (NumberPicker) view.findViewById(R.id.date_picker_minute);
        time = view.findViewById(R.id.date_picker_time);

        NumberPicker.Formatter twoDigits = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.CHINA, "%02d", value);
            }
        };
        NumberPicker.OnValueChangeListener changed = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                readWheels();
            }
        };
        for (NumberPicker picker : new NumberPicker[]{year, month, day, hour, minute}) {
            if (picker != year) {
                picker.setFormatter(twoDigits);
            }
            picker.setOnValueChangedListener(changed);
        }

        view.findViewById(R.id.date_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.date_picker_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.handle(new SimpleDateFormat(FORMAT, Locale.CHINA).format(selected.getTime()));
                dialog.dismiss();
            }
        });

        dialog = new Dialog(context, R.style.Dialog);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Opens the dialog on the given time ("yyyy-MM-dd HH:mm" or just "yyyy-MM-dd"), moved into the
     * start–end range if it lies outside.
     */
    public void show(String time) {
        selected = clamp(parse(time));
        updateWheels();
        dialog.show();
    }

    /**
     * Shows or hides the hour and minute wheels. Hidden, they keep their values, and the result
     * still carries a time.
     */
    public void showSpecificTime(boolean show) {
        time.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Whether the wheels scroll round from their last value to their first.
     */
    public void setIsLoop(boolean isLoop) {
        this.loop = isLoop;
        updateWheels();
    }

    private static Calendar parse(String text) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(FORMAT, Locale.CHINA).parse(text));
        } catch (ParseException e) {
            try {
                calendar.setTime(new SimpleDateFormat(DAY_FORMAT, Locale.CHINA).parse(text));
            } catch (ParseException e2) {
                throw new IllegalArgumentException("not a date: " + text);
            }
        }
        return calendar;
    }

    private Calendar clamp(Calendar calendar) {
        if (calendar.before(startCalendar)) {
            return (Calendar) startCalendar.clone();
        }
        if (calendar.after(endCalendar)) {
            return (Calendar) endCalendar.clone();
        }
        return calendar;
    }

    /**
     * Takes the time the wheels now show (the day cut to the month's length), keeps it in range
     * and narrows the wheels to match.
     */
    private void readWheels() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year.getValue(), month.getValue() - 1, 1, hour.getValue(), minute.getValue());
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day.getValue(), calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        selected = clamp(calendar);
        updateWheels();
    }

    /**
     * Sets each wheel's range and value from selected: a field is bounded by the start or end
     * only while every field before it equals the start's or end's.
     */
    private void updateWheels() {
        int y = selected.get(Calendar.YEAR);
        setWheel(year, startCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.YEAR), y);
        boolean atStart = y == startCalendar.get(Calendar.YEAR);
        boolean atEnd = y == endCalendar.get(Calendar.YEAR);

        int m = selected.get(Calendar.MONTH) + 1;
        setWheel(month, atStart ? startCalendar.get(Calendar.MONTH) + 1 : 1,
                atEnd ? endCalendar.get(Calendar.MONTH) + 1 : 12, m);
        atStart = atStart && m == startCalendar.get(Calendar.MONTH) + 1;
        atEnd = atEnd && m == endCalendar.get(Calendar.MONTH) + 1;

        int d = selected.get(Calendar.DAY_OF_MONTH);
        setWheel(day, atStart ? startCalendar.get(Calendar.DAY_OF_MONTH) : 1,
                atEnd ? endCalendar.get(Calendar.DAY_OF_MONTH) : selected.getActualMaximum(Calendar.DAY_OF_MONTH), d);
        atStart = atStart && d == startCalendar.get(Calendar.DAY_OF_MONTH);
        atEnd = atEnd && d == endCalendar.get(Calendar.DAY_OF_MONTH);

        int h = selected.get(Calendar.HOUR_OF_DAY);
        setWheel(hour, atStart ? startCalendar.get(Calendar.HOUR_OF_DAY) : 0,
                atEnd ? endCalendar.get(Calendar.HOUR_OF_DAY) : 23, h);
        atStart = atStart && h == startCalendar.get(Calendar.HOUR_OF_DAY);
        atEnd = atEnd && h == endCalendar.get(Calendar.HOUR_OF_DAY);

        setWheel(minute, atStart ? startCalendar.get(Calendar.MINUTE) : 0,
                atEnd ? endCalendar.get(Calendar.MINUTE) : 59, selected.get(Calendar.MINUTE));
    }

    private void setWheel(NumberPicker picker, int min, int max, int value) {
        // The order keeps min <= max at every step.
        if (min > picker.getMaxValue()) {
            picker.setMaxValue(max);
            picker.setMinValue(min);
        } else {
            picker.setMinValue(min);
            picker.setMaxValue(max);
        }
        picker.setValue(value);
        // Changing the range resets the wrapping, so it is set again each time.
        picker.setWrapSelectorWheel(loop);
    }
}
