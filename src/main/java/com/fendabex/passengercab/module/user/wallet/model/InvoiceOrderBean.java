/*
 * Carries the fields of one invoice request between screens, and being Serializable it can travel
 * in an Intent extra or Bundle. InvoiceInfoConfirmDialog reads it to fill its summary and hands
 * the same object to InvoiceSubmitRequest on confirm. Getters and setters store and return values
 * as given, with no checks, so null or empty fields reach the dialog and the request unchanged.
 */
package com.fendabex.passengercab.module.user.wallet.model;

import java.io.Serializable;
import java.util.ArrayList;

public class InvoiceOrderBean implements Serializable{

    /**
     * 银行账号
     */
    private String bankAccount;
    /**
     * 开户银行
     */
    private String depositBank;
    /**
     * 邮箱号
     */
    private String email;
    /**
     * 发票内容
     */
    private String invoiceContent;
    /**
     * 申请开票总金额
     */
    private double invoiceMoney;
    /**
     * 价格
     */
    private String invoicePrice;
    /**
     * 发票抬头
     */
    private String invoiceTitle;
    /**
     * 申请开票的订单id
     */
    private ArrayList<String> orderIdList;
    /**
     * 收件地址
     */
    private String receiverAddress;
    /**
     * 收件人
     */
    private String receiverName;
    /**
     * 收件人联系方式
     */
    private String receiverPhone;
    /**
     * 注册地址
     */
    private String regAddress;
    /**
     * 注册电话
     */
    private String regPhone;
    /**
     * 纳税人识别号
     */
    private String taxpayerId;
    /**
     * 开票类型：1=个人；2=企业
     */
    private int invoiceBody = 1;
    /**
     * Defaults to 1, the same as invoiceBody; setInvoiceType overwrites it without any range
     * check.
     */
    private int invoiceType = 1;

    public String getBankAccount() {
        return bankAccount;
    }

    public String getDepositBank() {
        return depositBank;
    }

    public String getEmail() {
        return email;
    }

    /**
     * The confirm dialog shows the taxpayer, registration and bank rows only when this returns 2;
     * any other value, including the default 1, leaves them out.
     */
    public int getInvoiceBody() {
        return invoiceBody;
    }

    public String getInvoiceContent() {
        return invoiceContent;
    }

    /**
     * The confirm dialog compares this with 200.0 strictly, so exactly 200.0 takes the
     * lower-amount suffix and 200.01 takes the other one.
     */
    public double getInvoiceMoney() {
        return invoiceMoney;
    }

    /**
     * Held as text, apart from the numeric invoiceMoney; nothing here keeps the two in step.
     */
    public String getInvoicePrice() {
        return invoicePrice;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public int getInvoiceType() {
        return invoiceType;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it also change this bean.
     */
    public ArrayList<String> getOrderIdList() {
        return orderIdList;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public String getRegAddress() {
        return regAddress;
    }

    public String getRegPhone() {
        return regPhone;
    }

    public String getTaxpayerId() {
        return taxpayerId;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public void setDepositBank(String depositBank) {
        this.depositBank = depositBank;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setInvoiceBody(int invoiceBody) {
        this.invoiceBody = invoiceBody;
    }

    public void setInvoiceContent(String invoiceContent) {
        this.invoiceContent = invoiceContent;
    }

    public void setInvoiceMoney(double invoiceMoney) {
        this.invoiceMoney = invoiceMoney;
    }

    public void setInvoicePrice(String invoicePrice) {
        this.invoicePrice = invoicePrice;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public void setInvoiceType(int invoiceType) {
        this.invoiceType = invoiceType;
    }

    /**
     * Keeps the caller's list reference; null is stored as is.
     */
    public void setOrderIdList(ArrayList<String> orderIdList) {
        this.orderIdList = orderIdList;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public void setRegAddress(String regAddress) {
        this.regAddress = regAddress;
    }

    public void setRegPhone(String regPhone) {
        this.regPhone = regPhone;
    }

    public void setTaxpayerId(String taxpayerId) {
        this.taxpayerId = taxpayerId;
    }
}
