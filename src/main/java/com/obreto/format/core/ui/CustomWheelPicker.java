/*
 * Provides a bottom picker panel: a wheel list with cancel and done labels over a dim background
 * view. The constructor reads the cancel text, done text and font from XML attributes, inflates
 * the layout, and forwards both taps and wheel selections to one listener. Items and the stored
 * font reach the wheel through setWheelViewItem. The show and hide methods slide the panel
 * vertically and toggle the background at the same time.
 */
package com.obreto.format.core.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obreto.format.R;
import com.obreto.format.main.showroom.model.WheelViewModel;

import java.util.ArrayList;

public class CustomWheelPicker extends LinearLayout {
    private IWheelPickerOnClickListener mIWheelPickerOnClickListener;
    private TextView tvCancel, tvDone;
    private WheelView mWheelViewPicker;
    private ArrayList<WheelViewModel> mWheelViewModelArrayList = new ArrayList<>();
    private View viewBlack;
    private LinearLayout mLlMainContent;
    private Context mContext;

    private String textFont;

    public CustomWheelPicker(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        // The attributes must be read before recycle. A missing text attribute yields null, which
        // the TextView shows as empty. A missing font leaves textFont null for setWheelViewItem.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.WheelViewPicker,
                0, 0);
        String tvCancelText = a.getString(R.styleable.WheelViewPicker_wpCancelText);
        String tvDoneText = a.getString(R.styleable.WheelViewPicker_wpDoneText);
        textFont = a.getString(R.styleable.WheelViewPicker_wpFont);
        a.recycle();


        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            inflater.inflate(R.layout.ui_wheel_picker, this, true);
        }
        tvCancel = findViewById(R.id.tv_cancel);
        tvDone = findViewById(R.id.tv_done);
        viewBlack = findViewById(R.id.view_bg);
        mLlMainContent = findViewById(R.id.ll_main_content);
        mWheelViewPicker = findViewById(R.id.wheel_view_picker);


        tvCancel.setText(tvCancelText);
        tvDone.setText(tvDoneText);

        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIWheelPickerOnClickListener != null) {
                    mIWheelPickerOnClickListener.onCancel();
                }
            }
        });

        tvDone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIWheelPickerOnClickListener != null) {
                    mIWheelPickerOnClickListener.onDone();
                }
            }
        });

        // Reports the selected item's own id, not its index in the wheel.
        mWheelViewPicker.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, WheelViewModel item) {
                if (mIWheelPickerOnClickListener != null) {
                    mIWheelPickerOnClickListener.onWheelPickerItemClick(item.getId());
                }
            }
        });
    }

    public void setSelectionWheelView(int position) {
        mWheelViewPicker.setSelection(position);
    }

    /**
     * Passes the font read from the attributes along with the items, so each new list uses the
     * same font.
     */
    public void setWheelViewItem(ArrayList<WheelViewModel> list) {
        mWheelViewPicker.setItems(list, textFont);
    }

    public interface IWheelPickerOnClickListener {
        void onDone();

        void onCancel();

        void onWheelPickerItemClick(int selectedId);
    }

    public void setIWheelPickerOnClickListener(IWheelPickerOnClickListener listener) {
        this.mIWheelPickerOnClickListener = listener;
    }

    /**
     * Animates translationY back to 0, the panel's laid-out position, over the given duration. For
     * example, a panel hidden at 600 slides from 600 to 0.
     */
    public void showLayoutPickLocation(long milisecond) {
        viewBlack.setVisibility(View.VISIBLE);
        ObjectAnimator.ofFloat(mLlMainContent, "translationY", 0).setDuration(milisecond).start();
    }

    /**
     * Slides the panel down by its own height so it moves just out of its area. Before the first
     * layout, getHeight is 0, so the panel would not move.
     */
    public void hideLayoutPickLocation(long milisecond) {
        viewBlack.setVisibility(View.GONE);
        Log.e("iii", "height : " + mLlMainContent.getHeight());
        ObjectAnimator.ofFloat(mLlMainContent, "translationY", mLlMainContent.getHeight()).setDuration(milisecond).start();
    }


}
