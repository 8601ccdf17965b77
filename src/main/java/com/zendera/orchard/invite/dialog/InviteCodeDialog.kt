/*
 * A dialog that takes an invite code, checks it with the server, shows the inviter's avatar and
 * nickname, and on a second tap submits the code. The button iv_explain_btn first runs validation
 * through checkInviteCode. After a successful check, its listener is replaced so the next tap
 * calls inputInviteCode with the validated code. A successful submission dismisses the dialog and
 * then calls the refresh callback passed to the constructor. The keyboard is forced visible when
 * the dialog opens and is hidden before closing or submitting.
 */
package com.zendera.orchard.invite.dialog

import android.app.Dialog
import android.app.Service
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.request.RequestOptions
import com.zendera.module_base.retrofit.RetrofitRequest
import com.zendera.module_base.retrofit.Subscriber
import com.zendera.module_base.utils.ToastUtils
import com.zendera.module_base.utils.glide.GlideLoadUtils
import com.zendera.orchard.R
import com.zendera.orchard.invite.vo.InviteCodeVo
import java.util.HashMap

/**
 * 输入邀请码dialog
 */
class InviteCodeDialog(mContext:Context,val refresh: () -> Unit): Dialog(mContext, R.style.easy_dialog_style) {
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.dialog_invite_code)
		window?.setDimAmount(0.7f)
		// Tapping outside does not close the dialog, so closing from within it goes through the
		// close icon, which hides the keyboard before dismissing.
		setCanceledOnTouchOutside(false)
		findViewById<ImageView>(R.id.iv_close).setOnClickListener {
			hideInput()
			dismiss()
		}
		findViewById<EditText>(R.id.edit_code).addTextChangedListener(object : TextWatcher{
			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
			}

			// The button's look follows the field: empty text shows the inactive image and makes
			// the button non-clickable, and any character brings back the active image.
			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
				if(s==null|| s.isEmpty()){
					findViewById<ImageView>(R.id.iv_explain_btn).setImageResource(R.mipmap.invite_btn_qr_un)
					findViewById<ImageView>(R.id.iv_explain_btn).isClickable=false
				}else{
					findViewById<ImageView>(R.id.iv_explain_btn).setImageResource(R.mipmap.invite_btn_qr)
					findViewById<ImageView>(R.id.iv_explain_btn).isClickable=true
				}
			}

			override fun afterTextChanged(s: Editable?) {
			}
		})
		findViewById<ImageView>(R.id.iv_explain_btn).setOnClickListener {
			// Blank input sends no request.
			if(findViewById<EditText>(R.id.edit_code).text.isNullOrEmpty()){
				return@setOnClickListener
			}
			checkInviteCode(findViewById<EditText>(R.id.edit_code).text.toString())
		}
		// Focus goes to the field and the window asks for soft input to stay visible, so the user
		// can type as soon as the dialog appears.
		findViewById<EditText>(R.id.edit_code).isFocusable=true
		findViewById<EditText>(R.id.edit_code).isFocusableInTouchMode=true
		findViewById<EditText>(R.id.edit_code).requestFocus()
		window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
	}

	private fun hideInput() {
		// Uses the code field's window token, so it works only while that view is attached.
		val imm = context.getSystemService(Service.INPUT_METHOD_SERVICE) as InputMethodManager
		imm.hideSoftInputFromWindow(findViewById<EditText>(R.id.edit_code).windowToken, 0)
	}

	private fun showInput() {
		val imm = context.getSystemService(Service.INPUT_METHOD_SERVICE) as InputMethodManager
		imm.showSoftInput(findViewById<EditText>(R.id.edit_code),0)
	}

	/**
	 * Only a non-null result changes the dialog; a null result leaves the edit panel in place with
	 * the validate listener still bound.
	 */
	private fun checkInviteCode(code:String){
		var params = HashMap<String, Any?>()
		params["code"] = code
		RetrofitRequest.sendPostRequest("/guoyuan/invite/vilidate/inviteCode",params,object:Subscriber<InviteCodeVo>(){
			override fun onResult(t: InviteCodeVo?) {
				if(t!=null){
					// Swaps the input panel for the inviter panel, and falls back to the default
					// head image if the avatar fails to load.
					findViewById<LinearLayout>(R.id.ll_edit).visibility=View.GONE
					findViewById<LinearLayout>(R.id.ll_user).visibility=View.VISIBLE
					findViewById<TextView>(R.id.tv_shifu_code).text=String.format("邀请码：$code")
					GlideLoadUtils.getInstance().glideLoadImgCircle(context,t.headUrl,findViewById<ImageView>(R.id.iv_shifu_head),RequestOptions().error(R.mipmap.ic_default_user_headphoto))
					findViewById<TextView>(R.id.tv_shifu_name).text=t.nickName
					// Rebinding the same button turns the next tap into submission of the code
					// that was just validated.
					findViewById<ImageView>(R.id.iv_explain_btn).setOnClickListener {
						inputInviteCode(code)
					}
				}
			}
			override fun onAfterFailure(resultCode: Int, msg: String?) {
				// On failure the server message appears as a centred toast and the dialog stays
				// open, so the user can edit the code and retry.
				ToastUtils.showCenterToastShort(msg)
			}
		})
	}
	/**
	 * Always sends place as 0 along with the code.
	 */
	internal fun inputInviteCode(code:String){
		hideInput()
		var params = HashMap<String, Any?>()
		params["invitationCode"] = code
		params["place"] = 0
		RetrofitRequest.sendPostRequest("/guoyuan/invite/inputInvitationCode",params,object:Subscriber<Any>(){
			override fun onResult(t: Any?) {
					// Dismisses before calling refresh, so the caller reloads after the dialog is
					// gone; this runs even when the result is null.
					dismiss()
					refresh()
			}
			override fun onAfterFailure(resultCode: Int, msg: String?) {
				ToastUtils.showCenterToastShort(msg)
			}
		})
	}
}
