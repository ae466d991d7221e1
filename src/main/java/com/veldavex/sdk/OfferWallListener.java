package com.veldavex.sdk;

import org.json.JSONArray;

// implemented by the host app, which hands it to OfferWall before it starts MainActivity
public interface OfferWallListener {

    void onOfferWallInitSuccess();

    void onOfferWallInitFail(String message);

    void onOfferLoadFail(String message);

    void onOfferWallOpened();

    void onOfferWallOfferClicked(String offer_id);

    void onOfferWallCredited(double credits, double total_credits);

    void onOfferWallClosed();

    void onOfferWallGetUserCredits(JSONArray conversions);

    /**
     * Conversions text that is not JSON arrives here with a fixed message.
     */
    void onOfferWallGetUserCreditsError(String message);

    /**
     * Also heard when no photo file can be made for an upload.
     */
    void onOfferWallMissingCreditsError();
}
