/*
 * Places start, end and waypoint markers on an AMap for a list of RoutePoint values and remembers
 * them so clear can take them off the map. Icons come from the OverlayStyle at construction, with
 * a bundled asset replacing any icon that fails MapUtils.isValid.
 */
package com.amap.api.col.track;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.sctx.OverlayStyle;

import java.util.ArrayList;
import java.util.List;

public class RouteMarkers {
    private AMap map;
    private List<Marker> markers;
    private BitmapDescriptor startIcon;
    private BitmapDescriptor endIcon;
    private BitmapDescriptor waypointIcon;
    private OverlayStyle routeData;

    public RouteMarkers(AMap map, OverlayStyle data) {
        this.markers = new ArrayList<Marker>();
        this.map = map;
        this.routeData = data;
        // With a null style all three icons stay null and are passed as they are to each marker.
        if (data != null) {
            this.startIcon = data.getStartIcon();
            if (!MapUtils.isValid(startIcon)) {
                this.startIcon = BitmapDescriptorFactory.fromAsset("kstart.png");
            }
            this.endIcon = data.getEndIcon();
            if (!MapUtils.isValid(endIcon)) {
                this.endIcon = BitmapDescriptorFactory.fromAsset("kend.png");
            }
            this.waypointIcon = data.getWaypointIcon();
            if (!MapUtils.isValid(waypointIcon))
                this.waypointIcon = BitmapDescriptorFactory.fromAsset("amap_sctx_waypoint.png");
        }
    }

    /**
     * 清除
     */
    public void clear() {
        // addMarkers only appends, so calling it twice without clear in between leaves both sets
        // on the map.
        if (markers != null && markers.size() > 0) {
            for (Marker marker : markers) {
                marker.remove();
            }
            markers.clear();
        }
    }

    /**
     * 添加marker
     */
    public void addMarkers(List<RoutePoint> wPoints) {
        if (wPoints != null && wPoints.size() > 0) {
            for (int i = 0; i < wPoints.size(); i++) {
                RoutePoint wPoint = wPoints.get(i);
                // Hidden points and points with visibility 0 get no marker.
                if (wPoint.isHidden() || wPoint.getVisibility() == 0) {
                    continue;
                }
                // Type 0 takes the start icon, 1 the end icon, and any other value, such as 2 or
                // -1, the waypoint icon.
                BitmapDescriptor icon = wPoint.getType() == 0 ? startIcon
                        : wPoint.getType() == 1 ? endIcon : waypointIcon;
                MarkerOptions markerOptions = new MarkerOptions()
                        .icon(icon).position(wPoint.getPosition()).anchor(0.5f, 0.5f);
                Marker marker = map.addMarker(markerOptions);
                markers.add(marker);
            }
        }
    }
}
