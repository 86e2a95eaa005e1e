// Stand-in for the android-flipview library's FlipView, which no registry serves: a FrameLayout
// that shows one page of its adapter at a time (getView(page, null, this)). A swipe up or left
// goes to the next page, down or right to the previous one; there is no flip animation.
package se.emilsjolander.flipview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

public class FlipView extends FrameLayout {

    private ListAdapter adapter;
    private int currentPage;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            showPage(currentPage);
        }

        @Override
        public void onInvalidated() {
            showPage(currentPage);
        }
    };

    public FlipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Shows the first page of the new adapter and follows its data changes. */
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        showPage(0);
    }

    /** Shows the given page, kept within the adapter's pages. */
    public void flipTo(int page) {
        showPage(page);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    private void showPage(int page) {
        removeAllViews();
        int count = getPageCount();
        currentPage = Math.max(0, Math.min(page, count - 1));
        if (count > 0) {
            View view = adapter.getView(currentPage, null, this);
            if (view != null) {
                addView(view);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
                    // the page's own views get a cancel and the swipe is handled here
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    float delta = Math.abs(dy) >= Math.abs(dx) ? dy : dx;
                    flipTo(delta < 0 ? currentPage + 1 : currentPage - 1);
                }
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return true;
    }
}
