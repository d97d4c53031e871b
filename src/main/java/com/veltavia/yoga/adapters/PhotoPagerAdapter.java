/*
 * Supplies ViewPager pages that each show one exercise photo, loaded by Glide from an asset path
 * built from the image name at that position. Tapping a photo passes its position to the
 * ProgressCallback given in the constructor. Pages are created in instantiateItem and removed in
 * destroyItem, with the page view also serving as the key object.
 */
package com.veltavia.yoga.adapters;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.veltavia.yoga.R;
import com.veltavia.yoga.my_class.ProgressCallback;

import java.util.ArrayList;

/**
 * Responsible for generation of viewpager items showing exercise photos
 *
 */
public class PhotoPagerAdapter extends PagerAdapter {
    ArrayList<String> imageNames;
    Context context;
    ProgressCallback clickListener;


    public PhotoPagerAdapter(Context context, ArrayList<String> imageNames, ProgressCallback clickListener) {
        this.imageNames = imageNames;
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast expects the item_foto_viewpager root to be a LinearLayout, the view
        // instantiateItem returned.
        container.removeView((LinearLayout) object);
    }

    @Override
    public int getCount() {
        return imageNames.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // inflate the item layout and set the views
        View view = inflater.inflate(R.layout.item_foto_viewpager, container, false);
        container.addView(view, 0);
        ImageView image = view.findViewById(R.id.image_exercices);
        // The name must supply everything before the "n.jpg" suffix: "exercise3_" loads
        // prev_exerc_img_n/exercise3_n.jpg, centre-cropped.
        Glide.with(context).load(Uri.parse("file:///android_asset/prev_exerc_img_n/" + imageNames.get(position) + "n.jpg")).centerCrop()

                .into(image);
        Log.d("testImage", "image accessed");
        image.setVisibility(View.VISIBLE);
        image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // position is captured when the page is created, so each page reports its own
                // index.
                clickListener.onProgress(position);
            }
        });

        return view;
    }

}
