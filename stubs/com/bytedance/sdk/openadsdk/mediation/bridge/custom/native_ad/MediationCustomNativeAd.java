// Stand-in for the mediation SDK's feed ad base (outside code): keeps what the adapter sets for the
// host to read, and reports the ad's events to the loader's reporter.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomLoader;

import java.util.List;

public class MediationCustomNativeAd {
    /** Set by the host: its bidding type for feed slots (1 = client bidding). */
    public static int biddingType;

    public MediationCustomLoader.Reporter reporter;
    public double biddingPrice;
    public String actionText, description, iconUrl, title, imageUrl, source;
    public boolean expressAd;
    public int adImageMode;

    public boolean isClientBidding() {
        return biddingType == 1;
    }

    public void setBiddingPrice(double price) { biddingPrice = price; }

    public void setActionText(String text) { actionText = text; }

    public void setDescription(String text) { description = text; }

    public void setIconUrl(String url) { iconUrl = url; }

    public void setTitle(String text) { title = text; }

    public void setImageUrl(String url) { imageUrl = url; }

    public void setSource(String text) { source = text; }

    public void setExpressAd(boolean express) { expressAd = express; }

    public void setAdImageMode(int mode) { adImageMode = mode; }

    /** The host's own views for a self-rendered ad; the adapter binds them. */
    public void registerView(Activity activity, ViewGroup container, List<View> clickViews,
                             List<View> creativeViews, List<View> otherViews, MediationViewBinder viewBinder) {
    }

    /** Asked by the host for an express ad; the adapter renders and reports. */
    public void render() {
    }

    /** The rendered view of an express ad. */
    public View getExpressView() {
        return null;
    }

    public final void callAdClick() { report("callAdClick"); }

    public final void callAdShow() { report("callAdShow"); }

    public final void callRenderSuccess(float width, float height) { report("callRenderSuccess", width, height); }

    private void report(String event, Object... args) {
        if (reporter != null) reporter.report(event, args);
    }
}
