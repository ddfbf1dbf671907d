/*
 * Keeps at most one more-games button in the layout from Utils.getLayout, through a lazily created
 * singleton. show removes any earlier button, inflates a new one, picks the caption image from
 * textColor, and places it by margins or in the bottom right corner. A tap on the image opens
 * LBMoreGameDialog with defUrl. hideOnPause and showOnResume only toggle the current view's
 * visibility, while hide removes it from its parent.
 */
package lb.moregame;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenvabex.sdk.moregame.R;

/**
 * The more-games button on the game's layout; a tap opens the more-games dialog.
 */
public class LBMoreGameButton {
    private static LBMoreGameButton sInstance;

    private View mView;

    public static boolean isInstanced() {
        return sInstance != null;
    }

    public static LBMoreGameButton getInstance() {
        if (sInstance == null) {
            sInstance = new LBMoreGameButton();
        }
        return sInstance;
    }

    /**
     * @param x, y position, -1 for the bottom right corner
     * @param textColor '0' no text, '1' white, '2' black
     */
    public void show(final String defUrl, int x, int y, int width, int height, char textColor) {
        // Removing the old view first stops repeated show calls from stacking buttons.
        hide();
        RelativeLayout layout = Utils.getLayout();
        mView = LayoutInflater.from(Utils.getActivity()).inflate(R.layout.lbmoregame_button_layout, layout, false);
        ImageView textImage = mView.findViewById(R.id.lbmoregame_button_text_image);
        if (textColor == '0') {
            textImage.setVisibility(View.GONE);
        } else {
            // Any textColor other than '0' or '2' gets the default caption image, so '1' and
            // unknown values look the same.
            textImage.setImageResource(textColor == '2' ? R.drawable.moregame_defaultbutton_text_black : R.drawable.moregame_defaultbutton_text);
        }
        mView.findViewById(R.id.lbmoregame_button_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LBMoreGameDialog.show(defUrl);
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        // Either coordinate being negative sends the button to the corner. For example, x 20 and y
        // -1 ignores the 20.
        if (x < 0 || y < 0) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else {
            // Layout margins are pixel values, so x and y are pixels from the layout's top left.
            params.leftMargin = x;
            params.topMargin = y;
        }
        layout.addView(mView, params);
    }

    public void hide() {
        if (mView != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
            mView = null;
        }
    }

    /**
     * The view stays in the layout with its listener, so showOnResume can bring it back without
     * rebuilding it.
     */
    public void hideOnPause() {
        if (mView != null) {
            mView.setVisibility(View.INVISIBLE);
        }
    }

    public void showOnResume() {
        if (mView != null) {
            mView.setVisibility(View.VISIBLE);
        }
    }
}
