// Stand-in for the ad service's banner view, which can't be had here: a plain View that the layout
// inflates and that shows no ads.
package com.admob.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
