package lockscreen.voice;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.utils.MathUtils;

/**
 * A ring of dots drawn around the mic.
 */
public class MicProcessingView extends View {
	private int ringRadius; // The radius of the ring itself
	private int dotRadius; // Radius of dots
	private int dotGap; // The gap between the ring and the dots
	private int dotColor; // Color of the dots
	private Paint dotPaint; // Paint of the dots

	/**
	 * Constructor
	 * @param context context (to load resources)
	 * @param attrs xml attributes
	 */
	public MicProcessingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.MicProcessingView, 0, 0);
			// -1 means the attribute is unset, so the dimen resource supplies the default. Indices
			// 0..3 must match the StyleableRes.MicProcessingView order.
			ringRadius = typedArray.getDimensionPixelSize(0, -1);
			if (ringRadius < 0) ringRadius = getResources().getDimensionPixelSize(R.dimen.default_mic_processing_r1);
			dotRadius = typedArray.getDimensionPixelSize(1, -1);
			if (dotRadius < 0) dotRadius = getResources().getDimensionPixelSize(R.dimen.default_mic_processing_r2);
			dotGap = typedArray.getDimensionPixelSize(2, -1);
			if (dotGap < 0) dotGap = getResources().getDimensionPixelSize(R.dimen.default_mic_processing_gap);
			// An unset color gives -1, which is opaque white.
			dotColor = typedArray.getColor(3, -1);
			typedArray.recycle();
		} else {
			// Edit-mode preview uses fixed sizes instead of styled attributes.
			ringRadius = dpToPx(48);
			dotRadius = dpToPx(8);
			dotGap = dpToPx(4);
			dotColor = Color.WHITE;
		}
		dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dotPaint.setColor(dotColor);
	}

	private int dpToPx(int dp) {
		DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
		int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
		return px;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the measure specs. Example: 48 + 4 + 2×8 = 68, so a 136 px square.
		int size = 2 * (ringRadius + dotGap + 2 * dotRadius);
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		float x, y; // Center of the circle
		x = getWidth() * 0.5f;
		y = getHeight() * 0.5f;

		// Dot centers sit one dot radius beyond ring plus gap, so each dot's outer edge reaches
		// exactly half the view size.
		float dotRealRadius = ringRadius + dotGap + dotRadius;
		// Draw the dots around, 30 degrees apart
		for (int i = 0; i < 12; i++) {
			// π/6 radians is 30 degrees, so 12 steps cover the full circle.
			double theta = Math.PI / 6 * i;
			float dotX = (float) (x + dotRealRadius * Math.cos(theta));
			// Screen y grows downward, so subtracting makes increasing i run counter-clockwise.
			float dotY = (float) (y - dotRealRadius * Math.sin(theta));

			// Alpha is set after setColor, so it overrides the color's own alpha for each dot.
			dotPaint.setAlpha((int) MathUtils.interpolate(i, 255.0f, 30.0f));
			float radius = MathUtils.interpolate(i, dotRadius, dotRadius * 0.1f);
			canvas.drawCircle(dotX, dotY, radius, dotPaint);
		}
	}
}
