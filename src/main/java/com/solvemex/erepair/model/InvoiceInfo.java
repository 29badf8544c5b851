/*
 * Form data for an invoice request. No field has a Gson key annotation, so any Gson use maps
 * fields by their Java names.
 */
package com.solvemex.erepair.model;

// 申请发票信息
public class InvoiceInfo {

    public int totalMoney;

    public String taskIds;

    public String invoiceTitle;

    public String invoiceContent;

    public String receiverName;

    public String receiverPhone;

    public String receiverAddress;

    public Area province;

    public Area city;
}
