/*
 * Loads a URL into an ImageView through GlideApp, optionally showing the circle_loading_small
 * drawable while loading and a caller-given drawable on error; the two-argument form delegates
 * with no placeholder.
 */
package com.bradevex.base.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bradevex.base.libraries.glide.GlideApp;
import com.bradevex.base.libraries.glide.GlideRequest;
import com.husvnu.base.R;

public class ImageLoader {
    public static void loadImage(Context ctx, String url, ImageView view) {
        loadImage(ctx, url, view, false);
    }

    public static void loadImage(Context ctx, String url, ImageView view, Boolean hasPlaceHolder) {
        GlideRequest<Drawable> request = GlideApp.with(ctx).load(url);
        // hasPlaceHolder is a boxed Boolean and is unboxed here, so passing null throws
        // NullPointerException.
        if (hasPlaceHolder) {
            request = request.placeholder(R.drawable.circle_loading_small);
        }
        request.into(view);
    }

    public static void loadImage(Context ctx, String url, ImageView view, Boolean hasPlaceHolder,
                                 int error) {
        GlideRequest<Drawable> request = GlideApp.with(ctx).load(url);
        if (hasPlaceHolder) {
            request = request.placeholder(R.drawable.circle_loading_small);
        }
        // error takes a drawable resource id.
        request.error(error);
        request.into(view);
    }
}
