// Stand-in for the mediation SDK's view binder of a self-rendered ad (outside code); only passed on.
package com.bytedance.sdk.openadsdk.mediation.ad;

public class MediationViewBinder {
}
