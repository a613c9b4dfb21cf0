package com.fendabex.passengercab.presenter;

import android.content.Context;

import com.fendabex.passengercab.ad.OssRepository;
import com.fendabex.passengercab.callcar.ResultCallback;
import com.fendabex.passengercab.callcar.ProfileContract;

public class ProfilePresenter implements ProfileContract.ProfilePresenter {

    private ProfileContract.ProfileView view;
    private ProfileContract.ProfileModel model;

    /**
     * @param view 依赖注入
     */
    public ProfilePresenter(ProfileContract.ProfileView view) {
        this.view = view;
        // The view gets this presenter before start runs, so view code can call back into it
        // early.
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        // The model is created only here. onSaveClick, submitAvatar and submitProfile all use it,
        // so they must run after start.
        model = new OssRepository();
    }

    @Override
    public void stop() {

    }

    @Override
    public void onSaveClick() {
        model.fetchOssToken();
    }

    @Override
    public void submitAvatar(Context context, String ossImageUrl, ResultCallback callback) {
        model.uploadAvatar(context, ossImageUrl, callback);
    }

    @Override
    public void submitProfile(String name, int sex, String avatar) {
        if (checkName(name)) {
            model.updateProfile(name, sex, avatar, new ResultCallback(){

                @Override
                public void onSuccess(Object result) {
                    view.updateUserProfileCompleted();
                }

                @Override
                public void onFailure(String errorMsg) {
                    view.showToast(errorMsg);
                }
            });
        }
    }

    /**
     * 确认用户名是否有效
     *
     * @param userName 用户名
     */
    public boolean checkName(String userName) {

        boolean b = true;
        // Only the exact empty string is rejected. A null or whitespace-only name passes and goes
        // on to updateProfile.
        if ("".equals(userName)) {
            view.showToast("请输入姓名");
            b = false;
        }
        return b;
    }
}
