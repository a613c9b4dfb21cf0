/*
 * Edits the user profile. The presenter submits the nickname, gender and birthday, or an avatar
 * path with a Context, and handles the save click. The model uploads the avatar and updates the
 * profile through raw callbacks, and the view is told when the update completes or shows a toast.
 */
package com.fendabex.passengercab.callcar;

import android.content.Context;

import com.fendabex.passengercab.base.BasePresenter;
import com.fendabex.passengercab.base.BaseView;

public interface ProfileContract {
    interface ProfilePresenter extends BasePresenter<ProfileView> {

        void submitProfile(String nickName, int gender, String birthday);
        void submitAvatar(Context context, String path, ResultCallback result);

        void onSaveClick();//监听保存按钮
    }

    interface ProfileView extends BaseView<ProfilePresenter> {

        void updateUserProfileCompleted();

        void showToast(String msg);
    }

    public interface ProfileModel {

        void uploadAvatar(Context context, String avatarString, ResultCallback result);

        void updateProfile(String nickName, int gender, String birthday,ResultCallback result);

        /**
         * Takes no callback, so its result is not reported through this interface.
         */
        void fetchOssToken();

    }
}
