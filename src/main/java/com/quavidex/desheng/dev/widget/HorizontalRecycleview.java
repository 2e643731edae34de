/*
 * A RecyclerView subclass that remembers the touch coordinates of every event it dispatches. On a
 * move it compares horizontal with vertical travel since the previous event. Every event, whatever
 * its action, is then passed unchanged to RecyclerView's own dispatch.
 */
package com.quavidex.desheng.dev.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalRecycleview extends RecyclerView {

    private float mLastXIntercept = 0;
    private float mLastYIntercept = 0;

    public HorizontalRecycleview(Context context) {
        super(context);
    }

    public HorizontalRecycleview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Coordinates are truncated to whole pixels before the deltas and stored values use them.
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = x - mLastXIntercept;
                float deltaY = y - mLastYIntercept;
                // The move counts as horizontal only when its x travel is strictly greater than
                // its y travel; ties count as vertical.
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    // horizontal moves are passed on unchanged
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }

        // Stored after every action, so each move delta is measured from the previous event, not
        // from the down point.
        mLastXIntercept = x;
        mLastYIntercept = y;
        return super.dispatchTouchEvent(event);


    }


}
