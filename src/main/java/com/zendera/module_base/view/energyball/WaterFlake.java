/*
 * Lays out up to three tappable ball views from a list of WaterModel, placing them by slot and
 * layout mode, fading them in and bobbing each one vertically without end. A list passed before
 * the view has a size is kept and applied on the first onDraw, which sets isDraw. The rebuild
 * itself is posted to the message queue, and addViewMark keeps a second one from being queued
 * while one is pending. Models beyond the shown three wait in remainData: tapping a ball whose
 * showType is not 1 swaps in the next waiting model, and when none are left the ball flies to the
 * collect point and is removed. Every bob animator is tracked so that rebuilds, collection and
 * destroy can cancel it.
 */
package com.zendera.module_base.view.energyball;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dranero.adcommon.utils.ValueAnimatorUtils;
import com.zendera.module_base.R;
import com.zendera.module_base.utils.PLog;
import com.zendera.module_base.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

public class WaterFlake extends FrameLayout {

    /**
     * The stored sizes only grow: onSizeChanged, onDraw, refresh, setModelList, getXY and setSize
     * each keep the larger of the old and new value.
     */
    private float mHeight;
    private float mWidth;
    private LayoutInflater mLayoutInflater;
    private OnWaterItemListener mOnWaterItemListener;
    /**
     * Bob amplitudes in pixels; setOffset picks one at random for each ball.
     */
    private List<Float> mOffsets = Arrays.asList(15f, 17.5f);
    private Random mRandom = new Random();
    /**
     * Target translation for the collect animation. onSizeChanged sets it to this view's position
     * plus half its width and plus its full height.
     */
    private float collectX = 0;
    private float collectY = 0;
    private List<WaterModel> mModelList;
    /**
     * True once a draw has seen a positive size; setModelList builds nothing before that.
     */
    private boolean isDraw = false;
    /**
     * One-shot flag, so only the first onDraw that finds a pending list replays setModelList.
     */
    private AtomicBoolean mark = new AtomicBoolean(true);
    /**
     * True when no rebuild is pending. It is cleared while a posted addWaterView waits and set
     * again after it runs, or at once for an empty list.
     */
    private AtomicBoolean addViewMark = new AtomicBoolean(true);
    private AnimatorSet animatorSet;
    //模式，取值1或2，决定能量球的摆放位置
    private int model = 1;
    /**
     * Models not yet shown, in order. With five models, for example, it holds the fourth and fifth
     * after the first three balls are built.
     */
    private List<WaterModel> remainData = new ArrayList<>();
    /**
     * Allows one collect animation at a time; a ball tapped meanwhile with nothing left to swap in
     * stays where it is.
     */
    private AtomicBoolean isCollecting = new AtomicBoolean(false);
    /**
     * Every bob animator started by start(), so they can be cancelled for one view or all at once.
     */
    private List<ObjectAnimator> bobAnimators = new ArrayList<>();

    public WaterFlake(Context context) {
        this(context, null);
    }

