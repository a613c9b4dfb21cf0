/*
 * Pages through the user's messages of one kind. The constructor fixes the page size at 10, and
 * getUrl picks the order-message or active-message endpoint from messageType. parseResponse turns
 * each object in data.list into a MessageRecord through parseMessageRecord and collects them in a
 * MessageListResponse.
 */
package com.fendabex.passengercab.net.request;

import com.fendabex.net.Callback;
import com.fendabex.passengercab.config.AppConfig;
import com.fendabex.passengercab.net.bean.MessageListResponse;
import com.fendabex.passengercab.net.bean.MessageRecord;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageListRequest extends BaseRequest<MessageListResponse> {

    private int page;
    private int pageSize;
    /**
     * 0 selects order messages and 1 selects active messages. The value chooses the URL only and
     * is never sent in the body.
     */
    private int messageType;


    public MessageListRequest(Callback<MessageListResponse> callback, int page, int messageType) {
        super(callback);
        this.page = page;
        // Fixed at 10 per page; no constructor argument changes it.
        this.pageSize = 10;
        this.messageType = messageType;
    }

    /**
     * The server keys differ from the setters: smsImage fills imageUrl, smsUrl fills linkUrl and
     * sendTime fills msgTime. A missing id becomes -1 and a missing pushType becomes 0.
     */
    private MessageRecord parseMessageRecord(JSONObject jsonObject){
        MessageRecord record = new MessageRecord();
        record.setId(optInt(jsonObject,"id",-1));
        record.setContent(optString(jsonObject,"content",""));
        record.setImageUrl(optString(jsonObject,"smsImage",""));
        record.setLinkUrl(optString(jsonObject,"smsUrl",""));
        record.setMsgTime(optString(jsonObject,"sendTime",""));
        record.setOrderId(optString(jsonObject,"orderId",""));
        record.setPushType(optInt(jsonObject,"pushType",0));
        return record;
    }

    @Override
    protected void parseResponse(JSONObject jsonObject) {
        MessageListResponse response = new MessageListResponse();
        response.setCode(optInt(jsonObject,codeKey,0));
        response.setMessage(optString(jsonObject,messageKey,""));

        JSONObject data = optJSONObject(jsonObject,dataKey,null);
        JSONArray jsonArray = optJSONArray(data,"list",null);

        ArrayList<MessageRecord> messageRecordList = new ArrayList<>();
        if (jsonArray!=null && jsonArray.length()>0){
            for (int i=0; i<jsonArray.length(); i++){
                // Each entry is parsed in its own try, so one bad entry is skipped and the rest
                // still load.
                try {
                    MessageRecord record = parseMessageRecord(jsonArray.getJSONObject(i));
                    messageRecordList.add(record);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        response.setMessageList(messageRecordList);
        this.response =response;
    }

    @Override
    public String getUrl() {
        // Any messageType other than 0 or 1 leaves url as the empty string.
        String url = "";
        if (messageType==0) {
            url = AppConfig.getServerUrl()+ "/user/message/get-order-message-list";
        }else if (messageType==1){
            url = AppConfig.getServerUrl()+ "/user/message/get-active-message-list";
        }
        return url;
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject jsonObject = new JSONObject();
        // page is passed through unchanged, so the caller decides which page number comes first.
        jsonObject.put("page",page);
        jsonObject.put("pageSize",pageSize);
        return jsonObject;
    }
}
