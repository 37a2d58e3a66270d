/*
 * Shows a full-screen pager over the ImageInfo list from the intent, opening at the CURRENT_ITEM
 * index. Each page is a plain ImageView built when the pager asks for it, and a label tracks the
 * current page as a 1-based place out of the count. Any call to finish, including a tap on a
 * picture, plays the closing slide.
 */
package com.rennotix.autochesstools.view.nineGrid;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.lzy.ninegrid.ImageInfo;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.tools.IconTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pictures ("IMAGE_INFO", a list of ImageInfo) to swipe through, starting at
 * "CURRENT_ITEM", with the place shown as "2/5"; a tap closes it.
 */
public class HHImagePreviewActivity extends AppCompatActivity {

    public static final String IMAGE_INFO = "IMAGE_INFO";
    public static final String CURRENT_ITEM = "CURRENT_ITEM";

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.heihe_act_image_preview);
        // The extra comes back as Serializable, which is why the cast is unchecked. A missing
        // extra becomes an empty list, so the pager shows no pages.
        List<ImageInfo> infos = (List<ImageInfo>) getIntent().getSerializableExtra(IMAGE_INFO);
        List<ImageInfo> images = infos == null ? new ArrayList<>() : infos;
        TextView tvPager = findViewById(R.id.tv_pager);
        ViewPager viewPager = findViewById(R.id.vp_preview);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the ImageView itself, so each page's key object and its
                // view are the same instance.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(v -> finish());
                ImageInfo info = images.get(position);
                // The full-size URL is used when present, and the thumbnail URL only when the big
                // one is null.
                Glide.with(HHImagePreviewActivity.this).load(IconTools.getReaUrl(info.getBigImageUrl() != null ? info.getBigImageUrl() : info.getThumbnailUrl()))
                        .placeholder(R.drawable.hh_image_placeholder).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Pages the pager drops are removed and nothing is cached, so swiping back to a
                // page rebuilds it and loads its picture again.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tvPager.setText(getString(R.string.hh_image_preview_pager, position + 1, images.size()));
            }
        });
        // Before the first layout, setting the start page reports no change when the index is 0,
        // and reports nothing for an empty list. The label is therefore also set directly below.
        int current = getIntent().getIntExtra(CURRENT_ITEM, 0);
        viewPager.setCurrentItem(current);
        // Math.min keeps the first number within the count, and ViewPager clamps an index past the
        // end to the last page. For example, a start index of 7 with 5 pictures reads 5 of 5, and
        // an empty list reads 0 of 0.
        tvPager.setText(getString(R.string.hh_image_preview_pager, Math.min(current + 1, images.size()), images.size()));
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.ly_anim_silent, R.anim.ly_anim_bottom_close);
    }
}
