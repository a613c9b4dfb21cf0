/*
 * Submits an invoice application for one or more orders. The constructor copies fifteen values out
 * of an InvoiceOrderBean, and buildParams writes them into a flat JSON body with the order IDs as
 * an array. parseResponse reduces the reply to a code and message.
 */
package com.fendabex.passengercab.net.request;

import com.fendabex.net.Callback;
import com.fendabex.passengercab.config.AppConfig;
import com.fendabex.passengercab.net.bean.InvoiceOrderBean;
import com.fendabex.passengercab.net.bean.ProtocolResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddInvoiceRequest extends BaseRequest<ProtocolResponse>{

    private ArrayList<String> orderIds;
	private int invoiceType;
	private int invoiceBody;
	private String invoiceTitle; 
	private String invoiceContent; // 发票内容
	private String taxpayerId; 
	private String regAddress; 
	private String regPhone; 
	private String depositBank; 
	private String bankAccount; 
	private String receiverName;
	private String receiverPhone;
	private String receiverAddress;
	private String email; // 邮箱地址    
	private String invoicePrice;
	
	
	/**
	 * Each value is read from bean once here, so replacing a bean field after construction does
	 * not change the request; bean must be non-null or this throws.
	 */
	public AddInvoiceRequest(final Callback<ProtocolResponse> callback,InvoiceOrderBean bean) {
		super(callback);
		
		this.orderIds=bean.getOrderIdList();
		this.email=bean.getEmail();
		this.invoiceBody=bean.getInvoiceBody();
		this.invoiceTitle=bean.getInvoiceTitle();
		this.invoiceContent=bean.getInvoiceContent();
		this.taxpayerId=bean.getTaxpayerId();
		this.regAddress=bean.getRegAddress();
		this.regPhone=bean.getRegPhone();
		this.depositBank=bean.getDepositBank();
		this.bankAccount=bean.getBankAccount();
		this.receiverName=bean.getReceiverName();
		this.receiverPhone=bean.getReceiverPhone();
		this.receiverAddress=bean.getReceiverAddress();
		this.invoiceType=bean.getInvoiceType();
		this.invoicePrice=bean.getInvoicePrice();
	}

	@Override
	protected void parseResponse(JSONObject json) {
		ProtocolResponse r = new ProtocolResponse();
		r.setCode(optInt(json, codeKey, 0));
		r.setMessage(optString(json, messageKey, ""));
		this.response=r;
	}

	@Override
	public String getUrl() {
		return AppConfig.getServerUrl() + "/user/invoice/add";
	}

	@Override
	protected JSONObject buildParams() throws Exception {
		JSONObject params = new JSONObject();
		
		JSONArray jsonArray = new JSONArray();
		// orderIds must be non-null; IDs are copied in list order and duplicates pass through
		// unchanged, while an empty list is sent as an empty orderIdList array.
		for (int i = 0; i < orderIds.size(); i++) {
			jsonArray.put(orderIds.get(i));
		}
        params.put("orderIdList",jsonArray);
        params.put("invoiceType",invoiceType);
        params.put("invoiceBody",invoiceBody);
        params.put("invoiceTitle",invoiceTitle);
        params.put("invoiceContent",invoiceContent);
        params.put("taxpayerId",taxpayerId);
        params.put("regAddress",regAddress);
        params.put("regPhone",regPhone);
        params.put("depositBank",depositBank);
        params.put("bankAccount",bankAccount);
        params.put("receiverName",receiverName);
        params.put("receiverPhone",receiverPhone);
        params.put("receiverAddress",receiverAddress);
        // invoicePrice is held as a String, so it goes out as a JSON string rather than a number.
        params.put("invoicePrice",invoicePrice);
        params.put("email",email);
		return params;
	}

}
