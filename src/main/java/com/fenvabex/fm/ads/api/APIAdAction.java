package com.fenvabex.fm.ads.api;

import android.view.View;

interface APIAdAction {
    void onAdExposured(View v);

    void onAdClicked(View v);

    void onAdJumpLandingPage();
}
