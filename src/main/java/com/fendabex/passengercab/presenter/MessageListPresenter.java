/*
 * Pages through the message list with one page counter. Each response is routed to the view's
 * refresh methods or its load-more methods, depending on whether the counter is still at the first
 * page when the response arrives.
 */
package com.fendabex.passengercab.presenter;

import com.fendabex.passengercab.ad.MessageRepository;
import com.fendabex.passengercab.callcar.MessageContract;
import com.fendabex.passengercab.callcar.ResultCallback;
import com.fendabex.passengercab.net.bean.MessageListResponse;
import com.fendabex.passengercab.net.bean.MessageRecord;

import java.util.List;

/**
 * start must run before loadMessages. A refresh resets the counter to page 1.
 */
public class MessageListPresenter implements MessageContract.MessagePresenter {

    /** 消息记录模型接口 */
    private MessageContract.MessageModel model;

    /** 消息记录组件 */
    private MessageContract.MessageView view;

    /** 页索引 */
    private final int firstPage = 1;
    /** 记录当前的页索引 */
    private int currentPage = firstPage;

    @Override
    public void start() {
        model = new MessageRepository();
    }

    public MessageListPresenter(MessageContract.MessageView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void stop() {

    }

    /**
     * Requests currentPage with a fixed first argument of 0. For example, after a refresh, page 1
     * with items is shown as a refresh and the counter becomes 2. The next call without refresh
     * asks for page 2. If that page comes back empty, the view is told there is no more and the
     * counter stays at 2.
     */
    public void loadMessages(boolean isRefresh) {
        if (isRefresh) {
            currentPage = firstPage;
        }
        model.fetchMessages(0, currentPage, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                List<MessageRecord> list = ((MessageListResponse) result).getMessageList();
                boolean empty = list == null || list.isEmpty();
                if (view != null) {
                    // 如果是第一页的数据
                    if (currentPage == firstPage) {
                        if (empty) {
                            view.refreshNoContent();
                            return;
                        } else {
                            view.refreshHasContent(list);
                        }
                    } else {
                        if (empty) {
                            // 这里只不过是通知模块当前没有更大的数据了
                            view.loadMoreNoContent();
                            return;
                        } else {
                            view.loadMoreHasContent(list);
                        }
                    }
                    // Reached only when the list was non-empty. An empty page or a failure leaves
                    // the counter unchanged, so the same page is requested next time.
                    currentPage ++;
                }

            }

            @Override
            public void onFailure(String message) {
                // A failure is shown to the view the same way as an empty page.
                if (view != null) {
                    if (currentPage == firstPage) {
                        view.refreshNoContent();
                    } else {
                        view.loadMoreNoContent();
                    }
                }
            }
        });
    }
}
