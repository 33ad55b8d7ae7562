// Stand-in for the banner slider library's BannerSlider view (served by no registry): only what the app
// uses. It pages through the banners' pictures, loaded with Glide.
package ss.com.bannerslider.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.List;

import ss.com.bannerslider.banners.Banner;
import ss.com.bannerslider.banners.RemoteBanner;

/**
 * Swipeable row of pictures, one page per banner.
 */
public class BannerSlider extends ViewPager {

    public BannerSlider(Context context) {
        super(context);
    }

    public BannerSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBanners(final List<Banner> banners) {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return banners.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Each banner is cast to RemoteBanner and loaded by its URL, so any other Banner
                // subclass throws ClassCastException here, whereas the library also shows its
                // drawable banners.
                Glide.with(container.getContext()).load(((RemoteBanner) banners.get(position)).getUrl()).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }
}
