package com.dortato.alarmamore.util.customViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.ViewfinderView;

import java.util.ArrayList;
import java.util.List;

public class CustomViewfinderView extends ViewfinderView {

    public CustomViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {

        // Refreshes the superclass's framing rectangles, p and q, first; drawing is skipped until
        // both exist.
        b();
        Rect frame = p;
        if (frame == null) {
            return;
        }

        Rect previewFrame = q;
        if (previewFrame == null) {
            return;
        }

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Mask color depends on whether result bitmap b is set; the four rects paint everything
        // outside the frame, with +1 so the frame's bottom and right edges stay clear.
        a.setColor(this.b != null
                ? this.i
                : this.h);
        canvas.drawRect(0, 0, width, frame.top, a);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, a);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, a);
        canvas.drawRect(0, frame.bottom + 1, width, height, a);


        if (b != null) {
            // Draw the result bitmap over the scanning rectangle
            a.setAlpha(160);
            canvas.drawBitmap(b, null, frame, a);
        } else {

            float scaleX = (float) frame.width() / previewFrame.width();
            float scaleY = (float) frame.height() / previewFrame.height();

            List<ResultPoint> currentPossible = m;
            List<ResultPoint> currentLast = n;
            int frameLeft = frame.left;
            int frameTop = frame.top;
            // m is swapped for a fresh list and its points become n, so each point is drawn once
            // large at 160 alpha and then once more small and faint on the next frame.
            if (currentPossible.isEmpty()) {
                n = null;
            } else {
                // Initial capacity of 5 points for the next frame's candidates.
                m = new ArrayList<>(5);
                n = currentPossible;
                a.setAlpha(160);
                a.setColor(k);
                for (ResultPoint point : currentPossible) {
                    canvas.drawCircle(frameLeft + (int) (point.getX() * scaleX),
                            frameTop + (int) (point.getY() * scaleY),
                            6.0f, a);
                }
            }
            if (currentLast != null) {
                a.setAlpha(80);
                a.setColor(k);
                float radius = 3.0f;
                for (ResultPoint point : currentLast) {
                    canvas.drawCircle(frameLeft + (int) (point.getX() * scaleX),
                            frameTop + (int) (point.getY() * scaleY),
                            radius, a);
                }
            }

            // Request another update at the animation interval, but don't repaint
            // the entire viewfinder mask.
            postInvalidateDelayed(80L,
                    frame.left - 6,
                    frame.top - 6,
                    frame.right + 6,
                    frame.bottom + 6);
        }

    }
}
