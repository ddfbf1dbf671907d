/*
 * A black RelativeLayout holding one centered VideoView, which plays a list of video paths one at
 * a time. play resets the list and the index, and both the completion listener and the error
 * listener move on through playNext. When the index passes the end of the list, playNext calls
 * complete. complete hands the result to the callback at most once per play. An optional skip
 * button is added hidden, appears after a tap on the player, and also calls complete.
 * releasePlayer stops the VideoView.
 */
package wj.utils;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.fenvabex.utils.LogUtils;

/**
 * Plays the videos (paths separated by ",") one after another, then tells the callback.
 * With a skip button, a tap on the video shows it and a tap on it ends the playing.
 */
public class WJMoviePlayer extends RelativeLayout {

    /**
     * Gets one onPlayCompleted call per play, whether the list ran out or the skip button was
     * tapped.
     */
    public interface Callback {
        void onPlayCompleted(WJMoviePlayer player);
    }

    private final VideoView videoView;
    private String[] videos;
    private int videoIndex;
    private Callback callback;

    public WJMoviePlayer(Activity activity) {
        super(activity);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(activity);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_IN_PARENT);
        addView(videoView, params);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playNext();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtils.E("video error " + what + ": " + videos[videoIndex]);
                playNext();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener, which would advance past a second video.
                return true;
            }
        });
    }

    /**
     * Places the player by margins in its parent; a frame from (10, 20) to (330, 260) gives a 320
     * by 240 view offset 10 right and 20 down.
     */
    public void setFrame(Rect frame) {
        LayoutParams params = new LayoutParams(frame.width(), frame.height());
        params.leftMargin = frame.left;
        params.topMargin = frame.top;
        setLayoutParams(params);
    }

    public void setFullScreen() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void play(String videosPath, Callback callback) {
        this.callback = callback;
        videos = videosPath.split(",");
        // Starts at -1 so playNext's increment lands on the first path: for "a.mp4,b.mp4" it plays
        // index 0, then 1, then at 2 calls complete.
        videoIndex = -1;
        playNext();
    }

    private void playNext() {
        videoIndex++;
        if (videoIndex < videos.length) {
            videoView.setVideoPath(videos[videoIndex]);
            videoView.start();
        } else {
            complete();
        }
    }

    private void complete() {
        if (callback != null) {
            // The field is cleared before the call, so a completion, error or skip arriving after
            // the callback has run does nothing.
            Callback cb = callback;
            callback = null;
            cb.onPlayCompleted(this);
        }
    }

    public void showSkipButtonOnClick(String imagePath, Rect frame) {
        final ImageButton skipButton = new ImageButton(getContext());
        skipButton.setBackgroundColor(Color.TRANSPARENT);
        skipButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        skipButton.setPadding(0, 0, 0, 0);
        skipButton.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        // Stays hidden until the click listener set below on the player itself makes it visible.
        skipButton.setVisibility(INVISIBLE);
        LayoutParams params = new LayoutParams(frame.width(), frame.height());
        params.leftMargin = frame.left;
        params.topMargin = frame.top;
        addView(skipButton, params);
        skipButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                complete();
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                skipButton.setVisibility(VISIBLE);
            }
        });
    }

    public void releasePlayer() {
        videoView.stopPlayback();
    }
}
