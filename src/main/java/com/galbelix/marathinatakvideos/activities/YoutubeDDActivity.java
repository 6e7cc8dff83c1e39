/*
 * Plays one YouTube video in the player fragment of its layout. The video id comes from the
 * VIDEO_ID intent extra, trimmed, and the fragment is initialised with the app's API key,
 * reporting back to this activity. A static helper strips HTML comments, gallery shortcodes and
 * several tag types from text.
 */
package com.galbelix.marathinatakvideos.activities;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.galbelix.marathinatakvideos.R;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;

import unnamed.AppMessages;
import unnamed.NetworkChecker;

public class YoutubeDDActivity extends AppCompatActivity implements YouTubePlayer.OnInitializedListener  {
	LinearLayout container;
	String videoId="";
	String pendingTitle="";
	String pendingText="";
	NetworkChecker prefs;
	
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_youtube_deshdoot);
	        prefs = new NetworkChecker(this);
	        // Clears MainActivity.isVisible while this player is open.
	        MainActivity.isVisible=false;

		  	setupStatusBar();
	      
		try {
			Bundle extras = getIntent().getExtras();
			// With no extras, or no VIDEO_ID, the id stays empty or null.
			if (extras != null) {
				videoId = extras.getString("VIDEO_ID");
				if (videoId !=null)
				{
					videoId = videoId.trim();

				}


			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	        initPlayer();

	    }

	/**
	 * The patterns run in order. The comment and script-block patterns use (.*?), which does not
	 * cross line breaks, so multi-line blocks survive them and only lose their tags in the later
	 * passes. Null text throws, is caught, and null is returned.
	 */
	public static String stripUnwantedTags(String text,String strUrl) {

		try
		{
			text = text.replaceAll("<!--(.*?)-->", "");
			text = text.replaceAll("\\[gallery(.*?)]", "");
			text = text.replaceAll("</?div[^>]*>", "");
			text = text.replaceAll("</?iframe[^>]*>", "");
			text = text.replaceAll("<script(.*?)<\\/script>", "");
			text = text.replaceAll("</?img[^>]*>","");
			text = text.replaceAll("</?h4[^>]*>", "");
			text = text.replaceAll("</?noscript[^>]*>", "");
			text = text.replaceAll("</?script[^>]*>", "");
			// Double line breaks are removed only in these two exact spellings.
			text = text.replaceAll("<br /><br />","");
			text = text.replaceAll("<br/><br/>","");

			text = text.trim();




		}
		catch(Exception exc)
		{
			exc.printStackTrace();
		}

		return text;



	}
	    
		private void setupStatusBar() {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Window window = this.getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
			}
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// Every menu item, including the Up arrow, acts as Back.
			onBackPressed();
			return super.onOptionsItemSelected(item);
		}

		void initPlayer() {
	        YouTubePlayerFragment youTubePlayerFragment = (YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id.youtube_fragment);
			if(youTubePlayerFragment != null) {
				youTubePlayerFragment.initialize(AppMessages.YOUTUBE_API_KEY, this);
			}
	    }

		@Override
		public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean b) {
			try {
				// b is true when the player was restored, and then the current video keeps playing
				// instead of being reloaded.
				if (!b) {
					player.loadVideo(videoId);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
			// Only recoverable errors get the library's error dialog, with request code 1; other
			// failures show nothing.
			if (youTubeInitializationResult.isUserRecoverableError()) {
				youTubeInitializationResult.getErrorDialog(this, 1).show();
			}
		}
}
