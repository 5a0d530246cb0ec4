/*
 * Gives a RelativeLayout a shaped background behind its children, from either a bitmap or a
 * drawable. The setters store one source, drop the other and call invalidate. At each dispatchDraw
 * the bitmap is rebuilt through CSUtil from the measured width and height, rounded with edgeRound,
 * then decorated in list order. The result is drawn at the origin with a fresh Paint. With only a
 * drawable set, that drawable is bounded to the whole layout instead. Child views are drawn last,
 * over the background.
 */
package com.calvitor.cslibrary.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import com.calvitor.cslibrary.widget.util.CSUtil;

import java.util.ArrayList;

public class CSBadukRelateLayout extends RelativeLayout{
	static private final String TAG = "CSBadukRelateLayout";
	/**
	 * Rounding size used on each draw; starts at 30 and changes through setEdgeSize.
	 */
	private float edgeRound = 30;

	/**
	 * Holds one decoration's bitmap with its loc and topBottom values for
	 * CSUtil.drawDecorateImage.
	 */
	static class DImage {
		public Bitmap bmp;
		public int loc;
		public boolean topBottom;
		public DImage (Bitmap _bmp,int _loc, boolean _topBottom){
			bmp = _bmp;
			loc = _loc;
			topBottom = _topBottom;
		}
	}
	
	/**
	 * Drawn in insertion order; duplicates are applied as many times as added.
	 */
	private ArrayList<DImage> aDImage = new ArrayList<DImage>();
	
	//Baduk shape
	private Bitmap bBaduk;
	private Drawable dBaduk;
	
	public void setShape(int id) {
		dBaduk = getResources().getDrawable(id);
		bBaduk = null;
		invalidate();
	}
	public void setBadukImage(int id) {
		setBadukImage(BitmapFactory.decodeResource(getResources(), id));
	}
	/**
	 * Nulling the drawable keeps the two sources exclusive; the bitmap path is the one that uses
	 * decorations.
	 */
	public void setBadukImage(Bitmap bmp) {
		bBaduk = bmp;
		dBaduk = null;
		invalidate();
	}
	public void setEdgeSize(float edge) {
		edgeRound = edge;
		invalidate();
	}
	
	public final static int LOC_LEFT = CSUtil.LOC_LEFT;
	public final static int LOC_RIGHT = CSUtil.LOC_RIGHT;
	public final static int LOC_CENTER = CSUtil.LOC_CENTER;
	public final static int LOC_EXTEND = CSUtil.LOC_EXTEND;
	
	/**
	 * Does not request a redraw, so callers may need to invalidate themselves to see it at once.
	 */
	public void addDecoration(int id, int loc, boolean topBottom) {
		aDImage.add(new DImage(BitmapFactory.decodeResource(getResources(), id), loc, topBottom));
	}
	public void addDecoration(Bitmap bmp, int loc, boolean topBottom) {
		aDImage.add(new DImage(bmp, loc, topBottom));
	}
	public void clearDecoration() {
		aDImage.clear();

	}
	
	public CSBadukRelateLayout(Context context) {
		super(context);
	}

	public CSBadukRelateLayout(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public CSBadukRelateLayout(Context context, AttributeSet attr, int defStyle)
    {
        super(context, attr, defStyle);
    }
	
	@Override
	protected void dispatchDraw(Canvas canvas) 
	{
		int w    = this.getMeasuredWidth();
		int h   = this.getMeasuredHeight();
        Log.i(TAG,"dispatchDraw " + w + " " + h);
        
        // Checked before the drawable; neither set means only the children are drawn.
        if (bBaduk != null) {
        	Bitmap backImage = CSUtil.getBadukImage(bBaduk, w, h);
        	backImage = CSUtil.getRoundedBitmap(backImage, edgeRound);
        	
        	// Rounding already happened, so each decoration is composed onto the rounded bitmap
        	// and its result replaces backImage.
        	for (DImage d : aDImage) {
        		backImage = CSUtil.drawDecorateImage(backImage, d.bmp, d.loc, d.topBottom);
        	}
        	
			Paint paint = new Paint();
			canvas.drawBitmap(backImage, 0, 0, paint);
        }
        else if (dBaduk != null) {
			dBaduk.setBounds(0, 0, w, h);
	        dBaduk.draw(canvas); 
        }
        
        // Children are drawn after, and so over, the background.
        super.dispatchDraw(canvas); 
    } 	
}
