package com.valleza.www.pambashareways.third_party;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;

/**
 * The drawer toggle icon with a red badge dot at its top right corner, showing the text set by
 * setText inside the dot when that text is not empty. The home screen installs it only while the
 * member has notifications.
 */
public class BadgeDrawerArrowDrawable extends DrawerArrowDrawable {
    private final Paint badgePaint;
    private final Paint textPaint;
    private String text = "";

    public BadgeDrawerArrowDrawable(Context context) {
        super(context);
        badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        badgePaint.setColor(Color.RED);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        float radius = bounds.width() / 4f;
        float x = bounds.right - radius;
        float y = bounds.top + radius;
        canvas.drawCircle(x, y, radius, badgePaint);
        if (!text.isEmpty()) {
            textPaint.setTextSize(radius * 1.4f);
            // The baseline that centres the text vertically on the dot.
            canvas.drawText(text, x, y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }

    public void setText(String text) {
        this.text = text;
        invalidateSelf();
    }
}
