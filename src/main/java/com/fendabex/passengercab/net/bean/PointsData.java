/*
 * Groups a start point, an end point and a list of points as PointInfo values, with no check on
 * whether the list includes the two ends.
 */
package com.fendabex.passengercab.net.bean;

import java.util.ArrayList;
import java.util.List;

public class PointsData
{
    private PointInfo endPoint;
    /**
     * Starts as an empty list, so the no-argument constructor never exposes null; the other
     * constructor or setPoints can still set it to null.
     */
    private List<PointInfo> points = new ArrayList<>();
    private PointInfo startPoint;

    public PointsData()
    {
    }

    /**
     * Takes the end point before the start point. It keeps the caller's list reference, so later
     * changes to that list show up here.
     */
    public PointsData(PointInfo endPoint, PointInfo startPoint, List<PointInfo> points)
    {
        this.endPoint = endPoint;
        this.startPoint = startPoint;
        this.points = points;
    }

    public PointInfo getEndPoint()
    {
        return this.endPoint;
    }

    public List<PointInfo> getPoints()
    {
        return this.points;
    }

    public PointInfo getStartPoint()
    {
        return this.startPoint;
    }

    public void setEndPoint(PointInfo endPoint)
    {
        this.endPoint = endPoint;
    }

    public void setPoints(List<PointInfo> points)
    {
        this.points = points;
    }

    public void setStartPoint(PointInfo startPoint)
    {
        this.startPoint = startPoint;
    }
}
