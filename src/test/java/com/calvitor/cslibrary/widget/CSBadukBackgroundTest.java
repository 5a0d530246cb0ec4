package com.calvitor.cslibrary.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.View.MeasureSpec;

import com.calvitor.cslibrary.R;
import com.calvitor.cslibrary.widget.util.CSUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The three background widgets, each drawn into a 100 x 60 bitmap with a red tile and edge 20. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CSBadukBackgroundTest {

    private static final int TILE = Color.RED;
    private static final int DECORATION = Color.BLUE;

    /** The calls the three widgets share, as a caller makes them. */
    private interface Background {
        View view();
        void setBadukImage(Bitmap bmp);
        void setEdgeSize(float edge);
        void addDecoration(Bitmap bmp, int loc, boolean topBottom);
        void clearDecoration();
        void setShape(int id);
    }

    private static Background relate(Context context) {
        CSBadukRelateLayout v = new CSBadukRelateLayout(context);
        return new Background() {
            public View view() { return v; }
            public void setBadukImage(Bitmap bmp) { v.setBadukImage(bmp); }
            public void setEdgeSize(float edge) { v.setEdgeSize(edge); }
            public void addDecoration(Bitmap bmp, int loc, boolean top) { v.addDecoration(bmp, loc, top); }
            public void clearDecoration() { v.clearDecoration(); }
            public void setShape(int id) { v.setShape(id); }
        };
    }

    private static Background linear(Context context) {
        CSBadukLinearLayout v = new CSBadukLinearLayout(context);
        return new Background() {
            public View view() { return v; }
            public void setBadukImage(Bitmap bmp) { v.setBadukImage(bmp); }
            public void setEdgeSize(float edge) { v.setEdgeSize(edge); }
            public void addDecoration(Bitmap bmp, int loc, boolean top) { v.addDecoration(bmp, loc, top); }
            public void clearDecoration() { v.clearDecoration(); }
            public void setShape(int id) { v.setShape(id); }
        };
    }

    private static Background image(Context context) {
        CSBadukImageView v = new CSBadukImageView(context);
        return new Background() {
            public View view() { return v; }
            public void setBadukImage(Bitmap bmp) { v.setBadukImage(bmp); }
            public void setEdgeSize(float edge) { v.setEdgeSize(edge); }
            public void addDecoration(Bitmap bmp, int loc, boolean top) { v.addDecoration(bmp, loc, top); }
            public void clearDecoration() { v.clearDecoration(); }
            public void setShape(int id) { v.setShape(id); }
        };
    }

    private static Bitmap solid(int width, int height, int colour) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return bitmap;
    }

    private static Bitmap draw(View view) {
        view.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(60, MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 60);
        Bitmap bitmap = solid(100, 60, Color.TRANSPARENT);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void assertPixels(String what, Bitmap bitmap, int colour, int... xy) {
        for (int i = 0; i < xy.length; i += 2) {
            assertEquals(what + " at " + xy[i] + "," + xy[i + 1],
                    Integer.toHexString(colour), Integer.toHexString(bitmap.getPixel(xy[i], xy[i + 1])));
        }
    }

    @Test
    public void tilesRoundsDecoratesOrDrawsShape() {
        Context context = RuntimeEnvironment.getApplication();
        for (Background b : new Background[] {relate(context), linear(context), image(context)}) {
            String name = b.view().getClass().getSimpleName();
            b.setBadukImage(solid(7, 7, TILE));
            b.setEdgeSize(20);
            Bitmap drawn = draw(b.view());
            assertPixels(name + " tile", drawn, TILE, 50, 30, 99, 30, 50, 59);
            assertPixels(name + " corner", drawn, Color.TRANSPARENT, 0, 0, 99, 0, 0, 59, 99, 59);

            Bitmap icon = solid(10, 10, DECORATION);
            b.addDecoration(icon, CSUtil.LOC_RIGHT, false);
            b.addDecoration(icon, CSUtil.LOC_CENTER, true);
            drawn = draw(b.view());
            assertPixels(name + " right bottom, centre top", drawn, DECORATION, 92, 52, 45, 0, 54, 9);
            assertPixels(name + " beside them", drawn, TILE, 88, 52, 92, 48, 43, 5, 56, 5, 50, 11);
            // The linear layout rounds after decorating; the others decorate over the rounded corner.
            assertPixels(name + " decorated corner", drawn,
                    b.view() instanceof CSBadukLinearLayout ? Color.TRANSPARENT : DECORATION, 99, 59);

            b.clearDecoration();
            b.addDecoration(icon, CSUtil.LOC_LEFT, true);
            b.addDecoration(solid(4, 10, DECORATION), CSUtil.LOC_EXTEND, false);
            drawn = draw(b.view());
            assertPixels(name + " left top, stretched bottom", drawn, DECORATION, 8, 8, 25, 55, 50, 55, 75, 55);
            assertPixels(name + " beside them", drawn, TILE, 12, 8, 8, 12, 50, 48, 50, 8);

            b.setShape(R.drawable.list_back);
            drawn = draw(b.view());
            assertPixels(name + " shape", drawn, 0xFF546E7A, 0, 0, 50, 30);
        }
    }
}
