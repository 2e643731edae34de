package com.selviro.ai.ui.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that knows whether the user is reading earlier content, so a list that grows at
 * the bottom scrolls to its end only while the user has not scrolled away from it.
 */
public class CustomRecyclerView extends RecyclerView {
    /**
     * Set when a drag starts and cleared when that scroll settles, so a fling that follows a drag
     * still counts as the user's.
     */
    private boolean userDragged;
    /**
     * Updated only when a user-started scroll comes to rest, so scrolls made in code, such as
     * scrollToPosition, never change it.
     */
    private boolean userViewingContent;

    public CustomRecyclerView(@NonNull Context context) {
        super(context);
    }

    public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_DRAGGING) {
            userDragged = true;
        } else if (state == SCROLL_STATE_IDLE && userDragged) {
            // A scroll the user started that comes to rest above the end means earlier content is
            // on screen; one that reaches the end hands scrolling back to the list.
            userDragged = false;
            userViewingContent = canScrollVertically(1);
        }
    }

    /** True while the user drags the list or has left it resting above its end. */
    public boolean isUserViewingContent() {
        // A drag counts at once, before the scroll settles.
        return getScrollState() == SCROLL_STATE_DRAGGING || userViewingContent;
    }
}
