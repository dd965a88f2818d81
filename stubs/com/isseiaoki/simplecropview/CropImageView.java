// Working replacement of the crop library's CropImageView (no reachable registry serves it): the
// frame is the largest rectangle of the mode's ratio centred in the image.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    public enum RotateDegrees {
        ROTATE_90D
    }

    public enum CropMode {
        RATIO_FIT_IMAGE(0, 0), RATIO_1_1(1, 1), RATIO_4_3(4, 3), RATIO_3_4(3, 4),
        RATIO_16_9(16, 9), RATIO_9_16(9, 16), RATIO_FREE(0, 0);

        final int width;
        final int height;

        CropMode(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    private final Paint paint = new Paint();
    private Bitmap bitmap;
    private CropMode cropMode = CropMode.RATIO_1_1;
    private int frameColor;
    private int handleColor;
    private int guideColor;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFrameColor(int color) {
        frameColor = color;
        invalidate();
    }

    public void setHandleColor(int color) {
        handleColor = color;
        invalidate();
    }

    public void setGuideColor(int color) {
        guideColor = color;
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    /**
     * Ignores rotateDegrees and always turns 90 degrees clockwise; the real view turns by the
     * angle it is given.
     */
    public void rotateImage(RotateDegrees rotateDegrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false));
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        invalidate();
    }

    public Bitmap getCroppedBitmap() {
        Rect frame = frame();
        return Bitmap.createBitmap(bitmap, frame.left, frame.top, frame.width(), frame.height());
    }

    /**
     * The frame is always fixed at the centre for the mode; the real view lets the user drag the
     * frame's edges and handles, and this class has no touch handling.
     */
    private Rect frame() {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (cropMode.width == 0) {
            return new Rect(0, 0, width, height);
        }
        int frameWidth = Math.min(width, height * cropMode.width / cropMode.height);
        int frameHeight = frameWidth * cropMode.height / cropMode.width;
        int left = (width - frameWidth) / 2;
        int top = (height - frameHeight) / 2;
        return new Rect(left, top, left + frameWidth, top + frameHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        RectF frame = new RectF(frame());
        getImageMatrix().mapRect(frame);
        frame.offset(getPaddingLeft(), getPaddingTop());
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(guideColor);
        for (int i = 1; i < 3; i++) {
            float x = frame.left + frame.width() * i / 3;
            float y = frame.top + frame.height() * i / 3;
            canvas.drawLine(x, frame.top, x, frame.bottom, paint);
            canvas.drawLine(frame.left, y, frame.right, y, paint);
        }
        paint.setColor(frameColor);
        canvas.drawRect(frame, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(handleColor);
        canvas.drawCircle(frame.left, frame.top, 10, paint);
        canvas.drawCircle(frame.right, frame.top, 10, paint);
        canvas.drawCircle(frame.left, frame.bottom, 10, paint);
        canvas.drawCircle(frame.right, frame.bottom, 10, paint);
    }
}
