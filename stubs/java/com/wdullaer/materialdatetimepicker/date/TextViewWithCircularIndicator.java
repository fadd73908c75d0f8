/*
 * STAND-IN for the circled-label text view of the material date/time picker library
 * (com.wdullaer.materialdatetimepicker), which no registry serves. Written from the app's caller
 * (DmsMonthPickerAdapter): a TextView that draws a filled circle behind its text when the
 * indicator is on, in the theme's accent colour.
 */
package com.wdullaer.materialdatetimepicker.date;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewWithCircularIndicator extends TextView {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawCircle;

    public TextViewWithCircularIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(new int[] {android.R.attr.colorAccent});
        circlePaint.setColor(a.getColor(0, Color.rgb(0x1E, 0x6F, 0xD9)));
        a.recycle();
    }

    public void drawIndicator(boolean drawIndicator) {
        drawCircle = drawIndicator;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawCircle) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, circlePaint);
        }
        super.onDraw(canvas);
    }
}
