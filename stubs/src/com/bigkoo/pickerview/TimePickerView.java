/* Stand-in for the Android-PickerView library (com.bigkoo.pickerview, 3.x API): a date or time picker built in code
   as an AlertDialog holding the platform DatePicker or TimePicker; the confirm button calls onTimeSelect. */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public enum Type {
        YEAR_MONTH_DAY, HOURS_MINS
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Builder builder;
    private Calendar date = Calendar.getInstance();

    private TimePickerView(Builder builder) {
        this.builder = builder;
    }

    public void setDate(Calendar date) {
        this.date = (Calendar) date.clone();
    }

    public void show() {
        final Context context = builder.context;
        final View picker;
        if (builder.type == Type.HOURS_MINS) {
            TimePicker timePicker = new TimePicker(context);
            timePicker.setIs24HourView(true);
            timePicker.setCurrentHour(date.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(date.get(Calendar.MINUTE));
            picker = timePicker;
        } else {
            DatePicker datePicker = new DatePicker(context);
            if (builder.startDate != null) datePicker.setMinDate(builder.startDate.getTimeInMillis());
            if (builder.endDate != null) datePicker.setMaxDate(builder.endDate.getTimeInMillis());
            datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
            picker = datePicker;
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(picker)
                .setNegativeButton(builder.cancelText, null)
                .setPositiveButton(builder.submitText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Calendar selected = (Calendar) date.clone();
                        if (picker instanceof TimePicker) {
                            selected.set(Calendar.HOUR_OF_DAY, ((TimePicker) picker).getCurrentHour());
                            selected.set(Calendar.MINUTE, ((TimePicker) picker).getCurrentMinute());
                        } else {
                            DatePicker p = (DatePicker) picker;
                            selected.set(p.getYear(), p.getMonth(), p.getDayOfMonth());
                        }
                        builder.listener.onTimeSelect(selected.getTime(), picker);
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        if (!builder.isDialog) {
            // Not a dialog: the picker sits at the bottom of the screen, full width.
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        dialog.show();
        if (!builder.isDialog) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (builder.submitColor != null) dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(builder.submitColor);
        if (builder.cancelColor != null) dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(builder.cancelColor);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Type type = Type.YEAR_MONTH_DAY;
        private String cancelText = "Cancel";
        private String submitText = "OK";
        private boolean outSideCancelable = true;
        private boolean isDialog;
        private Integer submitColor;
        private Integer cancelColor;
        private Calendar startDate;
        private Calendar endDate;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setSubmitText(String submitText) {
            this.submitText = submitText;
            return this;
        }

        public Builder setOutSideCancelable(boolean outSideCancelable) {
            this.outSideCancelable = outSideCancelable;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder isDialog(boolean isDialog) {
            this.isDialog = isDialog;
            return this;
        }

        // The platform pickers draw their own text, title-less dialog and wheels: wheel text size and colour, title
        // size and colour, cycling and label placement have nothing to set in them.

        public Builder setContentSize(int size) {
            // The size is ignored in this stub, unlike the library, where it sets the text size of
            // the wheels.
            return this;
        }

        /**
         * The size is ignored in this stub, unlike the library, where it sets the title text size.
         */
        public Builder setTitleSize(int size) {
            return this;
        }

        /**
         * The colour is ignored in this stub, unlike the library, where it sets the title text
         * colour.
         */
        public Builder setTitleColor(int color) {
            return this;
        }

        /**
         * The colour is ignored in this stub, unlike the library, where it colours the text of the
         * selected item.
         */
        public Builder setTextColorCenter(int color) {
            return this;
        }

        /**
         * The flag is ignored in this stub, unlike the library, where it makes the wheels loop
         * round.
         */
        public Builder isCyclic(boolean cyclic) {
            return this;
        }

        /**
         * The flag is ignored in this stub, unlike the library, where it shows the unit label only
         * at the centre item.
         */
        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
