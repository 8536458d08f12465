/*
 * An ImageView in which the user paints on a bitmap, either erasing pixels to transparency or
 * restoring them from an undo source. setCanvasImage must run before any touch, because it creates
 * the working bitmaps and canvases that touch handling draws into. Touch events build a smoothed
 * Path. Each move and the final lift stroke that path onto a visible copy and a hidden twin. In
 * restore mode the stroke is then filled with the undo bitmap's pixels, and getBitmap returns the
 * hidden result.
 */
package com.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class DrawingView extends ImageView {

    /**
     * Minimum movement in pixels on either axis before a move extends the path. It is also the
     * size of the top-left corner in which a touch start is ignored.
     */
    private static final float TOUCH_TOLERANCE = 5;

    private float mX, mY;

    private Path mPath;

    private Paint mPaint;

    private Canvas drawingCanvas;

    private Bitmap eraserBitmap;

    /**
     * Source whose pixels a restore stroke brings back. setCanvasImage stores the caller's bitmap
     * itself here, not a copy.
     */
    Bitmap undoBitmap;

    boolean isEraser = false;

    String TAG = "DrawingView";

    /**
     * The hidden pair receives every stroke that the visible pair does, and getBitmap and
     * getHiddenUndoBmp expose it.
     */
    Bitmap hiddenUndoBmp,hiddenEraserBmp;
    Canvas hiddenCanvas;

    /**
     * Both constructors create mPaint and mPath and select the restore brush.
     */
    public DrawingView(Context c, AttributeSet attrs) {
        super(c, attrs);
        mPaint = new Paint();
        mPath = new Path();
        normalPaint();
    }

    public DrawingView(Context c) {
        super(c);
        mPaint = new Paint();
        mPath = new Path();
        normalPaint();
    }
    public void setCanvasImage(Context c,Bitmap bmp) {
        // Both working bitmaps take the source's width and height, so both copies have the same
        // size as the image being edited.
        hiddenEraserBmp= Bitmap.createBitmap(bmp.getWidth(),bmp.getHeight(), Bitmap.Config.ARGB_8888);
        hiddenUndoBmp= bmp;
        hiddenCanvas = new Canvas(hiddenEraserBmp);
        hiddenCanvas.drawBitmap(bmp, new Matrix(), new Paint());
        hiddenCanvas.drawColor(Color.TRANSPARENT);

        eraserBitmap=Bitmap.createBitmap(bmp.getWidth(),bmp.getHeight(), Bitmap.Config.ARGB_8888);
        undoBitmap=bmp;
        drawingCanvas = new Canvas(eraserBitmap);
        drawingCanvas.drawBitmap(bmp, new Matrix(), new Paint());
        drawingCanvas.drawColor(Color.TRANSPARENT);

        setImageBitmap(eraserBitmap);
    }

    /**
     * Replaces mPaint with a 25 px round red brush. The red shows only until drawImageOnCanvas
     * fills the stroke with the undo bitmap's pixels.
     */
    public void normalPaint(){
        mPaint = null;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(25);
        isEraser=false;
    }

    public void eraser(){
        mPaint = null;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(24);

        mPaint.setARGB(0, 1, 1, 1);
        // DST_IN keeps the destination only where the brush is opaque. With zero alpha, the stroke
        // turns every pixel it covers fully transparent.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        isEraser=true;
        mPaint.setColor(Color.TRANSPARENT);
    }

    /**
     * Begins a new subpath at the touch point. A skipped corner touch leaves mX and mY from the
     * previous gesture, so the next move is measured from there.
     */
    public void touch_start(float x, float y) {
        // touches inside the top-left corner tolerance are ignored
        if (x<TOUCH_TOLERANCE &&y<TOUCH_TOLERANCE)
        {


        }else{
            mX = x;
            mY = y;
            mPath.moveTo(x, y);
        }


        Debug.showLogWithCustomTag(TAG,"called touch start");
    }

    public void touch_move(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        // Example: last point (100,100) and new point (103,104) give dx 3 and dy 4, both under 5,
        // so the path stays as it is. A new point (100,106) gives dy 6, which adds a curve to the
        // midpoint (100,103) with (100,100) as the control point.
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            mPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
            mX = x;
            mY = y;
            Debug.showLogWithCustomTag(TAG,"called move");
        }
        // Runs even when the path did not grow, so the whole path built so far is stroked again on
        // every move event.
        drawImageOnCanvas();
    }

    /**
     * Strokes the path onto both copies. In restore mode it then draws the undo bitmap with
     * SRC_IN, so every pixel with nonzero alpha, the new red stroke included, takes the undo
     * source's colours. The eraser skips this step so that erased pixels stay transparent.
     */
    private void drawImageOnCanvas(){
        Debug.showLogWithCustomTag(TAG,"draw image on canvas");
		drawingCanvas.drawPath(mPath, mPaint);
        hiddenCanvas.drawPath(mPath, mPaint);

		if(!isEraser){
			Canvas canvasBackground = new Canvas(eraserBitmap);
			Paint paintBackground = new Paint();
			paintBackground.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
			canvasBackground.drawBitmap(undoBitmap, 0, 0, paintBackground);
			drawingCanvas.drawBitmap(eraserBitmap, 0, 0, new Paint());
            Canvas hiddenCanvasBackground = new Canvas(hiddenEraserBmp);
            Paint hiddenPaintBackground = new Paint();
            hiddenPaintBackground.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
            hiddenCanvasBackground.drawBitmap(hiddenUndoBmp, 0, 0, hiddenPaintBackground);
            hiddenCanvas.drawBitmap(hiddenEraserBmp, 0, 0, new Paint());
		}
		setImageBitmap(eraserBitmap);
    }

    public void touch_up() {
        // Ends the path at the last accepted point before the final stroke.
        mPath.lineTo(mX, mY);
        // draw the mPath with the mPaint on the canvas when touch ends
       drawImageOnCanvas();
        // kill this so we don't double draw
        mPath.reset();
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touch_start(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                touch_move(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                touch_up();
                invalidate();
                break;
        }
        // Returning true claims the gesture, so the move and up events keep arriving at this view.
        return true;
    }

    public Bitmap getBitmap(){
        return hiddenEraserBmp;
    }

    public Bitmap getHiddenUndoBmp(){
        return hiddenUndoBmp;
    }


    /**
     * Needs setCanvasImage first, because the size comes from the current eraserBitmap. Rebuilds
     * the visible copy from newEraserBitmap, swaps in a new undo source and strokes the current
     * path again; after touch_up that path is empty. The hidden pair is not replaced.
     */
    public void updateBitmap(Bitmap newEraserBitmap,Bitmap newUndoBitmap){
        eraserBitmap=Bitmap.createBitmap(eraserBitmap.getWidth(),eraserBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        drawingCanvas=null;

        drawingCanvas = new Canvas(eraserBitmap);

        drawingCanvas.drawBitmap(newEraserBitmap, new Matrix(), new Paint());
        drawingCanvas.drawColor(Color.TRANSPARENT);

        undoBitmap=newUndoBitmap;
        drawImageOnCanvas();
    }
}
