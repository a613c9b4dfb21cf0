/*
 * Pages message records. The model fetches one page of a given size, and the view has separate
 * refresh and load-more calls, each split by whether any records came back.
 */
package com.fendabex.passengercab.callcar;

import com.fendabex.passengercab.base.BasePresenter;
import com.fendabex.passengercab.base.BaseView;
import com.fendabex.passengercab.net.bean.MessageRecord;

import java.util.List;

public interface MessageContract {

    interface MessagePresenter extends BasePresenter<MessageView> {
    }

    interface MessageView extends BaseView<MessagePresenter> {
        void loadMoreHasContent(List<MessageRecord> records);
        void loadMoreNoContent();
        void refreshHasContent(List<MessageRecord> records);
        void refreshNoContent();

    }

    interface MessageModel {
        /**
         * The raw callback leaves the record list untyped.
         */
        void fetchMessages(int page, int loadSize, ResultCallback result);
    }


}
