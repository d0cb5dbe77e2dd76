/*
 * Base view for one screen of the stack, with empty lifecycle hooks and an optional edge swipe.
 * While gestures are enabled, touches that start at the left edge are claimed, the content view
 * slides with the finger, and notifySwipe reports the start and end. downX and swiping carry the
 * gesture's state from one event to the next.
 */
package app.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.controller.CommandDispatcher;
import app.event.EventBundle;

/**
 * One screen of the content stack. ControllerPool makes it through its (Context,
 * CommandDispatcher) constructor; the layout hands it messages through onMessage. A drag from the
 * left edge moves the content view and tells the listener: onSwipeStart when it starts,
 * onSwipeEnd when it is dragged past a third of the width and let go.
 */
public abstract class Screen extends FrameLayout {

    /**
     * Callbacks for the edge swipe; onError receives any exception thrown by the other two.
     */
    public interface SwipeBackListener {
        void onSwipeStart();

        void onSwipeEnd();

        void onError(Exception e);
    }

    public CommandDispatcher dispatcher;
    public View actionBar;
    public View contentView;
    public SwipeBackListener swipeBackListener;
    public boolean gestureEnabled;
    /**
     * X of the touch that began the gesture, or -1 when that touch began away from the edge.
     */
    public float downX;
    /**
     * True from the first rightward move of a gesture until the finger lifts or the gesture is
     * cancelled.
     */
    public boolean swiping;

    public Screen(Context context, CommandDispatcher dispatcher) {
        super(context);
        this.dispatcher = dispatcher;
    }

    public boolean onMessage(int code, EventBundle bundle, EventBundle extras) {
        return false;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyPage() {
    }

    public void onHideOverlay() {
    }

    public void setContentView(View view) {
        // Only recorded as the view to slide; it is not added as a child here.
        contentView = view;
    }

    public void setSwipeBackListener(SwipeBackListener listener) {
        swipeBackListener = listener;
    }

    public void setEnableGesture(boolean enable) {
        gestureEnabled = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The edge is a twentieth of the width: on a 1080 px screen, a press below x 54 is taken
        // from the children.
        if (gestureEnabled && event.getActionMasked() == MotionEvent.ACTION_DOWN && event.getX() < getWidth() / 20f) {
            downX = event.getX();
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!gestureEnabled || contentView == null) {
            return super.onTouchEvent(event);
        }
        // Leftward movement clamps to 0, so the content never slides left of its resting place.
        float dx = Math.max(0, event.getX() - downX);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch away from the left edge is taken but starts no swipe (downX -1).
                downX = event.getX() < getWidth() / 20f ? event.getX() : -1;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (downX < 0) {
                    return true;
                }
                if (!swiping && dx > 0) {
                    swiping = true;
                    notifySwipe(true);
                }
                contentView.setTranslationX(dx);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                contentView.setTranslationX(0);
                // The end needs more than a third of the width: on 1080 px, pressing at 20 and
                // releasing at 400 gives dx 380, which is above 360.
                if (swiping && dx > getWidth() / 3f) {
                    notifySwipe(false);
                }
                swiping = false;
                return true;
            default:
                return true;
        }
    }

    private void notifySwipe(boolean start) {
        if (swipeBackListener == null) {
            return;
        }
        try {
            if (start) {
                swipeBackListener.onSwipeStart();
            } else {
                swipeBackListener.onSwipeEnd();
            }
        } catch (Exception e) {
            // An exception thrown by onError itself is not caught and propagates.
            swipeBackListener.onError(e);
        }
    }
}
