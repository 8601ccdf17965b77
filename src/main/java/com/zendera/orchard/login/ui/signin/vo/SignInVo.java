package com.zendera.orchard.login.ui.signin.vo;

import java.io.Serializable;

/**
 * 签到接口 /home/data/v1/task/signV1 的结果；调用方不读取其中的字段
 */
public class SignInVo implements Serializable {
}
