/*
 * Edit field whose typeface comes from the customFont attribute, with font files loaded from the
 * app assets. Only the two-argument constructor reads the attribute. The one- and three-argument
 * constructors call an empty init, so fields built through them keep the typeface the superclass
 * set up. This class maps fewer names than BaseTextView, and for "display_bold" it loads a
 * different asset path.
 */
package com.obreto.format.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.obreto.format.R;

public class BaseEditText extends AppCompatEditText {
    /**
     * These are the customFont values that have their own branch, except text_light. That name has
     * no branch and gets the light font through the fallback.
     */
    private final String FONT_TEXT_BOLD = "text_bold";
    private final String FONT_TEXT_LIGHT_ITALIC = "text_light_italic";
    private final String FONT_TEXT_BOLD_ITALIC = "text_bold_italic";
    private final String FONT_TEXT_LIGHT = "text_light";
    private final String FONT_DISPLAY_BOLD = "display_bold";
    private final String FONT_TEXT_MEDIUM = "text_medium";
    private final String FONT_DISPLAY_LIGHT = "display_light";

    public BaseEditText(Context context) {
        super(context);

        init(context);
    }

    /**
     * Constructor used when inflating from XML; applies the typeface named by
     * the font attribute, falling back to the light text font.
     */
    public BaseEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        final String fontName;
        final TypedArray attributes = context.obtainStyledAttributes(
                attrs,
                R.styleable.BaseTextViewAttrs,
                0, 0);

        // BaseTextView reads the same attribute. It is null when the attribute is absent.
        fontName = attributes.getString(R.styleable.BaseTextViewAttrs_customFont);
        // The TypedArray must not be read after recycle, and fontName has already been copied out
        // of it.
        attributes.recycle();
        if(null != fontName) {
            if(FONT_DISPLAY_LIGHT.equals(fontName)) {
                // createFromAsset loads the file again for every view constructed and throws a
                // RuntimeException if the asset path is missing.
                this.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/SF-UI-Display-Light.otf"));
            } else if(FONT_TEXT_BOLD.equals(fontName)) {
                this.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/SF-UI-Text-Bold.otf"));
            } else if(FONT_TEXT_BOLD_ITALIC.equals(fontName)) {
                this.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/SF-UI-Text-BoldItalic.otf"));
            } else if(FONT_TEXT_MEDIUM.equals(fontName)) {
                this.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/SF-UI-Text-Medium.otf"));
            } else if(FONT_TEXT_LIGHT_ITALIC.equals(fontName)) {
                this.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/SF-UI-Text-LightItalic.otf"));
            } else if(FONT_DISPLAY_BOLD.equals(fontName)) {
                // The path for display_bold here is not the path BaseTextView loads for the same
                // name.
                this.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/SF-UI-Text-Display-Bold.otf"));
            } else {
                // Unrecognised names land here, including text_light and names only BaseTextView
                // maps, such as text_semi_bold or text_italic.
                this.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/SF-UI-Text-Light.otf"));
            }
        } else {
            // With the attribute absent, the same light font applies, so every field inflated with
            // two arguments ends up with an asset typeface.
            this.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/SF-UI-Text-Light.otf"));
        }
    }

    /**
     * This constructor does not read customFont, so a style argument alone never picks a font
     * here.
     */
    public BaseEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {

    }
}
