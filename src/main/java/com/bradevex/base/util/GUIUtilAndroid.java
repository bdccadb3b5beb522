/*
 * Helpers that read the screen size, convert between dip and pixel units using the display
 * density, and change a view's margins, width or height. Every setter reads the view's current
 * layout params, edits them and passes them back through setLayoutParams, which makes the view lay
 * out again. The dip variants convert each side with getPixcelFromDip and then delegate to the
 * matching pixel setter.
 */
package com.bradevex.base.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * this class defines utility methods that help working with GUI.
 *
 */
public class GUIUtilAndroid {


    public static Point getScreenSize(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int height= displayMetrics.heightPixels;
        int width=displayMetrics.widthPixels;
        Point screenSize = new Point(width, height);  // first-width, second-height
        return screenSize;
    }
    /**
     * convert Dip value to Pixcel value.
     *
     * @return Pixcel value.
     */
    public static int getPixcelFromDip(Context context, float valueInDip){
        // applyDimension multiplies by the display density, and the cast truncates toward zero: at
        // density 1.5, 10 dip gives 15, while 3 dip gives 4.5 and so returns 4.
        return (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDip, context.getResources().getDisplayMetrics()));
    }

    /**
     * convert Pixcel value to Dip value.
     *
     * @return Dip value.
     */
    public static int getDipFromPixcel(Context context, int valueInPixcel){
        float scale = context.getResources().getDisplayMetrics().density;
        // This is integer-over-float division followed by truncation: 25 px at density 2.0 gives
        // 12.5, returned as 12, so a round trip through both methods can lose a unit.
        int dpValue = (int)(valueInPixcel/scale);
        return dpValue;
    }

    public static void setLayoutMargin(View v, int left, int top, int right, int bottom){
        // The cast requires the view's layout params to be MarginLayoutParams; other params throw
        // ClassCastException, and a view with no params yet throws NullPointerException.
        ViewGroup.MarginLayoutParams marginLayoutParams =
                (ViewGroup.MarginLayoutParams)v.getLayoutParams();
        marginLayoutParams.setMargins(left, top, right, bottom);
        // Setting the params back, rather than only mutating them, requests a new layout so the
        // margins take effect.
        v.setLayoutParams(marginLayoutParams);
    }

    public static void setLayoutMarginLeft(View v, int left){
        ViewGroup.MarginLayoutParams marginLayoutParams =
                (ViewGroup.MarginLayoutParams)v.getLayoutParams();
        // Only the left margin changes; the other three are copied from the current params, so
        // they are kept, and the other single-side setters follow the same rule.
        marginLayoutParams.setMargins(left, marginLayoutParams.topMargin, marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
        v.setLayoutParams(marginLayoutParams);
    }

    public static void setLayoutMarginTop(View v, int top){
        ViewGroup.MarginLayoutParams marginLayoutParams =
                (ViewGroup.MarginLayoutParams)v.getLayoutParams();
        marginLayoutParams.setMargins(marginLayoutParams.leftMargin, top, marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
        v.setLayoutParams(marginLayoutParams);
    }

    public static void setLayoutMarginRight(View v, int right){
        ViewGroup.MarginLayoutParams marginLayoutParams =
                (ViewGroup.MarginLayoutParams)v.getLayoutParams();
        marginLayoutParams.setMargins(marginLayoutParams.leftMargin, marginLayoutParams.topMargin, right, marginLayoutParams.bottomMargin);
        v.setLayoutParams(marginLayoutParams);
    }

    public static void setLayoutMarginBottom(View v, int bottom){
        ViewGroup.MarginLayoutParams marginLayoutParams =
                (ViewGroup.MarginLayoutParams)v.getLayoutParams();
        marginLayoutParams.setMargins(marginLayoutParams.leftMargin, marginLayoutParams.topMargin, marginLayoutParams.rightMargin, bottom);
        v.setLayoutParams(marginLayoutParams);
    }

    public static void setLayoutMarginDip(Context context, View v, int left, int top, int right, int bottom){
        // Each side is converted separately, so each one is truncated on its own before being
        // applied as pixels.
        setLayoutMargin(v, getPixcelFromDip(context, left),
                getPixcelFromDip(context, top), getPixcelFromDip(context, right), getPixcelFromDip(context, bottom));
    }

    public static void setLayoutMarginDipLeft(Context context, View v, int left){
        setLayoutMarginLeft(v, getPixcelFromDip(context, left));
    }

    public static void setLayoutMarginDipTop(Context context, View v, int top){
        setLayoutMarginTop(v, getPixcelFromDip(context, top));
    }

    public static void setLayoutMarginDipRight(Context context, View v, int right){
        setLayoutMarginRight(v, getPixcelFromDip(context, right));
    }

    public static void setLayoutMarginDipBottom(Context context, View v, int bottom){
        setLayoutMarginBottom(v, getPixcelFromDip(context, bottom));
    }

    public static void setWidth(Context context, View v, int width){
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        // The value is in pixels or is one of the LayoutParams constants MATCH_PARENT or
        // WRAP_CONTENT; no dip conversion happens here.
        layoutParams.width = width;
        v.setLayoutParams(layoutParams);
    }

    public static void setHeight(Context context, View v, int height){
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        layoutParams.height = height;
        v.setLayoutParams(layoutParams);
    }



}
