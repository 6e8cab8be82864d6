// Stand-in for the mediation SDK's ad request (outside code); the adapters only pass it on.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
}
