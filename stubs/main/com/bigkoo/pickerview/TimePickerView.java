package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in for com.bigkoo.pickerview's TimePickerView (not served): the custom layout (its
 * CustomListener wires its buttons) over a DatePicker limited to the range and set to the date
 * given, plus a 24-hour TimePicker for Type.ALL; returnData() reports the chosen moment to the
 * listener. Title and text colours, sizes, labels, spacing and divider colour are looks only and
 * not reproduced.
 */
public class TimePickerView extends BasePickerView {
    public enum Type {
        ALL, YEAR_MONTH_DAY
    }

    private final OnTimeSelectListener timeSelectListener;
    private final DatePicker datePicker;
    private TimePicker timePicker;
    private final View customView;

    public TimePickerView(Builder builder) {
        super(builder.context, true);
        timeSelectListener = builder.timeSelectListener;
        // With no setLayoutRes call, layoutRes stays 0 and customListener stays null, so this stub
        // fails here, while the real TimePickerView falls back to its own built-in layout when no
        // custom layout is given.
        customView = LayoutInflater.from(context).inflate(builder.layoutRes, contentContainer, false);
        contentContainer.addView(customView);
        builder.customListener.customLayout(customView);
        contentContainer.setBackgroundColor(builder.bgColor);
        // Platform DatePicker and TimePicker widgets stand in here, where the real TimePickerView
        // shows its own scrolling wheel columns.
        datePicker = new DatePicker(context);
        if (builder.startDate != null) datePicker.setMinDate(builder.startDate.getTimeInMillis());
        if (builder.endDate != null) datePicker.setMaxDate(builder.endDate.getTimeInMillis());
        Calendar date = builder.date != null ? builder.date : Calendar.getInstance();
        datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        contentContainer.addView(datePicker);
        if (builder.type == Type.ALL) {
            timePicker = new TimePicker(context);
            timePicker.setIs24HourView(true);
            timePicker.setHour(date.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(date.get(Calendar.MINUTE));
            contentContainer.addView(timePicker);
        }
    }

    /** Hands the chosen date (and time, for Type.ALL) to the listener. */
    public void returnData() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        if (timePicker != null) {
            c.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
            c.set(Calendar.MINUTE, timePicker.getMinute());
        }
        timeSelectListener.onTimeSelect(c.getTime(), customView);
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener timeSelectListener;
        private Type type = Type.ALL;
        private Calendar date, startDate, endDate;
        private int layoutRes;
        private CustomListener customListener;
        private int bgColor = Color.WHITE;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.timeSelectListener = listener;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder setLayoutRes(int res, CustomListener customListener) {
            this.layoutRes = res;
            this.customListener = customListener;
            return this;
        }

        /** Looks only. */
        public Builder setTitleBgColor(int titleBgColor) {
            return this;
        }

        public Builder setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        /** Looks only. */
        public Builder setCancelColor(int cancelColor) {
            return this;
        }

        /** Looks only. */
        public Builder setSubmitColor(int submitColor) {
            return this;
        }

        /** Looks only. */
        public Builder setTitleSize(int titleSize) {
            return this;
        }

        /** Looks only. */
        public Builder setTitleColor(int titleColor) {
            return this;
        }

        /** Looks only. */
        public Builder setTextColorCenter(int textColorCenter) {
            return this;
        }

        /** Looks only. */
        public Builder setContentSize(int contentSize) {
            return this;
        }

        /** Looks only. */
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            return this;
        }

        /** Looks only. */
        public Builder setLineSpacingMultiplier(float lineSpacingMultiplier) {
            return this;
        }

        /** Looks only. */
        public Builder isCenterLabel(boolean isCenterLabel) {
            return this;
        }

        /** Looks only. */
        public Builder setDividerColor(int dividerColor) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
