/*
 * Frame layout for one feed ad. render builds the image, the title and the 广告 mark inside it and
 * reports success or failure to the listener. The first attach to a window after a successful
 * render reports the impression once. Because an empty view is not counted, render must come
 * before the view is attached, or exposure waits for a later attach. destroy detaches the listener
 * and removes the view from its parent.
 */
package com.dranero.sspsdk.ads.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dranero.adcommon.utils.StringUtils;
import com.dranero.sspsdk.bean.AdNativeInfoBean;
import com.dranero.sspsdk.callback.EAdNativeExpressListener;

/**
 * 模板广告视图：render后显示一条原生广告的图片与标题，第一次显示时上报展现
 */
public class EAdNativeExpressView extends FrameLayout {
    private final AdNativeInfoBean adInfo;
    private EAdNativeExpressListener listener;
    /**
     * Set on the first counted attach, so a detach and reattach, for example in a scrolling list,
     * reports exposure only once.
     */
    private boolean exposed;

    public EAdNativeExpressView(Context context, AdNativeInfoBean adInfo, EAdNativeExpressListener listener) {
        super(context);
        this.adInfo = adInfo;
        this.listener = listener;
    }

    public AdNativeInfoBean getAdInfo() {
        return adInfo;
    }

    /**
     * 没有图片时渲染失败
     */
    public void render() {
        // Without an image URL nothing is built and the view stays empty, so it will never report
        // exposure.
        if (StringUtils.isEmpty(adInfo.getAdImageUrl())) {
            if (listener != null) {
                listener.onRenderFail(this);
            }
            return;
        }
        // Clearing first lets render run again without stacking a second layout.
        removeAllViews();
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(getContext());
        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        content.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(getContext());
        // Falls back to the description when the title is null or empty.
        title.setText(StringUtils.isEmpty(adInfo.getAdTitle()) ? adInfo.getAdDescription() : adInfo.getAdTitle());
        title.setTextColor(Color.DKGRAY);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        content.addView(title);
        TextView mark = new TextView(getContext());
        mark.setText("广告");
        mark.setTextColor(Color.WHITE);
        // Half-transparent black background, alpha 127 of 255.
        mark.setBackgroundColor(Color.argb(127, 0, 0, 0));
        mark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        content.addView(mark);
        addView(content);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                adInfo.dealClick(v);
                if (listener != null) {
                    listener.onADClicked(EAdNativeExpressView.this);
                }
            }
        });
        // onRenderSuccess fires right after this request starts, not after the image has arrived.
        Glide.with(getContext()).load(adInfo.getAdImageUrl()).into(image);
        if (listener != null) {
            listener.onRenderSuccess(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // getChildCount keeps a view that was never rendered, or failed to render, from counting
        // as exposed.
        if (!exposed && getChildCount() > 0) {
            exposed = true;
            adInfo.setShowView(this);
            adInfo.dealViewShow();
            if (listener != null) {
                listener.onADExposure(this);
            }
        }
    }

    public void destroy() {
        // Dropping the listener first stops any further callbacks from this view.
        listener = null;
        removeAllViews();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * 是否是广点通的视频广告
     */
    public boolean isGDTAdVideo() {
        return adInfo.getNativeUnifiedADData() != null && adInfo.getNativeUnifiedADData().getAdPatternType() == 2;
    }
}
