// Stand-in for the mediation SDK's custom-adapter bridge (outside code): the host that loads an
// adapter sets its reporter and bidding type; every call… method reports to that reporter under the
// method's own name, with its arguments.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

public abstract class MediationCustomLoader {
    /** Receives what an adapter reports. */
    public interface Reporter {
        void report(String event, Object... args);
    }

    public Reporter reporter;
    /** 1 = client bidding. */
    public int biddingType;

    public int getBiddingType() {
        return biddingType;
    }

    public final void callLoadSuccess() {
        report("callLoadSuccess");
    }

    public final void callLoadSuccess(double price) {
        report("callLoadSuccess", price);
    }

    public final void callLoadFail(int code, String message) {
        report("callLoadFail", code, message);
    }

    protected final void report(String event, Object... args) {
        if (reporter != null) reporter.report(event, args);
    }
}
