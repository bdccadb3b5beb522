/*
 * Text view that sets its typeface from the customFont attribute, loading font files from assets.
 * It falls back to the light text font when the attribute is missing or the name is unknown. The
 * init overload is chosen by argument count. Only the two-argument constructor reaches the
 * overload that reads attributes, while the other two call an empty one. It maps more names than
 * BaseEditText, adding italic, semi bold, regular and Didot faces.
 */
package com.obreto.format.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.obreto.format.R;

public class BaseTextView extends AppCompatTextView {
    private final String FONT_TEXT_BOLD = "text_bold";
    private final String FONT_TEXT_LIGHT_ITALIC = "text_light_italic";
    private final String FONT_TEXT_BOLD_ITALIC = "text_bold_italic";
    private final String FONT_TEXT_LIGHT = "text_light";
    /**
     * The text_italic branch is the only one loading a .ttf file, and every other branch loads
     * .otf.
     */
    private final String FONT_TEXT_ITALIC = "text_italic";
    private final String FONT_DISPLAY_BOLD = "display_bold";
    private final String FONT_TEXT_MEDIUM = "text_medium";
    private final String FONT_DISPLAY_LIGHT = "display_light";
    private final String FONT_TEXT_SEMI_BOLD = "text_semi_bold";
    private final String FONT_TEXT_DIDOT_HTF = "text_didot_htf";
    private final String FONT_TEXT_REGULAR = "text_regular";

    public BaseTextView(Context context) {
        super(context);

        init(context);
    }

    /**
     * Constructor used when inflating from XML; applies the typeface named by
     * the font attribute.
     */
    public BaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // This call picks the two-argument overload. The other constructors call the empty
        // one-argument init instead.
        init(context, attrs);
    }

    public BaseTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // No customFont is read on this path, so the defStyleAttr style cannot choose a font
        // through the attribute.
        init(context);
    }

    /**
     * Views built through the one- or three-argument constructors keep the superclass typeface
     * unless setTypeface is called later.
     */
    private void init(Context context) {

    }

    /**
     * Reads customFont of BaseTextViewAttrs, the attribute BaseEditText also reads. A name gives the
     * same font in both views only if both match it.
     */
    private void init(Context context, AttributeSet attrs) {
        final String fontName;
        final TypedArray attributes = context.obtainStyledAttributes(
                attrs,
                R.styleable.BaseTextViewAttrs,
                0, 0);

        fontName = attributes.getString(R.styleable.BaseTextViewAttrs_customFont);
        // The TypedArray is recycled before branching because only the copied fontName string is
        // needed afterwards.
        attributes.recycle();

        if(null != fontName) {
            if(FONT_DISPLAY_LIGHT.equals(fontName)) {
                this.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/SF-UI-Display-Light.otf"));
            } else if(FONT_TEXT_BOLD.equals(fontName)) {
                this.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/SF-UI-Text-Bold.otf"));
            } else if(FONT_TEXT_BOLD_ITALIC.equals(fontName)) {
                this.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/SF-UI-Text-BoldItalic.otf"));
            } else if(FONT_TEXT_MEDIUM.equals(fontName)) {
                this.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/SF-UI-Text-Medium.otf"));
            } else if(FONT_TEXT_LIGHT_ITALIC.equals(fontName)) {
                this.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/SF-UI-Text-LightItalic.otf"));
            } else if(FONT_TEXT_ITALIC.equals(fontName)) {
                this.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/SF-UI-Text-Italic.ttf"));
            } else if(FONT_DISPLAY_BOLD.equals(fontName)) {
                // The path for display_bold here differs from the one BaseEditText loads for the
                // same name.
                this.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/SF-UI-Display-Bold.otf"));
            } else if (FONT_TEXT_SEMI_BOLD.equals(fontName)) {
                this.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/SF-UI-Text-Semibold.otf"));
            } else if (FONT_TEXT_REGULAR.equals(fontName)) {
                // text_regular maps to a Display file, not a Text file, despite the text_ prefix.
                this.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/SF-UI-Display-Regular.otf"));
            } else if (FONT_TEXT_DIDOT_HTF.equals(fontName)) {
                this.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/DP_Didot-HTF-M96-Medium.otf"));
            } else {
                // text_light and any unrecognised name both land here and get the light text font.
                this.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/SF-UI-Text-Light.otf"));
            }
        } else {
            // A missing attribute gives the same light font, so every view inflated with two
            // arguments gets an asset typeface.
            this.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/SF-UI-Text-Light.otf"));
        }
    }
}
