package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.view.BasePickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for com.bigkoo.pickerview's OptionsPickerView (not served): one to three linked
 * NumberPicker columns showing the options' toString() (a column's options follow the choice in
 * the columns before it), each followed by its label when one is set; 确定 reports the chosen
 * indexes to the listener and closes, 取消 closes. Line spacing, divider colour and centre-label mode are looks only and not
 * reproduced.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final Builder builder;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    public OptionsPickerView(Builder builder) {
        super(builder.context, builder.outSideCancelable);
        this.builder = builder;
        addTitleBar(builder.titleText, builder.titleColor, builder.titleBgColor, builder.titleSize,
                builder.cancelColor, builder.submitColor, v -> {
                    // With a null listener, 确定 throws here, whereas the library's picker checks
                    // for a listener before reporting the chosen indexes.
                    builder.optionsSelectListener.onOptionsSelect(wheels[0].getValue(),
                            options2Items == null ? 0 : wheels[1].getValue(),
                            options3Items == null ? 0 : wheels[2].getValue(), v);
                    dismiss();
                });
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        int columns = options3Items != null ? 3 : options2Items != null ? 2 : 1;
        String[] labels = {builder.label1, builder.label2, builder.label3};
        for (int i = 0; i < columns; i++) {
            final int column = i;
            NumberPicker wheel = new NumberPicker(context) {
                @Override
                public void setValue(int value) {
                    super.setValue(value);
                    follow(column);
                }
            };
            wheel.setOnValueChangedListener((p, o, n) -> follow(column));
            wheel.setTextColor(builder.textColorCenter);
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, builder.contentTextSize,
                    context.getResources().getDisplayMetrics()));
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            if (labels[i] != null && labels[i].length() > 0) {
                TextView label = new TextView(context);
                label.setText(labels[i]);
                label.setTextColor(builder.textColorCenter);
                row.addView(label);
            }
            wheels[i] = wheel;
        }
        if (contentContainer.getChildCount() > 1) contentContainer.removeViewAt(1);
        contentContainer.addView(row);
        fill(wheels[0], options1Items);
        fillSecond();
    }

    /** A choice made in a column, by hand or by setValue, refills the columns after it. */
    private void follow(int column) {
        if (column == 0) fillSecond();
        else if (column == 1) fillThird();
    }

    /** The second column follows the first column's choice, then the third follows both. */
    private void fillSecond() {
        if (options2Items == null) return;
        fill(wheels[1], at(options2Items, wheels[0].getValue()));
        fillThird();
    }

    private void fillThird() {
        if (options3Items == null) return;
        fill(wheels[2], at(at(options3Items, wheels[0].getValue()), wheels[1].getValue()));
    }

    private static <E> E at(List<E> list, int index) {
        return list != null && index < list.size() ? list.get(index) : null;
    }

    private static void fill(NumberPicker wheel, List<?> items) {
        List<String> names = new ArrayList<>();
        if (items != null) {
            for (Object item : items) {
                names.add(String.valueOf(item));
            }
        }
        if (names.isEmpty()) names.add("");
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.size() - 1);
        wheel.setDisplayedValues(names.toArray(new String[0]));
        wheel.setWrapSelectorWheel(false);
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener optionsSelectListener;
        private String titleText = "";
        private int titleColor = Color.BLACK;
        private int titleBgColor = 0xFFF5F5F5;
        private int titleSize = 18;
        private int cancelColor = 0xFF057DFF;
        private int submitColor = 0xFF057DFF;
        private int textColorCenter = 0xFF2A2A2A;
        private int contentTextSize = 18;
        private boolean outSideCancelable = true;
        private String label1, label2, label3;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.optionsSelectListener = listener;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder setTitleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        public Builder setTitleSize(int titleSize) {
            this.titleSize = titleSize;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        public Builder setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        public Builder setOutSideCancelable(boolean outSideCancelable) {
            this.outSideCancelable = outSideCancelable;
            return this;
        }

        public Builder setLabels(String label1, String label2, String label3) {
            this.label1 = label1;
            this.label2 = label2;
            this.label3 = label3;
            return this;
        }

        /** Looks only. */
        public Builder setLineSpacingMultiplier(float lineSpacingMultiplier) {
            return this;
        }

        /** Looks only. */
        public Builder setDividerColor(int dividerColor) {
            return this;
        }

        /** Looks only. */
        public Builder isCenterLabel(boolean isCenterLabel) {
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
