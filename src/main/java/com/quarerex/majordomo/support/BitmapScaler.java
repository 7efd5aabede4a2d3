/*
 * Image-loader post-processor that shrinks a bitmap so that neither side exceeds maxSize, keeping
 * the aspect ratio.
 */
package com.quarerex.majordomo.support;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

public class BitmapScaler implements BitmapProcessor {

  private int maxSize;

  public BitmapScaler(int maxSize) {
    this.maxSize = maxSize;
  }

  @Override
  public Bitmap process(Bitmap bitmap) {
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    // With maxSize 500, 2000×1000 becomes 500×250, and 1000×2000 skips the width step and becomes
    // 250×500. Integer division truncates, and a bitmap already within bounds is returned as the
    // same instance.
    if (width > maxSize || height > maxSize) {
      if (width > maxSize) {
        height = (height * maxSize) / width;
        width = maxSize;
      }
      if (height > maxSize) {
        width = (width * maxSize) / height;
        height = maxSize;
      }
      return Bitmap.createScaledBitmap(bitmap, width, height, false);
    }
    return bitmap;
  }
}
