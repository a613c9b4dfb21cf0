/*
 * Defines a data presenter that loads or refreshes by a state flag, or loads by keyword, and
 * reports through ResultCallback. It is paired with a generic view that receives the loaded data
 * or a failure message.
 */
package com.fendabex.passengercab.callcar;

import com.fendabex.passengercab.base.BasePresenter;
import com.fendabex.passengercab.base.BaseView;

public interface DataContract {
    interface DataPresenter extends BasePresenter {
        void loadByState(boolean isTrySchema, ResultCallback result);

        void loadByKeyword(String orderSearch, ResultCallback result);

        void onRetry();

        void refreshByState(boolean entranceSchema, ResultCallback result);
    }

    interface DataView<T> extends BaseView<DataPresenter> {
        void load(T data);
        void failure(String msg);

    }
}
