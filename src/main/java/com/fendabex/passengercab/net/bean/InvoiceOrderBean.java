/*
 * Collects everything for one invoice request: the order ids it covers, the amount, the title, tax
 * and registration details, bank details, and where to deliver it by mail or email. It implements
 * Serializable so a filled instance can be passed on as serialised data. Every field is a String,
 * int, double or ArrayList of String, and all of these serialise by default. invoiceBody and
 * invoiceType start at 1, and every other field starts as null or 0.0 until set.
 */
package com.fendabex.passengercab.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class InvoiceOrderBean implements Serializable{
	/**
	 * 纳税人识别号
	 */
	private String taxpayerId;
    /**
     * 文本类型(发票内容)
     */
    private int invoiceBody = 1;
    /**
     * 普通发票
     */
    private int invoiceType = 1;
    /**
     * 订单id集合
     */
    private ArrayList<String> orderIdList;
	/**
	 * 明细
	 */
	private String invoiceContent;
	/**
	 * 报销凭证
	 */
	private String invoicePrice;
    /**
     * 发票金额
     */
    private double invoiceMoney;
    /**
     * Email
     */
    private String email;
    /**
     * 发票抬头
     */
    private String invoiceTitle;
    /**
     * 收件人
     */
    private String receiverName;
    /**
     * 收件人手机号
     */
    private String receiverPhone;
    /**
     * 收件人地址
     */
    private String receiverAddress;
    /**
     * 注册地址
     */
    private String regAddress;
	/**
	 * 注册电话
	 */
	private String regPhone;
	/**
	 * 开户银行(送报销凭证时传)
	 */
	private String depositBank;
	/**
	 * 银行账号(送报销凭证时传)
	 */
	private String bankAccount;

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
     * Returns 1 unless setInvoiceBody was called, because the field has an initializer instead of
     * the int default of 0.
     */
    public int getInvoiceBody() {
        return invoiceBody;
    }

	public String getInvoiceContent() {
		return invoiceContent;
	}

	/**
	 * invoiceMoney is a double while invoicePrice is a String; they are separate fields, and
	 * neither is derived from the other or from the listed orders.
	 */
	public double getInvoiceMoney() {
        return invoiceMoney;
    }

	public String getInvoicePrice() {
		return invoicePrice;
	}

	public String getInvoiceTitle() {
        return invoiceTitle;
    }

	/**
	 * Returns 1 unless setInvoiceType changed it.
	 */
	public int getInvoiceType() {
		return invoiceType;
	}

	/**
	 * Returns the stored list itself, so adding ids through it changes this request; it is null
	 * until setOrderIdList is called.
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

	/**
	 * Accepts any int; no range is checked here.
	 */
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
	 * Stores the given reference; because the parameter type is ArrayList, a List of another kind
	 * must be copied into one first.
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
