/*
 * Bottom sheet shown after an evaluation is submitted, with a single close button. It inflates
 * bottomsheet_evaluate and binds the close image with ButterKnife. Tapping the image dismisses the
 * sheet. getInstance always returns one static instance, so every caller shows the same fragment
 * object.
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

public class EvaluateSuccesBottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * Set in onCreateView and released in onDestroyView. Unbinding twice throws.
     */
    Unbinder unbinder;
    @BindView(R.id.img_evaluate_close)
    ImageView imgEvaluateClose;

    /**
     * Created once when the class loads and reused for every display.
     */
    private static EvaluateSuccesBottomSheetFragment fragment = new EvaluateSuccesBottomSheetFragment();

    public static EvaluateSuccesBottomSheetFragment getInstance(){
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The two-argument inflate attaches the layout to container when container is non-null,
        // and returns container in that case.
        View view = inflater.inflate(R.layout.bottomsheet_evaluate, container);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.img_evaluate_close)
    public void onViewClicked(View view) {
        // Only the close image is routed here, so the switch has one case.
        switch (view.getId()) {
            case R.id.img_evaluate_close:
                dismiss();
                break;
        }
    }
}
