package com.unity3d.player;

import android.content.Context;

/**
 * Sends results to the engine: each message goes to the engine's game object with its arguments
 * joined by '|'.
 */
public class AndroidToUnity {

	static final String GAME_OBJECT = "GtEntryHandler";

	private static Context _appContext = null;

	public static void SetApplicationContext(Context context) {
		_appContext = context;
	}

	public static void SendMessageToUnity(String method, String... args) {
		UnityPlayer.UnitySendMessage(GAME_OBJECT, method, String.join("|", args));
	}
}
