/*
 * A Button that draws an icon, taken from the layout's custom "icon" attribute or from setIcon,
 * scaled to 55 by 55 pixels and centred horizontally, then moves the canvas down so the button's
 * own text is drawn beneath it.
 */
package sct.ht.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

public class ImageTextButton extends Button {
	private final String namespace = "http://www.javaeye.com/custom";
	private int resourceId = 0;
	private Bitmap bitmap;

	private int haveText = 1;

	public ImageTextButton(Context context) {
		super(context);
	}

	public ImageTextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		/*
		 * 获取布局中的icon的id
		 */
		resourceId = attrs.getAttributeResourceValue(namespace, "icon", 0);

		// The attribute lookup falls back to 0 when the layout gives no icon.
		bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 绘制图标
		if (bitmap != null) {
			// A new scaled copy is made on every draw; the bitmap field itself is left as set.
			Bitmap b = Bitmap.createScaledBitmap(bitmap, 55, 55, true);

			// With haveText 1 the icon sits 5 pixels from the top; any other value centres it, so
			// a 100 pixel high button places it at 50 - 27 = 23.
			canvas
					.drawBitmap(
							b,
							((this.getMeasuredWidth() - b.getWidth()) >> 1),
							haveText == 1 ? 5 : this.getMeasuredHeight() / 2
									- b.getHeight() / 2, null);

			// 将画布下移，使文字绘制在图标下方
			canvas.translate(0, (this.getMeasuredHeight() >> 1) + 7 - (int) this.getTextSize());
		}
		// The downward shift of half the height plus 7 minus the text size happens whatever
		// haveText is, but only when a bitmap is set.
		super.onDraw(canvas);
	}

	// 记得要调用invalidate();函数，否则图标变化后不会即时刷新图标
	public void setIcon(Bitmap bit) {
		bitmap = bit;
		this.invalidate();
	}

	public void setIcon(int res) {
		bitmap = BitmapFactory.decodeResource(this.getResources(), res);
		this.invalidate();
	}

	public int getHaveText() {
		return haveText;
	}

	/**
	 * Does not call invalidate, so the new placement shows on the next redraw.
	 */
	public void setHaveText(int haveText) {
		this.haveText = haveText;
	}
}
