/*
 * Opens a deep link only if some installed activity can handle it. It returns true only after
 * starting that activity. A null link or one with no handler returns false with no callback. An
 * exception reports the deep-link error code to the listener and returns false.
 */
package com.fenvabex.fm.ads.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

class APIDeepLinkManager {
    static boolean startDeepLink(Context context, String deepLink, APIAdListener apiAdListener) {
        boolean result = false;
        try {
            if (deepLink != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
                List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(
                        intent, 0);
                // Checking first avoids ActivityNotFoundException from startActivity for a link
                // nothing can open.
                if (!list.isEmpty()) {
                    context.startActivity(intent);
                    result = true;
                }
            }
        } catch (Exception e) {
            if (apiAdListener != null)
                apiAdListener.onFailed(new APIAdErrorCode(APIAd.ERROR_CODE_DEEP_LINK_FAILED, e.getMessage()));
        }

        return result;
    }
}
