/*
 * Adds to the base splash a 40 dp bar along the bottom, drawn in translucent black. The bar holds
 * white action text with an image to its right. The mark view is placed at fixed top-left margins
 * rather than the base class's bottom-left position. addBottomBar must run before
 * setBottomBarText, because setBottomBarText writes to bottomBarText.
 */
package com.oppo.mobad.biz.ui.creative.splash;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.cmn.an.device.screen.ScreenUtils;
import com.oppo.cmn.an.res.drawable.AssetDrawableLoader;
import com.oppo.mobad.biz.ui.data.AdItemData;
import com.oppo.mobad.biz.ui.widget.splash.SplashCallback;

public abstract class BottomBarSplashCreative extends BaseSplashCreative {
    protected RelativeLayout bottomBar;
    private final String bottomBarImageName = "oppo_module_biz_ui_land_splash_bottom_bar_right_side_img.png";
    protected TextView bottomBarText;
    
    public BottomBarSplashCreative(Context context, SplashCallback listener, View content) {
        super(context, listener, content);
    }
    
    /**
     * Fixed 27 dp left and 22 dp top margins, with rules 10 and 9 (parent top, parent left); the
     * notch check in getSkipTopMargin is not used here.
     */
    @Override
    protected final void addTopLeftView(AdItemData data) {
        createMarkView(data);
        RelativeLayout.LayoutParams params = createMarkLayoutParams();
        params.addRule(10);
        params.addRule(9);
        params.leftMargin = ScreenUtils.dpToPx(context, 27.0F);
        params.topMargin = ScreenUtils.dpToPx(context, 22.0F);
        contentLayout.addView(markView, params);
    }
    
    protected final void setBottomBarText(AdItemData data) {
        // Null data leaves the text and its visibility unchanged.
        if (data != null) {
            bottomBarText.setText(getActionText(data));
            bottomBarText.setVisibility(View.VISIBLE);
        }
    }
    
    protected final void addBottomBar() {
        bottomBar = new RelativeLayout(context);
        bottomBar.setId(2);
        // Alpha 102 out of 255 is about 40% opaque black.
        bottomBar.setBackgroundColor(Color.argb(102, 0, 0, 0));
        
        bottomBarText = new TextView(context);
        bottomBarText.setTextColor(Color.parseColor("#ffffff"));
        bottomBarText.setTextSize(2, 16.0F);
        bottomBarText.setGravity(17);
        Drawable drawable = AssetDrawableLoader.getDrawable(context,
                "oppo_module_biz_ui_land_splash_bottom_bar_right_side_img.png");
        // The image is half of 16 dp wide (about 8 dp) and spans from 0.96 dp to 13.6 dp
        // vertically. Bounds must be set because setCompoundDrawables does not size the drawable.
        drawable.setBounds(0, ScreenUtils.dpToPxPrecise(context, 0.96F),
                ScreenUtils.dpToPxPrecise(context, 16.0F) / 2, ScreenUtils.dpToPxPrecise(context, 13.6F));
        bottomBarText.setCompoundDrawables(null, null, drawable, null);
        // Uses the same half of 16 dp as the gap between the text and the image.
        bottomBarText.setCompoundDrawablePadding(ScreenUtils.dpToPxPrecise(context, 16.0F) / 2);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Rules 15 and 11 center the text vertically and pin it to the right, 27 dp in.
        params.addRule(15);
        params.addRule(11);
        params.rightMargin = ScreenUtils.dpToPx(context, 27.0F);
        bottomBar.addView(bottomBarText, params);
        // The params variable is reused for the bar itself: full width, 40 dp high, aligned to the
        // parent bottom (rule 12).
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(context, 40.0F));
        params.addRule(12);
        rootLayout.addView(bottomBar, params);
    }
}
