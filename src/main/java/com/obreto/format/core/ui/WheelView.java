/*
 * Shows a list of WheelViewModel names in a ScrollView that is exactly 2 * OFFSET + 1 rows tall.
 * OFFSET blank rows pad each end so the first and last items can reach the middle row. The scroll
 * position maps to an item index as scrollY divided by the row height, rounded. Lifting the finger
 * starts mScrollEndTask, which polls every 50 ms until scrolling stops, then snaps to the nearest
 * row and calls select. select highlights the row and notifies the listener. With no items,
 * nothing is selected or reported.
 */
package com.obreto.format.core.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obreto.format.main.showroom.model.WheelViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel list: the selected item sits in the middle row with OFFSET rows above and below,
 * the list snaps to a row when scrolling ends and the listener hears of each selection.
 */
public class WheelView extends ScrollView {
    /**
     * Blank rows at each end; onMeasure also uses this to set the visible height.
     */
    private static final int OFFSET = 1;
    private static final int ITEM_HEIGHT_DP = 40;
    private static final int COLOR_SELECTED = Color.BLACK;
    private static final int COLOR_NORMAL = Color.GRAY;

    private LinearLayout mViews;
    private List<WheelViewModel> mItems = new ArrayList<>();
    private int mItemHeight;
    /**
     * scrollY at the previous poll; two equal samples mean a fling has stopped.
     */
    private int mLastScrollY;
    private Typeface mTypeface;
    private OnWheelViewListener mOnWheelViewListener;

    private final Runnable mScrollEndTask = new Runnable() {
        @Override
        public void run() {
            // Still moving, so sample again in 50 ms instead of snapping mid-fling.
            if (getScrollY() != mLastScrollY) {
                mLastScrollY = getScrollY();
                postDelayed(this, 50);
                return;
            }
            if (mItems.isEmpty()) return;
            // Example: row height 120 px and scrollY 300 gives 2.5, which rounds to 3, so item 3
            // is chosen; the min keeps it at most the last index.
            int index = Math.min(mItems.size() - 1, Math.round((float) getScrollY() / mItemHeight));
            smoothScrollTo(0, index * mItemHeight);
            select(index);
        }
    };

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, WheelViewModel item);
    }

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 40 dp converted to pixels for the current screen density.
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT_DP,
                getResources().getDisplayMetrics());
        setVerticalScrollBarEnabled(false);
        mViews = new LinearLayout(context);
        mViews.setOrientation(LinearLayout.VERTICAL);
        addView(mViews);
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        mOnWheelViewListener = listener;
    }

    /**
     * Shows the items' names, in the typeface of the asset file font/&lt;font&gt; when font names one.
     */
    public void setItems(List<WheelViewModel> items, String font) {
        // The list is copied, so later changes to the caller's list do not reach the wheel; a null
        // list throws.
        mItems = new ArrayList<>(items);
        mTypeface = null;
        if (font != null && !font.isEmpty()) {
            try {
                // A missing or unreadable asset throws, and the catch leaves the default typeface.
                mTypeface = Typeface.createFromAsset(getContext().getAssets(), "font/" + font);
            } catch (RuntimeException e) {
                mTypeface = null;
            }
        }
        // Child order is padding, items, padding, so child index = item index + OFFSET, which
        // highlight relies on.
        mViews.removeAllViews();
        for (int i = 0; i < OFFSET; i++) {
            mViews.addView(createItemView(""));
        }
        for (WheelViewModel item : mItems) {
            mViews.addView(createItemView(item.getName()));
        }
        for (int i = 0; i < OFFSET; i++) {
            mViews.addView(createItemView(""));
        }
        // Each new list starts at the first item and reports it to the listener.
        setSelection(0);
    }

    public void setSelection(final int position) {
        // Out-of-range positions are ignored; with an empty list every position is.
        if (position < 0 || position >= mItems.size()) return;
        // scrollTo is posted so it runs after layout gives the content its height; select runs at
        // once, so the listener hears before the scroll happens.
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, position * mItemHeight);
            }
        });
        select(position);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to 3 rows with OFFSET 1; the width is measured as the parent asks.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(mItemHeight * (OFFSET * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Highlights the row under the middle while scrolling, without telling the listener.
        highlight(Math.round((float) t / mItemHeight));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            mLastScrollY = getScrollY();
            // Drops any poll still pending so only one runs per release.
            removeCallbacks(mScrollEndTask);
            postDelayed(mScrollEndTask, 50);
        }
        return super.onTouchEvent(ev);
    }

    private void select(int index) {
        highlight(index);
        if (mOnWheelViewListener != null) {
            mOnWheelViewListener.onSelected(index, mItems.get(index));
        }
    }

    private void highlight(int index) {
        for (int i = 0; i < mViews.getChildCount(); i++) {
            ((TextView) mViews.getChildAt(i)).setTextColor(i == index + OFFSET ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    private TextView createItemView(String text) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight));
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setText(text);
        if (mTypeface != null) {
            tv.setTypeface(mTypeface);
        }
        return tv;
    }
}
