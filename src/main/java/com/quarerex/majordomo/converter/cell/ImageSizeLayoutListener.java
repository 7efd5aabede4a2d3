/*
 * Global layout listener registered by StaffCellBinder that scales the shared staff photo size up
 * to the cell's height. The size lives in StaffCellConverter's static fields, so a change made for
 * one cell applies to every staff cell bound afterwards.
 */
package com.quarerex.majordomo.converter.cell;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

class ImageSizeLayoutListener  implements
ViewTreeObserver.OnGlobalLayoutListener {

		
		final StaffCellBinder owner;
		private final View view;
		private final ImageView image;

     ImageSizeLayoutListener(StaffCellBinder owner,View view, ImageView image){
    	 this.owner = owner;
    	 this.view = view;
    	 this.image = image;
     }
     
     
     @Override
     public void onGlobalLayout() {
             // compute image sizes for new height and new width
             
            
             if(view.getHeight() > StaffCellConverter.imageHeight ){
            	 if(image != null){
            		 // This keeps the aspect ratio. With the defaults 181x272 and a cell 544 high,
            		 // width becomes 544*181/272 = 362 and height becomes 544. Width must be
            		 // computed before height is overwritten, because it divides by the old
            		 // height. Smaller cells skip this, so the size only grows.
            		 StaffCellConverter.imageWidth = (view.getHeight() * StaffCellConverter.imageWidth) / StaffCellConverter.imageHeight;
            		 StaffCellConverter.imageHeight = view.getHeight();
            	 }
   
             }
             
             
             // The listener is not removed here, so this assignment runs on each layout pass of
             // the cell.
             if(image != null){
            	 image.getLayoutParams().width = StaffCellConverter.imageWidth;
		    		image.getLayoutParams().height = StaffCellConverter.imageHeight;
            	 
             }

     }

}
