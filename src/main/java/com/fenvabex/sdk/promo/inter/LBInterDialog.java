/*
 * Shows a full-screen interstitial with a promotional bitmap, a download button and a close
 * button. onCreate sizes the window to the screen, scales the image to fit the orientation while
 * keeping its aspect ratio, and gives the bottom bar the same width. The image and download button
 * only gain click handlers after a one-second delay; both forward the clicked view to the caller's
 * listener and then dismiss. The close button works at once and dismisses without notifying the
 * listener, and all three dim while pressed.
 */
package com.fenvabex.sdk.promo.inter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenvabex.peomo.R;
import com.fenvabex.utils.ScreenUtils;

public class LBInterDialog extends Dialog {
    /**
     * Delay in milliseconds before the image and download button accept clicks; taps in the first
     * second do nothing.
     */
    private static final long DELAY_CLICK_TIME = 1000;
    /**
     * Landscape images take 75 percent of screen height, portrait images 80 percent of screen
     * width, before capping.
     */
    private static final float IMAGE_LANDSCAPE_HEIGHT_PERCENTAGE = 0.75f;
    private static final float IMAGE_PORTRAIT_WIDTH_PERCENTAGE = 0.8f;

    private Activity mActivity;
    private Bitmap mBitmap;
    private OnClickListener mOnClickListener;
    /**
     * The bitmap is read for its dimensions in onCreate, so it must be non-null by the time the
     * dialog is shown.
     */
    public LBInterDialog(Activity activity, Bitmap bitmap) {
        super(activity, R.style.lbpromo_dialog_style);
        mActivity = activity;
        mBitmap = bitmap;
    }

    /**
     * Receives the clicked view, so the caller can tell the image from the download button by id.
     */
    public interface OnClickListener {
        void onClick(View v);
    }
	
    /**
     * Read at click time, so it may be set after show but before a click.
     */
    public void setOnclickListener(OnClickListener onclickListener) {
        mOnClickListener = onclickListener;
    }
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lbpromo_interstitial_layout);
		
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        Point windowsSize = ScreenUtils.getScreenMetrics(mActivity);
        layoutParams.width = windowsSize.x;
        layoutParams.height = windowsSize.y;
        window.setAttributes(layoutParams);
		
        int width;
        int height;
        ImageView imageView = findViewById(R.id.lbpromo_image);
        imageView.setImageBitmap(mBitmap);
        // Portrait example: a 1080x1920 screen and a 600x900 bitmap give width 864 and height
        // 1296, below the cap of 1632, so both are kept.
        if (windowsSize.x < windowsSize.y) {
            // device is portrait mode
            width = (int)(windowsSize.x * IMAGE_PORTRAIT_WIDTH_PERCENTAGE);
            height = (int)(width * ((float)mBitmap.getHeight() / (float)mBitmap.getWidth()));
            // If the image would exceed 85 percent of screen height, both sides shrink by the same
            // ratio so the height equals that cap.
            if (height > windowsSize.y * 0.85f) {
                width *= (windowsSize.y * 0.85f) / height;
                height = (int)(windowsSize.y * 0.85f);
            }
        } else {
            // device is landscape mode
            height = (int)(windowsSize.y * IMAGE_LANDSCAPE_HEIGHT_PERCENTAGE);
            // Landscape example: a 1920x1080 screen and a 1200x600 bitmap give height 810 and
            // width 1620, below the 90 percent cap of 1728.
            width = (int)(height * ((float)mBitmap.getWidth() / (float)mBitmap.getHeight()));
            if (width > windowsSize.x * 0.9f) {
                height *= (windowsSize.x * 0.9f) / width;
                width = (int)(windowsSize.x * 0.9f);
            }
        }
        // set image size
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = width;
        params.height = height;
        imageView.setLayoutParams(params);
		
        RelativeLayout relativeLayout = findViewById(R.id.lbpromo_bottom_layout);
        ViewGroup.LayoutParams bottomLayoutParams = relativeLayout.getLayoutParams();
        // The bottom bar takes the image's final width, so it spans exactly the image.
        bottomLayoutParams.width = width;
        relativeLayout.setLayoutParams(bottomLayoutParams);
		
        // Handlers are attached only after the delay, so early taps are not routed anywhere.
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageView imageView = findViewById(R.id.lbpromo_image);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnClickListener != null) {
                            mOnClickListener.onClick(v);
                        }
                        dismiss();
                    }
                });
                imageView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        v.performClick();
                        // Pressing dims the view to alpha 150 of 255 and release restores it;
                        // returning false leaves the event to the view's normal handling.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            ((ImageView) v).setAlpha(150);
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            ((ImageView) v).setAlpha(255);
                        }
                        return false;
                    }
                });
            }
        }, DELAY_CLICK_TIME);
		
        ImageButton downloadButton = findViewById(R.id.lbpromo_download_button);
        downloadButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageButton downloadButton = findViewById(R.id.lbpromo_download_button);
                downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mOnClickListener!=null) {
                            mOnClickListener.onClick(v);
                        }
                        dismiss();
                    }
                });
                downloadButton.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        v.performClick();
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            ((ImageButton) v).setAlpha(150);
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            ((ImageButton) v).setAlpha(255);
                        }
                        return false;
                    }
                });
            }
        }, DELAY_CLICK_TIME);
		
        // Registered immediately with no delay and never calls the caller's listener.
        ImageButton closeButton = findViewById(R.id.lbpromo_close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        closeButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.performClick();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((ImageButton) v).setAlpha(150);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageButton) v).setAlpha(255);
                }
                return false;
            }
        });
    }
	
    @Override
    public void dismiss() {
        super.dismiss();
    }

}
