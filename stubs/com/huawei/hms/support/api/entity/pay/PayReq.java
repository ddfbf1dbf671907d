// Stand-in for the HMS pay request (Huawei Mobile Services cannot be had here): the fields HmsIAP sets.
package com.huawei.hms.support.api.entity.pay;

public class PayReq {

    public String productName;
    public String productDesc;
    public String applicationID;
    public String amount;
    public String requestId;
    public String extReserved;
}
