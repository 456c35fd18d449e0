/*
 * Draws a keypad of 3 columns and 4 rows by copying square cells from one bitmap, and turns
 * touches into key characters for a KeyTapListener. The fourth row holds 0 in the middle, with
 * optional left and right keys chosen by the extraKeys bit flags. A tap counts only if the finger
 * goes down and up on the same key without leaving it. Key index 0 to 11 maps to the characters 1
 * to 9, l, 0 and r.
 */
package lockscreen.common.passcode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class PasscodeKeypadView extends View {

    private KeyTapListener keyTapListener;

    private float keySize;
    private float keyGap;
    /**
     * Bit 1 enables the bottom-left key and bit 2 the bottom-right one; for example, 3 shows both.
     */
    private final int extraKeys;

    /**
     * Index of the key under the current touch, or -1 when no key is armed.
     */
    private int pressedKey = -1;

    private Bitmap keypadBitmap;
    private Rect sourceRect;
    private RectF destRect;
    private Paint keyPaint;

    public PasscodeKeypadView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            final TypedArray a = context.obtainStyledAttributes(attrs, Styleables.PasscodeKeypadView, 0, 0);
            // A missing size attribute defaults to 0, which leaves the keypad with no drawable
            // area.
            keySize = a.getDimension(Styleables.PasscodeKeypadView_keySize, 0);
            keyGap = a.getDimension(Styleables.PasscodeKeypadView_keyGap, 0);
            extraKeys = a.getInteger(Styleables.PasscodeKeypadView_extraKeys, 0);
            a.recycle();
        } else {
            // Set default values if we're inside the layout editor
            keySize = (int) dpToPx(72);
            keyGap = (int) dpToPx(24);
            // The layout editor preview shows only the left extra key.
            extraKeys = 1;
        }

        keypadBitmap = BitmapFactory.decodeResource(getResources(), Drawables.keypad);
        sourceRect = new Rect();
        destRect = new RectF();

        keyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 72dp keys with 24dp gaps measure 3*72 + 2*24 = 264dp wide and 4*72 + 3*24 =
        // 360dp tall.
        setMeasuredDimension((int) Math.ceil(getDrawWidth()), (int) Math.ceil(getDrawHeight()));
    }

    private float getDrawWidth() {
        return 3*keySize + 2*keyGap;
    }

    private float getDrawHeight() {
        return 4*keySize + 3*keyGap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int width = getWidth();
        final int height = getHeight();

        if (width <= 0 || height <= 0) {
            return; // Not measured yet - abort!
        }

        // The bitmap is read as a grid three cells wide, with one square cell per key position, in
        // the same row and column order as the keypad.
        final int cellSize = keypadBitmap.getWidth() / 3;

        // Destination rectangle
        final float startX =  (width - getDrawWidth()) * 0.5f;
        final float startY = (height - getDrawHeight()) * 0.5f;
        final float itemFullLength = keySize + keyGap;

        int x, y;

        // Draw the "1" through "9" keys
        for (y=0; y<3; y++) {
            for (x=0; x<3; x++) {
                drawKey(y, x, canvas, startX, startY, itemFullLength, cellSize);
            }
        }

        // Draw the "0" key in the centre
        drawKey(3, 1, canvas, startX, startY, itemFullLength, cellSize);

        // Draw the left and right keys if enabled
        if (hasLeftKey()) {
            drawKey(3, 0, canvas, startX, startY, itemFullLength, cellSize);
        }

        if (hasRightKey()) {
            drawKey(3, 2, canvas, startX, startY, itemFullLength, cellSize);
        }
    }

    private void drawKey(int y, int x, Canvas canvas, float startX, float startY, float itemFullLength, int cellSize) {
        // Source rectangle
        sourceRect.set(cellSize * x, cellSize * y, cellSize * (x + 1), cellSize * (y + 1));

        // Destination rectangle
        destRect.set(startX + x * itemFullLength,
                startY + y * itemFullLength,
                startX + x * itemFullLength + keySize,
                startY + y * itemFullLength + keySize);

        canvas.drawBitmap(keypadBitmap, sourceRect, destRect, keyPaint);
    }

    private boolean hasLeftKey() {
        return (extraKeys & 1) != 0;
    }

    private boolean hasRightKey() {
        return (extraKeys & 2) != 0;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean propagate = false;

        if (isEnabled()) {
            propagate = true;
            final int action = event.getAction();

            switch(action) {
                case MotionEvent.ACTION_DOWN:
                    pressedKey = keyIndexAt(event);
                    if (pressedKey == -1) {
                        // Returning false for a down outside every key means the view does not
                        // receive the rest of that gesture.
                        propagate = false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (pressedKey >= 0 && pressedKey == keyIndexAt(event) && keyTapListener != null) {
                        // Example: a tap on row 3, column 0 gives index 9, which is 'l'; index 10
                        // is '0' and index 11 is 'r'.
                        keyTapListener.onKeyTap("123456789l0r".charAt(pressedKey));
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (pressedKey >= 0 && pressedKey != keyIndexAt(event)) {
                        // Sliding off the pressed key cancels the tap, even if the finger comes
                        // back to it.
                        pressedKey = -1;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    pressedKey = -1;
                    break;
            }
        }

        return propagate;
    }

    private int keyIndexAt(MotionEvent event) {
        final float startX =  (getWidth() - getDrawWidth()) * 0.5f;
        final float startY = (getHeight() - getDrawHeight()) * 0.5f;
        // Touch coordinates
        final float x = event.getX();
        final float y = event.getY();
        // Key at coordinates
        int keyX, keyY;
        // Return -1 by default (if no key is at the coordinates)
        int index = -1;

        // Make sure the coordinates are within the keypad's range
        if (x < startX) {
            return index;
        }

        // The column is the whole number of key-plus-gap steps from the left edge; a fractional
        // remainder above keySize/(keySize+keyGap) falls in the gap.
        keyX = (int) ((x - startX) / (keySize + keyGap));
        // Example: keySize 72 and keyGap 24 give steps of 96; an offset of 170 gives 1.77, past
        // 0.75, so it lands in a gap, while 150 gives 1.56, which is column 1.
        if ((((x - startX) / (keySize + keyGap)) - keyX) > (keySize / (keySize + keyGap))) {
            return index;
        }

        if (y < startY) {
            return index;
        }

        keyY = (int) ((y - startY) / (keySize + keyGap));
        if ((((y - startY) / (keySize + keyGap)) - keyY) > (keySize / (keySize + keyGap))) {
            return index;
        }

        // Columns past 2 and rows past 3 lie beyond the grid, in a view laid out larger than it
        if (keyX > 2 || keyY > 3) {
            return index;
        }

        // Check the left and right keys are enabled
        if (keyY == 3 && keyX == 0 && !hasLeftKey()) {
            // Bottom corner cells count as keys only when their extraKeys bit is set.
            return index;
        } else if (keyY == 3 && keyX == 2 && !hasRightKey()) {
            return index;
        }

        // Return the position of the key in a 1D array (0 = '1', 10 = '0', etc.)
        index = keyX + 3*keyY;

        return index;
    }

    public void setOnKeyTapListener(KeyTapListener keyTapListener) {
        // While no listener is set, taps are not reported.
        this.keyTapListener = keyTapListener;
    }

}
