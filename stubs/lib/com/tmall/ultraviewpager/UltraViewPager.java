// Stand-in for com.tmall.ultraviewpager.UltraViewPager (library not served here): a pager built on
// androidx ViewPager with the settings its callers use: infinite loop, auto scroll and a dot indicator.
package com.tmall.ultraviewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class UltraViewPager extends FrameLayout {

    public enum ScrollMode {HORIZONTAL}

    public enum Orientation {HORIZONTAL, VERTICAL}

    /** Pages a looping pager offers: the real pages repeated this many times, starting mid-way. */
    private static final int LOOP_REPEAT = 400;

    private final ViewPager mViewPager;
    private PagerAdapter mAdapter;
    private boolean mInfiniteLoop;
    private int mAutoScrollInterval;
    private Indicator mIndicator;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mAutoScrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = mViewPager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                int next = mViewPager.getCurrentItem() + 1;
                mViewPager.setCurrentItem(next < adapter.getCount() ? next : 0, true);
            }
            scheduleAutoScroll();
        }
    };

    public UltraViewPager(Context context) {
        this(context, null);
    }

    public UltraViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mIndicator != null) mIndicator.invalidate();
            }
        });
    }

    /**
     * The argument is ignored here. The library's ScrollMode also has VERTICAL, which makes its
     * pages scroll up and down; this stub neither declares nor supports that mode.
     */
    public void setScrollMode(ScrollMode scrollMode) {
        // ViewPager pages horizontally, the only mode its callers ask for.
    }

    public void setAdapter(PagerAdapter adapter) {
        mAdapter = adapter;
        applyAdapter();
    }

    public void setInfiniteLoop(boolean infiniteLoop) {
        if (mInfiniteLoop != infiniteLoop) {
            mInfiniteLoop = infiniteLoop;
            applyAdapter();
        }
    }

    private void applyAdapter() {
        if (mAdapter == null) {
            mViewPager.setAdapter(null);
        } else if (mInfiniteLoop && mAdapter.getCount() > 1) {
            mViewPager.setAdapter(new LoopAdapter(mAdapter));
            mViewPager.setCurrentItem(mAdapter.getCount() * (LOOP_REPEAT / 2), false);
        } else {
            mViewPager.setAdapter(mAdapter);
        }
        if (mIndicator != null) mIndicator.requestLayout();
    }

    /** The shown page as an index of the caller's adapter. */
    public int getCurrentItem() {
        int count = getRealCount();
        return count > 0 ? mViewPager.getCurrentItem() % count : 0;
    }

    private int getRealCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    /** Moves to the next page every intervalInMillis while the pager is on screen and not touched. */
    public void setAutoScroll(int intervalInMillis) {
        mAutoScrollInterval = intervalInMillis;
        scheduleAutoScroll();
    }

    private void scheduleAutoScroll() {
        mHandler.removeCallbacks(mAutoScrollTask);
        if (mAutoScrollInterval > 0 && isAttachedToWindow()) {
            mHandler.postDelayed(mAutoScrollTask, mAutoScrollInterval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mAutoScrollTask);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mHandler.removeCallbacks(mAutoScrollTask);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            scheduleAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Makes a new indicator, replacing any earlier one; it shows once built. */
    public Indicator initIndicator() {
        if (mIndicator != null) removeView(mIndicator);
        mIndicator = new Indicator(getContext());
        return mIndicator;
    }

    public Indicator getIndicator() {
        return mIndicator;
    }

    /** Repeats the caller's pages LOOP_REPEAT times, handing each position on as position % count. */
    private static class LoopAdapter extends PagerAdapter {
        private final PagerAdapter mReal;

        LoopAdapter(PagerAdapter real) {
            mReal = real;
        }

        @Override
        public int getCount() {
            return mReal.getCount() * LOOP_REPEAT;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return mReal.instantiateItem(container, position % mReal.getCount());
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            mReal.destroyItem(container, position % mReal.getCount(), object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return mReal.isViewFromObject(view, object);
        }

        @Override
        public void startUpdate(@NonNull ViewGroup container) {
            mReal.startUpdate(container);
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            mReal.finishUpdate(container);
        }
    }

    /** Dots, one a page, the shown page's in the focus colour. */
    public class Indicator extends View {
        private Orientation mOrientation = Orientation.HORIZONTAL;
        private int mFocusColor = 0xFFFFFFFF;
        private int mNormalColor = 0x88FFFFFF;
        private int mRadius = 8;
        private int mGravity = Gravity.CENTER | Gravity.BOTTOM;
        private final int[] mMargins = new int[4];
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Indicator(Context context) {
            super(context);
        }

        public Indicator setOrientation(Orientation orientation) {
            mOrientation = orientation;
            return this;
        }

        public Indicator setFocusColor(int focusColor) {
            mFocusColor = focusColor;
            return this;
        }

        public Indicator setNormalColor(int normalColor) {
            mNormalColor = normalColor;
            return this;
        }

        public Indicator setRadius(int radius) {
            mRadius = radius;
            return this;
        }

        public Indicator setGravity(int gravity) {
            mGravity = gravity;
            return this;
        }

        public Indicator setMargin(int left, int top, int right, int bottom) {
            mMargins[0] = left;
            mMargins[1] = top;
            mMargins[2] = right;
            mMargins[3] = bottom;
            return this;
        }

        /** Puts the indicator over the pager at the set gravity and margins. */
        public void build() {
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, mGravity);
            params.setMargins(mMargins[0], mMargins[1], mMargins[2], mMargins[3]);
            if (getParent() == null) {
                UltraViewPager.this.addView(this, params);
            } else {
                setLayoutParams(params);
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int count = getRealCount();
            int length = count > 0 ? count * 2 * mRadius + (count - 1) * mRadius : 0;
            int thickness = count > 0 ? 2 * mRadius : 0;
            boolean horizontal = mOrientation == Orientation.HORIZONTAL;
            setMeasuredDimension(horizontal ? length : thickness, horizontal ? thickness : length);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int count = getRealCount();
            int focus = getCurrentItem();
            for (int i = 0; i < count; i++) {
                float along = mRadius + i * 3f * mRadius;
                mPaint.setColor(i == focus ? mFocusColor : mNormalColor);
                if (mOrientation == Orientation.HORIZONTAL) {
                    canvas.drawCircle(along, mRadius, mRadius, mPaint);
                } else {
                    canvas.drawCircle(mRadius, along, mRadius, mPaint);
                }
            }
        }
    }
}
