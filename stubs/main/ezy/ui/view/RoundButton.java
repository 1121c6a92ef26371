package ezy.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for ezy.ui.view.RoundButton (not served): a TextView whose solid colour background
 * (android:background) is drawn with fully rounded ends.
 */
public class RoundButton extends TextView {
    private GradientDrawable round;

    public RoundButton(Context context) {
        this(context, null);
    }

    public RoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Unlike ezy's RoundButton, this stub ignores its btn* attributes such as btnSolidColor
        // and btnCornerRadius.
        if (getBackground() instanceof ColorDrawable) {
            round = new GradientDrawable();
            round.setColor(((ColorDrawable) getBackground()).getColor());
            setBackground(round);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (round != null) round.setCornerRadius(h / 2f);
    }
}
