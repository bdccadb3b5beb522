/*
 * Supplies a ViewPager with one page per image link, each page inflated from a banner layout and
 * sized to the screen width less a fixed margin, at a 640:853 width-to-height ratio. A tapped page
 * hands its link to the hosting DetailProductActivity. Pages are keyed by their own root view.
 */
package com.obreto.format.main.detailproduct.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bradevex.base.util.GUIUtilAndroid;
import com.bradevex.base.util.ImageLoader;
import com.obreto.format.R;

import java.util.List;

public class UltraPagerProductImageAdapter extends PagerAdapter {

    private boolean isMultiScr;
    private List<String> mProductImage;
    private Context mContext;

    public UltraPagerProductImageAdapter(boolean isMultiScr, List<String> productImage, Context context) {
        this.isMultiScr = isMultiScr;
        mProductImage = productImage;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mProductImage.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_banner_section_image, null);
        ImageView imageView = view.findViewById(R.id.iv_banner_section);
        //Set height and width size fo ImageView
        int with = GUIUtilAndroid.getScreenSize(mContext).x - GUIUtilAndroid.getPixcelFromDip(mContext, 52);
        // Multiplying before dividing keeps integer precision: a 1000 px width gives 853 * 1000 /
        // 640 = 1332 px (1332.8 truncated).
        int height = 853  * with / 640;
        for (int i = 0; i < mProductImage.size(); i++) {
            if (mProductImage.get(i) != null && !TextUtils.isEmpty(mProductImage.get(i))) {
                ImageLoader.loadImage(mContext, mProductImage.get(position), imageView);
                GUIUtilAndroid.setWidth(mContext, imageView, with);
                GUIUtilAndroid.setHeight(mContext, imageView, height);
            }
        }

        // The context must be a DetailProductActivity, or the cast throws ClassCastException when
        // a page is tapped.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DetailProductActivity) mContext).loadDetailImageFrg(mProductImage.get(position));
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, and the cast needs that inflated
        // root to be a LinearLayout.
        container.removeView((LinearLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This matches because instantiateItem returns the page view itself as its key.
        return view == object;
    }
}
