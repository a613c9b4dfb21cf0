/*
 * Carries a list of MessageRecord entries on top of the ProtocolResponse base.
 */
package com.fendabex.passengercab.net.bean;

import java.util.ArrayList;
import java.util.List;

public class MessageListResponse extends ProtocolResponse {

	/**
	 * Starts as an empty list, so it reads as empty rather than null until it is replaced.
	 */
	private List<MessageRecord> messageList=new ArrayList<>();

	public List<MessageRecord> getMessageList() {
		return messageList;
	}

	public void setMessageList(List<MessageRecord> messageList) {
		this.messageList = messageList;
	}
}
