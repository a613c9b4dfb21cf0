/*
 * Loads the message list page by page and tells the view whether a refresh or a load-more found
 * content. pageIndex is shared between calls: a refresh resets it to 1, and it advances only after
 * a page that held records, so an empty or failed page is requested again on the next call.
 */
package com.fendabex.passengercab.presenter;

import com.fendabex.passengercab.ad.MessageRepository;
import com.fendabex.passengercab.callcar.MessageContract;
import com.fendabex.passengercab.callcar.ResultCallback;
import com.fendabex.passengercab.net.bean.MessageListResponse;
import com.fendabex.passengercab.net.bean.MessageRecord;

import java.util.List;

public class MessageListPresenterImpl implements MessageContract.MessagePresenter {

    private MessageContract.MessageView view;
    private MessageContract.MessageModel model;

    /**
     * Passed as the page size on every request, so each request asks for one record.
     */
    private final int pageSize = 1;
    private int pageIndex = 1;

    public MessageListPresenterImpl(MessageContract.MessageView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        model = new MessageRepository();
    }

    @Override
    public void stop() {
    }

    public void loadMessages(boolean refresh) {
        if (refresh) {
            pageIndex = 1;
        }
        this.model.fetchMessages(pageSize, pageIndex, new ResultCallback() {
            @Override
            public void onSuccess(Object responseData) {
                MessageListResponse response = (MessageListResponse) responseData;
                List<MessageRecord> messageRecords = response.getMessageList();
                boolean noContent = messageRecords == null || messageRecords.isEmpty();
                if (view != null) {
                    // Refresh versus load-more is decided by pageIndex when the response arrives,
                    // not when the request was sent.
                    if (pageIndex == 1) {
                        if (noContent) {
                            view.refreshNoContent();
                            return;
                        } else {
                            view.refreshHasContent(messageRecords);
                        }
                    } else {
                        if (noContent) {
                            view.loadMoreNoContent();
                            return;
                        } else {
                            view.loadMoreHasContent(messageRecords);
                        }

                    }
                    // Reached only when records were present, because both empty branches return
                    // first.
                    pageIndex++;
                }
            }

            @Override
            public void onFailure(String errMsg) {
                // A failure is shown like an empty page on the matching side, and pageIndex is
                // left unchanged.
                if (view != null) {
                    if (pageIndex == 1) {
                        view.refreshNoContent();
                    } else {
                        view.loadMoreNoContent();
                    }
                }
            }
        });
    }
}
