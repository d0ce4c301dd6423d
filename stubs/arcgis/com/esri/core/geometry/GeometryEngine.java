// Stand-in for the ArcGIS Runtime SDK for Android 10.2 class com.esri.core.geometry.GeometryEngine, written from the app's calls.
// It shadows esri-geometry-api's class of the same name. Besides project() and distance() for the app, it keeps the
// two members that esri-geometry-api's serialization calls, each handed on to the jar's operators.
package com.esri.core.geometry;

import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateReferenceSystem;
import org.locationtech.proj4j.CoordinateTransform;
import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.ProjCoordinate;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GeometryEngine {
    private static final String NUMBER = "([-+0-9.eE]+)";
    private static final Map<String, String> PARAMETERS = new HashMap<>();

    static {
        PARAMETERS.put("latitude_of_origin", "lat_0");
        PARAMETERS.put("central_meridian", "lon_0");
        PARAMETERS.put("scale_factor", "k_0");
        PARAMETERS.put("false_easting", "x_0");
        PARAMETERS.put("false_northing", "y_0");
    }

    /**
     * Projects a point or multi-vertex geometry with proj4j. Supported: wkid 4326 and WKT of a
     * Transverse_Mercator PROJCS; anything else throws IllegalArgumentException.
     */
    public static Geometry project(Geometry geometry, SpatialReference inputSR, SpatialReference outputSR) {
        CoordinateTransform transform = new CoordinateTransformFactory().createTransform(crs(inputSR), crs(outputSR));
        Geometry result = geometry.copy();
        ProjCoordinate out = new ProjCoordinate();
        if (result instanceof Point) {
            Point p = (Point) result;
            if (!p.isEmpty()) {
                transform.transform(new ProjCoordinate(p.getX(), p.getY()), out);
                p.setXY(out.x, out.y);
            }
        } else if (result instanceof MultiVertexGeometry) {
            MultiVertexGeometry m = (MultiVertexGeometry) result;
            for (int i = 0; i < m.getPointCount(); i++) {
                Point2D xy = m.getXY(i);
                transform.transform(new ProjCoordinate(xy.x, xy.y), out);
                m.setXY(i, new Point2D(out.x, out.y));
            }
        } else {
            throw new IllegalArgumentException("cannot project " + geometry.getType());
        }
        return result;
    }

    private static CoordinateReferenceSystem crs(SpatialReference sr) {
        if (sr.getID() == 4326) return new CRSFactory().createFromParameters("4326", "+proj=longlat +datum=WGS84");
        String wkt = sr.getText();
        if (wkt == null || !wkt.contains("PROJECTION[\"Transverse_Mercator\"]"))
            throw new IllegalArgumentException("unsupported spatial reference " + sr);
        StringBuilder params = new StringBuilder("+proj=tmerc");
        Matcher m = Pattern.compile("SPHEROID\\[\"[^\"]*\"," + NUMBER + "," + NUMBER + "\\]").matcher(wkt);
        if (m.find()) { // proj4j misreads +rf, so the semi-minor axis goes in as +b
            double a = Double.parseDouble(m.group(1)), rf = Double.parseDouble(m.group(2));
            params.append(" +a=").append(a).append(" +b=").append(a * (1 - 1 / rf));
        }
        m = Pattern.compile("PARAMETER\\[\"([^\"]+)\"," + NUMBER + "\\]").matcher(wkt);
        while (m.find()) {
            String key = PARAMETERS.get(m.group(1).toLowerCase());
            if (key == null) throw new IllegalArgumentException("unsupported parameter " + m.group(1));
            params.append(" +").append(key).append('=').append(m.group(2));
        }
        m = Pattern.compile("UNIT\\[\"[^\"]*\"," + NUMBER + "\\]\\]$").matcher(wkt);
        params.append(" +to_meter=").append(m.find() ? m.group(1) : "1");
        return new CRSFactory().createFromParameters("wkt", params.toString());
    }

    /** Planar distance in the units of the geometries. */
    public static double distance(Geometry geometry1, Geometry geometry2, SpatialReference spatialReference) {
        return OperatorDistance.local().execute(geometry1, geometry2, null);
    }

    // Called by esri-geometry-api itself when a geometry is serialized (as in an Intent extra).

    public static Geometry geometryFromEsriShape(byte[] esriShapeBuffer, Geometry.Type geometryType) {
        return OperatorImportFromESRIShape.local().execute(ShapeImportFlags.ShapeImportNonTrusted, geometryType,
                ByteBuffer.wrap(esriShapeBuffer).order(ByteOrder.LITTLE_ENDIAN));
    }

    public static byte[] geometryToEsriShape(Geometry geometry) {
        return OperatorExportToESRIShape.local().execute(ShapeExportFlags.ShapeExportDefaults, geometry).array();
    }
}
