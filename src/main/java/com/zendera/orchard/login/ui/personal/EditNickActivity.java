/*
 * Edits the user's nickname and returns the new value to the caller. The field is prefilled from
 * the "oldNick" extra. Each edit trims the text into newNick and shows or hides the clear icon.
 * The complete button rejects an empty name or one equal to the old name, then loadData sends the
 * update. On success a toast is shown and finishPage returns "newNick" with RESULT_OK.
 */
package com.zendera.orchard.login.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.gyf.immersionbar.ImmersionBar;
import com.zendera.module_base.base.BaseActivity;
import com.zendera.module_base.listener.AbsTextWatcher;
import com.zendera.module_base.retrofit.Subscriber;
import com.zendera.module_base.utils.ToastUtils;
import com.zendera.module_base.view.CustomTitleView;
import com.zendera.orchard.R;
import com.zendera.orchard.login.net.personal.PersonalNet;

public class EditNickActivity extends BaseActivity implements View.OnClickListener, CustomTitleView.TitleBackCallback {

    private EditText et_name;
    private ImageView iv_clear_input;
    /**
     * oldNick is the value passed in by the caller, used both to prefill the field and to reject
     * an unchanged name.
     */
    private String  oldNick ;
    /**
     * Holds the trimmed field text and is null until the first edit. It is both the value sent to
     * the server and the value returned to the caller.
     */
    private String newNick;

    /**
     * Stores the current nickname under "oldNick", the key onCreate reads.
     */
    public static Intent createIntent(Context context, String oldNick) {
        Intent intent = new Intent(context, EditNickActivity.class);
        intent.putExtra("oldNick", oldNick);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_nick);
        initTitleBar();
        CustomTitleView mTitleView = findViewById(com.duoyou.ad.web.R.id.title_view);
        mTitleView.setTitle("修改昵称");
        mTitleView.setTitleBack(this);
        initViewState();
        initListener();

        // Prefilling after initListener makes setText fire the watcher. For example, an old name
        // of "Tom" sets newNick to "Tom" and shows the clear icon, so tapping complete without
        // edits gives the same-name toast.
        oldNick = getIntent().getStringExtra("oldNick");
        if (!(TextUtils.isEmpty(oldNick))){
            et_name.setText(oldNick);
        }
    }

    @Override
    protected void initTitleBar() {
        ImmersionBar mImmersionBar = getImmersionBar();
        if (mImmersionBar == null) {
            mImmersionBar = ImmersionBar.with(this);
        }
        mImmersionBar.statusBarColor(R.color.person_status_bar_color2)
                .navigationBarColor(R.color.person_status_bar_color2)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .fitsSystemWindows(true)
                .init();
    }

    protected void initViewState() {
        et_name = findViewById(R.id.et_name);
        iv_clear_input = findViewById(R.id.iv_clear_input);
    }

    /**
     * Not called from onCreate; only onClick calls it, after validation passes. Only newNick is
     * filled in among the update fields; the other arguments are empty or zero.
     */
    @Override
    protected void loadData() {
        PersonalNet.updateUserInfo("",newNick,0,0L, new Subscriber<Object>() {
            @Override
            public void onResult(Object result) {
                ToastUtils.show("昵称修改成功");
                finishPage();
            }

            @Override
            public void onAfterFailure(int code, String message) {
                // The server message is shown as it comes, and the screen stays open so the user
                // can try again.
                ToastUtils.show(message);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideInputMethod();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The result intent carries "newNick" so the caller can show the new name without reloading.
     */
    private void finishPage(){
        Intent intent = new Intent();
        intent.putExtra("newNick", newNick);
        setResult(RESULT_OK, intent);
        hideInputMethod();
        finish();
    }
    private void hideInputMethod() {
        if (et_name != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et_name.getWindowToken(), 0);
            et_name.clearFocus();
        }
    }


    @Override
    protected void initListener() {
        findViewById(R.id.tv_complete).setOnClickListener(this);
        iv_clear_input.setOnClickListener(this);
        et_name.addTextChangedListener(new AbsTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon follows the raw text while newNick is trimmed. For example, "  "
                // shows the icon, but tapping complete gives the empty-nickname toast.
                if (TextUtils.isEmpty(editable)) {
                    iv_clear_input.setVisibility(View.INVISIBLE);
                } else {
                    iv_clear_input.setVisibility(View.VISIBLE);
                }
                newNick = editable.toString().trim();
            }
        });

        et_name.setCursorVisible(true);
    }

    @Override
    public void onClick(View v) {
        // Checks run in order: an empty name first, then a name equal to the current one, and only
        // then the network call.
        if (v.getId() == R.id.tv_complete) {
            //编辑完成,保存当前的昵称
            if (TextUtils.isEmpty(newNick)){
                Toast.makeText(getApplicationContext(),"昵称不可为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // Exact, case-sensitive match: "tom" against "Tom" passes. A null oldNick never
            // matches, so any non-empty name passes.
            if (newNick.equals(oldNick)){
                Toast.makeText(getApplicationContext(),"输入昵称和当前昵称相同, 请重新输入", Toast.LENGTH_SHORT).show();
                return;
            }
            loadData();
        } else if (v.getId() == R.id.iv_clear_input) {
            // Clearing through setText fires the watcher, so newNick becomes "" and the icon
            // hides.
            et_name.setText("");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base onDestroy, using the field that is still bound.
        hideInputMethod();

    }

    @Override
    public void titleBackClick() {
        // Only hides the keyboard; this callback does not close the screen itself.
        hideInputMethod();
    }
}
