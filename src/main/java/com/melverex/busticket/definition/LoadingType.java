/*
 * Defines seventeen plain constants with no fields or methods; reordering them changes their
 * ordinal values, which anything relying on ordinal or switch order would see.
 */
package com.melverex.busticket.definition;

public enum LoadingType {
    GET_BUS,
    GET_END_CITY,
    STATIS,
    UPDATE_VERSION,
    GET_COMMON_PARAMS,
    NEW_VERSION,
    GET_QUESTION,
    ORDER_CHECK,
    GET_PRICE,
    AGENT_DETAIL,
    ADD_ORDER,
    GET_PHONE_ORDER,
    GET_USER_ORDER_DETAIL,
    DISPLAY_NONE,
    CANCEL,
    SEND_YAN_ZHENG,
    CHECK_YAN_ZHENG;
}
