/*
 * Builds a splash ad screen. It starts as a full-screen white RelativeLayout, places the supplied
 * content view in the bottom part, and can overlay a countdown or skip button and a mark view. The
 * constructor creates the root layout and then calls initCreative. bindData turns the ad's show
 * duration into whole seconds and posts countdownRunnable to a main-thread handler.
 * CountdownRunnable, SkipRunnable and the click and touch listeners all read and write the same
 * fields (finished, countdown, adData, clickPoints) to decide when the splash ends.
 */
package com.oppo.mobad.biz.ui.creative.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.cmn.an.device.screen.ScreenUtils;
import com.oppo.cmn.an.res.drawable.AssetDrawableLoader;
import com.oppo.cmn.an.text.StringTool;
import com.oppo.mobad.biz.ui.creative.BaseCreative;
import com.oppo.mobad.biz.ui.data.AdItemData;
import com.oppo.mobad.biz.ui.utils.ClickReporter;
import com.oppo.mobad.biz.ui.utils.CreativeUtils;
import com.oppo.mobad.biz.ui.widget.splash.SplashCallback;

public abstract class BaseSplashCreative extends BaseCreative {
    /**
     * Package-private so the runnables can pass it to listener.onDismiss; stays null until
     * bindData receives non-null data.
     */
    AdItemData adData;
    protected RelativeLayout contentLayout;
    /**
     * Seconds still to show; CountdownRunnable lowers it by one on each tick.
     */
    protected int countdown;
    protected TextView countdownView;
    protected final String countdownText = "%1$d";
    final Runnable countdownRunnable;
    protected final String countdownImageName = "oppo_module_biz_ui_splash_countdown_bn_img.png";
    protected Context context;
    /**
     * Set to true when the countdown runs out, when skip is clicked or when an ad click is
     * accepted; the countdown runnable and both click listeners stop once it is set.
     */
    protected boolean finished;
    /**
     * Bound to the main looper, so posted runnables update views on the UI thread.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected SplashCallback listener;
    protected RelativeLayout rootLayout;
    protected final String skipImageName = "oppo_module_biz_ui_splash_skip_bn_img.png";
    /**
     * Posted by SplashClickListener with a 500 ms delay after an accepted ad click.
     */
    final Runnable skipRunnable = new SkipRunnable(this);
    protected final String skipText = "跳过 %1$d";
    protected View view;

    /**
     * initRootLayout runs before initCreative, so rootLayout and contentLayout already exist when
     * the creative adds its views.
     */
    public BaseSplashCreative(Context context, SplashCallback listener, View content) {
        super(context);
        finished = false;
        countdownRunnable = new CountdownRunnable(this);
        this.context = context;
        this.listener = listener;
        view = content;
        initRootLayout();
        initCreative();
    }

    // Falls back to 504 px when no context is available.
    protected static int getSplashHeight(Context context) {
        // Rounds 37.78% of the screen height to the nearest pixel, e.g. 1920 px gives 725.376 +
        // 0.5 = 725.876, truncated to 725.
        return context != null ? (int) ((ScreenUtils.getScreenHeight(context) * 0.3778F) + 0.5F) : 504;
    }

    /**
     * A null view is ignored; text that StringTool.isEmpty reports as empty is shown as an empty
     * string.
     */
    protected static void setTextOrEmpty(TextView view, String text) {
        if (view != null) {
            String str = text;
            if (StringTool.isEmpty(text)) {
                str = "";
            }
            view.setText(str);
        }
    }

    private int getSkipTopMargin() {
        // Gives a 27 dp top margin on notch or full-screen displays and 22 dp otherwise.
        return (isNotchScreen() || isFullScreen() ? 27 : 22);
    }

    /**
     * Used for the skip button: touches are recorded into clickPoints, and a click is handled as a
     * skip, not an ad click.
     */
    protected final void bindTouchAndClick(View viewToBind, AdItemData data) {
        if (viewToBind != null) {
            viewToBind.setOnTouchListener(new SplashSkipTouchRecorder(this));
            viewToBind.setOnClickListener(new SplashSkipClickListener(this, data));
        }
    }

