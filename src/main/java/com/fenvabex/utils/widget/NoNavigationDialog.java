/*
 * Builds alert dialogs that keep the navigation bar hidden. show makes the window non-focusable
 * before showing it, sets the immersive hide-navigation flags on the decor view once shown, and
 * then restores focus.
 */
package com.fenvabex.utils.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * alert dialog that keeps the navigation bar hidden.
 */
public final class NoNavigationDialog {

    public static class MyBuilder extends AlertDialog.Builder {

        public MyBuilder(Context context) {
            super(context);
        }

        @Override
        public AlertDialog show() {
            AlertDialog dialog = create();
            Window window = dialog.getWindow();
            // not focusable while showing, so the system does not bring the navigation back.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.show();
            // These flags are set after dialog.show, while the window is still non-focusable.
            // Sticky immersive lets a swipe reveal the bars for a moment before they hide again.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            // Clearing the flag lets the dialog take focus and key input, such as back, once the
            // flags are in place.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            return dialog;
        }
    }
}
