package com.zendera.orchard.login.util

import java.util.regex.Pattern

/**
 * Checks the form of a mainland mobile number and of a resident ID card number.
 */
object AccountValidatorUtils {
    private val MOBILE = Pattern.compile("^1[3-9]\\d{9}$")
    private val ID_CARD = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$")

    fun isMobile(mobile: String?): Boolean = mobile != null && MOBILE.matcher(mobile).matches()

    fun isIDCard(idCard: String?): Boolean = idCard != null && ID_CARD.matcher(idCard).matches()
}
