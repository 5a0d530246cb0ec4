/*
 * Static bitmap helpers: tile an image across a new bitmap, clip a bitmap to rounded corners, and
 * stamp a decoration onto the top or bottom edge of another bitmap. Both rounding helpers paint an
 * opaque rounded rectangle as a mask, then draw the source with SRC_IN so only the pixels inside
 * it remain.
 */
package com.calvitor.cslibrary.widget.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class CSUtil
{
//	현시방법
	public static final int LOC_LEFT = 1;
	public static final int LOC_RIGHT = 2;
	public static final int LOC_CENTER = 3;
	public static final int LOC_EXTEND = 4;
	
//	바둑판화면얻기
	public static Bitmap getBadukImage(Bitmap bTile, int width, int height)
	{
		Bitmap bRst = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bRst);
		Paint p = new Paint();
		
		// One extra tile per axis covers the remainder: width 100 with a 30-pixel tile gives
		// 100/30+1 = 4 columns spanning 120 pixels, and anything drawn past the edge is clipped.
		int countX = width / bTile.getWidth() + 1;
		int countY = height / bTile.getHeight() + 1;
		
		for(int x = 0 ; x < countX ; x ++)
			for(int y = 0 ; y < countY ; y ++)
				c.drawBitmap(bTile, bTile.getWidth() * x, bTile.getHeight() * y, p);
		
		return bRst;
	}
	
	public static Bitmap getRoundedBitmap(Bitmap src, float edgeSize)
	{
		Bitmap output = Bitmap.createBitmap(src.getWidth(),
				src.getHeight(), Bitmap.Config.ARGB_8888);
		
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();

        Rect rect = new Rect(0, 0, src.getWidth(), src.getHeight());
        RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.GRAY);
        canvas.drawRoundRect(rectF, edgeSize, edgeSize, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, rect, rect, paint);
        
        // The input is recycled here, so callers must use only the returned bitmap afterwards.
        src.recycle();
        
        return output;
	}
	
	public static void drawRoundedBitmap(Canvas c, Bitmap src, float edgeSize)
	{
        Paint paint = new Paint();

        // Both rectangles are the canvas bounds, so the canvas-sized top-left region of src is
        // drawn without scaling.
        Rect rect = new Rect(0, 0, c.getWidth(), c.getHeight());
        RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        c.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.GRAY);
        c.drawRoundRect(rectF, edgeSize, edgeSize, paint);
        
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        c.drawBitmap(src, rect, rect, paint);
	}
	
	//	장식화상을원본화상의위또는아래에그린다
	//	LOC_EXTEND이면장식화상을원본의너비로늘인다
	public static Bitmap drawDecorateImage(Bitmap src, Bitmap bIcon, int loc, boolean topBottom) 
	{
		// Drawing goes into src itself, which must be mutable, and the same object is returned.
		Canvas c = new Canvas(src);
		
		int left = 0;
		// Bottom placement lines up the lower edges: src height 200 and icon height 40 give top
		// 160.
		int top = topBottom ? 0 : src.getHeight() - bIcon.getHeight();
		
		switch(loc)
		{
			case LOC_LEFT:
			case LOC_EXTEND:
				left = 0;
				break;
		
			case LOC_RIGHT:
				left = src.getWidth() - bIcon.getWidth();
				break;
				
			case LOC_CENTER:
				left = (src.getWidth() - bIcon.getWidth()) / 2;
				break;
				
			default:
				left = 0;
				break;
		}
		
		if(loc == LOC_EXTEND)
			c.drawBitmap(bIcon, 
						new Rect(0, 0, bIcon.getWidth(), bIcon.getHeight()), 
						new Rect(0, top, src.getWidth(), top + bIcon.getHeight()), 
						new Paint());
		else
			c.drawBitmap(bIcon, left, top, new Paint());
		
		return src;
	}
}
