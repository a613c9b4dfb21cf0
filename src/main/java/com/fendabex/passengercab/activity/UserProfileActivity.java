/*
 * Edits the stored profile and hands every server call to the ProfilePresenter. The fields start
 * from UserPreferences. Picking a photo shows it at once and uploads it through the presenter.
 * Pressing update sends name, gender code and birthday, and the presenter answers through
 * updateUserProfileCompleted or showToast.
 */
package com.fendabex.passengercab.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bumptech.glide.Glide;
import com.fendabex.passengercab.R;
import com.fendabex.passengercab.base.BaseActivity;
import com.fendabex.passengercab.callcar.ProfileContract;
import com.fendabex.passengercab.callcar.ResultCallback;
import com.fendabex.passengercab.presenter.ProfilePresenter;
import com.fendabex.passengercab.ui.widget.EditTextInputFilter;
import com.fendabex.passengercab.utils.ToastUtils;
import com.fendabex.passengercab.utils.UserPreferences;

/**
 * The passenger's profile (drawer header btn_user_profile): name, gender and birthday go to the
 * server through ProfilePresenter; a photo picked from the gallery is uploaded to OSS with the
 * credentials the presenter fetched when the screen opened, and the next save sends its object
 * name. Closes with RESULT_OK after a save, so the drawer reloads the name and photo.
 */
public class UserProfileActivity extends BaseActivity implements ProfileContract.ProfileView {

    private static final int REQUEST_CODE_PICK_PHOTO = 1;
    private static final int GENDER_MALE = 1;
    /**
     * Stored and sent gender codes; any other stored value leaves both buttons unchecked.
     */
    private static final int GENDER_FEMALE = 2;

    ImageView img_user_photo;
    EditText edt_user_name;
    RadioGroup radio_group;
    RadioButton btn_male;
    RadioButton btn_female;
    EditText edt_birthday;
    Button btn_update;

    private ProfileContract.ProfilePresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_profile;
    }

    @Override
    protected void initView() {
        setActionBarTitle(getString(R.string.user_profile_title));
        // presenter is filled only by setPresenter, so it must be set before start() below.
        new ProfilePresenter(this);
        presenter.start();
        // fetches the OSS upload credentials
        presenter.onSaveClick();

        edt_user_name.setFilters(new InputFilter[]{new EditTextInputFilter()});
        edt_user_name.setText(UserPreferences.getInstance().getPassengerName());
        int gender = UserPreferences.getInstance().getUserGender();
        if (gender == GENDER_MALE) {
            btn_male.setChecked(true);
        } else if (gender == GENDER_FEMALE) {
            btn_female.setChecked(true);
        }
        edt_birthday.setText(UserPreferences.getInstance().getUserBirthday());

        img_user_photo.setOnClickListener(view -> startActivityForResult(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_CODE_PICK_PHOTO));
        // Gender is sent as 1 for male, 2 for female, or 0 when neither button is checked.
        btn_update.setOnClickListener(view -> presenter.submitProfile(edt_user_name.getText().toString().trim(),
                radio_group.getCheckedRadioButtonId() == R.id.btn_male ? GENDER_MALE
                        : radio_group.getCheckedRadioButtonId() == R.id.btn_female ? GENDER_FEMALE : 0,
                edt_birthday.getText().toString().trim()));
    }

    @Override
    protected void onDestroy() {
        presenter.stop();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_PICK_PHOTO || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String path = imagePath(data.getData());
        if (path == null) {
            return;
        }
        // The picked image is shown locally before and regardless of whether the upload succeeds.
        Glide.with(this).load(path).into(img_user_photo);
        presenter.submitAvatar(this, path, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * The file behind a picked image: a file: uri names it, a gallery content: uri gives it in
     * its DATA column.
     */
    private String imagePath(Uri uri) {
        // A file: uri already holds the path, so no query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            // An empty cursor or a null one leaves path null, and onActivityResult then skips the
            // upload.
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    @Override
    public void updateUserProfileCompleted() {
        // RESULT_OK tells the opener that the profile changed; the screen closes only on this
        // callback, not on upload success.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void setPresenter(ProfileContract.ProfilePresenter presenter) {
        this.presenter = presenter;
    }
}
