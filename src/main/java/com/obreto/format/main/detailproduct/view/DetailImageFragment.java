/*
 * Shows one product image full screen in a zoomable TouchImageView with a close button. The image
 * address travels through the fragment arguments: newInstance stores it, initData reads it back
 * into img, and onViewCreatedFinish hands it to the image loader. The shown code needs initData to
 * run before onViewCreatedFinish, because otherwise img would still be null and nothing would
 * load.
 */
package com.obreto.format.main.detailproduct.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bradevex.base.component.BaseFragment;
import com.bradevex.base.util.CommonUtils;
import com.bradevex.base.util.ImageLoader;
import com.obreto.format.R;
import com.obreto.format.core.ui.TouchImageView;

public class DetailImageFragment extends BaseFragment {

    /*CONSTANT*/
    public static final String ARGS_IMG_PRODUCT = "ARGS_IMG_PRODUCT";

    /*COMPONENT UI*/
    private ImageView mIvClose;
    private TouchImageView mIvProduct;

    private String img;

    /**
     * Passing the address through arguments rather than a constructor lets it survive when the
     * system recreates the fragment.
     */
    public static DetailImageFragment newInstance(String imgDetail) {
        DetailImageFragment fragment = new DetailImageFragment();
        Bundle args = new Bundle();
        args.putString(ARGS_IMG_PRODUCT, imgDetail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View rootView) {
        mIvClose = rootView.findViewById(R.id.iv_close);
        mIvProduct = rootView.findViewById(R.id.iv_detail_product);
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through the host activity's back handling, so that activity decides
                // whether the fragment is popped or the screen ends.
                mContainerActivity.onBackPressed();
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // Without arguments img stays null, and the check in onViewCreatedFinish then skips
        // loading.
        if (bundle != null) {
            img = bundle.getString(ARGS_IMG_PRODUCT);
        }
    }

    @Override
    protected void onViewCreatedFinish() {
        // Null or empty addresses leave the image view as the layout defines it.
        if (!CommonUtils.isNullOrEmpty(img)) {
            ImageLoader.loadImage(mContainerActivity, img, mIvProduct);
        }


    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_detail_image;
    }


}
