/*
 * A frame layout that filters D-pad key-downs before normal dispatch. Inside an EditText, left and
 * right reach the field only while the cursor can still move that way. Otherwise the key is
 * consumed, so focus does not leave the field. An up press with no focus target above falls back
 * to the preferred focus view. A left or right press with no focus target in that direction is
 * consumed. Key-up events and all other keys go through the usual dispatch.
 */
package com.garvolio.androidtv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

public class FragmentContainer extends FrameLayout {

    private View preferredFocus;
    private FocusFinder focusFinder = FocusFinder.getInstance();

    public FragmentContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Key-up events pass through untouched.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            View currentFocused = findFocus();

            // 左右按键在输入框内控制光标位置
            if (currentFocused instanceof EditText) {
                EditText et = (EditText) currentFocused;
                int selectionStart = et.getSelectionStart();
                int textLen = et.getText().toString().length();
                Log.e("View", "textLen: " +textLen+ "  selectionEnd: " + selectionStart);

                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // At the end of the text (or in an empty field) the key is consumed without
                    // dispatch, which keeps focus in the field.
                    return (selectionStart != textLen) ? super.dispatchKeyEvent(keyEvent) : true;
                }

                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    return (selectionStart != 0) ? super.dispatchKeyEvent(keyEvent) : true;
                }
            }

            switch (keyEvent.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // The next focus is searched within this container only, starting from the
                    // currently focused descendant.
                    View target = focusFinder.findNextFocus(this, currentFocused, View.FOCUS_UP);
                    if (target == null && preferredFocus != null) {
                        // 转到默认焦点
                        preferredFocus.requestFocus();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Returning true without dispatching keeps focus where it is when nothing lies
                    // in that direction.
                    if (focusFinder.findNextFocus(this, currentFocused, FOCUS_LEFT) == null) {
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (focusFinder.findNextFocus(this, currentFocused, FOCUS_RIGHT) == null) {
                        return true;
                    }
                    break;
            }
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    public final void setPreferredFocus(View view) {
        preferredFocus = view;
    }

    public final View getPreferredFocus() {
        return preferredFocus;
    }
}
