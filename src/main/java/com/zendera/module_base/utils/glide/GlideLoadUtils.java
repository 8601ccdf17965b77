/*
 * Wraps Glide image loading for ImageViews behind one lazily created singleton. Most loaders post
 * their work to a main-thread Handler. They then pick a Glide request manager from the most
 * specific owner available: FragmentActivity, Activity, Fragment, plain Context or the view.
 * Before using an Activity as the owner, checkIsCanLoad confirms it is not destroyed, or not
 * finishing below API 17. The caller's options, or a per-method fallback such as center crop,
 * rounded corners or a fixed width, become the manager's default options before the load. The
 * one-time GIF loaders read per-frame delays through reflection into Glide's GIF internals to time
 * a completion callback, and one of them keeps its listener in an instance field shared across
 * calls.
 */
package com.zendera.module_base.utils.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Instances carry only the main-thread handler and the listener field used by loadRealOneTimeGif;
 * every other value lives in the arguments or the posted runnables.
 */
public class GlideLoadUtils {

    /**
     * Bound to the main looper, so each runnable posted here runs on the UI thread after the
     * current message finishes, even when the caller is already on that thread. Glide's into()
     * expects the main thread, which is why most loaders go through this handler instead of
     * calling Glide directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Private so getInstance is the only way to obtain the shared instance.
     */
    private GlideLoadUtils() {
    }

    /**
     * single
     */
    private static class GlideLoadUtilsHolder{
        /**
         * Built when the holder class is first initialised, which happens on the first getInstance
         * call; JVM class initialisation runs once even if several threads make that first call
         * together.
         */
        private static final GlideLoadUtils INSTANCE = new GlideLoadUtils();
    }

    /**
     * Every call returns the same instance, so the handler and the gifListener field are shared by
     * all callers.
     */
    public static GlideLoadUtils getInstance() {
        return GlideLoadUtilsHolder.INSTANCE;
    }


