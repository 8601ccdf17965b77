package com.zendera.orchard.login.ui.personal;

import static com.zendera.orchard.ui.mine.MineTest.await;
import static com.zendera.orchard.ui.mine.MineTest.login;
import static com.zendera.orchard.ui.mine.MineTest.requests;
import static com.zendera.orchard.ui.mine.MineTest.withText;
import static com.zendera.orchard.ui.splash.StartJobsTest.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendera.module_base.utils.StringUtils;
import com.zendera.orchard.R;
import com.zendera.orchard.login.UserManager;
import com.zendera.orchard.login.ui.login.ForgetPswActivity;
import com.zendera.orchard.login.view.verify.image.Captcha;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.stream.Collectors;

import stubserver.AppApiServer;
import stubserver.StartApiServer;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PersonalTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final StubServer server = StartApiServer.get().server;

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // The class is checked before building, so a tap that opened the wrong screen fails here
        // rather than later inside the wrong activity.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private Intent next(Activity activity) {
        // This takes the next Intent started for a result off the queue; if none was started the
        // shadow gives null and reading intent throws a NullPointerException.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** What the app last sent to /user/upUserInfo. */
    private java.util.Map<String, String> lastUpdate() {
        // Picks the entry at count minus one, which is the newest: after three updates the count
        // is 3 and index 2 is taken. With no update at all, get throws IndexOutOfBoundsException.
        return server.received.stream().filter(r -> r.path.equals("/user/upUserInfo")).map(AppApiServer::params)
                .collect(Collectors.toList()).get(requests(server, "/user/upUserInfo") - 1);
    }

    /** Gender from its dialog, birthday from the picker and a new nickname are sent and kept. */
    @Test
    public void editInfoSetsGenderBirthdayAndNickname() throws Exception {
        login("");
        UserInfoEditActivity edit = Robolectric.buildActivity(UserInfoEditActivity.class,
                new Intent(app, UserInfoEditActivity.class)).setup().get();
        assertEquals("果农", text(edit, R.id.tv_nick));
        assertEquals("未设置", text(edit, R.id.tv_gender));

        // The count is taken after login and setup, so the waits below compare with sent + 1 and
        // sent + 2 whatever those earlier steps sent.
        int sent = requests(server, "/user/upUserInfo");
        edit.findViewById(R.id.ll_gender).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_woman).performClick();
        assertEquals("女", text(edit, R.id.tv_gender));
        await(() -> requests(server, "/user/upUserInfo") == sent + 1);
        // The woman option is sent as sex 2, and the line after waits until the kept user info
        // shows the same value.
        assertEquals("2", lastUpdate().get("sex"));
        await(() -> UserManager.INSTANCE.getUserInfo().sex == 2);

        edit.findViewById(R.id.ll_birthday).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Confirming without turning the picker keeps its default date, today, which is formatted
        // the way the screen formats it for the comparison.
        withText(picker.getWindow().getDecorView(), "确定").performClick();
        String today = StringUtils.getDateString(System.currentTimeMillis());
        assertEquals(today, text(edit, R.id.tv_birthday));
        // The birthday is the second update since the baseline.
        await(() -> requests(server, "/user/upUserInfo") == sent + 2);
        await(() -> UserManager.INSTANCE.getUserInfo().birthday > 0);

        edit.findViewById(R.id.ll_nick).performClick();
        // The nickname screen is opened for a result, so its Intent comes from the for-result
        // queue and must be reused in receiveResult below.
        Intent nickIntent = next(edit);
        ActivityController<EditNickActivity> nickScreen = Robolectric.buildActivity(EditNickActivity.class, nickIntent).setup();
        EditNickActivity nick = nickScreen.get();
        ((EditText) nick.findViewById(R.id.et_name)).setText("果园新主人");
        nick.findViewById(R.id.tv_complete).performClick();
        // Finishing is the sign the save went through; the request's parameters are read only
        // after that.
        await(nick::isFinishing);
        assertEquals("果园新主人", lastUpdate().get("nickName"));
        // The nickname screen's result Intent is passed back by hand; without this the edit
        // screen's result handler never runs and the row keeps the old name.
        shadowOf(edit).receiveResult(nickIntent, Activity.RESULT_OK, shadowOf(nick).getResultIntent());
        assertEquals("果园新主人", text(edit, R.id.tv_nick));
        assertEquals("果园新主人", UserManager.INSTANCE.getUserInfo().nickname);
    }

    /** With the permissions granted, the avatar picked from the album or taken by the camera is sent and kept. */
    @Test
    public void avatarFromTheAlbumOrTheCameraIsSentAndKept() throws Exception {
        login("");
        // Both permissions are granted first, so the album and camera options go straight to their
        // Intents instead of asking.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        UserInfoEditActivity edit = Robolectric.buildActivity(UserInfoEditActivity.class,
                new Intent(app, UserInfoEditActivity.class)).setup().get();
        edit.findViewById(R.id.ll_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.zendera.module_base.R.id.tv_album).performClick();
        Intent album = next(edit);
        assertEquals(Intent.ACTION_PICK, album.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, album.getData());

        String picture = "content://media/external/images/media/42";
        int sent = requests(server, "/user/upUserInfo");
        // The album answers with the picked image's URI as data, as the system picker does.
        shadowOf(edit).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse(picture)));
        await(() -> requests(server, "/user/upUserInfo") == sent + 1);
        assertEquals(picture, lastUpdate().get("headUrl"));
        // The avatar update also sends nickName, here as an empty string.
        assertEquals("", lastUpdate().get("nickName"));
        assertEquals(picture, UserManager.INSTANCE.getUserInfo().headurl);

        // the camera writes where it is told and answers without data
        edit.findViewById(R.id.ll_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.zendera.module_base.R.id.tv_camera).performClick();
        Intent camera = next(edit);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera Intent carries the URI it must write to; the app's result handling relies on
        // that URI because the camera answers with no data.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.zendera.orchard.updateFileProvider", photo.getAuthority());
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        // sent + 2 counts both avatar updates since the baseline, the album one and this one.
        await(() -> requests(server, "/user/upUserInfo") == sent + 2);
        // The sent head URL is the camera's output URI, which shows the app uses the URI it handed
        // out.
        assertEquals(photo.toString(), lastUpdate().get("headUrl"));
    }

    /** A user without WeChat binds it through the WeChat sign-in; the server gets the bind and the row shows bound. */
    @Test
    public void bindWeChatThroughTheSignIn() throws Exception {
        login("");
        UserInfoEditActivity edit = Robolectric.buildActivity(UserInfoEditActivity.class,
                new Intent(app, UserInfoEditActivity.class)).setup().get();
        assertEquals("未绑定", text(edit, R.id.tv_bind_wx));
        edit.findViewById(R.id.ll_bind_wx).performClick();
        // The whole WeChat sign-in runs without user steps, so the test only waits for the row to
        // show bound.
        await(() -> "已绑定".equals(text(edit, R.id.tv_bind_wx)));
        // The bind goes to the WeChat login path with type 1 and an openid.
        assertEquals("1", sent("/login/v1/weixin").get("type"));
        assertTrue(sent("/login/v1/weixin").containsKey("openid"));
        assertTrue(UserManager.INSTANCE.getUserInfo().weixinId > 0);
    }

    /** An empty number is refused; a valid one gets a code after the slider captcha, and binding keeps it. */
    @Test
    public void bindPhoneWithSmsCodeAfterTheCaptcha() throws Exception {
        login("");
        UserInfoEditActivity edit = Robolectric.buildActivity(UserInfoEditActivity.class,
                new Intent(app, UserInfoEditActivity.class)).setup().get();
        assertEquals("未绑定", text(edit, R.id.tv_phone));
        edit.findViewById(R.id.ll_phone).performClick();
        BindPhoneNumberActivity number = open(BindPhoneNumberActivity.class, next(edit));

        // Baseline of bind requests, so the check below shows the empty number sent nothing.
        int bound = requests(server, "/login/v1/bindingPhone");
        number.findViewById(R.id.stv_act_bindPhoneNumber_next).performClick();
        assertEquals(View.VISIBLE, number.findViewById(R.id.tv_act_bindPhoneNumber_phoneTip).getVisibility());
        assertEquals("手机号格式不正确!", text(number, R.id.tv_act_bindPhoneNumber_phoneTip));
        assertEquals(bound, requests(server, "/login/v1/bindingPhone"));

        ((EditText) number.findViewById(R.id.et_act_bindPhoneNumber_phone)).setText("13800138000");
        number.findViewById(R.id.stv_act_bindPhoneNumber_next).performClick();
        // The code screen opens only after the number is handled, so the test waits; peek leaves
        // the Intent for next to take.
        await(() -> shadowOf(number).peekNextStartedActivityForResult() != null);
        BindPhoneCodeActivity code = open(BindPhoneCodeActivity.class, next(number));

        int sms = requests(server, "/login/v1/verification");
        code.findViewById(R.id.stv_act_bindPhoneAuthCode_timer).performClick();
        Dialog verify = ShadowDialog.getLatestDialog();
        Captcha captcha = verify.findViewById(R.id.cat_dialog_imgVerify);
        // The Captcha is a LinearLayout whose second child is the slider.
        SeekBar slider = (SeekBar) ((LinearLayout) captcha).getChildAt(1);
        // The slider is moved to its secondary progress, the point this test treats as the one the
        // captcha accepts.
        slider.setProgress(slider.getSecondaryProgress());
        // setProgress does not report a finished drag, so the release is called directly to make
        // the captcha check the position.
        captcha.onStopTrackingTouch(slider);
        assertTrue(!verify.isShowing());
        await(() -> "发送验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(sms + 1, requests(server, "/login/v1/verification"));
        // The timer button now shows a countdown, which shows the code was sent once.
        assertTrue(text(code, R.id.stv_act_bindPhoneAuthCode_timer).endsWith("S后重新获取"));

        ((EditText) code.findViewById(R.id.et_act_bindPhoneAuthCode_input)).setText("1234");
        code.findViewById(R.id.stv_act_bindPhoneAuthCode_next).performClick();
        await(code::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(code).getResultCode());
        assertEquals("13800138000", UserManager.INSTANCE.getUserInfo().mobile);
    }

    /** Changing the password opens the SMS-code password screen with the bound mobile; success marks it set. */
    @Test
    public void changePasswordWithTheBoundMobile() throws Exception {
        // The login adds a mobile, so the password screen can be filled with the bound number.
        login(",\"mobile\":\"13800138000\"");
        UserInfoEditActivity edit = Robolectric.buildActivity(UserInfoEditActivity.class,
                new Intent(app, UserInfoEditActivity.class)).setup().get();
        assertEquals("未设置", text(edit, R.id.tv_modify_psw));
        edit.findViewById(R.id.ll_modify_psw).performClick();
        Intent pswIntent = next(edit);
        ForgetPswActivity psw = open(ForgetPswActivity.class, pswIntent);
        assertEquals("13800138000", text(psw, R.id.et_phone));

        ((EditText) psw.findViewById(R.id.et_code)).setText("1234");
        // typed, with a slip mended in the middle
        EditText field = psw.findViewById(R.id.et_new_psw);
        field.getText().insert(0, "secret3");
        // The selection goes between "secret" and "3"; inserting at the selection moves it past
        // the new text: "1" at 6 gives "secret13" and moves it to 7, then "2" at 7 gives
        // "secret123".
        field.setSelection(6);
        field.getText().insert(field.getSelectionStart(), "1");
        field.getText().insert(field.getSelectionStart(), "2");
        assertEquals("secret123", field.getText().toString());
        psw.findViewById(R.id.tv_ok_btn).performClick();
        await(psw::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // The password screen's result code is handed back with no data; only the code tells the
        // edit screen the password is now set.
        shadowOf(edit).receiveResult(pswIntent, shadowOf(psw).getResultCode(), null);
        assertEquals("已设置", text(edit, R.id.tv_modify_psw));
        // The kept user info records the set password as existPwd 1.
        assertEquals(1, UserManager.INSTANCE.getUserInfo().existPwd);
    }
}
