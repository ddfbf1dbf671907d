package com.fenvabex.statistics.bean;

/**
 * common response: act 0 is success, msg the server's message, data the payload.
 */
public class BaseResponseBean<T> {

    private int act;
    private String msg;
    private T data;

    public int getAct() {
        return act;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