    /**
     * Loads url with the caller's options or, when options is null, with empty RequestOptions, so
     * no crop or resize is forced. The whole body runs later on the main thread; a null imageView
     * or null context makes the posted task do nothing.
     */
    public void glideLoadImgCommon(final Context context, final String url, final ImageView imageView, final RequestOptions options) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (imageView != null) {
                        // FragmentActivity is tested before Activity because it is a subclass of
                        // Activity; the first matching branch picks the Glide overload tied to
                        // that owner's lifecycle.
                        if (context instanceof FragmentActivity && checkIsCanLoad(context)) {
                            // setDefaultRequestOptions installs the options on the RequestManager
                            // that Glide returns for this owner, so they act as that manager's
                            // defaults rather than as options of this one request.
                            Glide.with((FragmentActivity) context).
                                    setDefaultRequestOptions(options == null ? new RequestOptions(): options).
                                    load(url).
                                    into(imageView);
                        } else if (context instanceof Activity && checkIsCanLoad(context)) {
                                // Reached only for a live Activity that is not a FragmentActivity;
                                // a live FragmentActivity has already taken the branch above.
                                Glide.with(((Activity) context)).
                                        setDefaultRequestOptions(options == null ? new RequestOptions(): options).
                                        load(url).
                                        into(imageView);
                        } else {
                            // Non-Activity contexts land here, and so does any Activity or
                            // FragmentActivity that failed checkIsCanLoad above; such an Activity
                            // is then handed to the plain Context overload of Glide.with.
                            if (context != null) {
                                Glide.with(context).
                                        setDefaultRequestOptions(options == null ? new RequestOptions(): options).
                                        load(url).
                                        into(imageView);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception raised while dispatching the load is printed and dropped; the
                    // caller is not told that the load never started.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same owner dispatch as glideLoadImgCommon, except that a null options falls back to center
     * crop instead of empty options. Supplied options are used exactly as given, with no crop
     * added.
     */
    public void glideLoadImg(final Context context, final String url, final ImageView imageView, final RequestOptions options)
    {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (imageView != null) {
                        if (context instanceof FragmentActivity && checkIsCanLoad(context)) {
                            Glide.with((FragmentActivity) context).
                                    setDefaultRequestOptions(options == null ? new RequestOptions().centerCrop(): options).
                                    load(url).
                                    into(imageView);
                        } else if (context instanceof Activity && checkIsCanLoad(context)) {
                            Glide.with(((Activity) context)).
                                    setDefaultRequestOptions(options == null ? new RequestOptions().centerCrop(): options).
                                    load(url).
                                    into(imageView);
                        } else {
                            // As in the other Context loaders, a destroyed Activity also ends up
                            // here and reaches Glide through the Context overload.
                            if (context != null) {
                                Glide.with(context).
                                        setDefaultRequestOptions(options == null ? new RequestOptions().centerCrop(): options).
                                        load(url).
                                        into(imageView);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 图片缩放大小配置
     * @param context
     * @param url
     * @param imageView
     * @param options
     * @param width 展示图片的宽度
     */
    public void glideScaleLoadImg(final Context context, final String url, final ImageView imageView, final RequestOptions options, final int width)
    {
        // Unlike the loaders around it, this method is not posted: it calls into() at once on the
        // caller's thread. With null options the fallback overrides the size to width pixels wide,
        // keeps the source's own height through Target.SIZE_ORIGINAL, and then center crops. When
        // options are supplied, width has no effect.
        if (imageView != null) {
            try {
                if (context instanceof FragmentActivity && checkIsCanLoad(context)) {
                    // The override and crop are installed as manager defaults, the same as the
                    // options in the posted variants.
                    Glide.with((FragmentActivity) context).
                            setDefaultRequestOptions(options == null ? new RequestOptions().override(width, Target.SIZE_ORIGINAL).centerCrop(): options).
                            load(url).
                            into(imageView);
                } else if (context instanceof Activity && checkIsCanLoad(context)) {
                    Glide.with(((Activity) context)).
                            setDefaultRequestOptions(options == null ? new RequestOptions().override(width, Target.SIZE_ORIGINAL).centerCrop(): options).
                            load(url).
                            into(imageView);
                } else {
                    if (context != null) {
                        Glide.with(context).
                                setDefaultRequestOptions(options == null ? new RequestOptions().override(width, Target.SIZE_ORIGINAL).centerCrop(): options).
                                load(url).
                                into(imageView);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Its body matches glideLoadImgCommon: a null options becomes empty RequestOptions, so an
     * image is cropped only if the caller's options ask for it.
     */
    public void glideLoadImgNoCenterCrop(final Context context, final String url, final ImageView imageView, final RequestOptions options)
    {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (imageView != null) {
                        if (context instanceof FragmentActivity && checkIsCanLoad(context)) {
                            Glide.with((FragmentActivity) context).
                                    setDefaultRequestOptions(options == null ? new RequestOptions(): options).
                                    load(url).
                                    into(imageView);
                        } else if (context instanceof Activity && checkIsCanLoad(context)) {
                                Glide.with(((Activity) context)).
                                        setDefaultRequestOptions(options == null ? new RequestOptions(): options).
                                        load(url).
                                        into(imageView);
                        } else {
                            if (context != null) {
                                Glide.with(context).
                                        setDefaultRequestOptions(options == null ? new RequestOptions(): options).
                                        load(url).
                                        into(imageView);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Decodes the resource id as an animated GIF through asGif(). DiskCacheStrategy.RESOURCE
     * writes only the decoded result to the disk cache, not the source data. This overload takes
     * no caller options.
     */
    public void glideLoadGif(final Context context, final int gifId, final ImageView imageView) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (imageView != null) {
                        if (context instanceof FragmentActivity && checkIsCanLoad(context)) {
                            // asGif() switches the request to GifDrawable, so a resource that is
                            // not a GIF fails to decode instead of showing as a still image.
                            Glide.with((FragmentActivity) context).
                                    setDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).
                                    asGif().
                                    load(gifId).
                                    into(imageView);
                        } else if (context instanceof Activity && checkIsCanLoad(context)) {
                            Glide.
                                    with(((Activity) context)).
                                    setDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).
                                    asGif().
                                    load(gifId).
                                    into(imageView);
                        } else {
                            if (context != null) {
                                // Holds the same alive test that checkIsCanLoad uses: true while
                                // the Activity is not destroyed on API 17 and above, or not
                                // finishing on older releases.
                                boolean isDestroyed;
                                // An Activity reaches this branch only after checkIsCanLoad
                                // returned false for it, so the repeated test gives the same
                                // answer and no load is started for it here.
                                if (context instanceof Activity) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                        isDestroyed = !((Activity) context).isDestroyed();
                                    } else {
                                        isDestroyed = !((Activity) context).isFinishing();
                                    }
                                    if (isDestroyed) {
                                        Glide.with(context).
                                                setDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).
                                                asGif().
                                                load(gifId).
                                                into(imageView);
                                    }
                                } else {
                                    // Non-Activity contexts, such as an application context, load
                                    // with no lifecycle check at all.
                                    Glide.with(context).
                                            setDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).
                                            asGif().
                                            load(gifId).
                                            into(imageView);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same owner dispatch and RESOURCE disk caching as the resource-id variant, with the GIF
     * fetched from a String URL. The fallback branch has no extra Activity recheck.
     */
    public void glideLoadGif(final Context context, final String gifUrl, final ImageView imageView) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (imageView != null) {
                        if (context instanceof FragmentActivity && checkIsCanLoad(context)) {
                            Glide.with((FragmentActivity) context).
                                    setDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).
                                    asGif().
                                    load(gifUrl).
                                    into(imageView);
                        } else if (context instanceof Activity && checkIsCanLoad(context)) {
                            Glide.with(((Activity) context)).
                                    setDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).
                                    asGif().
                                    load(gifUrl).
                                    into(imageView);
                        } else {
                            if (context != null) {
                                Glide.with(context).
                                        setDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).
                                        asGif().
                                        load(gifUrl).
                                        into(imageView);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The compiler picks this overload over the Context one whenever the argument's static type is
     * Activity or a subclass of it. It caches with DiskCacheStrategy.AUTOMATIC, which lets Glide
     * choose what to store based on the data source, and it skips the load when the Activity is
     * null or not alive.
     */
    public void glideLoadGif(final Activity context, final String gifUrl, final ImageView imageView) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (imageView != null && checkIsCanLoad(context)) {
                        Glide.
                                with(context).
                                setDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).
                                asGif().
                                load(gifUrl).
                                into(imageView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns before posting if fragment is null. Inside the task, getActivity() returns null once
     * the fragment is detached, and checkIsCanLoad treats that as not loadable.
     */
    public void glideLoadGif(final Fragment fragment, final int gifId, final ImageView imageView) {
        if (fragment == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (imageView != null && checkIsCanLoad(fragment.getActivity())) {
                        // Glide.with(fragment) ties the request to the fragment's own lifecycle,
                        // so the request pauses and clears with the fragment rather than with its
                        // host Activity.
                        Glide.
                                with(fragment).
                                setDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).
                                asGif().
                                load(gifId).
                                into(imageView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Activity overload with caller options. It loads only when the Activity passes
     * checkIsCanLoad, and a null options means empty defaults.
     */
    public void glideLoadImg(final Activity activity, final String url, final ImageView imageView, final RequestOptions options)
    {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (imageView != null && checkIsCanLoad(activity)) {
                        Glide.with(activity).
                                setDefaultRequestOptions(options == null ? new RequestOptions() : options).
                                load(url).
                                into(imageView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * A non-null listener is attached to the request and receives Glide's failure and ready
     * callbacks. Whether Glide still sets the drawable on imageView depends on the boolean the
     * listener returns. A null listener gives the plain request.
     */
    public void glideLoadImg(final Activity context, final String url, final ImageView imageView, final RequestOptions options, final RequestListener<Drawable> listener)
    {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null or empty url returns from inside the posted task before any Glide
                    // call, so imageView keeps whatever it currently shows.
                    if (TextUtils.isEmpty(url)) return;
                    if (imageView != null && checkIsCanLoad(context)) {
                        if (listener == null) {
                            Glide.with(context).
                                    setDefaultRequestOptions(options == null ? new RequestOptions() : options).
                                    load(url).
                                    into(imageView);
                        } else {
                            Glide.with(context).
                                    setDefaultRequestOptions(options == null ? new RequestOptions() : options).
                                    load(url).
                                    listener(listener).
                                    into(imageView);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * The compiler picks this overload over the Activity one when the static type is
     * FragmentActivity. Its body matches the Activity overload.
     */
    public void glideLoadImg(final FragmentActivity activity, final String url, final ImageView imageView, final RequestOptions options)
    {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (imageView != null && checkIsCanLoad(activity)) {
                        Glide.with(activity).
                                setDefaultRequestOptions(options == null ? new RequestOptions() : options).
                                load(url).
                                into(imageView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * With null options the request gets a GlideRoundTransform built from dpCorners. When options
     * are supplied they are used as they are, and dpCorners has no effect.
     */
    public void glideLoadImgCorners(final Context context, final String url, final ImageView imageView, final RequestOptions options, final int dpCorners)
    {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (imageView != null) {
                        // Owner dispatch matches the other Context loaders, including the fallback
                        // for a destroyed Activity.
                        if (context instanceof FragmentActivity && checkIsCanLoad(context)) {
                            Glide.with((FragmentActivity) context).
                                    setDefaultRequestOptions(options == null ? new RequestOptions().transform(new GlideRoundTransform(dpCorners)): options).
                                    load(url).
                                    into(imageView);
                        } else if (context instanceof Activity && checkIsCanLoad(context)) {
                            Glide.with(((Activity) context)).
                                    setDefaultRequestOptions(options == null ? new RequestOptions().transform(new GlideRoundTransform(dpCorners)): options).
                                    load(url).
                                    into(imageView);
                        } else {
                            if (context != null) {
                                Glide.with(context).
                                        setDefaultRequestOptions(options == null ? new RequestOptions().transform(new GlideRoundTransform(dpCorners)): options).
                                        load(url).
                                        into(imageView);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Loads a drawable resource id with fresh empty defaults. The load is skipped when activity is
     * null or not alive, because checkIsCanLoad returns false for null.
     */
    public void glideLoadImg(final FragmentActivity activity, final int drawableId, final ImageView imageView)
    {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (imageView != null && checkIsCanLoad(activity)) {
                        Glide.with(activity).
                                setDefaultRequestOptions(new RequestOptions()).
                                load(drawableId).
                                into(imageView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * A null fragment returns before posting; a fragment that is detached by the time the task
     * runs fails the check inside it.
     */
    public void glideLoadImg(final Fragment fragment, final int drawableId, final ImageView imageView)
    {
        if (fragment == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (imageView != null && checkIsCanLoad(fragment.getActivity())) {
                        Glide.with(fragment).
                                setDefaultRequestOptions(new RequestOptions()).
                                load(drawableId).
                                into(imageView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * The defaults are the caller's options or empty ones. A CenterCrop is then applied on the
     * request itself through bitmapTransform, after the defaults, so every path that reaches
     * into() center crops whatever options were passed.
     */
    public void glideLoadImg(final Context context, final int drawableId, final ImageView imageView, final RequestOptions options)
    {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (imageView != null) {
                        if (context instanceof FragmentActivity && checkIsCanLoad(context)) {
                            Glide.with((FragmentActivity) context).
                                    setDefaultRequestOptions(options == null ? new RequestOptions(): options).
                                    load(drawableId).apply(RequestOptions.bitmapTransform(new CenterCrop())).
                                    into(imageView);
                        } else if (context instanceof Activity && checkIsCanLoad(context)) {
                            Glide.with(((Activity) context)).
                                    setDefaultRequestOptions(options == null ? new RequestOptions(): options).
                                    load(drawableId).apply(RequestOptions.bitmapTransform(new CenterCrop())).
                                    into(imageView);
                        } else {
                            if (context != null) {
                                Glide.with(context).
                                        setDefaultRequestOptions(options == null ? new RequestOptions(): options).
                                        load(drawableId).apply(RequestOptions.bitmapTransform(new CenterCrop())).
                                        into(imageView);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Chooses the loader by suffix alone: a url ending in ".gif" goes to the asGif Context loader,
     * and anything else goes to the three-argument glideLoadImg. The test is case-sensitive and
     * does not strip query strings, so "a.GIF" and "a.gif?w=1" both take the glideLoadImg path. A
     * null or empty url returns without posting anything.
     */
    public void glideLoadAll(Context context, String url, ImageView view) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.endsWith(".gif")) {
            glideLoadGif(context, url, view);
        } else {
            // Resolves to the three-argument Context overload, because view is passed without
            // options.
            glideLoadImg(context, url, view);
        }
    }
    /**
     * FragmentActivity overload with no options. It uses fresh empty defaults on each call,
     * replacing any defaults that earlier loads set on the same manager.
     */
    public void glideLoadImg(final FragmentActivity activity, final String url, final ImageView imageView)
    {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (imageView != null && checkIsCanLoad(activity)) {
                        Glide.with(activity).
                                setDefaultRequestOptions(new RequestOptions()).
                                load(url).
                                into(imageView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Three-argument Context loader that glideLoadAll uses. Its dispatch matches the four-argument
     * Context version, but it always installs empty defaults.
     */
    public void glideLoadImg(final Context context, final String url, final ImageView imageView)
    {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (imageView != null) {
                        if (context instanceof FragmentActivity && checkIsCanLoad(context)) {
                            Glide.with((FragmentActivity) context).
                                    setDefaultRequestOptions(new RequestOptions()).
                                    load(url).
                                    into(imageView);
                        } else if (context instanceof Activity && checkIsCanLoad(context)) {
                            Glide.with(((Activity) context)).
                                    setDefaultRequestOptions(new RequestOptions()).
                                    load(url).
                                    into(imageView);
                        } else {
                            if (context != null) {
                                Glide.with(context).
                                        setDefaultRequestOptions(new RequestOptions()).
                                        load(url).
                                        into(imageView);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A null fragment is handled inside the task: checkIsCanLoad(null) is false, so Glide.with
     * never receives a null fragment. No early return happens before posting, unlike the
     * resource-id Fragment overloads.
     */
    public void glideLoadImg(final Fragment fragment, final String url, final ImageView imageView, final RequestOptions options)
    {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (imageView != null && checkIsCanLoad(fragment == null ? null : fragment.getActivity())) {
                        Glide.with(fragment).
                                setDefaultRequestOptions(options == null ? new RequestOptions(): options).
                                load(url).
                                into(imageView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Decides whether a context can still host a load. Null gives false. An Activity gives true
     * while it is not destroyed on API 17 and above, or while it is not finishing on older
     * releases, where isDestroyed is not available. Any other Context, such as an application or
     * service context, gives true.
     */
    private boolean checkIsCanLoad(Context context)
    {
        if (context == null) return false;
        if (context instanceof Activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return !((Activity) context).isDestroyed();
            } else {
                return !((Activity) context).isFinishing();
            }
        } else {
            return true;
        }
    }

    /**
     * Compares the calling thread's Looper with the main one. A worker thread that has no Looper
     * gets null from myLooper, so it gets false.
     */
    public boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Uses the view itself as the Glide owner and parses url into a Uri. It applies options to
     * this request only, through apply rather than as manager defaults, and cross-fades the new
     * drawable over the old one. No Activity check is made.
     */
    public void loadImageWithImageView(final ImageView imageView, final String url, final RequestOptions options){
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (imageView != null) {
                        Glide.with(imageView).load(Uri.parse(url)).
                                apply(options == null ? new RequestOptions(): options).
                                transition(DrawableTransitionOptions.withCrossFade()).
                                into(imageView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 圆形图片加载
     * @param context
     * @param url
     * @param imageView
     * @param options
     */
    public void glideLoadImgCircle(final Context context, final String url, final ImageView imageView, final RequestOptions options)
    {
        // Same owner dispatch as the other Context loaders. The CircleCrop is applied on the
        // request after the defaults, so the result is circular whatever options are passed.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (imageView != null) {
                        if (context instanceof FragmentActivity && checkIsCanLoad(context)) {
                            Glide.with((FragmentActivity) context).
                                    setDefaultRequestOptions(options == null ? new RequestOptions(): options).
                                    load(url).
                                    apply(RequestOptions.bitmapTransform(new CircleCrop())).
                                    into(imageView);
                        } else if (context instanceof Activity && checkIsCanLoad(context)) {
                            Glide.with(((Activity) context)).
                                    setDefaultRequestOptions(options == null ? new RequestOptions(): options).
                                    load(url).
                                    apply(RequestOptions.bitmapTransform(new CircleCrop())).
                                    into(imageView);
                        } else {
                            if (context != null) {
                                Glide.with(context).
                                        setDefaultRequestOptions(options == null ? new RequestOptions(): options).
                                        load(url).
                                        apply(RequestOptions.bitmapTransform(new CircleCrop())).
                                        into(imageView);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * gif播放完成监听
     */
    private GifListener gifListener;
    /**
     * Callback for a one-time GIF that has had time to play once. The one-time loaders invoke it
     * from a runnable posted to the ImageView, so it runs on the main thread.
     */
    public interface GifListener {
        public void gifPlayComplete();
    }

    /**
     * Not posted: Glide.with and into() run on the caller's thread. The listener is stored in the
     * shared gifListener field, and the delayed runnable reads that field only when it fires. If
     * another call replaces the field first, the later listener receives this GIF's completion. A
     * null imageView returns before any load.
     */
    public void loadRealOneTimeGif(final Context context, final Object model, final ImageView imageView
            , final GifListener gifListener) {
        this.gifListener = null;
        this.gifListener = gifListener;
        if (imageView == null) {
            return;
        }
        Glide.with(context)
                .asGif()
                .load(model)
                .listener(new RequestListener<GifDrawable>() {

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide. No completion runnable
                        // is scheduled on failure, so the listener never hears about a failed
                        // load.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(final GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Walks Glide's private fields by name to reach the frame decoder. If
                        // Glide renames any of those fields, the lookup throws before start() and
                        // setLoopCount run, the catch below prints the error, and no completion is
                        // scheduled.
                        try {
                            //通过反射获取图片总时长
                            final Field gifState = GifDrawable.class.getDeclaredField("state");
                            gifState.setAccessible(true);

                            final Field frameLoader = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState").getDeclaredField("frameLoader");
                            frameLoader.setAccessible(true);

                            final Field gifDecoder = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader").getDeclaredField("gifDecoder");
                            gifDecoder.setAccessible(true);
                            // Unwraps the chain from the inside out: the drawable's state, that
                            // state's frameLoader, then that loader's gifDecoder.
                            Object gifObject = gifDecoder.get(frameLoader.get(gifState.get(resource)));

                            Class gifClazz = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder");
                            // getDelay(int) is looked up on GifDecoder and made accessible, then
                            // invoked once per frame below.
                            Method getDelay = gifClazz.getDeclaredMethod("getDelay", int.class);
                            getDelay.setAccessible(true);
                            // start() followed by setLoopCount(1) limits the drawable to a single
                            // pass.
                            resource.start();
                            resource.setLoopCount(1);

                            // Total duration is the sum of every frame's delay in milliseconds.
                            // For example, 12 frames at 80 ms each give 960 ms, which becomes the
                            // postDelayed wait.
                            int frameCount = resource.getFrameCount();
                            int duration = 0;
                            for (int i = 0; i < frameCount; i++) {
                                int delay = (int) getDelay.invoke(gifObject, i);
                                duration += delay;
                            }
                            if (imageView != null) {
                                // The runnable stops the drawable once one pass's worth of time
                                // has passed, then fires whichever listener the field holds at
                                // that moment.
                                imageView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        resource.stop();
                                        if (GlideLoadUtils.this.gifListener != null) {
                                            GlideLoadUtils.this.gifListener.gifPlayComplete();
                                        }
                                    }
                                }, duration);//播放一遍后回调
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // Returning false lets Glide still set the GifDrawable on imageView as
                        // usual.
                        return false;
                    }
                }).into(imageView);
    }

    /**
     * Keeps the listener in the closure instead of the shared field, so separate calls do not
     * interfere. It never calls start() or stop() on the drawable. It catches only the listed
     * reflection exceptions, so any other exception in the listener body is not caught here. Like
     * its sibling, it is not posted.
     */
    public void loadOneTimeGif(Context context, Object model, final ImageView imageView
            , final GifListener gifListener) {
        if (imageView == null){
            return;
        }
        Glide.with(context)
                .asGif()
                .load(model)
                .listener(new RequestListener<GifDrawable>() {

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(final GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        try {
                            //通过反射获取图片总时长
                            final Field gifState = GifDrawable.class.getDeclaredField("state");
                            gifState.setAccessible(true);

                            final Field frameLoader = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState").getDeclaredField("frameLoader");
                            frameLoader.setAccessible(true);

                            final Field gifDecoder = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader").getDeclaredField("gifDecoder");
                            gifDecoder.setAccessible(true);
                            // Same reflective chain as in loadRealOneTimeGif: the drawable's
                            // state, then frameLoader, then gifDecoder.
                            Object gifObject = gifDecoder.get(frameLoader.get(gifState.get(resource)));

                            Class gifClazz = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder");
                            Method getDelay = gifClazz.getDeclaredMethod("getDelay", int.class);
                            getDelay.setAccessible(true);
                            // Only the loop count is limited here; starting playback is left to
                            // Glide's target when it sets the drawable.
                            resource.setLoopCount(1);

                            int frameCount = resource.getFrameCount();
                            int duration = 0;
                            // Same millisecond sum as in loadRealOneTimeGif. With zero frames,
                            // duration stays 0 and the callback is posted with no delay.
                            for (int i = 0; i < frameCount; i++) {
                                int delay = (int) getDelay.invoke(gifObject, i);
                                duration += delay;
                            }
                            if (imageView != null) {
                                imageView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Uses this call's own listener parameter, captured by the
                                        // runnable.
                                        if (gifListener != null) {
                                            gifListener.gifPlayComplete();
                                        }
                                    }
                                }, duration);//播放一遍后回调
                            }

                        } catch (NoSuchFieldException e) {
                            e.printStackTrace();
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                        return false;
                    }
                }).into(imageView);
    }


    /**
     * Static, so it needs no instance, and it is not posted. It limits the resource-id GIF to one
     * loop, then reaches the decoder through getValue on the drawable's constant state and reads
     * each frame's delay. It schedules no callback.
     */
    public static void loadGifImg(final Context context, final int drawableId, final ImageView view){
        Glide.with(context).asGif().load(drawableId).listener(new RequestListener<GifDrawable>() {

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                try{
                    resource.setLoopCount(1);
                    Drawable.ConstantState state = resource.getConstantState();
                    if(state != null){
                        // getValue searches the state object's class chain for a field named
                        // frameLoader and returns null if none exists, which ends the walk
                        // quietly.
                        Object frameLoader = getValue(state, "frameLoader");
                        if(frameLoader  != null){
                            Object gifDecoder = getValue(frameLoader, "gifDecoder");
                            // The instanceof test also rejects null, so the cast below only
                            // happens on a real GifDecoder.
                            if(gifDecoder != null && gifDecoder instanceof GifDecoder){
                                GifDecoder gifDecoderC = (GifDecoder) gifDecoder;
                                for(int i = 0; i < resource.getFrameCount(); i++){
                                    gifDecoderC.getDelay(i);
                                }
                            }
                        }
                    }

                }catch (Throwable throwable){

                }
                // Every Throwable in the block above is swallowed, and false still hands the
                // drawable to Glide for display.
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                return false;
            }

        }).into(view);
    }

    /**
     * Looks up fieldName on the object's runtime class and then on each superclass, stopping
     * before Object. The first class that declares the field wins, so a subclass field hides a
     * parent field with the same name. A null object, an empty name or a name found nowhere all
     * return null, which cannot be told apart from a field whose value is null.
     */
    public static Object getValue(Object object, String fieldName) throws Exception {
        if(object == null){
            return null;
        }
        if (TextUtils.isEmpty(fieldName)) {
            return null;
        }
        Class<?> clazz = object.getClass();
        while (clazz != Object.class) {
            // Any failure in one class, such as the field being absent there, is swallowed, and
            // the search moves up one level instead of ending.
            try {
                Field field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
                Object result = field.get(object);
                return result;
            } catch (Exception e) {
            }
            clazz = clazz.getSuperclass();
        }

        // Reached only when no class below Object declares the field.
        return null;
    }

}
