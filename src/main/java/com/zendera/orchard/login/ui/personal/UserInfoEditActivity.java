/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender, birthday, phone binding,
 * password status and WeChat binding. onCreate takes the cached UserVo from UserManager, binds the
 * rows, makes this activity the click listener for each row and fills in the texts. Each row
 * either opens a dialog or picker in place or starts another screen for a result. The callbacks
 * write the new value into the shared userVo field, redraw the row, then either save locally or
 * send the change through PersonalNet.updateUserInfo, whose success saves userVo through
 * UserManager. WeChat binding runs Umeng authorization, then PersonalNet.bindWx, with an
 * AtomicBoolean letting only one attempt run at a time.
 */
package com.zendera.orchard.login.ui.personal;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.zendera.module_base.base.BaseActivity;
import com.zendera.module_base.dialog.AlbumCameraSelectDialog;
import com.zendera.module_base.retrofit.Subscriber;
import com.zendera.module_base.third.listener.umeng.UMShareHelper;
import com.zendera.module_base.third.listener.umeng.UMShareHelperCallback;
import com.zendera.module_base.utils.PermissionUtils;
import com.zendera.module_base.utils.StringUtils;
import com.zendera.module_base.utils.ToastUtils;
import com.zendera.module_base.utils.glide.GlideLoadUtils;
import com.zendera.module_base.view.CustomTitleView;
import com.zendera.orchard.R;
import com.zendera.orchard.login.UserManager;
import com.zendera.orchard.login.net.personal.PersonalNet;
import com.zendera.orchard.login.ui.dialog.GenderSelectDialog;
import com.zendera.orchard.login.ui.login.vo.UserVo;
import com.zendera.orchard.login.ui.personal.update.UpdateApkFileProvider;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 个人信息编辑
 */
public class UserInfoEditActivity extends BaseActivity implements GenderSelectDialog.OnItemClickListener, View.OnClickListener {

    /**
     * Request code for BindPhoneNumberActivity; on RESULT_OK the user is re-read from UserManager
     * instead of from the returned Intent.
     */
    public static final int REQUEST_CODE_BIND_PHONE = 1001;

    private AlbumCameraSelectDialog albumCameraSelectDialog;

    private GenderSelectDialog genderSelectDialog;          //选择性别弹窗

    private ImageView iv_avatar, iv_bind_wx;
    private TextView tv_account, tv_nick, tv_gender, tv_birthday, tv_phone, tv_modify_psw, tv_bind_wx;

    private ImageView iv_phone_arrow;


