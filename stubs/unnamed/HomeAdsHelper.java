// Plain stand-in for the outside SDK's house-ad data: the ad's store link.
package unnamed;

public class HomeAdsHelper {
	public String url;

	public HomeAdsHelper(String url) {
		this.url = url;
	}
}
