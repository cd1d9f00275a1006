/*
 * Draws the finished cutout. The picture from preCutoutView is rendered into one offscreen bitmap
 * and the shape from cutoutView into a second. The second is then composited over the first so
 * only pixels under the opaque part of the mask remain. ConfirmFoeClickListener draws this view
 * into a bitmap to produce the saved foe image.
 */
package com.android.facefighter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;
import android.view.View;

class CutoutPreviewView extends View {	
	final MakeFoeCutoutActivity activity;
	
    public CutoutPreviewView(MakeFoeCutoutActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    	System.gc();
    	Paint dst = new Paint();    
        dst.setFilterBitmap(true);
    	// The back layer is fixed at 387 by 384 pixels, whatever size preCutoutView reports in the
    	// logs below. Picture content outside that area is cropped.
    	Bitmap subBack = Bitmap.createBitmap(387, 384, Bitmap.Config.ARGB_4444);        	 	    			    			    		  	    		
    	Log.d("preCutoutView.width:", Integer.toString(activity.preCutoutView.getWidth()));
    	Log.d("preCutoutView.height:", Integer.toString(activity.preCutoutView.getHeight()));						
    	Canvas c = new Canvas(subBack);
    	activity.preCutoutView.draw(c);    	
    	Bitmap subFront = Bitmap.createBitmap(activity.cutoutView.getWidth(), activity.cutoutView.getHeight(), Bitmap.Config.ARGB_4444);
    	Canvas d = new Canvas(subFront);
    	activity.cutoutView.draw(d);
    	canvas.drawBitmap(subBack, new Matrix(), dst);
    	// DST_IN keeps the already drawn picture only where the mask bitmap has alpha, so
    	// transparent mask pixels erase it. The mode is reset afterwards, and both temporary
    	// bitmaps are recycled on every draw.
    	dst.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));    	
    	canvas.drawBitmap(subFront, new Matrix(), dst);
        dst.setXfermode(null);
        subFront.recycle();
        subBack.recycle();        
    }
}
