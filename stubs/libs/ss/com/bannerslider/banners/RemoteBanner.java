// Stand-in for the banner slider library's RemoteBanner (served by no registry): only what the app uses.
package ss.com.bannerslider.banners;

/**
 * A picture loaded from a URL.
 */
public class RemoteBanner extends Banner {

    private final String url;

    public RemoteBanner(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
