/*
 * Draws its text moved down by height minus baseline, which puts the baseline on the bottom edge.
 * For example, height 60 and baseline 45 shift the drawing down 15 px.
 */
package com.belronia.citytimeweather;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class BaselineTextView extends AppCompatTextView {

    public BaselineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.translate(0, getHeight() - getBaseline());

        super.onDraw(canvas);
    }
}
