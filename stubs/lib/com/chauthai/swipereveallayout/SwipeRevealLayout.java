// Stand-in for com.chauthai.swipereveallayout.SwipeRevealLayout (library not served here): a row of two
// children, the first (secondary, e.g. a delete action) pinned behind at the right edge and the second
// (main) on top; dragging the main view to the left opens the row and shows the secondary view.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

public class SwipeRevealLayout extends ViewGroup {

    /** Told when the row comes to rest opened or closed. */
    interface SwipeListener {
        void onOpened(SwipeRevealLayout view);

        void onClosed(SwipeRevealLayout view);
    }

    private View mSecondaryView;
    private View mMainView;
    private boolean mIsOpen;
    private SwipeListener mSwipeListener;
    private final ViewDragHelper mDragHelper;
    /** Moves a settling row on, one animation frame at a time. */
    private final Runnable mSettleStep = new Runnable() {
        @Override
        public void run() {
            if (mDragHelper.continueSettling(false)) {
                ViewCompat.postOnAnimation(SwipeRevealLayout.this, this);
            }
        }
    };

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        // attrs goes only to the superclass in this stub, so layout attributes such as dragEdge
        // and mode are ignored and the secondary view is always revealed from the right, unlike
        // the library, which reads them from attrs.
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                return child == mMainView;
            }

            @Override
            public void onViewCaptured(@NonNull View capturedChild, int activePointerId) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                return Math.max(-secondaryWidth(), Math.min(0, left));
            }

            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                return secondaryWidth();
            }

            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                boolean open = xvel < -mDragHelper.getMinVelocity()
                        || (xvel <= mDragHelper.getMinVelocity() && mMainView.getLeft() < -secondaryWidth() / 2);
                mDragHelper.settleCapturedViewAt(open ? -secondaryWidth() : 0, mMainView.getTop());
                ViewCompat.postOnAnimation(SwipeRevealLayout.this, mSettleStep);
            }

            @Override
            public void onViewDragStateChanged(int state) {
                if (state == ViewDragHelper.STATE_IDLE && mMainView != null) {
                    setOpenState(mMainView.getLeft() < 0);
                }
            }
        });
    }

    void setSwipeListener(SwipeListener listener) {
        mSwipeListener = listener;
    }

    public void open(boolean animation) {
        moveTo(true, animation);
    }

    public void close(boolean animation) {
        moveTo(false, animation);
    }

    private void moveTo(boolean open, boolean animation) {
        if (animation && mMainView != null && getWidth() > 0) {
            mDragHelper.smoothSlideViewTo(mMainView, open ? -secondaryWidth() : 0, mMainView.getTop());
            ViewCompat.postOnAnimation(this, mSettleStep);
        } else {
            mDragHelper.abort();
            setOpenState(open);
            requestLayout();
        }
    }

    private void setOpenState(boolean open) {
        if (open == mIsOpen) return;
        mIsOpen = open;
        if (mSwipeListener != null) {
            if (open) mSwipeListener.onOpened(this);
            else mSwipeListener.onClosed(this);
        }
    }

    private int secondaryWidth() {
        return mSecondaryView == null ? 0 : mSecondaryView.getMeasuredWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mSecondaryView = getChildAt(0);
        mMainView = getChildAt(1);
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = Math.max(width, child.getMeasuredWidth());
            height = Math.max(height, child.getMeasuredHeight());
        }
        width = resolveSize(width, widthMeasureSpec);
        height = resolveSize(height, heightMeasureSpec);
        // Children that match the parent take the row's final size.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            if (lp.width == LayoutParams.MATCH_PARENT || lp.height == LayoutParams.MATCH_PARENT) {
                child.measure(
                        lp.width == LayoutParams.MATCH_PARENT ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        lp.height == LayoutParams.MATCH_PARENT ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        if (mSecondaryView != null) {
            mSecondaryView.layout(width - mSecondaryView.getMeasuredWidth(), 0, width, mSecondaryView.getMeasuredHeight());
        }
        if (mMainView != null) {
            // While a drag or a settle is under way the main view keeps the place it was moved to.
            int left = mDragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE
                    ? (mIsOpen ? -secondaryWidth() : 0) : mMainView.getLeft();
            mMainView.layout(left, 0, left + mMainView.getMeasuredWidth(), mMainView.getMeasuredHeight());
        }
    }
}
