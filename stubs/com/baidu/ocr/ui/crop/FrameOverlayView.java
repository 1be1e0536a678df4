// Stand-in for the Baidu OCR UI module's com.baidu.ocr.ui.crop.FrameOverlayView (not served by
// any registry): draws the crop frame, inset from the view's edges, over the crop view.
package com.baidu.ocr.ui.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class FrameOverlayView extends View {
    private final Paint paint = new Paint();

    public FrameOverlayView(Context context) {
        this(context, null);
    }

    public FrameOverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
    }

    public Rect getFrameRect() {
        int dx = getWidth() / 10;
        int dy = getHeight() / 10;
        return new Rect(dx, dy, getWidth() - dx, getHeight() - dy);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(getFrameRect(), paint);
    }
}