    public WaterFlake(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterFlake(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A FrameLayout skips onDraw unless told otherwise, and onDraw is what places the balls.
        setWillNotDraw(false);
        isDraw = false;
        mark.set(true);
        mLayoutInflater = LayoutInflater.from(getContext());
    }

    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Because the sizes only grow, a later and smaller size keeps the earlier values that the
        // positions use.
        if (w > mWidth) {
            mWidth = w;
        }
        if (h > mHeight) {
            mHeight = h;
        }
        // For example, an x of 40 and a width of 1000 give a collectX of 540.
        collectX = getX() + mWidth / 2;
        collectY = getY() + mHeight;
    }
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getMeasuredWidth() > mWidth) {
            mWidth = getMeasuredWidth();
        }
        if (getMeasuredHeight() > mHeight) {
            mHeight = getMeasuredHeight();
        }
        // isDraw becomes true once both sizes are positive, and since they never shrink it stays
        // true.
        isDraw = mWidth > 0 && mHeight > 0;
        // compareAndSet makes this replay happen once; later draws do not call setModelList again,
        // even with a new list.
        if (mModelList != null && mModelList.size() > 0 && mark.compareAndSet(true, false)) {
            setModelList(mModelList);
        }
    }

    /**
     * Rebuilds the balls from the stored list after picking up the current measured size. It
     * builds nothing until isDraw is set.
     */
    public void refresh() {
        if (getMeasuredWidth() > mWidth) {
            mWidth = getMeasuredWidth();
        }
        if (getMeasuredHeight() > mHeight) {
            mHeight = getMeasuredHeight();
        }
        setModelList(mModelList);
    }

    public void setModelList(final List<WaterModel> models) {
        // Stored first, so a call made before the first draw can be replayed by onDraw.
        this.mModelList = models;
        if (isDraw) {
            if (getMeasuredWidth() > mWidth) {
                mWidth = getMeasuredWidth();
            }
            if (getMeasuredHeight() > mHeight) {
                mHeight = getMeasuredHeight();
            }
            // If a rebuild is already queued, this call only stores the list. The queued build
            // still uses the list it captured.
            if (mWidth > 0 && mHeight > 0 && addViewMark.compareAndSet(true, false)) {
                // An empty or null list hides this view and releases the guard at once, because
                // nothing is posted.
                if (models == null || models.size() == 0) {
                    setVisibility(GONE);
                    addViewMark.set(true);
                    return;
                }
                for (int i = 0; i < models.size(); i++) {
                    WaterModel waterModel = models.get(i);
                    // These indexes are 1-based, while the click listener reports the 0-based
                    // slot.
                    waterModel.setIndex(i + 1);
                }
                setVisibility(VISIBLE);
                // Posting defers the inflation until after this call returns; addViewMark is
                // released only after the build has run.
                post(new Runnable() {
                    public void run() {
                        addWaterView(models);
                        addViewMark.set(true);
                    }
                });
            }
        }
    }

    private void addWaterView(List<WaterModel> models) {
        if (models == null || models.size() == 0) {
            return;
        }
        // An out-of-range mode falls back to 1.
        if (model < 1 || model > 2) {
            model = 1;
        }
        // remainData starts as a copy of all models, and the loop below drops one from its head
        // for each ball shown.
        remainData.clear();
        remainData.addAll(models);
        int showCount = 0;
        // The first model's showType picks the rule. showType 1 needs at least three models and
        // shows exactly the first three, otherwise the view is hidden. Any other showType shows
        // min(size, 3), so two models give two balls.
        if(models.get(0).getShowType() == 1){
            if(models.size() < 3){
                PLog.ci("能量球的个数不对");
                setVisibility(GONE);
                return;
            }else{
                showCount = 3;
                models = models.subList(0, 3);
                setVisibility(VISIBLE);
            }
        }else{
            int size = models.size();
            if(size > 3){
                showCount = 3;
            }else{
                showCount = size;
            }
        }
        // Old animators are cancelled before their views are removed, so none keeps driving a
        // detached view.
        cancelBobAnimators(null);
        removeAllViews();
        for (int i = 0; i < showCount; i++) {
            if(remainData.size() > 0){
                remainData.remove(0);
            }
            final WaterModel waterModel = models.get(i);
            final View waterView = mLayoutInflater.inflate(R.layout.item_water, this, false);
            float[] XY = getXY(waterModel, i);
            waterView.setX(XY[0]);
            waterView.setY(XY[1]);
            waterView.setTag(waterModel);
            // Resource ids serve as tag keys, so the model (the default tag), slot, direction and
            // amplitude all live on the view. A refill replaces the default tag but keeps the
            // slot.
            waterView.setTag(R.string.ball_index,i);
            waterView.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if (tag instanceof WaterModel) {
                        if (mOnWaterItemListener != null) {
                            // The listener gets the model now on the view, which may be a refilled
                            // one, together with the original 0-based slot.
                            mOnWaterItemListener.onItemClick(v, (WaterModel) tag, (Integer) waterView.getTag(R.string.ball_index));
                        }
                        // Balls with showType 1 stay as they are after a click; the others are
                        // refilled or fly away.
                        if(((WaterModel) tag).getShowType() != 1){
                            refreshOrHideBall(v);
                        }
                    }
                }
            });
            // The isUp and offset tags must be set before start(), which unboxes both without
            // checks.
            waterView.setTag(R.string.isUp, mRandom.nextBoolean());
            setOffset(waterView, waterModel);
            addView(waterView);
            // The content is filled after addView, and then the fade-in and bobbing start from the
            // position set above.
            setBallUI(waterView, waterModel);
            addShowViewAnimation(waterView);
            start(waterView);
        }
    }

    /**
     * index=0时在左侧，index=1时在上方偏右，其余在右下角
     * @param waterModel
     * @param index
     * @return
     */
    private float[] getXY(WaterModel waterModel, int index) {
        // Falls back to the measured size when nothing positive has been recorded.
        if (mWidth <= 0) {
            mWidth = getMeasuredWidth();
        }
        if (mHeight <= 0) {
            mHeight = getMeasuredHeight();
        }
        float[] xy = new float[2];
        // With model 1 and a 900x600 view, slot 0 sits at (20, 200) and slot 1 at (600, 30). Model
        // 2 moves slot 0 to the bottom left and shifts slot 1 left by half the converted image
        // width.
        if (index == 0) {
            if(model == 1){
                xy[0] = 20;
                xy[1] = mHeight / 3.0f;
            }else{
                xy[0] = 20;
                xy[1] = mHeight - ScreenUtils.dip2px(getContext(),waterModel.getImgHeight()) - 60;
            }
        } else if (index == 1) {
            if(model == 1){
                xy[0] = mWidth * 2.0f / 3;
                xy[1] = 30f;
            }else{
                // getImgWidth() / 2 is integer division, so a width of 75 converts 37.
                xy[0] = mWidth * 2.0f / 3 - ScreenUtils.dip2px(getContext(),waterModel.getImgWidth() / 2);
                xy[1] = 30f;
            }
        } else {
            // The last slot places the image's right and bottom edges 20 and 30 pixels in from
            // this view's edges, using the converted image size.
            float x = mWidth - ScreenUtils.dip2px(getContext(),waterModel.getImgWidth()) - 20;
            float y = mHeight - ScreenUtils.dip2px(getContext(),waterModel.getImgHeight()) - 30;
            xy[0] = x;
            xy[1] = y;
        }
        return xy;
    }

    private void setBallUI(View waterView, WaterModel waterModel) {
        if(waterModel == null || waterView == null){
            return;
        }
        // An empty description or URL leaves the current text or image untouched, so a refilled
        // ball without them keeps the previous ball's content.
        if(!TextUtils.isEmpty(waterModel.getShowDesc())){
            TextView tv_desc = waterView.findViewById(R.id.tv_desc);
            tv_desc.setText(waterModel.getShowDesc());
        }
        if(!TextUtils.isEmpty(waterModel.getImgUrl())){
            ImageView backGround = waterView.findViewById(R.id.iv_background);
            glideLoadImg(getContext(),waterModel.getImgUrl(),backGround);
            // The image size is set only when both dimensions are positive, and the code casts to
            // RelativeLayout params from item_water.
            if(waterModel.getImgHeight() > 0 && waterModel.getImgWidth() > 0){
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backGround.getLayoutParams();
                params.width = ScreenUtils.dip2px(getContext(),waterModel.getImgWidth());
                params.height = ScreenUtils.dip2px(getContext(),waterModel.getImgHeight());
                backGround.setLayoutParams(params);
            }
        }

    }

    public void start(View child) {
        // With a getY() of 300 and an offset of 15, a ball that moves up first animates
        // translationY 285 → 315 → 285 every 1500ms and restarts without end.
        boolean isUp = (boolean) child.getTag(R.string.isUp);
        float offset = (float) child.getTag(R.string.offset);
        ObjectAnimator waterAnim;
        if (isUp) {
            waterAnim = ObjectAnimator.ofFloat(child, "translationY",
                    child.getY() - offset, child.getY() + offset,
                    child.getY() - offset);
        } else {
            waterAnim = ObjectAnimator.ofFloat(child, "translationY",
                    child.getY() + offset, child.getY() - offset,
                    child.getY() + offset);
        }
        waterAnim.setDuration(1500);
        waterAnim.setInterpolator(new LinearInterpolator());
        waterAnim.setRepeatMode(ValueAnimator.RESTART);
        waterAnim.setRepeatCount(ValueAnimator.INFINITE);
        ValueAnimatorUtils.resetDurationScale();
        waterAnim.start();
        // The entry stays in the list until cancelBobAnimators removes it.
        bobAnimators.add(waterAnim);
    }

    private void cancelBobAnimators(View target) {
        // Walks backwards so that removing an entry does not shift the ones still to visit; a null
        // target cancels every animator.
        for (int i = bobAnimators.size() - 1; i >= 0; i--) {
            ObjectAnimator anim = bobAnimators.get(i);
            if (target == null || anim.getTarget() == target) {
                anim.cancel();
                bobAnimators.remove(i);
            }
        }
    }

    /**
     * 入场动画
     * @param waterView
     */
    private void addShowViewAnimation(final View waterView){
        // Starts fully transparent at zero scale and grows to full size and opacity over 500ms.
        waterView.setAlpha(0f);
        waterView.setScaleX(0f);
        waterView.setScaleY(0f);
        ValueAnimatorUtils.resetDurationScale();
        waterView.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(500).start();
    }

    private void setOffset(View view, WaterModel waterModel) {
        // Picks 15 or 17.5 with equal chance.
        int index = mRandom.nextInt(mOffsets.size());
        Float offset = mOffsets.get(index);
        view.setTag(R.string.offset, offset);
    }

    public interface OnWaterItemListener {
        void onItemClick(View v, WaterModel model, int position);
    }

    public void setOnWaterItemListener(OnWaterItemListener onWaterItemListener) {
        mOnWaterItemListener = onWaterItemListener;
    }

    /**
     * Takes effect on the next rebuild; values other than 1 or 2 are reset to 1 at that point.
     */
    public void setModel(int model){
        this.model = model;
    }

    private void refreshOrHideBall(final View view){
        // A refill keeps the same view, position and bobbing; only the tag and the content change.
        if(remainData.size() > 0){
            WaterModel showModel = remainData.remove(0);
            view.setTag(showModel);
            setBallUI(view,showModel);
        }else{
            collectAnimator(view);
        }
    }

    private void collectAnimator(final View view){
        if(isCollecting.compareAndSet(false,true)){
            // The ball moves by translationX/Y to collectX/collectY and fades out over 800ms.
            final ObjectAnimator animatorY = ObjectAnimator.ofFloat(view,"translationY",collectY);
            animatorY.start();
            final ObjectAnimator animatorX = ObjectAnimator.ofFloat(view,"translationX",collectX);
            animatorX.start();
            final ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(view,"alpha",1.0f,0.0f);
            animatorAlpha.start();
            animatorSet = new AnimatorSet();
            animatorSet.play(animatorY).with(animatorX).with(animatorAlpha);
            animatorSet.setDuration(800);
            ValueAnimatorUtils.resetDurationScale();
            animatorSet.start();
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    cancelBobAnimators(view);
                    removeView(view);
                    isCollecting.set(false);
                }
            });
        }

    }

    /**
     * Picks the Glide.with overload that matches the context type and uses the Activity overloads
     * only while checkIsCanLoad passes. A null context loads nothing, and exceptions from Glide
     * are caught and printed.
     */
    public void glideLoadImg(Context mContext, String imgUrl, ImageView imageView){
        if(imageView != null){
            try {
                if (mContext instanceof FragmentActivity && checkIsCanLoad(mContext)){
                    Glide.with((FragmentActivity) mContext).setDefaultRequestOptions(new RequestOptions()).load(imgUrl).into(imageView);
                }else if (mContext instanceof Activity && checkIsCanLoad(mContext)){
                    Glide.with((Activity) mContext).setDefaultRequestOptions(new RequestOptions()).load(imgUrl).into(imageView);
                }else if (mContext != null){
                    Glide.with(mContext).setDefaultRequestOptions(new RequestOptions()).load(imgUrl).into(imageView);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private boolean checkIsCanLoad(Context context) {
        if (context == null)
            return false;
        if (context instanceof Activity) {
            // isDestroyed exists only from API 17, so older versions check isFinishing instead;
            // contexts that are not Activities always pass.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return !((Activity) context).isDestroyed();
            } else {
                return !((Activity) context).isFinishing();
            }
        }
        return true;
    }

    /**
     * Lets callers supply a size before layout; like the other size updates, it only grows the
     * stored values.
     */
    public void setSize(int w,int h){
        if (w > mWidth) {
            mWidth = w;
        }
        if (h > mHeight) {
            mHeight = h;
        }
    }

    /**
     * Removes the balls, cancels the bobbing animators and ends the most recent collect animation.
     */
    public void destroy(){
        cancelBobAnimators(null);
        removeAllViews();
        if(animatorSet != null){
            animatorSet.end();
        }
    }

}
