package com.fendabex.passengercab.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fendabex.passengercab.R;
import com.fendabex.passengercab.net.bean.CarLevelBean;
import com.fendabex.passengercab.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * View pager adapter for car types
 */

public class CarTypePagerAdapter extends PagerAdapter {
    /**
     * One page per CarLevelBean. Each page shows the config description and the image loaded by
     * Glide from the bean's URL.
     */
    private Context mContext;
    private List<CarLevelBean> dataList = new ArrayList<>();
    /**
     * Overwritten on every instantiateItem, so these always point at the most recently created
     * page only.
     */
    private TextView textView;
    private ImageView imageView;

    public CarTypePagerAdapter(Context context){
        this.mContext = context;
    }

    //called by the framework to remove a page from the container
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the page view itself, as returned by instantiateItem, so it can be
        // removed directly.
        container.removeView((View)object);
    }

    //called by the framework to decide how many pages the ViewPager needs to display
    @Override
    public int getCount() {
        return dataList.size();
    }

    //creates the page for the given position and adds it to the container
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false; the view is added to the container once, at the end of this
        // method.
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.item_layout_car_type,container,false);
        textView = (TextView) view
                .findViewById(R.id.tv_car_profile);

        imageView = (ImageView) view
                .findViewById(R.id.iv_car_type_image);

        String carTypeUrl = dataList.get(position).getImageUrl();
        String carTypeDesc = dataList.get(position).getConfigDesc();
        LogUtils.logError("::::::::::::::::",""+carTypeUrl);

        textView.setText(carTypeDesc);
        RequestOptions options = new RequestOptions()
                .error(R.drawable.img_car_type_sml)
                .diskCacheStrategy( DiskCacheStrategy.RESOURCE )
                .placeholder(R.drawable.img_car_type_sml);

        Glide.with(mContext)
                .load(carTypeUrl)
                .apply(options)
                .into(imageView);
        container.addView(view);
        return view;
    }

    //used by the framework to check whether a page view belongs to the given key object
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Valid because instantiateItem returns the inflated view as its own key.
        return view == object;
    }

    /**
     * The items of the given list are copied into the adapter's own backing list. It must not
     * be null.
     */
    public void setDataList(List<CarLevelBean> dataList) {
        this.dataList.clear();
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }
}
