/*
 * Runs one set of drawing checks on each of the three background widgets, reaching them through a
 * Background record of method references so a single loop body covers all three. Within a pass the
 * same widget carries its state from step to step: the tile and edge set first stay in force while
 * decorations are added, cleared and replaced, and the shape is set last. Every step lays the view
 * out at 100 x 60, draws it into a transparent bitmap and reads chosen pixels.
 */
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

import java.util.function.Consumer;
import java.util.function.IntConsumer;

/** The three background widgets, each drawn into a 100 x 60 bitmap with a red tile and edge 20. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CSBadukBackgroundTest {

    /**
     * Red for the tile and blue for decorations, so each sampled pixel shows which layer painted
     * it.
     */
    private static final int TILE = Color.RED;
    private static final int DECORATION = Color.BLUE;

    /**
     * addDecoration takes a bitmap, a location and a flag, three arguments that no
     * java.util.function type fits.
     */
    private interface Decorate {
        void add(Bitmap bmp, int loc, boolean topBottom);
    }

    /** The calls the three widgets share, though no common type declares them. */
    private record Background(View view, Consumer<Bitmap> setBadukImage, Consumer<Float> setEdgeSize,
            Decorate addDecoration, Runnable clearDecoration, IntConsumer setShape) {
    }

    private static Bitmap solid(int width, int height, int colour) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return bitmap;
    }

    /**
     * Measuring and laying out at exactly 100 x 60 before drawing gives the view its size; the
     * bitmap starts transparent, so a pixel nothing painted, such as a corner cut off by rounding,
     * reads as 0.
     */
    private static Bitmap draw(View view) {
        view.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(60, MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 60);
        Bitmap bitmap = solid(100, 60, Color.TRANSPARENT);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * xy holds x,y pairs one after another; colours are compared as hex strings so a failure shows
     * both readably, and an odd-length xy throws on its last index.
     */
    private static void assertPixels(String what, Bitmap bitmap, int colour, int... xy) {
        for (int i = 0; i < xy.length; i += 2) {
            assertEquals(what + " at " + xy[i] + "," + xy[i + 1],
                    Integer.toHexString(colour), Integer.toHexString(bitmap.getPixel(xy[i], xy[i + 1])));
        }
    }

    @Test
    public void tilesRoundsDecoratesOrDrawsShape() {
        Context context = RuntimeEnvironment.getApplication();
        CSBadukRelateLayout relate = new CSBadukRelateLayout(context);
        CSBadukLinearLayout linear = new CSBadukLinearLayout(context);
        CSBadukImageView image = new CSBadukImageView(context);
        for (Background b : new Background[] {
                new Background(relate, relate::setBadukImage, relate::setEdgeSize, relate::addDecoration,
                        relate::clearDecoration, relate::setShape),
                new Background(linear, linear::setBadukImage, linear::setEdgeSize, linear::addDecoration,
                        linear::clearDecoration, linear::setShape),
                new Background(image, image::setBadukImage, image::setEdgeSize, image::addDecoration,
                        image::clearDecoration, image::setShape)}) {
            String name = b.view().getClass().getSimpleName();
            b.setBadukImage().accept(solid(7, 7, TILE));
            b.setEdgeSize().accept(20f);
            Bitmap drawn = draw(b.view());
            // Centre, middle of the right edge and middle of the bottom edge: the tile reaches the
            // edges, while the four corner pixels checked next stay clear with edge 20.
            assertPixels(name + " tile", drawn, TILE, 50, 30, 99, 30, 50, 59);
            assertPixels(name + " corner", drawn, Color.TRANSPARENT, 0, 0, 99, 0, 0, 59, 99, 59);

            Bitmap icon = solid(10, 10, DECORATION);
            b.addDecoration().add(icon, CSUtil.LOC_RIGHT, false);
            b.addDecoration().add(icon, CSUtil.LOC_CENTER, true);
            drawn = draw(b.view());
            // With false the icon lands at the bottom and with true at the top; the probes on the
            // next line, a few pixels outside each icon, show it keeps its 10 x 10 size.
            assertPixels(name + " right bottom, centre top", drawn, DECORATION, 92, 52, 45, 0, 54, 9);
            assertPixels(name + " beside them", drawn, TILE, 88, 52, 92, 48, 43, 5, 56, 5, 50, 11);
            // The linear layout rounds after decorating; the others decorate over the rounded corner.
            assertPixels(name + " decorated corner", drawn,
                    b.view() instanceof CSBadukLinearLayout ? Color.TRANSPARENT : DECORATION, 99, 59);

            b.clearDecoration().run();
            b.addDecoration().add(icon, CSUtil.LOC_LEFT, true);
            b.addDecoration().add(solid(4, 10, DECORATION), CSUtil.LOC_EXTEND, false);
            drawn = draw(b.view());
            assertPixels(name + " left top, stretched bottom", drawn, DECORATION, 8, 8, 25, 55, 50, 55, 75, 55);
            // (50,8) reads tile again, so clearDecoration removed the centre-top icon from the
            // previous step.
            assertPixels(name + " beside them", drawn, TILE, 12, 8, 8, 12, 50, 48, 50, 8);

            // The shape replaces the tile and fills even the corner pixel that rounding left
            // clear.
            b.setShape().accept(R.drawable.list_back);
            drawn = draw(b.view());
            assertPixels(name + " shape", drawn, 0xFF546E7A, 0, 0, 50, 30);
        }
    }
}
