/*
 * Groups the sign-in data into one serializable object: the list of daily sign-in items, the list
 * of reward boxes and an int sign-in type. The getters hand back the stored lists themselves, so a
 * caller that changes a returned list changes this object.
 */
package com.zendera.orchard.login.ui.signin.vo;

import java.io.Serializable;
import java.util.List;

//签到
public class SignInNewObj implements Serializable {

    private List<SignInNewItemVo> signInList;
    private List<SignInBoxtemVo> boxList;
    private int signInType;

    public List<SignInNewItemVo> getSignInList() {
        return signInList;
    }

    public void setSignInList(List<SignInNewItemVo> signInList) {
        this.signInList = signInList;
    }

    public List<SignInBoxtemVo> getBoxList() {
        return boxList;
    }

    public void setBoxList(List<SignInBoxtemVo> boxList) {
        this.boxList = boxList;
    }

    public int getSignInType() {
        return signInType;
    }

    public void setSignInType(int signInType) {
        this.signInType = signInType;
    }
}
