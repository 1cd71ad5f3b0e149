package com.telbetia.jobs;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.telbetia.AppTestSupport;
import com.telbetia.R;
import com.telbetia.user.activity.FreeAskActivity;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * RefreshRecyclerView through a real list screen (精选问答): reaching the end of the list loads the
 * next page from the server, and coming back to the screen or pulling the list down reloads page 1.
 */
public class ListPagingTest extends AppTestSupport {

    @Test
    public void endOfListLoadsNextPageAndPullReloadsFirstPage() throws Exception {
        int asker = FreeAskTest.user("分页提问人", false);
        for (int i = 0; i < 25; i++) {
            FreeAskTest.question(asker, "分页问题" + i + "号");
        }
        Activity main = launch();
        FreeAskTest.layOut();
        main.findViewById(R.id.rl_free_ask).performClick();
        Activity list = follow(FreeAskActivity.class);
        RecyclerView rv = FreeAskTest.listOf(list);
        FreeAskTest.waitRow(rv, 0, "分页问题24号");
        assertEquals(10, rv.getAdapter().getItemCount());

        rv.scrollToPosition(9);
        FreeAskTest.waitCount(rv, 20);
        assertTrue(textOf(FreeAskTest.row(rv, 19)).contains("分页问题5号"));

        // back from another screen, the list starts again at page 1
        comeBack(list);
        FreeAskTest.waitCount(rv, 10);

        FreeAskTest.question(asker, "分页最新问题");
        rv.scrollToPosition(0);
        FreeAskTest.layOut();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) rv.getParent();
        pull(swipe);
        FreeAskTest.waitRow(rv, 0, "分页最新问题");
        assertEquals(10, rv.getAdapter().getItemCount());
        assertFalse(swipe.isRefreshing());
    }

    /**
     * A finger dragging the list down from its top and letting go. The layout then shows its
     * spinner; the spinner's settle animation, which Robolectric does not run, ends by calling
     * the refresh listener, so the test calls it.
     */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 70; y <= 650; y += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 650, 0));
        assertTrue("the drag starts a refresh", layout.isRefreshing());
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
