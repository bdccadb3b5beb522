/*
 * Provides one bottom-menu entry built from XML attributes: a numeric menu id, an icon and a
 * label. A tap reports that id to the listener. setActiveItem switches the icon tint and label
 * colour between two colours. setTextNumber drives a count badge that hides for zero or less and
 * caps its text at "99+".
 */
package com.obreto.format.core.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.obreto.format.R;

public class MenuBottomItem extends RelativeLayout {


    private IMenuItem mListener;
    private TextView textLabel, textNumber;
    private RelativeLayout rlNumber;
    private ImageView imgIcon;
    private Context mContext;
    private int mMenuId;


    public MenuBottomItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.MenuBottomItem,
                0, 0);
        // Items without a menu id all report 0.
        mMenuId = a.getInt(R.styleable.MenuBottomItem_mbMenuId, 0);
        // Falls back to -1 when no icon attribute is given; a missing label yields null.
        int iconId = a.getResourceId(R.styleable.MenuBottomItem_mbIcon, -1);
        String labelText = a.getString(R.styleable.MenuBottomItem_mbLabel);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            inflater.inflate(R.layout.ui_menu_item, this, true);
        }
        textLabel = findViewById(R.id.text_label);
        textNumber = findViewById(R.id.text_number);
        rlNumber = findViewById(R.id.rl_number);
        imgIcon = findViewById(R.id.image_icon);

        textLabel.setText(labelText);
        imgIcon.setImageResource(iconId);
        // Until setActiveItem is first called, the icon keeps this md_grey_500 tint and the label
        // keeps its layout colour.
        imgIcon.setColorFilter(ResourcesCompat.getColor(context.getResources(), R.color.md_grey_500, null));

        // Clicks go through the item as a whole, so the icon and label do not need listeners of
        // their own.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.menuItemOnClick(mMenuId);
                }
            }
        });

    }

    /**
     * Icon tint and label colour always change together, so the two cannot show different states.
     */
    public void setActiveItem(boolean isActive) {
        if (isActive) {
            imgIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.dark_primary_text));
            textLabel.setTextColor(ContextCompat.getColor(mContext, R.color.dark_primary_text));
        } else {
            imgIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.md_grey_400));
            textLabel.setTextColor(ContextCompat.getColor(mContext, R.color.md_grey_400));
        }
    }

    public int getMenuId() {
        return mMenuId;
    }

    public void setListener(IMenuItem listener) {
        this.mListener = listener;
    }

    public interface IMenuItem {
        void menuItemOnClick(int id);
    }

    /**
     * Shows the badge only for positive counts. For example, 5 shows "5", 150 shows "99+", and 0
     * or any negative value hides it.
     */
    public void setTextNumber(int number) {
        if (number > 0) {
            showTextNumber();
            if (number < 100) {
                textNumber.setText(String.valueOf(number));
            }else {
                textNumber.setText("99+");
            }
        } else {
            hideTextNumber();
        }

    }

    public void hideTextNumber() {
        rlNumber.setVisibility(View.GONE);
    }

    public void showTextNumber() {
        rlNumber.setVisibility(View.VISIBLE);
    }


}
