package com.quarerex.majordomo.support;

import android.graphics.Bitmap;

import com.a.a.b.g.a_2;

public class BitmapScaler implements a_2 {

  private int maxSize;

  public BitmapScaler(int maxSize) {
    this.maxSize = maxSize;
  }

  /**
   * Scales so neither side exceeds maxSize, keeping the aspect ratio; e.g. 2000x1000 with maxSize
   * 500 gives 500x250.
   */
  @Override
  public Bitmap a(Bitmap bitmap) {
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    if (width > maxSize || height > maxSize) {
      if (width > maxSize) {
        height = (height * maxSize) / width;
        width = maxSize;
      }
      // A second check is needed for tall images; 400x1000 with maxSize 500 gives 200x500.
      if (height > maxSize) {
        width = (width * maxSize) / height;
        height = maxSize;
      }
      return Bitmap.createScaledBitmap(bitmap, width, height, false);
    }
    return bitmap;
  }
}
