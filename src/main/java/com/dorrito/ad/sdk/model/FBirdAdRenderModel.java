/*
 * Mutable fields filled by AdRenderer and then FBirdAd; getPrice reads the price for callers that
 * go through FBirdAdView.getAdData.
 */
package com.dorrito.ad.sdk.model;

/**
 * What one ad shows: texts, image urls, its price and whether it is one of a multi answer (1).
 */
public class FBirdAdRenderModel {
    public String title;
    public String desc;
    public String iconUrl;
    public String imgUrl;
    public String source;
    public String callButton;
    public double price;
    public int multi;

    public double getPrice() {
        return price;
    }
}
