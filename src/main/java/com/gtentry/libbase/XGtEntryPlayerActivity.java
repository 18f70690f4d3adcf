package com.gtentry.libbase;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.unity3d.player.UnityPlayer;

/**
 * Base activity of the game: it holds the Unity view with the splash over it, and takes the engine's
 * calls that the subclass does not handle.
 */
public class XGtEntryPlayerActivity extends AppCompatActivity {

	private FrameLayout mLayout;
	private UnityPlayer mUnityPlayer;
	private View mSplash;

	public void SetFullScreen() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLayout = new FrameLayout(this);
		setContentView(mLayout);
		InitGtEntrySplash();
		AfterCreate();
	}

	/** The splash is a plain placeholder: one solid colour over the whole screen. */
	public void InitGtEntrySplash() {
		mSplash = new View(this);
		mSplash.setBackgroundColor(Color.rgb(32, 96, 160));
	}

	protected void AfterCreate() {
		startUnity();
	}

	protected void startUnity() {
		mUnityPlayer = new UnityPlayer(this);
		mLayout.addView(mUnityPlayer);
		mUnityPlayer.requestFocus();
	}

	/** Shows the splash over the Unity view; when hide is true it is gone after that many seconds. */
	protected void ShowGtEntrySplash(int seconds, boolean hide) {
		mLayout.addView(mSplash);
		if (hide) {
			new Handler(Looper.getMainLooper()).postDelayed(() -> mSplash.setVisibility(View.GONE), seconds * 1000L);
		}
	}

	protected String GetNativeData(String method, final String[] msgs) {
		Log.i("gt", "unhandled native data method = " + method);
		return "";
	}

	protected void OnGtEntryHandlerCall(String method, final String[] msgs) {
		Log.i("gt", "unhandled handler method = " + method);
	}
}
