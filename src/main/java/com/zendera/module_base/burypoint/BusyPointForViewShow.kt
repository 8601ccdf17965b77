/*
 * Builds view-show tracking records of type VIEW_SHOW. The factory reads the view name and display
 * name from the first two array elements, skipping missing ones, and resolves the page name from
 * the class through BusyPageQuery, leaving pageAsId for the caller.
 */
package com.zendera.module_base.burypoint

class BusyPointForViewShow private constructor() : BaseBusyPointVo(BusyPointType.VIEW_SHOW){
    companion object{
        fun createBusyPointForViewShow(viewInfo : Array<String>, parentPageClazz: Class<out Any>?) : BusyPointForViewShow{
            return BusyPointForViewShow().apply {
                if (viewInfo.size > 0){
                    viewName = viewInfo[0]
                }
                if (viewInfo.size > 1){
                    viewDisplayName = viewInfo[1]
                }
                eventPage = BusyPageQuery.queryPage(parentPageClazz)
            }
        }
    }

    var viewName: String? = null
    var viewDisplayName: String? = null
    var pageAsId: String? = null
}
