// Stand-in for the activity the Unity export generates (the engine is not rebuilt here): its content
// view is the player, a FrameLayout, as WJUtils.start expects.
package com.fenvabex.sweetgirlsummerfun;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity {

    protected UnityPlayer mUnityPlayer;

    /**
     * Nothing forwards pause, resume or destroy to the player here, unlike the activity Unity
     * generates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
    }
}
