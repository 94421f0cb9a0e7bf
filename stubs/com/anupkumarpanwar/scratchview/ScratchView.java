// Stand-in for the ScratchView library, which is not served: an opaque cover over what lies beneath, erased
// along the finger's path. The cover is a grid of small cells; after each move the view reports the share of
// erased cells (0 to 1) to onRevealPercentChangedListener. reveal() clears the cover and calls onRevealed.
package com.anupkumarpanwar.scratchview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ScratchView extends View {
    public interface IRevealListener {
        void onRevealed(ScratchView scratchView);

        void onRevealPercentChangedListener(ScratchView scratchView, float percent);
    }

    private final float cell = 4 * getResources().getDisplayMetrics().density;
    private final float brush = 24 * getResources().getDisplayMetrics().density;
    private final Paint cover = new Paint();
    private IRevealListener listener;
    private boolean[] erased = new boolean[0];
    private int columns;
    private int erasedCount;
    private boolean revealed;
    private float lastX;
    private float lastY;

    public ScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cover.setColor(0xFFBDC3C7);
    }

    public void setRevealListener(IRevealListener listener) {
        this.listener = listener;
    }

    public void reveal() {
        revealed = true;
        invalidate();
        if (listener != null) {
            listener.onRevealed(this);
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        columns = (int) Math.ceil(width / cell);
        erased = new boolean[columns * (int) Math.ceil(height / cell)];
        erasedCount = 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (revealed || erased.length == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
        }
        // Erases along the segment from the last point, in steps of half a cell.
        float dx = event.getX() - lastX;
        float dy = event.getY() - lastY;
        int steps = 1 + (int) (Math.hypot(dx, dy) / (cell / 2));
        for (int step = 0; step <= steps; step++) {
            erase(lastX + dx * step / steps, lastY + dy * step / steps);
        }
        lastX = event.getX();
        lastY = event.getY();
        invalidate();
        if (event.getAction() == MotionEvent.ACTION_MOVE && listener != null) {
            listener.onRevealPercentChangedListener(this, erasedCount / (float) erased.length);
        }
        return true;
    }

    private void erase(float x, float y) {
        for (int index = 0; index < erased.length; index++) {
            float cellX = (index % columns + 0.5f) * cell;
            float cellY = (index / columns + 0.5f) * cell;
            if (!erased[index] && Math.hypot(cellX - x, cellY - y) <= brush) {
                erased[index] = true;
                erasedCount++;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (revealed) {
            return;
        }
        for (int index = 0; index < erased.length; index++) {
            if (!erased[index]) {
                float left = index % columns * cell;
                float top = index / columns * cell;
                canvas.drawRect(left, top, left + cell, top + cell, cover);
            }
        }
    }
}
