/*
 * Immutable pair of code and message, such as ERROR_NO_AD from FBirdAd when no unit came back.
 */
package com.dorrito.ad.sdk.model;

/**
 * Why a load failed.
 */
public class FBirdErrorModel {
    public final int code;
    public final String message;

    public FBirdErrorModel(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
