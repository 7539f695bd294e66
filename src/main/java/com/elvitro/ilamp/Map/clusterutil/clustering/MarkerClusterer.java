/*
 * Groups ClusterItems by the screen cell that their projected position falls in, draws one marker
 * per cell, and maps each marker back to its Cluster so that taps can be routed. items is the full
 * data set, while markers holds only what is currently on the map. Every cluster() call rebuilds
 * markers from scratch, and addItems, clearItems and a finished map move all call it. Cells depend
 * on the current projection, so the same items regroup differently after a zoom.
 */
package com.elvitro.ilamp.Map.clusterutil.clustering;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Projection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 把屏幕上相互靠近的项合并成一个标记：按屏幕网格分组，一格一个标记，单项用自己的图标，多项显示数量；
 * 地图移动或缩放结束后重新分组。需设为地图的状态监听与标记点击监听。
 */
public class MarkerClusterer<T extends ClusterItem> implements BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener {
    private final Context context;
    private final BaiduMap map;
    private final List<T> items = new ArrayList<>();
    /**
     * Lookup used by onMarkerClick; only markers that this class added are keys.
     */
    private final Map<Marker, Cluster<T>> markers = new HashMap<>();
    /**
     * 网格边长（像素）
     */
    private final int gridSize;

    private OnClusterClickListener<T> clusterClickListener;
    private OnClusterItemClickListener<T> clusterItemClickListener;

    public MarkerClusterer(Context context, BaiduMap map) {
        this.context = context;
        this.map = map;
        // 60 dp converted to pixels, so a cell covers the same physical size on any screen; at
        // density 2 a cell is 120 px square.
        this.gridSize = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        this.clusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        this.clusterItemClickListener = listener;
    }

    /**
     * Appends without removing duplicates and regroups immediately against the current projection.
     */
    public void addItems(List<T> newItems) {
        items.addAll(newItems);
        cluster();
    }

    public void clearItems() {
        items.clear();
        cluster();
    }

    /**
     * 按当前地图状态重新分组并重画标记
     */
    public void cluster() {
        // Old markers are removed before regrouping; otherwise each call would stack a new set on
        // top of the old one, and the lookup would keep stale entries.
        for (Marker marker : markers.keySet()) {
            marker.remove();
        }
        markers.clear();

        Projection projection = map.getProjection();
        // LinkedHashMap keeps cells in the order their first item was seen, so markers are added
        // in item order.
        Map<Long, Cluster<T>> cells = new LinkedHashMap<>();
        for (T item : items) {
            Point point = projection.toScreenLocation(item.getPosition());
            // Packs the cell column into the high 32 bits and the row into the low 32 bits, giving
            // one key per cell. floorDiv keeps negative off-screen coordinates in their own cells:
            // with gridSize 60, point (130, -10) is column 2, row -1, while truncating division
            // would put it in row 0 with on-screen points. The mask stops a negative row's sign
            // bits from overwriting the column.
            long key = (((long) Math.floorDiv(point.x, gridSize)) << 32) ^ (Math.floorDiv(point.y, gridSize) & 0xffffffffL);
            Cluster<T> cluster = cells.get(key);
            if (cluster == null) {
                cluster = new Cluster<>();
                cells.put(key, cluster);
            }
            cluster.add(item);
        }

        for (Cluster<T> cluster : cells.values()) {
            // A lone item keeps its own icon; two or more items get a generated count badge.
            BitmapDescriptor icon = cluster.getSize() == 1
                    ? cluster.getItems().iterator().next().getIcon()
                    : createClusterIcon(cluster.getSize());
            // The marker sits at the mean position of its items, not at the cell centre.
            Marker marker = (Marker) map.addOverlay(new MarkerOptions().position(cluster.getPosition()).icon(icon));
            markers.put(marker, cluster);
        }
    }

    /**
     * 圆形底上写着项数
     */
    private BitmapDescriptor createClusterIcon(int size) {
        float density = context.getResources().getDisplayMetrics().density;
        int diameter = (int) (40 * density);
        // A new bitmap is built for each multi-item cluster on every regroup.
        Bitmap bitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(0x33, 0x99, 0xff));
        canvas.drawCircle(diameter / 2f, diameter / 2f, diameter / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(16 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative and descent positive, so subtracting their half-sum moves the
        // baseline down and centres the digits vertically; with ascent -15 and descent 4 the
        // baseline drops 5.5 px.
        canvas.drawText(String.valueOf(size), diameter / 2f, diameter / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Nothing happens during a gesture; regrouping waits for onMapStatusChangeFinish instead of
     * running on each intermediate status change.
     */
    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        cluster();
    }

    /**
     * 单项的标记交给项的监听，多项的交给分组的监听；不是本类的标记返回 false
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Markers of other overlays are not keys, so a null lookup leaves the tap to them.
        Cluster<T> cluster = markers.get(marker);
        if (cluster == null) {
            return false;
        }
        if (cluster.getSize() == 1) {
            // With no item listener set the tap is not consumed; otherwise the listener's return
            // value decides.
            return clusterItemClickListener != null
                    && clusterItemClickListener.onClusterItemClick(cluster.getItems().iterator().next());
        }
        return clusterClickListener != null && clusterClickListener.onClusterClick(cluster);
    }

    /**
     * Whatever the listener returns is returned from onMarkerClick, so true marks the tap as
     * handled.
     */
    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }
}
