package com.selvedex.core;

public enum ContactType {
    /*
     * Unknown type
     */
    UNKNOWN,
    /*
     * phone contacts type
     */
    DEVICE,
    /*
     * glip contacts type
     */
    GLIP,
    /*
     * cloud contacts type
     */
    CLOUD,
    /*
     * company contacts type
     */
    TEAM_CONTACT,
    /*
     * paging group
     */
    PAGING_GROUP,
    /*
     * Call park location contacts
     */
    PARK_LOCATION,
    /*
     * company info
     */
    RC_COMPANY,
    /**
     * Call queue
     */
    CALL_QUEUE,
    /**
     * Announcement
     */
    ANNOUNCEMENT,
    /**
     * 仅可发送消息的联系人
     */
    MESSAGE_ONLY,
    /**
     * Shared line group
     */
    SHARED_LINE_GROUP,
    /**
     * limited contact type
     */
    LIMITED,
    /**
     * With the separate semicolon, constants can be appended after LIMITED without touching this
     * line.
     */
    ;
}
