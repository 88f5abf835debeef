/*
 * Draws a self-animating pulse: measuring always reports a fixed 124dp square, and every draw
 * works out the ring from the drawing clock and then asks for the next animation frame, so no
 * timer or animator state is kept.
 */
package maptools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.torlenex.android.mapit.MenuScreen;

/**
 * The target overlay that MainActivity centres on the target's screen point: a 124dp square in
 * which a red ring pulses outward for as long as the view is attached.
 */
public class TargetAnimationView extends View {
	private static final long PULSE_MILLIS = 1500;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int size;

	public TargetAnimationView(Context context) {
		super(context);
		size = MenuScreen.dpToPx(124, context);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(MenuScreen.dpToPx(4, context));
		paint.setColor(Color.RED);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's measure specs are ignored, so the ring never depends on the layout.
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The pulse phase follows the clock, so the ring grows from the centre and fades out.
		float phase = (getDrawingTime() % PULSE_MILLIS) / (float) PULSE_MILLIS;
		// 750 ms into a cycle the phase is 0.5, giving alpha 127 and half the largest radius.
		paint.setAlpha((int) (255 * (1 - phase)));
		float maxRadius = size / 2f - paint.getStrokeWidth();
		canvas.drawCircle(size / 2f, size / 2f, maxRadius * phase, paint);
		// Requesting the next frame from inside onDraw keeps the loop running; without it the ring
		// would stop after one frame.
		postInvalidateOnAnimation();
	}
}
