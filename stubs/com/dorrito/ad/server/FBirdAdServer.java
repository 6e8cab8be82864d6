// Stand-in for the FBird ad server behind FBirdAd.loadAd (outside code). It answers ads built from the
// request: `count` ads for the slot and type, with urls under the slot; a video is a data uri. What the
// server would know of a slot's campaign (bid price, a multi-ad answer, video length, no fill) a caller
// sets with campaign(); the answer is empty only when a caller asks for it.
package com.dorrito.ad.server;

import android.util.Base64;

import com.dorrito.ad.sdk.AdResult;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import java.util.HashMap;
import java.util.Map;

public final class FBirdAdServer {
    /** A slot's campaign: bid price, ads in one multi answer (0 = none), video seconds, empty answer. */
    public static final class Campaign {
        public double price;
        public int multi;
        public int seconds = 15;
        public boolean empty;
    }

    private static final Map<String, Campaign> campaigns = new HashMap<>();

    private FBirdAdServer() {
    }

    public static synchronized Campaign campaign(String slotId) {
        return campaigns.computeIfAbsent(slotId, id -> new Campaign());
    }

    public static synchronized void reset() {
        campaigns.clear();
    }

    public static synchronized AdResult request(String slotId, int type, int count) {
        Campaign campaign = campaigns.getOrDefault(slotId, new Campaign());
        AdResult result = new AdResult();
        result.slot = new AdResult.AdSlot();
        result.slot.id = slotId;
        result.slot.type = type;
        if (campaign.empty) return result;
        result.slot.multi = campaign.multi > 1 ? 1 : 0;
        int n = campaign.multi > 1 ? campaign.multi : count;
        for (int i = 1; i <= n; i++) {
            String base = "fbird://" + slotId + "/" + i;
            AdResult.AdSlot.AdUnit unit = new AdResult.AdSlot.AdUnit();
            unit.id = slotId + "-" + i;
            unit.title = "FBird " + unit.id;
            unit.desc = "type " + type + ", ad " + i + " of " + n;
            unit.iconUrl = base + "/icon.png";
            unit.imgUrl = base + "/image.png";
            unit.source = "FBird";
            unit.price = campaign.price;
            unit.h = type == 1 ? 9f / 16f : 16f / 9f;
            unit.i = new AdResult.AdSlot.AdUnit.AdMedia();
            if (type == 7) {
                AdResult.AdSlot.AdUnit.AdMedia.MediaInfo info = new AdResult.AdSlot.AdUnit.AdMedia.MediaInfo();
                info.url = silentVideo(campaign.seconds);
                info.coverUrl = base + "/cover.png";
                info.rewardSeconds = campaign.seconds;
                unit.i.b = info;
            }
            result.slot.units.add(unit);
        }
        return result;
    }

    /** The video of a campaign: silent 8 kHz 16-bit mono sound of the given length, as a data uri. */
    private static String silentVideo(int seconds) {
        int size = 8000 * 2 * seconds;
        ByteBuffer wav = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + size).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(8000 * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(size);
        return "data:audio/wav;base64," + Base64.encodeToString(wav.array(), Base64.NO_WRAP);
    }
}
