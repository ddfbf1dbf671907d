/*
 * Decodes the response stream into a Bitmap.
 */
package com.fenvabex.network.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * callback with the response decoded as a bitmap.
 */
public abstract class BitmapCallback extends Callback<Bitmap> {

    @Override
    public Bitmap convert(ResponseBody body) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeStream(body.byteStream());
        // decodeStream returns null rather than throwing for data it cannot decode, so null is
        // turned into an IOException instead of being returned as a result.
        if (bitmap == null) {
            throw new IOException("response is not an image.");
        }
        return bitmap;
    }
}
