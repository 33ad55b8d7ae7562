// Stand-in for the banner slider library's Banner (served by no registry): only what the app uses.
package ss.com.bannerslider.banners;

/**
 * A picture shown by {@link ss.com.bannerslider.views.BannerSlider}.
 */
public abstract class Banner {
}