    /**
     * Used for the ad area: touches are recorded, and a click goes through SplashClickListener
     * with the given reporter.
     */
    protected final void bindTouchAndClickWithReport(View viewToBind, AdItemData data, ClickReporter reportUtil) {
        if (viewToBind != null) {
            viewToBind.setOnTouchListener(new SplashTouchRecorder(this));
            viewToBind.setOnClickListener(new SplashClickListener(this, data, reportUtil));
        }
    }

    protected void addTopLeftView(AdItemData data) {
        createMarkView(data);
        RelativeLayout.LayoutParams params = createMarkLayoutParams();
        // Rules 12 and 9 are ALIGN_PARENT_BOTTOM and ALIGN_PARENT_LEFT, so the mark view sits in
        // the bottom-left corner.
        params.addRule(12);
        params.addRule(9);
        contentLayout.addView(markView, params);
    }

    protected void bindData(AdItemData data) {
        if (data != null) {
            adData = data;
            // Converts milliseconds to whole seconds by truncation, e.g. 5500 ms gives 5. Under
            // 1000 ms gives 0, so the first tick dismisses at once.
            countdown = (int) (data.getShowDuration() / 1000L);
            if (adData.isSkippable()) {
                // Only skippable ads make the countdown view clickable; otherwise it only shows
                // the count.
                bindTouchAndClick(countdownView, adData);
            }
            // countdownView must already exist (addCountdownView), because the runnable writes to
            // it on its first tick.
            handler.post(countdownRunnable);
        }
    }

    protected final void addCountdownView(AdItemData data) {
        countdownView = new TextView(context);
        // Gravity 17 is CENTER; the text size unit 2 is sp.
        countdownView.setGravity(17);
        countdownView.setTextColor(Color.parseColor("#ffffff"));
        countdownView.setTextSize(2, 13.0F);
        if (data.isSkippable()) {
            CreativeUtils.setBackground(countdownView, AssetDrawableLoader.getDrawable(context, "oppo_module_biz_ui_splash_skip_bn_img.png"));
        } else {
            CreativeUtils.setBackground(countdownView, AssetDrawableLoader.getDrawable(context, "oppo_module_biz_ui_splash_countdown_bn_img.png"));
        }
        // Skippable ads get a 64x27 dp skip image; other ads get a 30x30 dp countdown image.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ScreenUtils.dpToPx(context, (data.isSkippable() ? 64F : 30F)), ScreenUtils.dpToPx(context, (data.isSkippable() ? 27F : 30F)));
        // Rules 10 and 11 place the view in the top-right corner, 16 dp from the right edge.
        params.addRule(10);
        params.addRule(11);
        params.topMargin = ScreenUtils.dpToPx(context, getSkipTopMargin());
        params.rightMargin = ScreenUtils.dpToPx(context, 16.0F);
        contentLayout.addView(countdownView, params);
    }

    protected void initRootLayout() {
        rootLayout = new RelativeLayout(context);
        // contentLayout points at rootLayout, so views added through contentLayout go into the
        // root unless a subclass changes the reference.
        contentLayout = rootLayout;
        rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    protected final void addTopLeftImage(AdItemData data) {
        createMarkView(data);
        RelativeLayout.LayoutParams params = createMarkLayoutParams();
        params.topMargin = ScreenUtils.dpToPx(context, getSkipTopMargin());
        params.leftMargin = ScreenUtils.dpToPx(context, 16.0F);
        params.addRule(10);
        params.addRule(9);
        contentLayout.addView(markView, params);
    }

    protected final void addContentView() {
        view.setId(1);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getSplashHeight(context));
        // Aligned to the parent bottom, with a height taken from getSplashHeight.
        params.addRule(12);
        rootLayout.addView(view, params);
    }

    public final RelativeLayout getRootLayout() {
        return rootLayout;
    }
}
