/*
 * Fills a horizontally scrolling strip with one checkable tag per UserTagInfo and reports every
 * check change on the default EventBus. initLayout must be called first. It stores the list and
 * sizes each tag from the screen width. It then looks up the ll_checkbox container, which must
 * already be a child of this view, and inflates the tags into it. Each CheckBox's id is its list
 * position, and that id travels in the posted EventUserTagCheck so subscribers can map it back to
 * the list.
 */
package com.fendabex.passengercab.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.fendabex.passengercab.R;
import com.fendabex.passengercab.bean.EventUserTagCheck;
import com.fendabex.passengercab.net.bean.UserTagInfo;
import com.fendabex.passengercab.utils.DisplayUtils;
import com.fendabex.passengercab.utils.ResourceUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Description：标签
 */
public class ServiceTagTabLayout extends HorizontalScrollView {


    private LinearLayout linearLayout;

    private LayoutInflater mInflater;

    private int indicatorWidth;

    private List<UserTagInfo> userTagInfoList;

    private int itemCount;


    public ServiceTagTabLayout(Context context) {
        super(context);
    }

    public ServiceTagTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void init(List<UserTagInfo> userTagInfoList) {
        // findViewById returns null if ll_checkbox is absent, so the layout must contain it before
        // initLayout runs.
        linearLayout = findViewById(R.id.ll_checkbox);
        initItemView(userTagInfoList);
        setListener();
    }

    private void initItemView(List<UserTagInfo> userTagInfos) {
        for (int i = 0; i < itemCount; i++) {
            final CheckBox tabView = (CheckBox) mInflater.inflate(R.layout.item_checkbox, this, false);
            // The position doubles as the view id that the check listener reports.
            tabView.setId(i);
            tabView.setText(userTagInfos.get(i).getTagName());
            tabView.setTextColor(ResourceUtils.getColor(R.color.colorGray33));
            tabView.setButtonDrawable(null);
            Drawable drawable = getResources().getDrawable(R.drawable.user_checkbox_tag);

            // With up to three tags, each fills an equal share of the width, so the left padding
            // roughly centres icon plus text; for example, width 330, an icon of 40 and four
            // characters at 42px give (330 - 40 - 168) / 2 = 61.
            if (itemCount <= 3) {
                tabView.setPadding((indicatorWidth - drawable.getMinimumWidth() - tabView.getText().length() * ResourceUtils.getDimensionPixelSize(R.dimen.text_size_14)) / 2, 7, 0, 7);
            } else {
                tabView.setPadding(20, 7, 0, 7);
            }
            // setCompoundDrawables draws the drawable at its current bounds, so without these it
            // would have zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tabView.setCompoundDrawables(drawable, null, null, null);
            tabView.setCompoundDrawablePadding(10);


            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indicatorWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            tabView.setLayoutParams(params);
            linearLayout.addView(tabView);

            tabView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    EventUserTagCheck eventUserTagCheck = new EventUserTagCheck();
                    eventUserTagCheck.setId(buttonView.getId());
                    eventUserTagCheck.setSelect(isChecked);
                    // Every toggle, checked or unchecked, is posted with the tag's position and
                    // new state.
                    EventBus.getDefault().post(eventUserTagCheck);
                }
            });

        }

    }

    public void checkChild(int position){

    }

    private void setListener() {

    }

    public void initLayout(List<UserTagInfo> userTagInfoList, Context context) {
        this.userTagInfoList = userTagInfoList;
        mInflater = LayoutInflater.from(context);
        itemCount = userTagInfoList.size();
        // Up to three tags share the screen width minus both side margins, for example (1080 - 90)
        // / 3 = 330. With more tags, each is a quarter of the screen plus 20px, so the row
        // overflows and scrolls.
        indicatorWidth = (itemCount <= 3 ? (DisplayUtils.getScreenWidth() - ResourceUtils.getDimensionPixelSize(R.dimen.parent_margin_15) * 2) / userTagInfoList.size() : (DisplayUtils.getScreenWidth() / 4 + 20));
        init(userTagInfoList);
    }
}
