package com.fenvabex.statistics.bean;

/**
 * advertisement event response data.
 */
public class AdEventResponseBean extends BaseResponseBean<Object> {
}
