/*
 * Draws a row of circles showing how many passcode characters have been entered, with the first
 * progress circles opaque and the rest dimmed. The controller sets the length and the progress.
 * The view sizes itself to fit the row exactly, ignoring the parent's measure specs, and redraws
 * when either value changes.
 */
package lockscreen.common.passcode;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class PasscodeIndicatorView extends View {

    private int passcodeLength = 4;
    private int progress;

    private float itemSize;
    private float itemGap;

    private Paint paint;

    public PasscodeIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            final TypedArray a = context.obtainStyledAttributes(attrs, Styleables.PasscodeIndicatorView, 0, 0);
            itemSize = a.getDimension(Styleables.PasscodeIndicatorView_itemSize, -1);
            // getDimension returns the -1 default only when the attribute is absent, so a negative
            // value falls back to 12dp, truncated to whole pixels.
            if (itemSize < 0) {
                itemSize = (int) defaultDimension();
            }
            itemGap = a.getDimension(Styleables.PasscodeIndicatorView_itemGap, -1);
            if (itemGap < 0) {
                itemGap = (int) defaultDimension();
            }
            a.recycle();
        } else {
            // Set default values if we're inside the layout editor
            itemSize = (int) defaultDimension();
            itemGap = (int) defaultDimension();
            // Shows two filled circles as a preview in the layout editor.
            progress = 2;
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
    }

    /**
     * @return A dimension value in pixels. Default is 12dp.
     */
    private float defaultDimension() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: length 4 with item size and gap of 12dp gives 4*12 + 3*12 = 84dp wide and 12dp
        // tall.
        setMeasuredDimension((int) Math.ceil(getDrawWidth()), (int) Math.ceil(getDrawHeight()));
    }

    private float getDrawWidth() {
        return passcodeLength * itemSize + (passcodeLength - 1) * itemGap;
    }

    private float getDrawHeight() {
        return itemSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int width = getWidth();
        final int height = getHeight();

        if (width <= 0 || height <= 0) {
            return; // Not measured yet - abort!
        }

        final float centerY = height * 0.5f;
        // Centres the row horizontally when the view is laid out wider than it measured.
        final float startX =  (width - getDrawWidth()) * 0.5f;
        // Circle centres sit itemSize + itemGap apart, starting half an item in from the row's
        // left edge.
        final float centredFirstItemStartX = startX + itemSize * 0.5f;
        final float itemFullLength = itemSize + itemGap;
        final float itemRadius = itemSize * 0.5f;

        // Draw filled circles
        int i;

        paint.setAlpha(255);

        for (i=0; i<progress; i++) {
            canvas.drawCircle(centredFirstItemStartX + i*itemFullLength, centerY, itemRadius, paint);
        }

        // Draw dimmed circles for the remaining items

        paint.setAlpha(64);

        // Example: length 4 and progress 1 draw one opaque circle and three dimmed ones.
        for (i=progress; i<passcodeLength; i++) {
            canvas.drawCircle(centredFirstItemStartX + i*itemFullLength, centerY, itemRadius, paint);
        }
    }

    public void setProgress(int progress) {
        // Only redraw if the value has changed
        if (this.progress == progress) {
            return;
        }

        this.progress = progress;
        // Only a redraw is needed, because the measured size does not depend on progress.
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setPasscodeLength(int passcodeLength) {
        // Only redraw if the value has changed
        if (this.passcodeLength == passcodeLength) {
            return;
        }

        this.passcodeLength = passcodeLength;
        // The width depends on the length, so this requests a new layout pass instead of only a
        // redraw.
        requestLayout();
    }

    public int getPasscodeLength() {
        return passcodeLength;
    }

}
