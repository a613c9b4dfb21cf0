/*
 * Bottom sheet shown after a payment succeeds, closed by its close image. It inflates
 * bottomsheet_playment and binds views with ButterKnife, using the same close-image id as the
 * evaluate sheet. getInstance returns one static instance and records the calling MainActivity in
 * a static field, which onDestroyView clears. Tapping the close image dismisses the sheet.
 */
package com.fendabex.passengercab.fragment;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.fendabex.passengercab.R;
import com.fendabex.passengercab.activity.MainActivity;

public class PlaymentSuccesBottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * Holds the bindings from onCreateView until onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.img_evaluate_close)
    ImageView imgEvaluateClose;
    private static PlaymentSuccesBottomSheetFragment fragment = new PlaymentSuccesBottomSheetFragment();
    /**
     * Static and shared with the single instance. It is set on each getInstance call and reset to
     * null when the sheet's view is destroyed.
     */
    private static MainActivity mainActivity;

    public static PlaymentSuccesBottomSheetFragment getInstance(MainActivity activity) {
        mainActivity = activity;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a non-null container, the two-argument inflate attaches the layout and returns the
        // container.
        View view = inflater.inflate(R.layout.bottomsheet_playment, container);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared before unbinding, so the activity reference lasts only from getInstance until
        // the view is destroyed.
        mainActivity = null;
        unbinder.unbind();
    }

    @OnClick(R.id.img_evaluate_close)
    public void onViewClicked(View view) {
        // Only the close image is bound to this handler.
        switch (view.getId()) {
            case R.id.img_evaluate_close:
                dismiss();
                break;
        }
    }
}
