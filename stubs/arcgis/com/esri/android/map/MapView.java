// Stand-in for the ArcGIS Runtime SDK for Android 10.2 class com.esri.android.map.MapView, written from the app's calls.
// It draws no tiles: the base layer's full extent is painted as a plain area, graphics layers on top, the callout above.
package com.esri.android.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.esri.android.map.event.OnMapEventListener;
import com.esri.android.map.event.OnPanListener;
import com.esri.android.map.event.OnSingleTapListener;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.android.map.event.OnZoomListener;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.MultiPath;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.Graphic;
import com.esri.core.portal.BaseMap;
import com.esri.core.portal.WebMap;
import com.esri.core.symbol.CompositeSymbol;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.esri.core.symbol.SimpleLineSymbol;
import com.esri.core.symbol.SimpleMarkerSymbol;
import com.esri.core.symbol.Symbol;
import com.esri.core.symbol.TextSymbol;

import java.util.ArrayList;
import java.util.List;

/**
 * The view shows the map around a centre at a resolution (map units per view pixel); screen y grows
 * downward. With a tiled base layer every resolution is one of its levels. Until the view has a size,
 * the display size stands in for it, and an extent set then is fitted again once the size is known.
 * Programmatic zooms, pans and extent changes happen at once (no animation).
 */
public class MapView extends ViewGroup {
    private final List<Layer> layers = new ArrayList<>();
    private SpatialReference spatialReference;
    private double[] resolutions;
    private double centerX, centerY, resolution = 1;
    private Envelope pendingFit;
    private int pendingPadding;
    private boolean loaded;
    private Callout callout;
    private OnStatusChangedListener statusListener;
    private OnSingleTapListener tapListener;
    private OnZoomListener zoomListener;
    private OnPanListener panListener;
    private float downX, downY, lastX, lastY;
    private boolean dragging;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    {
        setWillNotDraw(false);
    }

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MapView(Context context, SpatialReference spatialreference, Envelope extent) {
        super(context);
        spatialReference = spatialreference;
        setExtent(extent);
    }

    // The stand-in loads no web maps, services or options: these start as an empty map.
    public MapView(Context context, MapOptions options) {
        super(context);
    }

    public MapView(Context context, WebMap webmap, BaseMap basemap, String bingMapsAppId, OnMapEventListener listener) {
        super(context);
    }

    public MapView(Context context, WebMap webmap, List<Layer> baseLayers, List<Layer> referenceLayers,
                   String bingMapsAppId, OnMapEventListener listener) {
        super(context);
    }

    public MapView(Context context, String url, String user, String passwd) {
        super(context);
    }

    public MapView(Context context, String url, String user, String passwd, String bingMapsAppId) {
        super(context);
    }

    public MapView(Context context, String url, String user, String passwd, String bingMapsAppId,
                   OnMapEventListener listener) {
        super(context);
    }

    public MapView(Context context, String url, UserCredentials credentials, String bingMapsAppId,
                   OnMapEventListener listener) {
        super(context);
    }

