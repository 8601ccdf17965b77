/*
 * Tracking event kinds, each pairing a numeric code string with a readable name.
 */
package com.zendera.module_base.burypoint

enum class BusyPointType(val type: String, val typeName: String) {

    APP_OPEN("1", "app_open"),
    ITEM_CLICK("2", "item_click"),
    BUTTON_CLICK("3", "button_click"),
    VIEW_SHOW("12", "view_show"),

}
