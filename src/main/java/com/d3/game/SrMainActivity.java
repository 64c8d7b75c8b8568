/*
 * Hosts the game's player activity and exposes public entry points that show dialogs, open the
 * store page, share a link, read device, signature and locale data, and drive Google Play Games
 * leaderboards, achievements, events and quests. Each games request first records what it needs in
 * static fields (showType, ml, ty, cjmaxLevel, increment). If the client is connected it acts at
 * once; otherwise it starts a connect, and onConnected reads those fields to resubmit and open the
 * chosen screen. The client is built in onCreate and released in onDestroy, and sign-in failures
 * go through BaseGameUtils and return to onActivityResult under RC_SIGN_IN, which reconnects. A
 * completed quest has its current milestone claimed, and a successful claim shows the reward and
 * calls PaySuccessSendToU3D.
 */
package com.d3.game;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.games.event.Events;
import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.quest.QuestBuffer;
import com.google.android.gms.games.quest.QuestUpdateListener;
import com.google.android.gms.games.quest.Quests;
import com.google.android.gms.plus.Plus;
import com.pay.common.CoinsTmp;
import com.pay.common.PaySuccessSendToU3D;
import com.terrorist.shooter.lu.R;
import com.unity3d.player.UnityPlayerNativeActivity;

import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.UUID;

/**
 * Acts as the client's connection callbacks and failure listener, and as the quest update listener
 * that onConnected registers when showType is 2.
 */
