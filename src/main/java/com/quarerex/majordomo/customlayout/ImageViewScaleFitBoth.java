package com.quarerex.majordomo.customlayout;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Fills the view by scaling with the larger of the width and height ratios, keeping aspect, and
 * centres the image horizontally when height decides.
 */
public class ImageViewScaleFitBoth extends ImageView{
	

		public ImageViewScaleFitBoth(Context context) {
			super(context);
			applyScaleType();
		}
	    public ImageViewScaleFitBoth(Context context,AttributeSet attr) {
			super(context,attr);
			applyScaleType();
	    }
		public ImageViewScaleFitBoth(Context context, AttributeSet attr,int defStyle) {
			super(context,  attr, defStyle);
			applyScaleType();
		}

		private void applyScaleType() {
			this.setScaleType(ScaleType.MATRIX);
		}

	    @Override
	    protected boolean setFrame(int l, int t, int r, int b) {

	        float width = r - l;
	        float height = b - t;
	        float scaleFactor=1;
	        float scaleFactorX=1;
	        float offset=1;
	        if(getDrawable() != null) {

	        
	            Matrix matrix = getImageMatrix();
	            scaleFactor = width/(float)getDrawable().getIntrinsicWidth();
	            scaleFactorX=height/(float)getDrawable().getIntrinsicHeight();
	            // Height needs more scaling, for example with view 100x200 and image 100x100, so x
	            // becomes 2 and the image overflows horizontally.
	            if (scaleFactorX>scaleFactor){
	               float deltaHeightWidth=(float)this.getDrawable().getIntrinsicHeight()/(float)height;
	               float heightInWidth=deltaHeightWidth*width;
	               // For that example (100 - 0.5*100)/2 = 25 image px are cut at each side, so the
	               // image moves left by that before it is scaled.
	               offset=(getDrawable().getIntrinsicWidth()-heightInWidth)/2;
	               scaleFactor=scaleFactorX;
	              
	            }
	            else{
	            	offset=0;
	            }
	            matrix.setTranslate(-offset, 0);
	            matrix.postScale(scaleFactor, scaleFactor);
	            setImageMatrix(matrix);
	        }

	        return super.setFrame(l, t, r, b);
	    }

	}
