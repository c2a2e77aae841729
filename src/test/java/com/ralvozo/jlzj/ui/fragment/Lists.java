package com.ralvozo.jlzj.ui.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;
import android.widget.ListView;

import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Test helper: the gestures on the paged lists, which Robolectric cannot drag. */
public final class Lists {

    private Lists() {
    }

    /** Scrolls to the last row and lets the scroll come to rest, as a fling would. */
    public static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Pull to refresh: what the layout calls once the user has pulled far enough. */
    public static void refresh(SwipeRefreshLayout swipe) {
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(swipe, "mListener");
        swipe.setRefreshing(true);
        listener.onRefresh();
    }
}
