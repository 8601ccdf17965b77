/*
 * Builds a reusable title bar. The constructor reads every styled attribute, recycles the
 * TypedArray, inflates layout_title into this FrameLayout and then configures the children, so
 * every findViewById lookup depends on that inflation happening first. The back and close buttons
 * notify their optional callbacks and then finish the hosting Activity, unless isCustomBack or
 * isCustomLeftClose is set; the refresh button only notifies its callback. The listeners read the
 * callback fields at click time, so the setters may be called any time after construction. Later
 * calls change the title text, the background alpha and the height needed to sit under the status
 * bar.
 */
package com.zendera.module_base.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendera.module_base.R;
import com.zendera.module_base.utils.ScreenUtils;

/**
 * <p>
 * 公共title，根据项目的需求自定义。
 * </p>
 */
public class CustomTitleView extends FrameLayout {

    // 标题
    private String content;

    // 右边标题
    private String rightContent;

    // 标题类型
    private int titleType;

    // 标题父布局
    private View rl_title;

    // 是否需要自定义返回按钮
    private boolean isCustomBack;

    // 是否需要自定义关闭按钮
    private boolean isCustomLeftClose;

    /**
     * Found in the inflated layout; fitStateBarHeight changes its height.
     */
    private RelativeLayout root_view;

    // 标题
    private TextView tv_title;

    // 右边标题
    private TextView tv_right;

    public CustomTitleView(Context context) {
        this(context, null);
    }