    private UserVo userVo;
    /**
     * True while no WeChat bind attempt is running; authorization flips it to false with
     * compareAndSet, and the error, cancel, null-data, not-installed and bindWx-completion paths
     * set it back to true.
     */
    private AtomicBoolean weixinMark = new AtomicBoolean(true);
    /**
     * Set by takePhoto before the camera starts, and used in the 103 result when the returned
     * Intent carries no URI.
     */
    private Uri photoUri;       //where the camera writes the new avatar

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_edit);
        initTitleBar();
        // Loaded before initViewState because bindPhone, modifyPsw and bindWX read it; if it is
        // null those rows keep their layout text and setUserInfo then finishes the activity.
        userVo = UserManager.INSTANCE.getUserInfo();
        ((CustomTitleView) findViewById(com.duoyou.ad.web.R.id.title_view)).setTitle("个人资料");
        initViewState();
        initListener();
        setUserInfo();
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initTitleBar() {
        // Reuses the immersion bar held by the base activity if there is one, otherwise builds a
        // new one for this activity.
        ImmersionBar immersionBar = getImmersionBar();
        (immersionBar == null ? ImmersionBar.with(this) : immersionBar).statusBarColor(R.color.person_status_bar_color2).navigationBarColor(R.color.person_status_bar_color2)
                .statusBarDarkFont(true).navigationBarDarkIcon(true).autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f).autoNavigationBarDarkModeEnable(true, 0.2f)
                .fitsSystemWindows(true).init();

    }

    private void initViewState() {
        iv_avatar = findViewById(R.id.iv_avatar);
        tv_account = findViewById(R.id.tv_account);
        tv_nick = findViewById(R.id.tv_nick);
        tv_gender = findViewById(R.id.tv_gender);
        tv_birthday = findViewById(R.id.tv_birthday);
        tv_phone = findViewById(R.id.tv_phone);
        iv_phone_arrow = findViewById(R.id.iv_phone_arrow);
        tv_modify_psw = findViewById(R.id.tv_modify_psw);
        tv_bind_wx = findViewById(R.id.tv_bind_wx);
        iv_bind_wx = findViewById(R.id.iv_bind_wx);
        bindPhone();
        modifyPsw();
        bindWX();
    }

    /**
     * An empty mobile shows the unbound text in the same color used for unset fields and shows the
     * arrow, matching onClick, which opens the bind screen only when the mobile is empty; a bound
     * mobile also overwrites the account row.
     */
    private void bindPhone(){
        if (userVo != null) {
            if (TextUtils.isEmpty(userVo.mobile)) {
                tv_phone.setText("未绑定");
                tv_phone.setTextColor(Color.parseColor("#FC2A41"));
                iv_phone_arrow.setVisibility(View.VISIBLE);
            } else {
                tv_phone.setText(userVo.mobile);
                tv_phone.setTextColor(Color.parseColor("#673922"));
                iv_phone_arrow.setVisibility(View.INVISIBLE);
                tv_account.setText(userVo.mobile);
                tv_account.setTextColor(Color.parseColor("#673922"));
            }
        }
    }

    private void modifyPsw(){
        if (userVo != null) {
            // Any non-zero existPwd counts as set; the 102 result sets it to 1.
            if (userVo.existPwd != 0) {
                tv_modify_psw.setText("已设置");
                tv_modify_psw.setTextColor(Color.parseColor("#673922"));
            } else {
                tv_modify_psw.setText("未设置");
                tv_modify_psw.setTextColor(Color.parseColor("#FC2A41"));
            }
        }
    }

    private void bindWX(){
        if (userVo != null) {
            // Only a weixinId above zero counts as bound; zero or negative shows the arrow, and
            // onClick starts authorization only in that case.
            if(userVo.weixinId > 0){
                tv_bind_wx.setText("已绑定");
                tv_bind_wx.setTextColor(Color.parseColor("#673922"));
                iv_bind_wx.setVisibility(View.INVISIBLE);
            }else{
                tv_bind_wx.setText("未绑定");
                tv_bind_wx.setTextColor(Color.parseColor("#FC2A41"));
                iv_bind_wx.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Redraws every profile row from userVo; it is also called after an avatar change, so all rows
     * are rewritten, not just the avatar.
     */
    private void setUserInfo() {
        if (userVo == null) {
            userVo = UserManager.INSTANCE.getUserInfo();
        }
        if (userVo == null) {
            finish();
            return;
        }
        // Binds the views if they are not bound yet, since the rows below would throw on null
        // views.
        if (tv_birthday == null) {
            initViewState();
        }
        //头像
        GlideLoadUtils.getInstance().glideLoadImgCircle(this, userVo.headurl, iv_avatar, new RequestOptions()
                .error(R.mipmap.ic_default_user_headphoto).placeholder(R.mipmap.ic_default_user_headphoto));
        //手机号
        if (!TextUtils.isEmpty(userVo.mobile)) {
            tv_account.setText(userVo.mobile);
        } else {
            // The account row falls back to the not-set style only when there is no mobile;
            // bindPhone has already written it otherwise.
            showStyleWithData(1, tv_account, "未设置");
        }
        //昵称账号
        if (!TextUtils.isEmpty(userVo.nickname)) {
            tv_nick.setText(userVo.nickname);
        } else {
            showStyleWithData(1, tv_nick, "未设置");
        }

        //性别
        if (userVo.sex == 1 || userVo.sex == 2) {
            tv_gender.setText(userVo.sex == 1 ? "男" : "女");
        } else {
            showStyleWithData(1, tv_gender, "未设置");
        }

        //生日
        if (userVo.birthday != 0) {
            tv_birthday.setText(StringUtils.getDateString(userVo.birthday));
        } else {
            showStyleWithData(1, tv_birthday, "未设置");
        }
    }

    //修改字体颜色以及内容
    private void showStyleWithData(int type, TextView view, String text) {
        // Type 1 is the unset style, any other type the set style; empty text forces type 1 so a
        // set-style row never shows a blank. For example, showStyleWithData(2, tv_nick, "") shows
        // the not-set text in the unset color.
        if (type != 1 && TextUtils.isEmpty(text)) type = 1;
        if (type == 1) {
            view.setText(TextUtils.isEmpty(text) ? "未设置" : text);
            view.setTextColor(Color.parseColor("#fc2a41"));
        } else {
            view.setText(text);
            view.setTextColor(Color.parseColor("#673922"));
        }
    }

    @Override
    protected void initListener() {
        findViewById(R.id.ll_nick).setOnClickListener(this);
        findViewById(R.id.ll_gender).setOnClickListener(this);
        findViewById(R.id.ll_birthday).setOnClickListener(this);
        findViewById(R.id.ll_phone).setOnClickListener(this);
        findViewById(R.id.ll_modify_psw).setOnClickListener(this);
        findViewById(R.id.ll_bind_wx).setOnClickListener(this);
        findViewById(R.id.ll_avatar).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_nick) {      //昵称
            if (userVo != null) {
                // Request 100; the result Intent carries the new name under "newNick".
                startActivityForResult(EditNickActivity.createIntent(this, userVo.nickname), 100);
            }
        } else if (id == R.id.ll_avatar) {        //头像
            jumpAlbumCheck();
        } else if (id == R.id.ll_gender) {        //性别
            showGenderDialog();
        } else if (id == R.id.ll_birthday) {      //生日
            showTimePicker(v);
        } else if (id == R.id.ll_phone) {     //手机号
            // Tapping the phone row does nothing once a mobile is bound.
            if (userVo == null || TextUtils.isEmpty(userVo.mobile)) {        //未绑定
                startActivityForResult(new Intent(this, BindPhoneNumberActivity.class), REQUEST_CODE_BIND_PHONE);
            }
        } else if (id == R.id.ll_modify_psw) {        //修改密码
            if (userVo != null) {
                if (!TextUtils.isEmpty(userVo.mobile)) {
                    // Changing the password needs a bound mobile, which is passed on with the
                    // value 3; request 102 comes back to onActivityResult.
                    startActivityForResult(ModifyPswBeforeActivity.createIntent(this, userVo.mobile, 3), 102);
                } else {
                    ToastUtils.show("请先绑定手机号");
                }
            }
        } else if (id == R.id.ll_bind_wx) {
            if(userVo != null ){
                if(userVo.weixinId <= 0){
                    authorization();
                }
            }
        }
    }

    /**
     * The picker opens on today; the range runs from 1 Jan 1900 to 31 Dec 2030 because Calendar
     * months are zero-based (0 is January, 11 is December), and set keeps the current time of day.
     */
    private void showTimePicker(View v) {
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        startDate.set(1900, 0, 1);
        endDate.set(2030, 11, 31);
        final TimePickerView timePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Any non-zero millisecond time is kept; dates before 1970 give a negative time,
                // which is valid since the picker range starts in 1900.
                if (date.getTime() != 0) {
                    showStyleWithData(2, tv_birthday, StringUtils.getDateString(date.getTime()));
                    // userVo is changed before the request, so the local copy keeps the new date
                    // even if the call fails; only success saves it through UserManager.
                    userVo.birthday = date.getTime();
                    // Only the birthday is sent; the empty strings and 0 leave the other fields as
                    // they are.
                    modifyUserInfo("", "", 0, userVo.birthday);
                }
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).setSubmitText("确定")
                .setContentTextSize(22).setTitleSize(20).setOutSideCancelable(true).isCyclic(true)
                .setTitleColor(0xFF333333).setSubmitColor(0xFF333333).setCancelColor(0xFF333333).setTitleBgColor(0xFFFFFFFF)
                .setBgColor(0xFFFFFFFF).setDate(selectedDate).setRangDate(startDate, endDate)
                .setLabel("年", "月", "日", "时", "分", "秒").isCenterLabel(true).isDialog(true).build();

        // Makes the dialog content span the full width at the bottom with no side margins, then
        // sets the window to slide in from the bottom with a light dim.
        Dialog timeDialog = timePickerView.getDialog();
        if (timeDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            timePickerView.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = timeDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.1f);
            }
        }
        timePickerView.show(v);
    }


    //性别选择弹窗
    private void showGenderDialog() {
        // Built once and reused, so the listener is registered only one time.
        if (genderSelectDialog == null) {
            genderSelectDialog = new GenderSelectDialog(this);
            genderSelectDialog.setOnItemClickListener(this);
        }
        genderSelectDialog.show();
    }

    @Override
    public void itemClick(int position) {
        // Position 1 shows as male and any other position as female, and the position is stored
        // directly as sex, which matches the 1 male / 2 female codes of modifyUserInfo.
        showStyleWithData(2, tv_gender, (position == 1 ? "男" : "女"));
        userVo.sex = position;
        modifyUserInfo("", "", userVo.sex, 0l);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, including a cancel, are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:       //修改昵称
                    if (data == null) return;
                    String newNick = data.getStringExtra("newNick");
                    if (!TextUtils.isEmpty(newNick)) {
                        showStyleWithData(2, tv_nick, newNick);
                        userVo.nickname = newNick;
                        updateUserInfo();
                    }
                    break;
                case 102:       //修改密码
                    // A successful password screen alone marks the password as set; this is saved
                    // locally with no server call.
                    userVo.existPwd = 1;
                    modifyPsw();
                    updateUserInfo();
                    break;
                case 103:       //头像: the picture from the album or the camera
                    // An album pick returns the image URI in the Intent data, while the camera
                    // wrote to photoUri and may return no data, so photoUri is the fallback.
                    Uri picture = data != null && data.getData() != null ? data.getData() : photoUri;
                    if (picture == null) return;
                    // headurl now holds a local URI string; setUserInfo reloads the avatar from it
                    // through Glide before the same string is sent as the avatar argument.
                    userVo.headurl = picture.toString();
                    setUserInfo();
                    modifyUserInfo("", userVo.headurl, 0, 0L);
                    break;
                case REQUEST_CODE_BIND_PHONE:       //绑定手机号
                    userVo = UserManager.INSTANCE.getUserInfo();
                    // Only the phone row is redrawn, though userVo is replaced as a whole.
                    bindPhone();
                    break;
            }
        }
    }


    /**
     * Creates a uniquely named file in the cache directory using the current time, gets a content
     * URI for it through the FileProvider authority packageName + ".updateFileProvider", and asks
     * the camera to write there with a write grant; the URI is returned so the 103 result can read
     * it.
     */
    private static Uri takePhoto(Activity activity, int reqCode) {
        Uri uri = UpdateApkFileProvider.getUriForFile(activity, activity.getPackageName() + ".updateFileProvider",
                new File(activity.getCacheDir(), "avatar" + System.currentTimeMillis() + ".jpg"));
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), reqCode);
        return uri;
    }

    private void jumpAlbumCheck() {
        // The album/camera choice opens only when both permissions are granted; otherwise
        // READ_EXTERNAL_STORAGE and CAMERA are requested with code 123.
        boolean isReadAccept = !PermissionUtils.INSTANCE.lacksPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        // isWriteAccept holds the result of the CAMERA check, not a storage check.
        boolean isWriteAccept = !PermissionUtils.INSTANCE.lacksPermission(this, Manifest.permission.CAMERA);
        if (isReadAccept && isWriteAccept) {
            jumpAlbum();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA}, 123);
        }
    }

    private void jumpAlbum() {
        if (albumCameraSelectDialog == null) {
            albumCameraSelectDialog = new AlbumCameraSelectDialog(this);
            albumCameraSelectDialog.setOnItemClickListener(new AlbumCameraSelectDialog.OnItemClickListener() {
                @Override
                public void itemClick(int position) {
                    // Position 1 opens the camera and any other position the album; both use
                    // request code 103, so onActivityResult handles them in one case.
                    if (position == 1) photoUri = takePhoto(UserInfoEditActivity.this, 103);
                    else startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 103);
                }
            });
        }
        albumCameraSelectDialog.show();
    }

    /**
     * 基础资料修改,资料修改接口为统一的接口，所以更改值,其他传默认值.
     *
     * @param nickName 昵称
     * @param avatar   头像
     * @param sex      性别：1-男，2-女
     * @param birthday 生日 毫秒时间戳
     */
    private void modifyUserInfo(String nickName, String avatar, int sex, long birthday) {
        // The loading dialog is dismissed in onComplete, not in onResult.
        showLoadDialog("正在加载, 请稍等..", true);
        // PersonalNet takes the avatar before the nickname, the reverse of this method's parameter
        // order.
        PersonalNet.updateUserInfo(avatar, nickName, sex, birthday, new Subscriber<Object>() {
            @Override
            public void onResult(Object object) {
                // Only success saves the local copy; callers have already updated userVo and the
                // view either way.
                updateUserInfo();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                dismissLoadDialog();
            }
        });
    }

    //修改本地的userInfo保存。
    private void updateUserInfo() {
        UserManager.INSTANCE.saveUserInfo(userVo);
    }

    /*-----------------------------微信授权登录---------------------------------*/
    private void authorization() {
        // If an attempt is already running, compareAndSet fails and the tap is ignored.
        if (weixinMark.compareAndSet(true, false)) {
            if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
                UMShareHelper.getInstance().getPlatformInfo(UserInfoEditActivity.this, SHARE_MEDIA.WEIXIN, new UMShareHelperCallback() {

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                        // Null data ends the attempt here; non-null data is passed to register,
                        // which resets the flag when bindWx completes.
                        if (data != null) register(data);
                        else weixinMark.set(true);
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                        super.onError(platform, action, t);
                        ToastUtils.show("授权失败");
                        weixinMark.set(true);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform, int action) {
                        super.onCancel(platform, action);
                        weixinMark.set(true);
                    }
                });


            } else {
                ToastUtils.show("请先安装微信");
                weixinMark.set(true);
            }
        }
    }

    //发送注册信息
    private void register(Map<String, String> data) {
        // Adds type "1" to the authorization map in place before it is sent to bindWx.
        data.put("type", String.valueOf(1));
        PersonalNet.bindWx(data, new Subscriber<UserVo>() {
            @Override
            public void onResult(UserVo userVo) {
                // A null user from the server leaves the row unchanged and only shows a toast.
                if (userVo != null) loginSuccess(userVo);
                else ToastUtils.show("登录失败，请重试~！");
            }

            @Override
            public void onComplete() {
                super.onComplete();
                weixinMark.set(true);
            }
        });
    }

    /**
     * The returned user replaces both the saved and the in-memory copy, but only the WeChat row is
     * redrawn.
     */
    private void loginSuccess(UserVo userVo){
        UserManager.INSTANCE.saveUserInfo(userVo);
        this.userVo = userVo;
        bindWX();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Exceptions while dismissing the dialog or releasing the Umeng helper are only printed,
        // so teardown goes on.
        try {
            if (albumCameraSelectDialog != null) {
                albumCameraSelectDialog.dismiss();
                albumCameraSelectDialog = null;
            }
            UMShareHelper.getInstance().shareDestroy(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
