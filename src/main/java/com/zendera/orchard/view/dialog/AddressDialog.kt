/*
 * Collects an address in a dialog hosted by FruitActivity and prefills its six fields from an
 * existing AdressVo when one is given. On submit it checks the fields in a fixed order, builds a
 * string-keyed map from their current text and passes it to activity.saveAddress before closing.
 * Each dismissal goes through the overridden dismiss, which runs the dismissBack callback after
 * the dialog has closed.
 */
package com.zendera.orchard.view.dialog

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import com.zendera.module_base.utils.ToastUtils
import com.zendera.orchard.R
import com.zendera.orchard.ui.fruit.AdressVo
import com.zendera.orchard.ui.fruit.FruitActivity

/**
 * addressVo may be null for a new address; when present it only prefills the fields and supplies
 * the id sent back on submit.
 */
class AddressDialog(
    var activity: FruitActivity,
    var addressVo: AdressVo?,
    val dismissBack: () -> Unit
) : Dialog(activity, R.style.easy_dialog_style) {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.overlay_ex_shop_address)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        addressVo?.let { vo->
            findViewById<EditText>(R.id.et_name).setText(vo.name)
            findViewById<EditText>(R.id.et_phone).setText(vo.phone)
            findViewById<EditText>(R.id.et_province).setText(vo.province)
            findViewById<EditText>(R.id.et_city).setText(vo.city)
            findViewById<EditText>(R.id.et_county).setText(vo.area)
            findViewById<EditText>(R.id.et_detail).setText(vo.detail)
        }
        findViewById<ImageView>(R.id.iv_post_address).setOnClickListener {
            val name = findViewById<EditText>(R.id.et_name).text
            // Fields are checked in screen order and only the first empty one is reported, so a
            // blank field further down is flagged only after the earlier ones are filled.
            if (name.isNullOrEmpty()) {
                ToastUtils.showCenterToastShort("请填写姓名")
                return@setOnClickListener
            }

            val phone = findViewById<EditText>(R.id.et_phone).text
            if (phone.isNullOrEmpty()) {
                ToastUtils.showCenterToastShort("请填写手机号")
                return@setOnClickListener
            }

            val province = findViewById<EditText>(R.id.et_province).text
            if (province.isNullOrEmpty()) {
                ToastUtils.showCenterToastShort("请填写省份")
                return@setOnClickListener
            }

            val city = findViewById<EditText>(R.id.et_city).text
            if (city.isNullOrEmpty()) {
                ToastUtils.showCenterToastShort("请填写市")
                return@setOnClickListener
            }

            val area = findViewById<EditText>(R.id.et_county).text
            if (area.isNullOrEmpty()) {
                ToastUtils.showCenterToastShort("请填写区/县")
                return@setOnClickListener
            }

            val detail = findViewById<EditText>(R.id.et_detail).text
            if (detail.isNullOrEmpty()) {
                ToastUtils.showCenterToastShort("请填写详细地址")
                return@setOnClickListener
            }
            // This runs only once every field is non-empty; the phone must be exactly 11
            // characters, so a 10-character entry such as 1380013800 shows a toast and the dialog
            // stays open.
            if (findViewById<EditText>(R.id.et_phone).getText().toString().length != 11) {
                ToastUtils.showCenterToastShort("请填写正确的手机号")
                return@setOnClickListener
            }
            val params = hashMapOf<String, Any?>()
            // The id key is added only when the prefilled address carries a non-null id; without
            // one the map holds just the six text fields.
            addressVo?.let {vo->
                if (vo.id != null) {
                    params.put("id", vo.id!!)
                }
            }
            params.put("name", findViewById<EditText>(R.id.et_name).getText().toString())
            params.put("phone", findViewById<EditText>(R.id.et_phone).getText().toString())
            params.put(
                "province", findViewById<EditText>(R.id.et_province).getText().toString()
            )
            params.put("city", findViewById<EditText>(R.id.et_city).getText().toString())
            // The county field is sent under the area key, the same property it was prefilled
            // from.
            params.put("area", findViewById<EditText>(R.id.et_county).getText().toString())
            params.put(
                "detail", findViewById<EditText>(R.id.et_detail).getText().toString()
            )
            // The dialog closes as soon as saveAddress returns; no result from it is checked here.
            activity.saveAddress(params)
            dismiss()
        }
    }

    /**
     * Overridden so that dismissBack runs on every dismissal, whether from the close icon, a
     * successful submit or any other caller.
     */
    override fun dismiss() {
        super.dismiss()
        dismissBack.invoke()
    }
}
