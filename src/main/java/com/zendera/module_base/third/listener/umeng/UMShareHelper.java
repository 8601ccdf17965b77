/*
 * Singleton helper over the Umeng social SDK that builds share media from a ShareContentVo or raw
 * parameters. Each share is sent through a new ShareAction bound to the activity, the platform and
 * the caller's UMShareListener. shareContent dispatches on the vo's ShareContentType to the text,
 * image, text-plus-image and H5 methods. The image-based methods pick a main image by a fixed
 * source priority and a thumbnail through createThumb. It also fetches third-party user info,
 * forwarding the events to a UMShareHelperCallback, and revokes authorization, sets the
 * auth-on-user-info option and releases the share API. Apart from the singleton itself it holds no
 * state.
 */
package com.zendera.module_base.third.listener.umeng;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.zendera.module_base.R;
import com.zendera.module_base.utils.AppUtils;
import com.zendera.module_base.utils.StringUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

import java.util.Map;

public class UMShareHelper {
    /**
     * Private so that getInstance is the only way to obtain the helper.
     */
    private UMShareHelper() {
    }

    public static UMShareHelper getInstance() {
        return UMShareHelperHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and JVM class
     * initialisation makes that creation happen once even across threads.
     */
    private static class UMShareHelperHolder {
        private final static UMShareHelper INSTANCE = new UMShareHelper();
    }

    /**
     * 分享文本
     *
     * @param activity  activity
     * @param platform  分享平台
     * @param content   content
     * @param completed 完成的回调
     */
    public void shareWithText(FragmentActivity activity, SHARE_MEDIA platform, String content,
                              UMShareListener completed) {
        // The result, cancel or error of the share is reported only to the completed listener.
        new ShareAction(activity)
                .setPlatform(platform)
                .withText(content)
                .setCallback(completed)
                .share();
    }


    /**
     * 分享内容
     *
     * @param activity
     * @param platform
     * @param vo
     * @param completed
     */
    public void shareContent(FragmentActivity activity, SHARE_MEDIA platform, ShareContentVo vo,
                             UMShareListener completed) {
        // A null vo is silently dropped and completed is never invoked.
        if (vo != null) {
            switch (vo.getShareContentType()) {
                case WORD:
                    shareWithMediaWord(activity, platform, vo, completed);
                    break;
                case IMAGE:
                    shareWithMediaImage(activity, platform, vo, completed);
                    break;
                case WORD_IMAGE:
                    shareWithMediaWordImage(activity, platform, vo, completed);
                    break;
                case H5:
                    shareWithH5(activity, platform, vo, completed);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 分享内容
     *
     * @param activity  activity
     * @param platform  platform
     * @param vo        vo
     * @param completed completed
     */
    public void shareWithMediaWord(FragmentActivity activity, SHARE_MEDIA platform, ShareContentVo vo,
                                   UMShareListener completed) {
        // WORD shares only the description as text; the title and any image fields of the vo are
        // not used.
        String des = vo.getDes();
        new ShareAction(activity)
                .setPlatform(platform)
                .withText(des)
                .setCallback(completed)
                .share();
    }

    /**
     * 分享内容
     *
     * @param activity  activity
     * @param platform  platform
     * @param vo        vo
     * @param completed completed
     */
    public void shareWithMediaImage(FragmentActivity activity, SHARE_MEDIA platform, ShareContentVo vo,
                                    UMShareListener completed) {
        // Main image priority: image string, then bitmap, then a resource id above zero, then a
        // file, else the byte array. For example, a vo with both an image URL and a bitmap shares
        // the URL, while the bitmap still becomes the thumbnail through createThumb. A resource id
        // of 0 counts as absent.
        UMImage img = null;
        if (!StringUtils.isEmpty(vo.getImage())) {
            img = new UMImage(activity, vo.getImage());
        } else if (vo.getBitmapImage() != null) {
            img = new UMImage(activity, vo.getBitmapImage());
        } else if (vo.getImageSource() > 0) {
            img = new UMImage(activity, vo.getImageSource());
        } else if (vo.getImageFile() != null) {
            img = new UMImage(activity, vo.getImageFile());
        } else {
            img = new UMImage(activity, vo.getImageByte());
        }
        // Scaled compression with PNG output is applied to the main image whichever source was
        // chosen.
        img.compressStyle = UMImage.CompressStyle.SCALE;
        img.compressFormat = Bitmap.CompressFormat.PNG;
        // createThumb can return null, in which case the image is shared without an explicit
        // thumbnail.
        UMImage thumbImage = createThumb(activity, vo);
        if (thumbImage != null) {
            img.setThumb(thumbImage);
        }
        new ShareAction(activity)
                .setPlatform(platform)
                .withMedia(img)
                .setCallback(completed)
                .share();
    }

    /**
     * 分享内容
     *
     * @param activity  activity
     * @param platform  platform
     * @param vo        vo
     * @param completed completed
     */
    public void shareWithMediaWordImage(FragmentActivity activity, SHARE_MEDIA platform, ShareContentVo vo,
                                        UMShareListener completed) {
        String des = vo.getDes();
        String title = vo.getTitle();
        // Uses the same source priority as shareWithMediaImage, then also attaches title and
        // description to the image.
        UMImage img = null;
        if (!StringUtils.isEmpty(vo.getImage())) {
            img = new UMImage(activity, vo.getImage());
        } else if (vo.getBitmapImage() != null) {
            img = new UMImage(activity, vo.getBitmapImage());
        } else if (vo.getImageSource() > 0) {
            img = new UMImage(activity, vo.getImageSource());
        } else if (vo.getImageFile() != null) {
            img = new UMImage(activity, vo.getImageFile());
        } else {
            img = new UMImage(activity, vo.getImageByte());
        }
        img.compressStyle = UMImage.CompressStyle.SCALE;
        img.compressFormat = Bitmap.CompressFormat.PNG;
        img.setTitle(title);
        img.setDescription(des);
        UMImage thumbImage = createThumb(activity, vo);
        if (thumbImage != null) {
            img.setThumb(thumbImage);
        }
        // Besides the image, the title is sent as the share text and the description as the
        // subject.
        new ShareAction(activity)
                .setPlatform(platform)
                .withMedia(img)
                .withText(title)
                .withSubject(des)
                .setCallback(completed)
                .share();
    }

    /**
     * 分享内容
     *
     * @param activity  activity
     * @param platform  platform
     * @param vo        vo
     * @param completed completed
     */
    public void shareWithH5(FragmentActivity activity, SHARE_MEDIA platform, ShareContentVo vo,
                            UMShareListener completed) {
        String url = vo.getH5Url();
        // The URL from the vo is passed as is; title and description come from the vo, and a
        // thumbnail is set only when createThumb finds one.
        UMWeb web = new UMWeb(url);
        web.setTitle(vo.getTitle());
        UMImage thumbImage = createThumb(activity, vo);
        if (thumbImage != null) {
            web.setThumb(thumbImage);
        }
        web.setDescription(vo.getDes());
        new ShareAction(activity)
                .withMedia(web)
                .setPlatform(platform)
                .setCallback(completed)
                .share();
    }

    /**
     * Thumbnail priority: bitmap, then icon resource above zero, then icon URL, else the app logo,
     * so the result is null only when all four are missing. The vo's main image URL is never
     * considered, so a vo with only an image URL and no icon falls through to the app logo. The
     * bitmap branch sets only scaled compression, while the other branches also force PNG.
     */
    private UMImage createThumb(FragmentActivity activity, ShareContentVo vo) {
        UMImage thumb = null;
        if (vo.getBitmapImage() != null) {
            thumb = new UMImage(activity, vo.getBitmapImage());
            thumb.compressStyle = UMImage.CompressStyle.SCALE;
        } else if (vo.getIconSource() > 0) {
            thumb = new UMImage(activity, vo.getIconSource());
            thumb.compressStyle = UMImage.CompressStyle.SCALE;
            thumb.compressFormat = Bitmap.CompressFormat.PNG;
        } else if (!StringUtils.isEmpty(vo.getIconUrl())) {
            thumb = new UMImage(activity, vo.getIconUrl());
            thumb.compressStyle = UMImage.CompressStyle.SCALE;
            thumb.compressFormat = Bitmap.CompressFormat.PNG;
        } else {
            Bitmap bitmap = AppUtils.getAppLogoBitmap(activity);
            if (bitmap != null) {
                thumb = new UMImage(activity, bitmap);
                thumb.compressStyle = UMImage.CompressStyle.SCALE;
                thumb.compressFormat = Bitmap.CompressFormat.PNG;
            }
        }
        return thumb;
    }


    /**
     * Unlike the vo-based methods, this checks only the image string and the bitmap, and falls
     * back to a bundled mipmap when both are absent. shareContent never calls it.
     */
    public void shareWithMedia(FragmentActivity activity, SHARE_MEDIA platform, ShareContentVo vo,
                               UMShareListener completed) {
        String des = vo.getDes();
        String title = vo.getTitle();
        UMImage img = null;
        if (!StringUtils.isEmpty(vo.getImage())) {
            img = new UMImage(activity, vo.getImage());
        } else if (vo.getBitmapImage() != null) {
            img = new UMImage(activity, vo.getBitmapImage());
        }
        //没有图片时使用默认图片
        if (img == null) {
            img = new UMImage(activity, R.mipmap.update_dialog_seekbar_icon);
        }
        img.compressStyle = UMImage.CompressStyle.SCALE;
        img.compressFormat = Bitmap.CompressFormat.PNG;
        img.setTitle(title);//标题
        img.setDescription(des);//描述
        new ShareAction(activity)
                .setPlatform(platform)
                .withText(title)
                .withMedia(img)
                .setCallback(completed)
                .share();
    }


    public void shareWithMedias(FragmentActivity activity, SHARE_MEDIA platform, String content,
                                UMShareListener completed) {
        UMImage image = new UMImage(activity, "imageurl");//网络图片
        UMImage umImage = new UMImage(activity, "imageurl");//网络图片
        new ShareAction(activity)
                .withMedias(image, umImage)
                .setPlatform(platform)
                .withText(content)
                .setCallback(completed)
                .share();
    }

    /**
     * 分享视频
     */
    public void shareWithMediaByUMVideo(FragmentActivity activity, SHARE_MEDIA platform, String url,
                                        String title, String description,
                                        UMShareListener completed) {
        UMVideo video = new UMVideo(url);
        video.setTitle(title);
        video.setDescription(description);

        // The title is sent as text; the caller's title and description also go on the video
        // object.
        new ShareAction(activity).withText(title)
                .withMedia(video)
                .setPlatform(platform)
                .setCallback(completed)
                .share();

    }

    /**
     * 分享音乐
     */
    public void shareWithMediaByUMusic(FragmentActivity activity, SHARE_MEDIA platform, String url,
                                       String title, String description, String targetUrl,
                                       UMShareListener completed) {
        // The music link, title, description and target URL all go on the UMusic object; no
        // separate share text is sent.
        UMusic music = new UMusic(url);
        music.setTitle(title);
        music.setDescription(description);
        music.setmTargetUrl(targetUrl);

        new ShareAction(activity).withMedia(music)
                .setPlatform(platform)
                .setCallback(completed)
                .share();
    }

    public void shareWithMediaByUMEmoji(FragmentActivity activity, UMShareListener completed) {
    }


    /**
     * 获取第三方信息
     */
    public void getPlatformInfo(FragmentActivity activity, SHARE_MEDIA platform,
                                UMShareHelperCallback umShareHelperCallback) {

        //目标客户端已安装时获取用户信息
        UMShareAPI umShareAPI = UMShareAPI.get(activity.getApplicationContext());
        // When the client app is not installed, only a toast is shown and no callback method is
        // called, so the caller gets no event in that case.
        if (umShareAPI.isInstall(activity, platform)) {
            umShareAPI.getPlatformInfo(activity, platform, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                    // The callback may be null; each forwarded event checks for it separately.
                    if (umShareHelperCallback != null) {
                        umShareHelperCallback.onStart(share_media);
                    }
                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                    if (umShareHelperCallback != null) {
                        // A completion with a null map is turned into onError with the same action
                        // code, so callers' onComplete always receives a non-null map.
                        if (map != null) {
                            umShareHelperCallback.onComplete(share_media, i, map);
                        } else {
                            umShareHelperCallback.onError(share_media, i, new Throwable("获取的授权信息为空"));
                        }
                    }
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                    if (umShareHelperCallback != null) {
                        umShareHelperCallback.onError(share_media, i, throwable);
                    }
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {
                    if (umShareHelperCallback != null) {
                        umShareHelperCallback.onCancel(share_media, i);
                    }
                }
            });
        } else {
            Toast.makeText(activity.getApplicationContext(), "请下载安装目标应用后再尝试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 删除授权
     */
    public void deleteOauth(FragmentActivity activity, SHARE_MEDIA platform) {
        // The revocation result is not passed on; all four listener events are empty.
        UMShareAPI.get(activity.getApplicationContext()).deleteOauth(activity, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }

        });
    }

    /**
     * 添加是否需要授权选项
     */
    public void enableAuthOnGetUserInfo(Context context) {
        // A fresh config is built each call, so only the auth-on-user-info flag is set and
        // everything else in the config passed on keeps its default.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(context).setShareConfig(config);
    }

    /**
     * 友盟分享的 destroy
     *
     * @param context context
     */
    public void shareDestroy(Context context) {
        // Releases the share API for this context; shares after this go back through
        // UMShareAPI.get.
        UMShareAPI.get(context).release();
    }


}
