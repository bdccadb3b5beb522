/*
 * Pages through banner images in a ViewPager, one page per image URL, with a parallel id list that
 * tells a tapped page which product list to open. instantiateItem inflates each page on demand,
 * adds it to the container and returns the page as its own key. isViewFromObject matches that key
 * by identity, and destroyItem removes it again. The two lists are indexed together, so homeDataId
 * needs an entry for each image position, and taps cast the context to MainActivity.
 */
package com.obreto.format.main.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bradevex.base.util.ImageLoader;
import com.obreto.format.R;

import java.util.List;

public class UltraPagerAdapter extends PagerAdapter {

    private List<Integer> homeDataId;
    private List<String> homeDataImg;
    private Context mContext;
    private boolean isMultiScr;

    public UltraPagerAdapter(boolean isMultiSrc, List<String> homeDataImg, List<Integer> homeDataId, Context context) {
        this.isMultiScr = isMultiSrc;
        this.homeDataImg = homeDataImg;
        this.homeDataId = homeDataId;
        this.mContext = context;

    }

    @Override
    public int getCount() {
        // The page count follows the image list alone.
        return homeDataImg.size();
    }

    @Override
    public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        // The page is inflated with no parent; container.addView below attaches it.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.fragment_banner_section_image, null);
        ImageView imageView = layout.findViewById(R.id.iv_banner_section);

        String urlImg = homeDataImg.get(position);
        // A null or empty URL leaves the image view showing whatever the layout defines.
        if (urlImg != null) {
            if (!TextUtils.isEmpty(urlImg)) {
                ImageLoader.loadImage(mContext, homeDataImg.get(position), imageView);
            }
        }

        // A tap opens the product list for the id at the same position as this page's image.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) mContext).loadListProductFrg(homeDataId.get(position));
            }
        });

        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the same view that instantiateItem added and returned as the page key.
        container.removeView((LinearLayout) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
