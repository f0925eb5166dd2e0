/*
 * A Gallery whose onFling returns false without calling the parent, so a fling gesture never
 * starts the gallery's own fling scroll.
 */
package sct.ht.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class SlowGallery extends Gallery 
{
	public SlowGallery(Context Context, AttributeSet attrs,int defStyle) {
		super(Context, attrs, defStyle);
	}

	public SlowGallery(Context Context, AttributeSet attrs) {
		super(Context, attrs);
	}

	public SlowGallery(Context Context) {
		super(Context);
	}
	
	public boolean onFling(MotionEvent e1, MotionEvent e2,float velocityX, float velocityY) 
	{
		return false;
	}
}
