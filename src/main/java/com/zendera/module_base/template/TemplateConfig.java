/*
 * Holds string key constants that name template buttons, dialogs, floating items and detail-page
 * elements. The class has no other members, and every value is a literal.
 */
package com.zendera.module_base.template;

public class TemplateConfig {

    public static final String TEMPLATE_AGAIN_BTN = "templateAgainBtn";

    /**
     * These three keys share the "TemplateAgainBtn" suffix of TEMPLATE_AGAIN_BTN but begin with a
     * capital letter, so an exact comparison never confuses them with it.
     */
    public static final String FIRST_READ_TEMPLATE_AGAIN_BTN = "FirstReadTemplateAgainBtn";
    public static final String FIRST_LOOK_TEMPLATE_AGAIN_BTN = "FirstLookTemplateAgainBtn";
    public static final String SIGNIN_TEMPLATE_AGAIN_BTN = "SignInTemplateAgainBtn";

    public static final String H5_ACTION = "H5Action";
    public static final String H5_INLOAD_VIDEO = "H5_InLoad_Video";


    public static final String MAIN_BTN_DOUBLE_COIN = "main_btn_double_coin";  //双倍金币按钮

    public static final String APP_EXIT_DIALOG = "appExitDialog";

    public static final String DETAIL_RED_BAG_INTERVAL = "detail_red_bag_interval";

    public static final String HOME_CHILD_LUCKY_BAG = "home_child_lucky_bag";

    public static final String HOMETOPGIF = "homeTopGif";

    public static final String SIGNINAGAINBTN = "signInAgainBtn";

    public static final String BALL = "ball";

    /**
     * The four golden-egg keys differ only in their page prefix, and their values use underscores
     * rather than camelCase.
     */
    public static final String NEWS_DETAIL_GOLDEN_EGG = "news_detail_golden_egg";
    public static final String YILAN_VIDEO_DETAIL_GOLDEN_EGG = "yilan_video_detail_golden_egg";
    public static final String YILAN_LITTLE_VIDEO_DETAIL_GOLDEN_EGG = "yilan_little_video_detail_golden_egg";
    public static final String BOOK_READ_GOLDEN_EGG = "book_read_golden_egg";
}
