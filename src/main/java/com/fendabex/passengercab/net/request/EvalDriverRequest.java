/*
 * Submits a rating of the driver for an order, along with a separate grade and text sent under the
 * largescreen keys, and returns the reply's code and message.
 */
package com.fendabex.passengercab.net.request;

import com.fendabex.net.Callback;
import com.fendabex.passengercab.config.AppConfig;
import com.fendabex.passengercab.net.bean.DriverCommentTagResponse;
import com.fendabex.passengercab.net.bean.ProtocolResponse;

import org.json.JSONObject;

public class EvalDriverRequest extends BaseRequest<ProtocolResponse>{

	private String orderId;
	private int grade;
	private String label;
	private String content; 
	private int largescreenGrade;
	private String largescreenContent;
	public EvalDriverRequest(Callback<ProtocolResponse> callback,String orderId, int grade, String label, String content,int largescreenGrade,String largescreenContent) {
		super(callback);
		this.orderId=orderId;
		this.grade=grade;
		this.label=label;
		this.content=content;
		this.largescreenGrade=largescreenGrade;
		this.largescreenContent=largescreenContent;
	}

	@Override
	protected void parseResponse(JSONObject json) {
		// Only code and message are set on the DriverCommentTagResponse; nothing from the data
		// section is copied into it.
		DriverCommentTagResponse r = new DriverCommentTagResponse();

		r.setCode(optInt(json, codeKey, 0));
		r.setMessage(optString(json, messageKey, ""));
		JSONObject data = optJSONObject(json, dataKey,null);
		this.response=r;
	}

	@Override
	public String getUrl() {
		return AppConfig.getServerUrl() + "/order/process-order/eval-driver";
	}

	@Override
	protected JSONObject buildParams() throws Exception {
		JSONObject params = new JSONObject();
		// All six values are sent as stored: the two grades go out as JSON numbers, and label is a
		// single String, not an array.
		params.put("orderId",orderId);
		params.put("grade",grade);
		params.put("label",label);
		params.put("content",content);
		params.put("largescreenGrade",largescreenGrade);
		params.put("largescreenContent",largescreenContent);
		return params;
	}

}
