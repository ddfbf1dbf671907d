/*
 * Callbacks for ad exposure, clicks, and opening the landing page.
 */
package com.fenvabex.fm.ads.api;

import android.view.View;

interface APIAdAction {
    void onAdExposed(View v);

    void onAdClicked(View v);

    void onAdJumpLandingPage();
}
