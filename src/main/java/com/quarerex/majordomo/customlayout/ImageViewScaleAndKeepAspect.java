package com.quarerex.majordomo.customlayout;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Scales the image to the view width. With wrap_content height, the frame height is also scaled by
 * the same factor.
 */
public class ImageViewScaleAndKeepAspect extends ImageView {

	public ImageViewScaleAndKeepAspect(Context context) {
		super(context);
		applyScaleType();
	}
    public ImageViewScaleAndKeepAspect(Context context,AttributeSet attr) {
		super(context,attr);
		applyScaleType();
    }
	public ImageViewScaleAndKeepAspect(Context context, AttributeSet attr,int defStyle) {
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


        // Without a drawable there is no intrinsic width, so the frame is applied unchanged.
        if (getDrawable()!=null){

        	Matrix matrix = getImageMatrix();
            float scaleFactor = ((float)width)/(float)getDrawable().getIntrinsicWidth();

            //only scale when the height is -2 (wrap_content)!
            
            if (getLayoutParams().height==ViewGroup.LayoutParams.WRAP_CONTENT){
            	 matrix.setScale(scaleFactor, scaleFactor, 0, 0);
                 setImageMatrix(matrix);
                 
                 // The bottom is the top plus the scaled height. For example, a width of 200 on a
                 // 100px-wide image with height 50 at top 10 gives factor 2 and bottom 110.
                 return super.setFrame(l, t, r, t + (int)( scaleFactor * height));
            }
        }

        return super.setFrame(l, t, r, b);
    }

}
