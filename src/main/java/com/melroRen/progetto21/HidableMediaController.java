/*
 * A MediaController that stays on screen: the framework's automatic hide() calls do nothing, and
 * only an explicit hideNow() dismisses it.
 */
package com.melroRen.progetto21;

import android.content.Context;
import android.widget.MediaController;

public class HidableMediaController extends MediaController {

	public HidableMediaController(Context context) {
		super(context);
	}

	/**
	 * The only way to hide the controller, because it goes around the no-op override below.
	 */
	public void hideNow() {
		super.hide();
	}

	@Override
	public void hide() {}

}
