/*
 * Builds button-click tracking records of type BUTTON_CLICK through companion factories, since the
 * constructor is private. Each factory copies the button id and display name from the first two
 * elements of an array, skipping elements that are absent, and turns page classes into names
 * through BusyPageQuery. The user, award and extra fields are left for the caller to set
 * afterwards.
 */
package com.zendera.module_base.burypoint

class BusyPointForClickVo private constructor() : BaseBusyPointVo(BusyPointType.BUTTON_CLICK){

    companion object {
        fun createBusyPointForClickVo() : BusyPointForClickVo {
            return BusyPointForClickVo()
        }

        /**
         * The btnInfo array is read as id then display name: an empty array leaves both null, and
         * a one-element array sets only buttonId.
         */
        fun createBusyPointForClickVo(btnInfo : Array<String>, parentPageClazz: Class<out Any>?) : BusyPointForClickVo{
            return BusyPointForClickVo().apply {
                if (btnInfo.size > 0){
                    buttonId = btnInfo[0]
                }
                if (btnInfo.size > 1){
                    buttonDisplayName = btnInfo[1]
                }
                // A null class gives an empty page name, not null.
                eventPage = BusyPageQuery.queryPage(parentPageClazz)
            }
        }

        /**
         * This overload also records the destination page, so a parent GameActivity and a target
         * FruitActivity give "GameMainPage" and "ChargeFruit".
         */
        fun createBusyPointForClickVo(btnInfo : Array<String>, parentPageClazz: Class<out Any>?, toPageClass: Class<out Any>?) : BusyPointForClickVo{
            return BusyPointForClickVo().apply {
                if (btnInfo.size > 0){
                    buttonId = btnInfo[0]
                }
                if (btnInfo.size > 1){
                    buttonDisplayName = btnInfo[1]
                }
                eventPage = BusyPageQuery.queryPage(parentPageClazz)
                eventNewPage = BusyPageQuery.queryPage(toPageClass)
            }
        }

        /**
         * The viewInfo array is read the same way as btnInfo, into viewName and viewDisplayName,
         * for a click inside a named view.
         */
        fun createBusyPointForClickVo(btnInfo : Array<String>, viewInfo : Array<String>, parentPageClazz: Class<out Any>?) : BusyPointForClickVo{
            return BusyPointForClickVo().apply {
                if (btnInfo.size > 0){
                    buttonId = btnInfo[0]
                }
                if (btnInfo.size > 1){
                    buttonDisplayName = btnInfo[1]
                }
                if (viewInfo.size > 0){
                    viewName = viewInfo[0]
                }
                if (viewInfo.size > 1){
                    viewDisplayName = viewInfo[1]
                }
                eventPage = BusyPageQuery.queryPage(parentPageClazz)
            }
        }

        /**
         * This overload combines the view info with a destination page.
         */
        fun createBusyPointForClickVo(btnInfo : Array<String>, viewInfo : Array<String>, parentPageClazz: Class<out Any>?, toPageClass: Class<out Any>?) : BusyPointForClickVo{
            return BusyPointForClickVo().apply {
                if (btnInfo.size > 0){
                    buttonId = btnInfo[0]
                }
                if (btnInfo.size > 1){
                    buttonDisplayName = btnInfo[1]
                }
                if (viewInfo.size > 0){
                    viewName = viewInfo[0]
                }
                if (viewInfo.size > 1){
                    viewDisplayName = viewInfo[1]
                }
                eventPage = BusyPageQuery.queryPage(parentPageClazz)
                eventNewPage = BusyPageQuery.queryPage(toPageClass)
            }
        }
    }

    /**
     * These fields stay null unless set; the factories fill only the button, view and page fields.
     */
    var userLevel: String ?= null
    var userGold: String? = null
    var userVit: String? = null
    var buttonId : String? = null
    var buttonDisplayName : String? = null
    var viewName: String? = null
    var viewDisplayName: String? = null
    var awardTypeId: String? = null
    var awardTypeName: String? = null
    var awardTypeNumber: String? = null
    var eventNewPage: String? = null
    var extraInfo: String? = null
    var pageAsId: String? = null
    var userMoney: String? = null

}
