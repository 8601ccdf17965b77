/*
 * Holds one entry's headUrl, nickName and rmb amount as mutable properties.
 */
package com.zendera.orchard.login.ui.login.vo

data class RewardsInLoginHome(var headUrl:String,var nickName:String,var rmb:Double)
