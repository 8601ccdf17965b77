package com.zendera.module_base.burypoint;

/**
 * Fields every analytics event carries: its type, the page it happened on and the item it concerns.
 */
public class BaseBusyPointVo {

    private final BusyPointType pointType;
    private String eventPage;
    private String itemId;
    private String itemName;

    public BaseBusyPointVo(BusyPointType pointType) {
        this.pointType = pointType;
    }

    /** Event name sent to the analytics services, e.g. "button_click". */
    public String getPointTypeName() {
        return pointType.getTypeName();
    }

    public String getEventPage() {
        return eventPage;
    }

    public void setEventPage(String eventPage) {
        this.eventPage = eventPage;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
}