public class SrMainActivity extends UnityPlayerNativeActivity implements GoogleApiClient.ConnectionCallbacks,
GoogleApiClient.OnConnectionFailedListener,QuestUpdateListener{
	
	/**
	 * Highest level last passed to SubmitAchievement; it is kept while offline so that onConnected
	 * can resubmit it when showType is 1.
	 */
	static int cjmaxLevel = 0;
	/**
	 * Score last passed to submitScore, kept so that submitScorex and onConnected can reuse it
	 * after a connect.
	 */
	static int ml=0;
	/**
	 * Leaderboard selector from 1 to 12 last passed to submitScore; submitScorex maps it to a
	 * leaderboard id.
	 */
	static int ty=0;
	/**
	 * Chooses what onConnected opens: 0 for the leaderboard, 1 for achievements and 2 for quests.
	 * It starts at 0, so a connect before any request goes down the leaderboard path. Being
	 * static, it outlives a single activity instance.
	 */
	static int showType=0;
	/**
	 * Event amount held while offline; onConnected adds it and resets it to 0.
	 */
	public static int increment=0;
	
	public static final String TAG = "fs";
	/**
	 * Request code given to BaseGameUtils on failure; onActivityResult matches it to reconnect
	 * after sign-in.
	 */
	private static final int RC_SIGN_IN = 9001;
	private static final int RC_RESOLVE = 5000;
	/**
	 * Request code for the Games screens; onActivityResult never matches it, so their results are
	 * ignored.
	 */
	private static final int RC_UNUSED = 5001;
	
	private Button downlaodTxtButton, downlaodMP3Button;
	
	
	/**
	 * The market scheme opens the store app, while the https prefix below works in any browser;
	 * OpenDownload appends a package name to each.
	 */
	private final String FromGoogle = "market://details?id=";
	private final String FromAll = "https://play.google.com/store/apps/details?id=";
	/**
	 * Both URLs stay empty until OpenDownload fills them, and OpenMarket reads them.
	 */
	private String downloadUrlFromGoogle="";
	private String downloadUrlFromAll="";
	
	/**
	 * Null until onCreate builds it, which is why isSignedIn checks for null before isConnected.
	 */
	private GoogleApiClient mGoogleApiClient = null;
	/**
	 * Id of the leaderboard that submitScorex last wrote to; onConnected opens this one. It stays
	 * empty until a score is submitted while connected.
	 */
	private String leaderboardV="";
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	// Keeps the screen awake for as long as this activity's window is shown.
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
    			 WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);      
        super.onCreate(savedInstanceState);
        // Only builds the client. A connect happens only from a games request,
        // onConnectionSuspended or a successful sign-in result.
        CreateGoogleApiClient();
        
    }
    
    @Override
    protected void onDestroy() {
    	// Drops the quest listener and the connection, which both hold this activity.
    	if (isSignedIn()) {
    		Games.Quests.unregisterQuestUpdateListener(mGoogleApiClient);
    		mGoogleApiClient.disconnect();
    	}
    	super.onDestroy();
    }
    
    /**
     * Derives a device id from the telephony device id, the SIM serial and the secure Android id,
     * and falls back to a random UUID whenever the lookup throws.
     */
    public String getMyUUID(){
        String picoolUUID = null;
    try {
        final TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        final String tmDevice, tmSerial, androidId;
        // Prefixing "" turns a null result into the text "null", so hashCode below never gets a
        // null.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + Settings.Secure.getString(getContentResolver(), 
        Settings.Secure.ANDROID_ID);
    
        // The most significant half is the Android id hash widened with its sign. The least
        // significant half packs the device hash into the upper 32 bits and the serial hash into
        // the lower 32. For example, device hash 1 and serial hash -1 give 0x00000001FFFFFFFF.
        // Without the mask, the -1 would sign-extend and fill all 64 bits.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
        picoolUUID = deviceUuid.toString();
        Log.d("debug","uuid="+picoolUUID );
        if(picoolUUID == null||picoolUUID == "")
        {
        	picoolUUID = getMyUUID2();
        }
         } catch (Exception e) {
        e.printStackTrace();
        // Any exception, such as one from the telephony calls, yields a random UUID, which differs
        // on every call and is not stored.
        picoolUUID = getMyUUID2();
     }
    return picoolUUID;
    }
       
    /**
     * Returns a fresh random UUID string; nothing keeps it, so two calls return different ids.
     */
    private String getMyUUID2(){
 	   UUID uuid=UUID.randomUUID();  
 	   String strId=uuid.toString();  
 	   Log.d("debug","----->UUID"+uuid );

 	   return strId;  
    	 
     }
    
    /**
     * Builds a full-screen landscape layout from activity_main and binds its two buttons.
     * requestWindowFeature has to run before setContentView, because Android throws once content
     * has been added.
     */
    private void test()
    {
    	// 去除窗口的标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 去除系统的顶部状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_main);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		downlaodTxtButton = (Button) findViewById(R.id.downloadTxt);
		downlaodTxtButton.setOnClickListener(new DownloadTextListener());
		
		downlaodMP3Button = (Button) findViewById(R.id.downloadMp3);
		downlaodMP3Button.setOnClickListener(new DownloadMP3Listener());
    }
    
	class DownloadTextListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
		}

	}
	
	class DownloadMP3Listener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
		}

	}
	
    /**
     * Delegates to CoinsTmp, passing this activity as the context.
     */
    public void resetCoinsTmp()
    {
    	CoinsTmp.resetCoinsTmp(this);
    }
    
    /**
     * Shows a dialog titled with the app name, whose two buttons both only dismiss it.
     */
    public void showDlg()
    {
    	// Each call has its own builder, so another dialog call in between does not change which
    	// one the posted runnable shows.
    	final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(this.getString(R.string.app_name));
		// Buttons are added and the dialog is shown inside the runnable, so the method can be
		// called from a thread other than the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {				
				builder.setPositiveButton("Cancel",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
					
				builder.setNegativeButton("Continue",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
					
				builder.show();
			}
		});  
    }
    
    /**
     * Confirms exit. Exit finishes this activity, which leads to onDestroy releasing the client,
     * while Cancel only dismisses.
     */
    public void exitGameDlg()
    {
    	final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(this.getString(R.string.app_name));
		runOnUiThread(new Runnable() {
			public void run() {				
				builder.setPositiveButton("Exit",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								finish();
							}
						});
					
				builder.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								dialog.dismiss();
							}
						});
					
				builder.show();
			}
		});  
    }
    /**
     * Opens the https store page with a plain view intent. Any failure, such as no app able to
     * handle it, is logged and ignored.
     */
    private void openRate (){
        try
        {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="+this.getPackageName());
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
   }
    
    /**
     * Opens the store app's page for this package when the store app is installed, and the https
     * page otherwise.
     */
    private void openRateDirect(){
        try
        {
            if(checkApkExist(this, "com.android.vending"))
            {
    			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getPackageName()));
    			// Pinning the intent to the store app's browser activity skips the app chooser. If
    			// that class cannot be started, the catch below logs the error and no web page
    			// opens.
    			browserIntent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
    			browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    			startActivity(browserIntent);
            }
            else
            {
                   Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="+this.getPackageName());
                   Intent it = new Intent(Intent.ACTION_VIEW, uri);
                   startActivity(it);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns the platform API level, for example 19 on a device at API level 19.
     */
    public int getAndroidOSVersion() {
    	 int res = 0;
    	 try { 
    		 res = Build.VERSION.SDK_INT;
    	 } catch(NumberFormatException nfe) {}
    	 return res;
    	 }
    
    /**
     * Posts openRateDirect to the UI thread so callers on other threads can use it.
     */
    public void RateGame()
    {
    	runOnUiThread(new Runnable() {
			public void run() {
				openRateDirect();
    		}
		});
    }
    
    /**
     * Opens a share chooser, titled with the activity title, for plain text with the app name as
     * subject and a store link in the body.
     */
    public void ShareOther()
    {
    	Intent share = new Intent(Intent.ACTION_SEND);
    	share.setType("text/plain");
    	share.putExtra(Intent.EXTRA_SUBJECT, this.getString(R.string.app_name));
    	share.putExtra(Intent.EXTRA_TEXT, this.getString(R.string.app_name) +" "+"great game. Download Url:https://play.google.com/store/apps/details?id=" + this.getPackageName());
    	share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
    	this.startActivity(Intent.createChooser(share, this.getTitle()));
    }
    
    /**
     * The title and message are set on the calling thread and the buttons on the UI thread. Rate
     * goes through openRateDirect, so the store app is used when it is installed.
     */
    public void showRateGame()
    {
    	final AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle(this.getString(R.string.app_name));
    	builder.setMessage("If you like the game, please help me rate 5 stars, Thanks for your support");
		runOnUiThread(new Runnable() {
			public void run() {				
				builder.setPositiveButton("Cancel",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
					
				builder.setNegativeButton("Rate",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								openRateDirect();
							}
										
						});
					
						builder.show();
			}
		});
    }
    
    /**
     * Same dialog, but Exit finishes the activity and Rate uses openRate, which always opens the
     * https page.
     */
    public void showRateGameExit()
    {
    	final AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle(this.getString(R.string.app_name));
    	builder.setMessage("If you like the game, please help me rate 5 stars, Thanks for your support");
		runOnUiThread(new Runnable() {
			public void run() {				
				builder.setPositiveButton("Exit",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						});
					
				builder.setNegativeButton("Rate",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								openRate();
							}
										
						});
					
						builder.show();
			}
		});
    }
    
    /**
     * Returns the string form of the first signature of this package, or null if the package
     * lookup throws NameNotFoundException.
     */
    public String getSign()
    {
    	String str=null;
    	PackageManager pm = getPackageManager();
        try {
			PackageInfo pInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			Log.i("sign",pInfo.signatures[0].toString());
			str = pInfo.signatures[0].toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        return str;
    }
    
    public String getLandC()
    {
    	 Locale l = Locale.getDefault();
    	 // Joins language and country with a dash, for example "en-US". An empty country gives
    	 // "en-".
    	 return String.format("%s-%s", l.getLanguage(), l.getCountry());
    }
    
    public void OpenDownload(String pName)
    {
    	downloadUrlFromGoogle = FromGoogle + pName;
    	downloadUrlFromAll = FromAll + pName;
    	
    	runOnUiThread(new Runnable() {
			public void run() {
				OpenMarket();
    		}
		});
    }
    
    /**
     * Uses the URLs last stored by OpenDownload; any startActivity failure is logged and ignored.
     */
    public void OpenMarket()
    {
        try
        {
            if(checkApkExist(this, "com.android.vending"))
            {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrlFromGoogle));
                browserIntent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(browserIntent);
                
            }
            else
            {
                Uri uri = Uri.parse(downloadUrlFromAll);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    
    /**
     * Reports whether a package is installed, depending only on whether getPackageInfo throws
     * NameNotFoundException; flags 0 request no extra data.
     */
    private boolean checkApkExist(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    
    public void CreateGoogleApiClient()
    {
    	// Adds the Plus and Games APIs with their scopes and registers this activity as both
    	// listeners; build does not connect.
    	mGoogleApiClient = new GoogleApiClient.Builder(this)
		.addConnectionCallbacks(this)
		.addOnConnectionFailedListener(this).addApi(Plus.API)
		.addScope(Plus.SCOPE_PLUS_LOGIN).addApi(Games.API).addScope(Games.SCOPE_GAMES).build();
    	
    }
    
    /**
     * Treats a connected client as signed in, so it is false before onCreate and while a connect
     * is still under way.
     */
    private boolean isSignedIn() {
		return (mGoogleApiClient != null && mGoogleApiClient.isConnected());
	}
    /**
     * Sets showType to 1 before submitting, so a connect started here ends with onConnected
     * opening achievements. Integer.parseInt throws NumberFormatException to the caller for text
     * that is not a number.
     */
    public void ShowAchievementsRequested(String maxLevel)
	{ 
    	showType=1;
    	SubmitAchievement(Integer.parseInt(maxLevel));
    	if (isSignedIn()) {
    		// show achievements UI
    		startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient),
    		RC_UNUSED);
    	} else {
    		// not signed in; connect first, the UI is shown once connected
    		this.runOnUiThread(new Runnable() {
    		@Override
    		public void run() {
    			mGoogleApiClient.connect();
    		}
    		});
    	}
	}
    
    /**
     * Stores the level even when offline, so that onConnected can submit it after connecting.
     */
    public void SubmitAchievement(int maxLevel)
    {
    	cjmaxLevel=maxLevel;
    	if (isSignedIn()) {
    		SubmitAchievementE();
    		}
    	
    }

	public void SubmitAchievementE()
	{		
		this.runOnUiThread(new Runnable() {
    		@Override
    		public void run() {
    			// Each threshold is checked separately and is strict. A level of 21 unlocks the
    			// first three achievements (above 5, 10 and 20), while a level of 5 unlocks none.
    			// Every call repeats the unlocks for all thresholds the level passes.
    			if(cjmaxLevel>5)
    			{
    				Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_primary_terrorist_shooter));
    			}
    			if(cjmaxLevel>10)
    			{
    				Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_senior_terrorist_shooter));
    			}
    			if(cjmaxLevel>20)
    			{
    				Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_advanced_terrorist_shooter));
    			}
    			if(cjmaxLevel>30)
    			{
    				Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_assassin_terrorist_shooter));
    			}
    			if(cjmaxLevel>50)
    			{
    				Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_elite_terrorist_shooter));
    			}
    		}
    		});
			
	}
	
	public void ShowLeaderboardsRequested(String maxlevel,String type)
	{
		// Sets showType to 0 before submitting, so a connect started here ends with onConnected
		// opening the leaderboard for ty.
		showType=0;
		submitScore(Integer.parseInt(maxlevel), Integer.parseInt(type));
		if(isSignedIn())
		{
			runOnUiThread(new Runnable() {
	    		@Override
	    		public void run() {
	    			// The score submission was handed to runOnUiThread first, so it is run or
	    			// queued before this screen opens.
	    			startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient),RC_UNUSED);
	    			}
	    		});
		}
		else
		{
			this.runOnUiThread(new Runnable() {
	    		@Override
	    		public void run() {
	    			mGoogleApiClient.connect();
	    		}
	    		});
		}
	}
	
    /**
     * Stores both values even when offline; submitScorex checks the connection itself.
     */
    public void submitScore(int maxlevel,int type)
    {
    	ml=maxlevel;
    	ty=type;
    	runOnUiThread(new Runnable() {
    		@Override
    		public void run() {
    			submitScorex();
    			}
    		});
    }
    
	private void submitScorex()
	{
		if(isSignedIn())
		{
			// Values 1 to 4 select level-mode leaderboards, 5 to 8 custom-mode and 9 to 12
			// hostile-mode, each group in the order brick, ice, desert, village. For example, ty 7
			// selects desert custom. Any other value submits nothing and leaves leaderboardV
			// unchanged.
			switch(ty)
			{
			case 1:
				leaderboardV = getString(R.string.leaderboard_brick_level_mode_rank);
				Games.Leaderboards.submitScore(mGoogleApiClient,
						getString(R.string.leaderboard_brick_level_mode_rank), ml);
				break;
			case 2:
				leaderboardV = getString(R.string.leaderboard_ice_level_mode_rank);
				Games.Leaderboards.submitScore(mGoogleApiClient,
						getString(R.string.leaderboard_ice_level_mode_rank), ml);
				break;
			case 3:
				leaderboardV = getString(R.string.leaderboard_desert_level_mode_rank);
				Games.Leaderboards.submitScore(mGoogleApiClient,
						getString(R.string.leaderboard_desert_level_mode_rank), ml);
				break;
			case 4:
				leaderboardV = getString(R.string.leaderboard_village_level_mode_rank);
				Games.Leaderboards.submitScore(mGoogleApiClient,
						getString(R.string.leaderboard_village_level_mode_rank), ml);
				break;
			case 5:
				leaderboardV = getString(R.string.leaderboard_brick_custom_mode_rank);
				Games.Leaderboards.submitScore(mGoogleApiClient,
						getString(R.string.leaderboard_brick_custom_mode_rank), ml);
				break;
			case 6:
				leaderboardV = getString(R.string.leaderboard_ice_custom_mode_rank);
				Games.Leaderboards.submitScore(mGoogleApiClient,
						getString(R.string.leaderboard_ice_custom_mode_rank), ml);
				break;
			case 7:
				leaderboardV = getString(R.string.leaderboard_desert_custom_mode_rank);
				Games.Leaderboards.submitScore(mGoogleApiClient,
						getString(R.string.leaderboard_desert_custom_mode_rank), ml);
				break;
			case 8:
				leaderboardV = getString(R.string.leaderboard_village_custom_mode_rank);
				Games.Leaderboards.submitScore(mGoogleApiClient,
						getString(R.string.leaderboard_village_custom_mode_rank), ml);
				break;
			case 9:
				leaderboardV = getString(R.string.leaderboard_brick_hostile_mode_rank);
				Games.Leaderboards.submitScore(mGoogleApiClient,
						getString(R.string.leaderboard_brick_hostile_mode_rank), ml);
				break;
			case 10:
				leaderboardV = getString(R.string.leaderboard_ice_hostile_mode_rank);
				Games.Leaderboards.submitScore(mGoogleApiClient,
						getString(R.string.leaderboard_ice_hostile_mode_rank), ml);
				break;
			case 11:
				leaderboardV = getString(R.string.leaderboard_desert_hostile_mode_rank);
				Games.Leaderboards.submitScore(mGoogleApiClient,
						getString(R.string.leaderboard_desert_hostile_mode_rank), ml);
				break;
			case 12:
				leaderboardV = getString(R.string.leaderboard_village_hostile_mode_rank);
				Games.Leaderboards.submitScore(mGoogleApiClient,
						getString(R.string.leaderboard_village_hostile_mode_rank), ml);
				break;
			}
		}
	}
	
	/******************************************谷歌GAME相关******************************************/
	
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
	// Attempt to resolve the connection failure using BaseGameUtils.
		BaseGameUtils.resolveConnectionFailure(this,
		mGoogleApiClient, connectionResult,
		RC_SIGN_IN, getString(R.string.signin_other_error));
	}
	
	@Override
	public void onConnected(Bundle connectionHint) {
		// Only logs a warning when there is no current player, and carries on either way.
		Player p = Games.Players.getCurrentPlayer(mGoogleApiClient);
		if (p == null) {
			Log.w(TAG, "mGamesClient.getCurrentPlayer() is NULL!");
		} else {
			p.getDisplayName();
		}
		
		// Every successful connect, including reconnects, resubmits the stored score or level and
		// opens the screen chosen by showType.
		if(showType==0)
		{
			// When this runs on the UI thread, runOnUiThread runs submitScorex at once, so
			// leaderboardV already names ty's leaderboard when the intent below is built.
			submitScore(ml,ty);
			startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient,leaderboardV), 
	    			  RC_UNUSED);
		}
		else if(showType==1)
		{
			// Resubmits the stored level, so any unlocks are posted before the achievements screen
			// opens.
			SubmitAchievement(cjmaxLevel);
			startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient),
		    			  RC_UNUSED);
		}
		else if(showType==2)
		{
			// Registered here and removed in onDestroy, so onQuestCompleted only fires after a
			// quest request has connected.
			Games.Quests.registerQuestUpdateListener(mGoogleApiClient, this);
			
			// Adds the stored increment to event "1" before the quest screen opens, once: a
			// reconnect adds nothing more.
			Games.Events.increment(mGoogleApiClient, "1", increment);
			increment=0;
			// Shows the event stats and the quest details as toasts.
			ec = new EventCallback(this);
			qc = new QuestCallback(this);
			// Passing true forces a fresh load rather than cached data. Results go to
			// EventCallback and QuestCallback, which show them as toasts.
			Games.Events.load(mGoogleApiClient, true).setResultCallback(ec);
			Games.Quests.load(mGoogleApiClient, true).setResultCallback(qc);
	
			Intent questsIntent = Games.Quests.getQuestsIntent(mGoogleApiClient, 
			new int[] { 2, 101, 3 });
			
	
			// Request code 0 is not matched in onActivityResult, so closing the quests screen
			// triggers nothing.
			startActivityForResult(questsIntent, 0);
		}
		
	}
	
	@Override
	public void onConnectionSuspended(int cause) {
		// Reconnects at once. onConnected then reruns the showType action, which resubmits and
		// reopens that screen.
		mGoogleApiClient.connect();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// super runs first so the player activity also receives every result.
		super.onActivityResult(requestCode, resultCode, intent);
	
		// Only sign-in results are handled; all other request codes fall through.
		if (requestCode == RC_SIGN_IN) {
			if (resultCode == RESULT_OK) {
				// Sign in was successful, connect again.
				mGoogleApiClient.connect();
			} else {
				// There was an error, such as the sign-in failing or the user
			// canceling the sign-in.
				BaseGameUtils.showActivityResultError(this,
				requestCode, resultCode, R.string.signin_other_error);
			}
		}
	}
	
	/**
	 * Forwards each milestone claim result to onMilestoneClaimed; one instance is reused for every
	 * claim.
	 */
	private ResultCallback<Quests.ClaimMilestoneResult> mClaimMilestoneResultCallback = new ResultCallback<Quests.ClaimMilestoneResult>() {
		@Override
		public void onResult(Quests.ClaimMilestoneResult result) {
			onMilestoneClaimed(result);
		}
	};

	private static EventCallback ec;
	private static QuestCallback qc;
	/**
	 * Builds one toast with a header and then one line per event showing name, id and value; two
	 * events, for example, give three lines.
	 */
	class EventCallback implements ResultCallback {
        SrMainActivity m_parent;

        public EventCallback(SrMainActivity main) {
            m_parent = main;
        }

        @Override
        public void onResult(Result result) {
            Events.LoadEventsResult r = (Events.LoadEventsResult) result;
            EventBuffer eb = r.getEvents();

            String message = "Current stats: \n";
            Log.i(TAG, "number of events: " + eb.getCount());
            for (int index = 0; index < eb.getCount(); index++) {
                message = message + "event: " + eb.get(index).getName() + " " + eb.get(index).getEventId() + " " + eb.get(index).getValue() + "\n";
            }
            // The buffer is closed only after the loop, because its entries cannot be read once it
            // is closed.
            eb.close();

            Toast toast = Toast.makeText(m_parent, message, Toast.LENGTH_LONG);

            toast.show();
        }
    }

    /**
     * Builds one toast that appends "Quest: name id: id" for each loaded quest after the header.
     */
    class QuestCallback implements ResultCallback {
        SrMainActivity m_parent;

        public QuestCallback(SrMainActivity main) {
            m_parent = main;
        }

        @Override
        public void onResult(Result result) {
            Quests.LoadQuestsResult r = (Quests.LoadQuestsResult) result;
            QuestBuffer qb = r.getQuests();

            String message = "Current quest details: \n";


            Log.i(TAG, "Number of quests: " + qb.getCount());
            for (int index = 0; index < qb.getCount(); index++) {
                message += "Quest: " + qb.get(index).getName() + " id: " + qb.get(index).getQuestId();
            }
            // Closed after the message is built, for the same reason as the event buffer.
            qb.close();

            Toast toast = Toast.makeText(m_parent, message, Toast.LENGTH_LONG);
            toast.show();
        }
    }


    
    /**
     * Parses the amount and sets showType to 2. When connected, it adds the amount and opens the
     * quests screen at once, so the listener registration and the toasts happen only through
     * onConnected.
     */
    public void showQuests(String incStr) {
    	int inc=Integer.parseInt(incStr);
    	showType=2;
    	 if (isSignedIn()) {
    		    Games.Events.increment(mGoogleApiClient, "1", inc);
    		    Intent questsIntent = Games.Quests.getQuestsIntent(mGoogleApiClient,
    		    new int[] { 2, 101, 3 });
    		    startActivityForResult(questsIntent, 0);
    		 } else 
    		 {
    		    // Kept for onConnected, which adds it once connected.
    		    increment=inc;
    		    this.runOnUiThread(new Runnable() { public void run() {
    		    mGoogleApiClient.connect();
    		 } });
    	 }
    	
    }

    /**
     * Shows a toast, then claims the quest's current milestone; the result arrives through
     * mClaimMilestoneResultCallback.
     */
    @Override
    public void onQuestCompleted(Quest quest) {
        String message = "You successfully completed quest " + quest.getName();
        Log.i(TAG, message);
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
        toast.show();

        Games.Quests.claim(mGoogleApiClient,
                quest.getQuestId(),
                quest.getCurrentMilestone().getMilestoneId()).setResultCallback(mClaimMilestoneResultCallback);
    }

    public void onMilestoneClaimed(Quests.ClaimMilestoneResult result) {
        String rewardData;

        try {
            if (result.getStatus().isSuccess()) {
                // Decodes the milestone's reward bytes as UTF-8. Naming the charset by string is
                // what makes the checked UnsupportedEncodingException necessary.
                rewardData = new String(result.getQuest().getCurrentMilestone().getCompletionRewardData(), "UTF-8");
                String message = "Congratulations, you got a " + rewardData;
                Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
                toast.show();
                
                // Each successful claim passes the fixed string "30000" and this activity to
                // SendCoinsToU3dByPay, whatever the reward data says.
                PaySuccessSendToU3D.SendCoinsToU3dByPay("30000",this);
            } else {
                // A failed claim is logged and shown as a toast, and nothing is passed on.
                Log.e(TAG, "Reward was not claimed due to error.");
                String message = "Reward was not claimed due to error.";
                Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
                toast.show();
            }
        } catch (UnsupportedEncodingException uee) {
            uee.printStackTrace();
        }
    }
}