    /** The first layer sets the spatial reference and opens the map on its full extent; a tiled one sets the zoom levels. */
    public void addLayer(Layer layer) {
        if (layers.isEmpty()) {
            if (layer instanceof TiledServiceLayer) resolutions = ((TiledServiceLayer) layer).getTileInfo().getResolutions();
            if (spatialReference == null) {
                spatialReference = layer.getSpatialReference();
                setExtent(layer.getFullExtent());
            }
        }
        layer.map = this;
        layers.add(layer);
        checkLoaded();
        invalidate();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public Callout getCallout() {
        if (callout == null) callout = new Callout(this);
        return callout;
    }

    public void setOnStatusChangedListener(OnStatusChangedListener listener) {
        statusListener = listener;
    }

    public void setOnSingleTapListener(OnSingleTapListener listener) {
        tapListener = listener;
    }

    public void setOnZoomListener(OnZoomListener listener) {
        zoomListener = listener;
    }

    public void setOnPanListener(OnPanListener listener) {
        panListener = listener;
    }

    public Point getCenter() {
        return new Point(centerX, centerY);
    }

    public double getResolution() {
        return resolution;
    }

    /** The visible area, corners clockwise from the top left. */
    public Polygon getExtent() {
        Polygon polygon = new Polygon();
        polygon.startPath(toMapPoint(0, 0));
        polygon.lineTo(toMapPoint(width(), 0));
        polygon.lineTo(toMapPoint(width(), height()));
        polygon.lineTo(toMapPoint(0, height()));
        return polygon;
    }

    public void setExtent(Geometry geometry) {
        setExtent(geometry, 0);
    }

    /** Centres on the geometry's envelope at the finest level that shows it all inside padding pixels. No zoom events. */
    public void setExtent(Geometry geometry, int padding) {
        if (geometry == null || geometry.isEmpty()) return;
        Envelope envelope = new Envelope();
        geometry.queryEnvelope(envelope);
        centerX = envelope.getCenterX();
        centerY = envelope.getCenterY();
        resolution = fit(envelope, padding);
        pendingFit = getWidth() > 0 ? null : envelope;
        pendingPadding = padding;
        changed();
    }

    /** Moves the centre to map coordinates (x, y); the resolution stays. */
    public void centerAt(double x, double y, boolean animated) {
        centerX = x;
        centerY = y;
        changed();
    }

    /** Centres on point with resolution / factor, snapped to the nearest level. */
    public void zoomTo(Point point, float factor) {
        zoom(point.getX(), point.getY(), nearest(resolution / factor));
    }

    public void zoomToResolution(Point point, double res) {
        zoom(point.getX(), point.getY(), nearest(res));
    }

    public void zoomin() {
        zoom(centerX, centerY, step(1));
    }

    public void zoomout() {
        zoom(centerX, centerY, step(-1));
    }

    public Point toScreenPoint(Point mapPoint) {
        return new Point((mapPoint.getX() - centerX) / resolution + width() / 2.0,
                height() / 2.0 - (mapPoint.getY() - centerY) / resolution);
    }

    public Point toMapPoint(float x, float y) {
        return new Point(centerX + (x - width() / 2.0) * resolution, centerY - (y - height() / 2.0) * resolution);
    }

    public Point toMapPoint(Point screenPoint) {
        return toMapPoint((float) screenPoint.getX(), (float) screenPoint.getY());
    }

    private int width() {
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    private int height() {
        return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    /** Finest level whose resolution shows the envelope inside the padding (the coarsest if none does). */
    private double fit(Envelope envelope, int padding) {
        double needed = Math.max(envelope.getWidth() / Math.max(1, width() - 2 * padding),
                envelope.getHeight() / Math.max(1, height() - 2 * padding));
        if (resolutions == null) return needed > 0 ? needed : resolution;
        double best = resolutions[0];
        for (double r : resolutions) if (r >= needed * (1 - 1e-9) && r < best) best = r;
        return best;
    }

    private int level(double res) {
        int best = 0;
        for (int i = 1; i < resolutions.length; i++)
            if (Math.abs(Math.log(resolutions[i] / res)) < Math.abs(Math.log(resolutions[best] / res))) best = i;
        return best;
    }

    private double nearest(double res) {
        return resolutions == null ? res : resolutions[level(res)];
    }

    private double step(int levels) {
        if (resolutions == null) return resolution / Math.pow(2, levels);
        return resolutions[Math.max(0, Math.min(resolutions.length - 1, level(resolution) + levels))];
    }

    /** Fires preAction, applies the new centre and resolution, then fires postAction. */
    private void zoom(double x, double y, double res) {
        float px = width() / 2f, py = height() / 2f;
        double factor = resolution / res;
        if (zoomListener != null) zoomListener.preAction(px, py, factor);
        centerX = x;
        centerY = y;
        resolution = res;
        pendingFit = null;
        changed();
        if (zoomListener != null) zoomListener.postAction(px, py, factor);
    }

    private void changed() {
        invalidate();
        requestLayout();
    }

    /** Reports INITIALIZED (posted) the first time the map has a layer and a size. */
    private void checkLoaded() {
        // Only INITIALIZED is ever sent, and only once; ArcGIS's MapView also reports layer states
        // such as LAYER_LOADED and failures such as INITIALIZATION_FAILED to this listener.
        if (loaded || layers.isEmpty() || getWidth() == 0) return;
        loaded = true;
        post(() -> {
            if (statusListener != null) statusListener.onStatusChanged(this, OnStatusChangedListener.STATUS.INITIALIZED);
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (pendingFit != null && w > 0 && h > 0) {
            resolution = fit(pendingFit, pendingPadding);
            pendingFit = null;
        }
        checkLoaded();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (callout == null || callout.content == null || callout.content.getParent() != this) return;
        View content = callout.content;
        Point p = toScreenPoint(callout.anchor);
        int w = content.getMeasuredWidth(), h = content.getMeasuredHeight();
        int left = (int) p.getX() - w / 2, top = (int) p.getY() - h;
        content.layout(left, top, left + w, top + h);
    }

    /** A touch that stays within the touch slop is a single tap; otherwise it drags the map. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        // Pinch and double-tap zooms are not handled here, unlike ArcGIS's MapView; extra pointers
        // fall to the View default.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                drag(x, y);
                return true;
            case MotionEvent.ACTION_UP:
                drag(x, y);
                if (!dragging) {
                    if (tapListener != null) tapListener.onSingleTap(x, y);
                } else if (panListener != null) {
                    panListener.prePointerUp(downX, downY, x, y);
                    panListener.postPointerUp(downX, downY, x, y);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void drag(float x, float y) {
        if (!dragging && Math.hypot(x - downX, y - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) return;
        dragging = true;
        if (x == lastX && y == lastY) return;
        if (panListener != null) panListener.prePointerMove(downX, downY, x, y);
        centerX -= (x - lastX) * resolution;
        centerY += (y - lastY) * resolution;
        lastX = x;
        lastY = y;
        changed();
        if (panListener != null) panListener.postPointerMove(downX, downY, x, y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFD8D8D8);
        for (Layer layer : layers) {
            if (!layer.isVisible()) continue;
            if (layer instanceof GraphicsLayer) {
                for (Graphic graphic : ((GraphicsLayer) layer).graphics.values())
                    draw(canvas, graphic.getGeometry(), graphic.getSymbol());
            } else if (layer.getFullExtent() != null) {
                Envelope e = layer.getFullExtent();
                Point topLeft = toScreenPoint(new Point(e.getXMin(), e.getYMax()));
                Point bottomRight = toScreenPoint(new Point(e.getXMax(), e.getYMin()));
                paint.setColor(0xFFF2EFE6);
                canvas.drawRect((float) topLeft.getX(), (float) topLeft.getY(), (float) bottomRight.getX(),
                        (float) bottomRight.getY(), paint);
            }
        }
    }

    private void draw(Canvas canvas, Geometry geometry, Symbol symbol) {
        // Only these geometry and symbol pairs are drawn. A polygon with a SimpleFillSymbol, for
        // one, draws nothing here, whereas ArcGIS fills it.
        if (geometry == null || symbol == null) return;
        float density = getResources().getDisplayMetrics().density;
        if (symbol instanceof CompositeSymbol) {
            for (Symbol part : ((CompositeSymbol) symbol).getSymbols()) draw(canvas, geometry, part);
        } else if (geometry instanceof MultiPath && symbol instanceof SimpleLineSymbol) {
            MultiPath multiPath = (MultiPath) geometry;
            paint.setColor(((SimpleLineSymbol) symbol).getColor());
            paint.setStrokeWidth(((SimpleLineSymbol) symbol).getWidth() * density);
            paint.setStyle(Paint.Style.STROKE);
            for (int i = 0; i < multiPath.getPathCount(); i++) {
                Path path = new Path();
                for (int j = multiPath.getPathStart(i); j < multiPath.getPathEnd(i); j++) {
                    Point p = toScreenPoint(multiPath.getPoint(j));
                    if (j == multiPath.getPathStart(i)) path.moveTo((float) p.getX(), (float) p.getY());
                    else path.lineTo((float) p.getX(), (float) p.getY());
                }
                canvas.drawPath(path, paint);
            }
            paint.setStyle(Paint.Style.FILL);
        } else if (geometry instanceof Point && !geometry.isEmpty()) {
            Point p = toScreenPoint((Point) geometry);
            float x = (float) p.getX(), y = (float) p.getY();
            if (symbol instanceof SimpleMarkerSymbol) {
                paint.setColor(((SimpleMarkerSymbol) symbol).getColor());
                canvas.drawCircle(x, y, ((SimpleMarkerSymbol) symbol).getSize() * density / 2, paint);
            } else if (symbol instanceof PictureMarkerSymbol) {
                Drawable drawable = ((PictureMarkerSymbol) symbol).getDrawable();
                // The picture is centred on the point at its intrinsic size; the offsets and angle
                // that ArcGIS applies from a PictureMarkerSymbol are not used.
                int halfW = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() / 2 : (int) (10 * density);
                int halfH = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() / 2 : (int) (10 * density);
                drawable.setBounds((int) x - halfW, (int) y - halfH, (int) x + halfW, (int) y + halfH);
                drawable.draw(canvas);
            } else if (symbol instanceof TextSymbol) {
                TextSymbol text = (TextSymbol) symbol;
                paint.setColor(text.getColor());
                paint.setTextSize(text.getSize() * density);
                // Text is always centred horizontally; the symbol's horizontal alignment, which
                // ArcGIS honours, is ignored.
                paint.setTextAlign(Paint.Align.CENTER);
                Paint.FontMetrics metrics = paint.getFontMetrics();
                float baseline = text.getVerticalAlignment() == TextSymbol.VerticalAlignment.BOTTOM
                        ? y - metrics.descent : y - (metrics.ascent + metrics.descent) / 2;
                canvas.drawText(text.getText(), x, baseline, paint);
            }
        }
    }
}
