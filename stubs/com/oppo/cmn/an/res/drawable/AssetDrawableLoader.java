// Stand-in for the asset image loader of the OPPO ad SDK's common module (com.oppo.cmn.an): a
// drawable from an image in the app's assets, null when there is none.
package com.oppo.cmn.an.res.drawable;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

public final class AssetDrawableLoader {
    private AssetDrawableLoader() {
    }

    public static Drawable getDrawable(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            return Drawable.createFromStream(in, assetName);
        } catch (Exception e) {
            return null;
        }
    }
}
