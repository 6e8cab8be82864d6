/*
 * Shared converter that copies an ad unit's texts, image urls, source and price into a new render
 * model and picks the call-to-action label from the unit's action type.
 */
package com.dorrito.ad.sdk;

import com.dorrito.ad.sdk.model.FBirdAdRenderModel;

/**
 * Turns an ad unit from the server into what the views and adapters show.
 */
public final class AdRenderer {
    private static final AdRenderer INSTANCE = new AdRenderer();

    public static AdRenderer getInstance() {
        return INSTANCE;
    }

    public FBirdAdRenderModel createRenderModel(AdResult.AdSlot.AdUnit unit) {
        FBirdAdRenderModel model = new FBirdAdRenderModel();
        model.title = unit.title;
        model.desc = unit.desc;
        model.iconUrl = unit.iconUrl;
        model.imgUrl = unit.imgUrl;
        model.source = unit.source;
        model.price = unit.price;
        // Any action type other than "2", including null, gets the second label.
        model.callButton = "2".equals(unit.p) ? "立即下载" : "立即查看";
        return model;
    }
}
