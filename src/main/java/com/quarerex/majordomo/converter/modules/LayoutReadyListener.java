/*
 * On each global layout pass in which the root view has a non-zero width and height, applies the
 * text module's stored style through StyledModuleFactory; passes before that do nothing.
 */
package com.quarerex.majordomo.converter.modules;

import android.view.ViewTreeObserver;

class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final TextModuleFragment textModuleFragment;

	LayoutReadyListener(TextModuleFragment textModuleFragment) {
		this.textModuleFragment = textModuleFragment;
	}

	@Override
	public void onGlobalLayout() {
		
		int width = textModuleFragment.rootView.getWidth();
		int height = textModuleFragment.rootView.getHeight();
		
		boolean valid = (width != 0 && height != 0 ? true : false);
		
		if(valid) {
			StyledModuleFactory.applyTextStyle(textModuleFragment.rootView, textModuleFragment.styleJson);
		}
		
		
	}

}
