/*
 * Draws a route's start and end on an AMap map and tracks every overlay it adds so they can be
 * removed again. addStartEndMarkers places an icon marker plus a name label at startPoint and at
 * endPoint. addPolyline and the markers list collect further overlays. zoomToSpan fits the camera
 * to the two points. The map field and both points must be set before adding or zooming. clear
 * removes all tracked markers and lines and releases the cached bitmaps.
 */
package com.fendabex.passengercab.overlay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.poisearch.util.d;
import com.fendabex.passengercab.AppCallbacks;
import com.fendabex.passengercab.R;
import com.fendabex.passengercab.util.AppUtils;
import com.fendabex.passengercab.util.MarkerHelper;

import java.util.ArrayList;
import java.util.List;

public class RouteOverlay {
	protected AMap map;

	/**
	 * Released in recycleBitmaps, where each is set to null once recycled.
	 */
	private Bitmap startIconBitmap, endIconBitmap, startLabelBitmap, endLabelBitmap, extraBitmap;

	/**
	 * 添加线段
	 *
	 * @param lineOptions PolylineOptions
	 */
	protected void addPolyline(PolylineOptions lineOptions) {
		if (lineOptions == null) return;

		// Only non-null results are stored, so clear() can remove each stored line later.
		Polyline polyline = map.addPolyline(lineOptions);
		if (polyline != null) polylines.add(polyline);
	}

	/**
	 * 设置所有节点Marker是否可见（不包含起始点）
	 *
	 * @param visible boolean
	 */
	public void setMarkersVisible(boolean visible) {
		try {
			// The flag is stored before the empty check, so it is kept even when no markers exist
			// yet.
			this.visible = visible;

			if (markers == null || markers.size() <= 0) return;

			for (int i = 0; i < markers.size(); i++)
				markers.get(i).setVisible(visible);

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 起点
	 */
	protected LatLng startPoint;

	/**
	 * 终点
	 */
	protected LatLng endPoint;

	/**
	 * 起点Marker
	 */
	protected Marker startMarker;
	/**
	 * 终点Marker
	 */
	protected Marker endMarker;

	protected Marker startLabelMarker;
	protected Marker endLabelMarker;

	/**
	 * 节点Marker列表
	 */
	protected List<Marker> markers = new ArrayList<>();

	/**
	 * 线段
	 */
	protected List<Polyline> polylines = new ArrayList<>();

	/**
	 * Marker是否可见
	 */
	protected boolean visible = true;

	private Context context;

	public RouteOverlay(Context context) {
		this.context = context;
	}

	protected float getLineWidth() {
		return 32f;
	}

	protected int getMainColor() {
		return ContextCompat.getColor(context, R.color.main_color);
	}

	/**
	 * 获取两个经纬度
	 *
	 * @return 边界
	 */
	protected LatLngBounds getBounds() {
		// Needs both startPoint and endPoint non-null; the bounds are only the rectangle spanning
		// those two points, not the polyline vertices.
		LatLngBounds.Builder b = LatLngBounds.builder();

		b.include(new LatLng(startPoint.latitude, startPoint.longitude));
		b.include(new LatLng(endPoint.latitude, endPoint.longitude));

		return b.build();
	}

	/**
	 * 清除起点、终点、所有marker和所有线段
	 */
	public void clear() {
		// Each label marker is created together with its point marker in addStartEndMarkers, so it
		// is removed under the same check.
		if (startMarker != null) {
			startMarker.remove();
			startLabelMarker.remove();
		}

		if (endMarker != null) {
			endMarker.remove();
			endLabelMarker.remove();
		}

		for (Marker mark : markers)
			mark.remove();

		for (Polyline line : polylines)
			line.remove();

		recycleBitmaps();
	}

	/**
	 * 获取位于线的开始点的图标
	 *
	 * @return 图标
	 */
	protected BitmapDescriptor getStartIcon() {
		// getDimension gives pixels as a float; it is truncated and used as both width and height,
		// so the icon is square.
		int dimenId = (int) context.getResources().getDimension(R.dimen.start_loc_marker_w);
		return AppUtils.getBitmapDescriptor(R.mipmap.start_marker_icon, dimenId, dimenId);
	}

	/**
	 * 获取位于线的结束点的图标
	 *
	 * @return 图标
	 */

	protected BitmapDescriptor getEndIcon() {
		// Same dimension as the start icon, so both markers share one size; only the image
		// differs.
		int dimenId = (int) context.getResources().getDimension(R.dimen.start_loc_marker_w);
		return AppUtils.getBitmapDescriptor(R.mipmap.dest_marker_icon, dimenId, dimenId);
	}

	/**
	 * 添加起始和结束兴趣点
	 */
	public void addStartEndMarkers() {
		// Needs map, startPoint and endPoint set; anchor (0.5, 0.5) centres each icon on its
		// point.
		startMarker = map.addMarker(new MarkerOptions().position(startPoint).icon(getStartIcon()).title("起点"));
		d.a("startMarker:" + startPoint.toString());
		startMarker.setAnchor(0.5f, 0.5f);

		startLabelMarker = MarkerHelper.addLabelMarker(map, startPoint, MarkerHelper.createLabelIcon(context, AppCallbacks.getInstance().getStartName()));
		startLabelMarker.setClickable(false);
		// Anchor (0, 0.5) puts the label's left edge at the point, so the text sits to the right
		// of the centred icon at the same height.
		startLabelMarker.setAnchor(0f, 0.5f);

		endMarker = map.addMarker(new MarkerOptions().position(endPoint).icon(getEndIcon()).title("终点"));
		endMarker.setAnchor(0.5f, 0.5f);
		d.a("endMarker:" + endPoint.toString());

		endLabelMarker = MarkerHelper.addLabelMarker(map, endPoint, MarkerHelper.createLabelIcon(context, AppCallbacks.getInstance().getEndName()));
		endLabelMarker.setClickable(false);
		endLabelMarker.setAnchor(0f, 0.5f);
	}

	private void recycleBitmaps() {
		// Each bitmap is recycled and nulled, so a second call does nothing.
		if (startIconBitmap != null) {
			startIconBitmap.recycle();
			startIconBitmap = null;
		}
		if (endIconBitmap != null) {
			endIconBitmap.recycle();
			endIconBitmap = null;
		}

		if (startLabelBitmap != null) {
			startLabelBitmap.recycle();
			startLabelBitmap = null;
		}
		if (endLabelBitmap != null) {
			endLabelBitmap.recycle();
			endLabelBitmap = null;
		}
		if (extraBitmap != null) {
			extraBitmap.recycle();
			extraBitmap = null;
		}
	}

	/**
	 * 缩放地图，使起点和终点都在合适的视野内
	 */
	public void zoomToSpan() {
		// Returns early without a start point or map; any other failure, such as a null endPoint
		// or a context that is not an Activity, is caught below and leaves the camera unchanged.
		if (startPoint == null || map == null) return;

		try {
			LatLngBounds bounds = getBounds();

			// The cast requires the context to be an Activity; its display metrics give the screen
			// height in pixels.
			DisplayMetrics metrics = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int screenHeight = metrics.heightPixels;

			d.a("screenHeight:" + screenHeight);

			// Screens under 1800 px tall get padding left 50, right 50, top 220, bottom 1000;
			// taller ones, e.g. 1920 px, get 100, 100, 260, 1400. The large bottom padding keeps
			// both points in the upper part of the view.
			if (screenHeight < 1800) {
				map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, 50, 50, 220, 1000));
			} else {
				map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, 100, 100, 260, 1400));
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
