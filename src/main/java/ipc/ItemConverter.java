package ipc;

import android.graphics.Point;

import com.google.mlkit.vision.barcode.common.Barcode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Turns scanner results into the plain maps sent over the channel. */
public final class ItemConverter {

    private ItemConverter() {
    }

    /** One barcode: its values, format and corner points; corners is null when none were found. */
    public static Map<String, Object> convert(Barcode barcode) {
        Map<String, Object> map = new HashMap<>();
        List<Map<String, Object>> corners = null;
        Point[] cornerPoints = barcode.getCornerPoints();
        if (cornerPoints != null) {
            corners = new ArrayList<>();
            for (Point point : cornerPoints) {
                Map<String, Object> corner = new HashMap<>();
                corner.put("x", (double) point.x);
                corner.put("y", (double) point.y);
                corners.add(corner);
            }
        }
        map.put("corners", corners);
        map.put("format", barcode.getFormat());
        map.put("rawBytes", barcode.getRawBytes());
        map.put("rawValue", barcode.getRawValue());
        map.put("displayValue", barcode.getDisplayValue());
        return map;
    }
}
