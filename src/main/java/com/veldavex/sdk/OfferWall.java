/*
 * Holds a single shared OfferWall whose one listener slot the host app fills and reads back;
 * setting null empties it.
 */
package com.veldavex.sdk;

public class OfferWall {

    private static final OfferWall instance = new OfferWall();

    private OfferWallListener mOfferwallListener;

    public static OfferWall getInstance() {
        return instance;
    }

    public OfferWallListener getOfferWallListener() {
        return mOfferwallListener;
    }

    public void setOfferWallListener(OfferWallListener listener) {
        mOfferwallListener = listener;
    }
}
