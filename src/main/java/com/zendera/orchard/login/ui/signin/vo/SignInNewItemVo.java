package com.zendera.orchard.login.ui.signin.vo;

import java.io.Serializable;

/**
 * 签到列表中的一天（SignInNewObj.signInList）；调用方不读取其中的字段
 */
public class SignInNewItemVo implements Serializable {
}
