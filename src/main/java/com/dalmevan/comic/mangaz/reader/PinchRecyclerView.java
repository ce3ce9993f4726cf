/*
 * A RecyclerView that can be pinch-zoomed between 1x and 3x and panned while zoomed. Every touch
 * event goes both to the normal RecyclerView handling and to a ScaleGestureDetector. The
 * ScaleListener updates the shared scale and the lower pan bounds, while onTouchEvent shifts
 * translateX and translateY by finger deltas and clamps them to those bounds. dispatchDraw then
 * applies the translation and scale to the canvas before the children are drawn. onMeasure must
 * have run before a pinch, so that viewWidth and viewHeight are known when the bounds are
 * computed.
 */
package com.dalmevan.comic.mangaz.reader;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.recyclerview.widget.RecyclerView;

public class PinchRecyclerView extends RecyclerView {

    /**
     * Id of the pointer whose movement drives panning. It is reset to INVALID_POINTER_ID on up or
     * cancel, and handed to a remaining finger when the tracked one lifts.
     */
    public int activePointerId = MotionEvent.INVALID_POINTER_ID;

    // Detects pinch gestures
    public ScaleGestureDetector scaleDetector;

    // Keep the current scale
    public float scale = 1f;

    /**
     * Position of the previous touch event, used to turn each move into a delta.
     */
    public float lastTouchX;
    public float lastTouchY;

    /**
     * Current pan offset in pixels. After a move it always lies between the min values and 0,
     * because the frame scales from its top-left corner and may only shift left or up.
     */
    public float translateX;
    public float translateY;

    // lower bounds of the translation of the zoomed frame
    public float minTranslateX;
    public float minTranslateY;

    // the visible width and height
    public float viewWidth;
    public float viewHeight;


    public PinchRecyclerView(Context context) {
        super(context);
        // The detector is not created in the layout editor, so scaleDetector stays null there;
        // onTouchEvent calls it without a null check.
        if (!isInEditMode()) {
            // Init the ScaleGestureDetector
            scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
        }
    }

    public PinchRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            // Init the ScaleGestureDetector
            scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
        }
    }

    public PinchRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            // Init the ScaleGestureDetector
            scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Draw the main recyclerView with the results of alignment and scaling
        canvas.save();
        // At 1x the offset is dropped, so a frame panned earlier snaps back once a pinch reaches
        // the minimum scale.
        if (scale == 1f) {
            translateX = 0f;
            translateY = 0f;
        }
        // Translate comes before scale, so the offset is in screen pixels: a child point at x is
        // drawn at translateX + x * scale.
        canvas.translate(translateX, translateY);
        canvas.scale(scale, scale);
        super.dispatchDraw(canvas);
        canvas.restore();

        // Requests another frame after every draw, so the view keeps redrawing continuously.
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.translate(translateX, translateY);
        canvas.scale(scale, scale);
        canvas.restore();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // An IllegalArgumentException from the base intercept logic is printed, and the event is
        // then not intercepted.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Remember the visible width and height
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The RecyclerView's own scrolling still sees every event, and the pan below is layered on
        // top; the method always reports the event as consumed.
        super.onTouchEvent(ev);
        // Let the ScaleGestureDetector analyze the motion events
        scaleDetector.onTouchEvent(ev);

        // Get the MotionEvent to detect the different actions
        final int action = ev.getAction();

        // We get pinch and scroll actions here
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // Get the X and Y position of the touched pointer
                final float x = ev.getX();
                final float y = ev.getY();

                // Remember where we started
                lastTouchX = x;
                lastTouchY = y;

                // Save the ID of this pointer
                activePointerId = ev.getPointerId(0);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // Find the index of the pointer and fetch its position
                final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final float x = ev.getX(pointerIndex);
                final float y = ev.getY(pointerIndex);

                // Calculate the distance moved
                float dx = x - lastTouchX;
                float dy = y - lastTouchY;

                // Move the frame
                translateX += dx;
                translateY += dy;

                // keep the zoomed frame inside the bounds of the parent
                if (translateX > 0) {
                    translateX = 0;
                } else if (translateX < minTranslateX) {
                    translateX = minTranslateX;
                }

                if (translateY > 0) {
                    translateY = 0;
                } else if (translateY < minTranslateY) {
                    translateY = minTranslateY;
                }

                // Remember this touch position for the next move event
                lastTouchX = x;
                lastTouchY = y;
                invalidate();
                break;
            }

            case MotionEvent.ACTION_UP: {
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = ev.getPointerId(pointerIndex);
                // When the tracked finger lifts, tracking moves to another finger and its position
                // becomes the new reference, so the next move does not jump by the distance
                // between the two fingers.
                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    lastTouchX = ev.getX(newPointerIndex);
                    lastTouchY = ev.getY(newPointerIndex);
                    activePointerId = ev.getPointerId(newPointerIndex);
                }
                break;
            }
        }

        return true;
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            // Multiply the scale by the detector scale factor
            scale *= detector.getScaleFactor();

            // do not let the image zoom be less than min scale which is 1 so image is always kept within the bounds of the PinchRecyclerView parent
            // do not let the image zoom be greater than 3 times the min scale
            scale = Math.max(1f, Math.min(scale, 3f));

            // calculate the bounds of the image with the zoom factor
            minTranslateX = viewWidth - viewWidth * scale;
            minTranslateY = viewHeight - viewHeight * scale;

            invalidate();

            return true;
        }
    }

}
