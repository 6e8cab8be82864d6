/*
 * Plain data holder for one ad server reply: a slot with its id, type, multi flag and units, each
 * unit holding texts, urls, price, ratio, media and action type.
 */
package com.dorrito.ad.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * The FBird ad server's answer to one load: the slot and its ad units. The one-letter fields are the
 * server's wire names.
 */
public class AdResult {
    public AdSlot slot;

    public static class AdSlot {
        public String id;
        public int type;
        // 1 when the units are shown together, one over the other.
        public int multi;
        /**
         * Starts empty rather than null, so a slot with no units runs an empty loop in FBirdAd and
         * ends in the no-ad error.
         */
        public List<AdUnit> units = new ArrayList<>();

        public static class AdUnit {
            public String id;
            public String title;
            public String desc;
            public String iconUrl;
            public String imgUrl;
            public String source;
            public double price;
            // width / height of the creative; NaN when unknown
            public float h = Float.NaN;
            public AdMedia i;
            // action type: "2" = download
            public String p;

            public static class AdMedia {
                // the video, for video ads
                public MediaInfo b;

                public static class MediaInfo {
                    public String url;
                    public String coverUrl;
                    public int rewardSeconds;
                }
            }
        }
    }
}
