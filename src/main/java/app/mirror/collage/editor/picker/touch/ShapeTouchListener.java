/*
 * Moves the view by the distance the finger has travelled since the previous event, adding that
 * distance to the view's translation and consuming every event it receives.
 */
package app.mirror.collage.editor.picker.touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drags the mask shape over the picked photo: the view follows the finger from where it went
 * down.
 */
public class ShapeTouchListener implements View.OnTouchListener {
    public float lastX;
    public float lastY;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are relative to the screen, so they do not shift as the view
                // moves. Coordinates relative to the view would change with each translation and
                // throw the drag off.
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the difference since the last event is added, so the view keeps its offset
                // from the finger. For example, a 10 px move right adds 10 to translationX.
                view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            default:
                break;
        }
        // Returning true for every action, including ACTION_DOWN, keeps the later move events
        // coming to this listener.
        return true;
    }
}
