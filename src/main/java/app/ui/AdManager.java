/*
 * Fills a LinearLayout with one adaptive banner ad as wide as the screen, through a lazily created
 * shared instance. loadBannerAd destroys and removes any banners already in the container and
 * converts the screen width to dp. It then sizes the container to the banner height plus a small
 * margin, and adds, sizes and loads a new AdView. A failed load triggers one reload through the
 * same method. The loadRetried flag is shared by every call, and nothing in this class sets it
 * back to false.
 */
package app.ui;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.photoeditor.mirrorphotoeditor.R;

public class AdManager {
    public static AdManager instance;

    /**
     * Creates the single shared instance on first call, without locking.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Set on the first load failure so that failure reloads once; shared by every banner this
     * instance loads.
     */
    public boolean loadRetried = false;

    /**
     * Clears the container, destroying a banner left in it, and fills it with an adaptive banner
     * as wide as the screen.
     */
    public void loadBannerAd(Activity activity, LinearLayout adContainer, String adUnitId) {
        // Old banners are destroyed before removal so they release their ad resources instead of
        // staying alive detached from the layout.
        for (int i = 0; i < adContainer.getChildCount(); i++) {
            if (adContainer.getChildAt(i) instanceof AdView) {
                ((AdView) adContainer.getChildAt(i)).destroy();
            }
        }
        adContainer.removeAllViews();
        AdView adView = new AdView(activity);
        adView.setAdUnitId(adUnitId);
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float widthPixels = outMetrics.widthPixels;
        // Screen width in dp, truncated: for example 1080 px at density 2.75 gives 392.
        int adWidth = (int) (widthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);

        ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
        // The container height is the banner's dp height converted to pixels, truncated, plus the
        // _5sdp dimension rounded; a 50 dp banner at density 2.75 gives 137 px plus that margin.
        layoutParams.height =
                (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        adSize.getHeight(),
                        activity.getResources().getDisplayMetrics())
                        + Math.round(activity.getResources().getDimension(R.dimen._5sdp));
        adContainer.requestLayout();

        adContainer.addView(adView);

        // The ad size is set before loadAd, which needs a size to request a banner.
        adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);

        adView.setAdListener(
                new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        if (!loadRetried) {
                            loadRetried = true;
                            // The reload re-runs the whole method, which destroys this AdView and
                            // puts a freshly built one in the container.
                            loadBannerAd(activity, adContainer, adUnitId);
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        adView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }
                });
    }
}