    public CustomTitleView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTitleView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes missing from the XML fall back to the default passed to each getter below,
        // and recycle() must stay after the last read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomTitleView);
        // 标题类型，2 时标题加大加粗
        titleType = typedArray.getInt(R.styleable.CustomTitleView_titleType, 1);
        // Null when the attribute is absent; the empty check further down then hides the title.
        content = typedArray.getString(R.styleable.CustomTitleView_titleContent);
        rightContent = typedArray.getString(R.styleable.CustomTitleView_rightContent);
        // 标题背景色
        int titleBgColor = typedArray.getColor(R.styleable.CustomTitleView_titleBackgroundColor, Color.parseColor("#FFFFFF"));
        // 标题颜色
        int crumbsTextColor = typedArray.getColor(R.styleable.CustomTitleView_titleContentTextColor, Color.parseColor("#FFFFFF"));
        // 右标题颜色
        int rightTextColor = typedArray.getColor(R.styleable.CustomTitleView_rightTextColor, Color.parseColor("#FFFFFF"));
        // Applied to rl_title alone; setBackgroundAlpha later changes the same value.
        float alpha = typedArray.getFloat(R.styleable.CustomTitleView_title_alpha, 1.0f);
        // 左边按钮样式
        Drawable leftDrawable = typedArray.getDrawable(R.styleable.CustomTitleView_leftDrawable);
        // 是否自定义返回按钮
        isCustomBack = typedArray.getBoolean(R.styleable.CustomTitleView_isCustomBack, false);
        // Defaults to true, so the back area shows unless the XML turns it off.
        boolean leftDrawableVisible = typedArray.getBoolean(R.styleable.CustomTitleView_leftDrawableVisible, true);
        //是否需要关闭按钮
        boolean isShowLeftClose = typedArray.getBoolean(R.styleable.CustomTitleView_isShowLeftClose, false);
        //是否需要刷新按钮
        boolean isShowRightRefresh = typedArray.getBoolean(R.styleable.CustomTitleView_isShowRightRefresh, false);
        //是否自定义关闭按钮
        isCustomLeftClose = typedArray.getBoolean(R.styleable.CustomTitleView_isCustomLeftClose, false);
        typedArray.recycle();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with this as parent but not attached, so the root params are built for a
        // FrameLayout, and then added explicitly; every findViewById below relies on this addView.
        addView(inflater.inflate(R.layout.layout_title, this, false));
        rl_title = findViewById(R.id.rl_title);
        rl_title.setBackgroundColor(titleBgColor);
        rl_title.setAlpha(alpha);
        root_view = findViewById(R.id.root_view);
        // Without a leftDrawable attribute, iv_back keeps the image from the layout.
        if (leftDrawable != null) {
            ImageView iv_back = findViewById(R.id.iv_back);
            iv_back.setImageDrawable(leftDrawable);
        }
        // 返回按钮
        View rl_back = findViewById(R.id.rl_back);
        if (leftDrawableVisible) {
            rl_back.setVisibility(VISIBLE);
            rl_back.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The callback always runs before any finish; with isCustomBack true the click
                    // does nothing else.
                    if (titleCallback != null) {
                        titleCallback.titleBackClick();
                    }
                    if (!isCustomBack) {
                        // A Context that is not an Activity skips the finish, so the click only
                        // reaches the callback.
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                }
            });
        } else {
            rl_back.setVisibility(GONE);
        }
        //关闭按钮
        ImageView iv_left_close = findViewById(R.id.iv_left_close);
        // The listener is attached even when the view is hidden, so showing it later needs no
        // extra setup.
        iv_left_close.setVisibility(isShowLeftClose ? View.VISIBLE : View.GONE);
        iv_left_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != titleCloseCallback) {
                    titleCloseCallback.close();
                }
                if (!isCustomLeftClose) {
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            }
        });
        //刷新按钮
        ImageView iv_right_refresh = findViewById(R.id.iv_right_refresh);
        iv_right_refresh.setVisibility(isShowRightRefresh ? View.VISIBLE : View.GONE);
        iv_right_refresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refresh has no default action, so without a callback the click does nothing.
                if (null != titleRefreshCallback) {
                    titleRefreshCallback.refresh();
                }
            }
        });
        tv_title = findViewById(R.id.tv_title);
        tv_right = findViewById(R.id.tv_right);
        tv_title.setTextColor(crumbsTextColor);
        // The right text color is applied only together with non-empty text; with no rightContent,
        // tv_right keeps the layout's text and color.
        if (!TextUtils.isEmpty(rightContent)) {
            tv_right.setText(rightContent);
            tv_right.setTextColor(rightTextColor);
        }

        // An absent or empty titleContent sets tv_title to GONE until setTitle shows it.
        if (!TextUtils.isEmpty(content)) {
            tv_title.setVisibility(VISIBLE);
            tv_title.setText(content);
        } else {
            tv_title.setVisibility(GONE);
        }
        // titleType 2 enlarges the title to 20sp and draws it fake-bold; any other value keeps the
        // layout's style.
        if (titleType == 2) {
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
            tv_title.getPaint().setFakeBoldText(true);
        }
    }

    /**
     * Changes the same rl_title alpha that the title_alpha attribute sets in the constructor.
     */
    public void setBackgroundAlpha(float alpha) {
        rl_title.setAlpha(alpha);
    }

    /**
     * Returns the status bar height plus 44 converted by ScreenUtils.dip2px; for example, a status
     * bar of 72 and a conversion of 132 give 204. root_view is resized only when it already has
     * layout params, but the sum is returned either way.
     */
    public int fitStateBarHeight(){
        int statusHeight = ScreenUtils.getStatusBarHeight(getContext());
        int totalHeight = statusHeight + ScreenUtils.dip2px(getContext(),44);
        if(root_view.getLayoutParams() != null){
            ViewGroup.LayoutParams layoutParams = root_view.getLayoutParams();
            layoutParams.height = totalHeight;
            root_view.setLayoutParams(layoutParams);
        }
        return totalHeight;
    }

    /**
     * Empty or null titles are ignored, so this cannot clear or hide the title. It also leaves
     * content untouched, so getTitle keeps returning the XML value.
     */
    public void setTitle(String title) {
        if(TextUtils.isEmpty(title))return;
        if(tv_title == null){
            tv_title = findViewById(R.id.tv_title);
        }
        tv_title.setText(title);
        tv_title.setVisibility(VISIBLE);
    }

    public String getTitle() {
        return content;
    }

    /**
     * Read by the back listener at click time, so it may be set or replaced after construction;
     * null means no notification.
     */
    private TitleBackCallback titleCallback;

    public void setTitleBack(TitleBackCallback titleCallback) {
        this.titleCallback = titleCallback;
    }

    /**
     * 获取右边文本
     */
    public TextView getRightText(){
        return tv_right;
    }

    private TitleRefreshCallback titleRefreshCallback;

    public void setTitleRefreshCallback(TitleRefreshCallback titleRefreshCallback) {
        this.titleRefreshCallback = titleRefreshCallback;
    }

    /**
     * Notified on each back click, before the default finish.
     */
    public interface TitleBackCallback {
        void titleBackClick();
    }

    /**
     * Notified on each refresh click, which is the only thing that button does.
     */
    public interface TitleRefreshCallback{
        void refresh();
    }

    private TitleCloseCallback titleCloseCallback;

    public void setTitleCloseCallback(TitleCloseCallback titleCloseCallback) {
        this.titleCloseCallback = titleCloseCallback;
    }

    /**
     * Notified on each close click; the finish follows unless isCustomLeftClose is true.
     */
    public interface TitleCloseCallback{
        void close();
    }
}
