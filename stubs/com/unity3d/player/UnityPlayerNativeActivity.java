package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's native activity, which hosts the game. The engine is not
 * rebuilt: here it is a plain Activity that the game's main activity extends.
 */
public class UnityPlayerNativeActivity extends Activity {
}
