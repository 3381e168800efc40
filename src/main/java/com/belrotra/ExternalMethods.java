/*
 * Holds the static state that a game shares with the BelroTra screens and the server, and sends
 * each server request through HttpConnect. init stores the activity in instance, builds android_ID
 * and caches prompt strings. initBelroTraSet sets the game keys and the achievement table, and
 * insetWelcome then fetches the user ID, the unlocked achievements and the gotoXml00 flag. The
 * server methods call HttpConnect.sendUrl with a request code, read a status byte from
 * HttpConnect.dis and then close the stream. instance must be set before any method that reads
 * resources or system services, and userId stays "-1" until readWelcome succeeds, which makes
 * score and achievement uploads skip the server.
 */
package com.belrotra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import java.io.IOException;
import java.util.UUID;

public class ExternalMethods {

	/**
	 * The activity used for resources, system services and launching BelroTraActivity; set by
	 * initActivity and read by the server, prompt and launch methods.
	 */
	static Activity instance = null;

	static ChallengeListener challengeListener;

	/**
	 * Built by setAchievement with one entry per ID; an entry's lock and updata become "unlock"
	 * and "yes" when the server reports it unlocked.
	 */
	static Achievement[] achievement;
	/**
	 * Set by sendAchievementId before its request and used to mark that entry when the reply is 1.
	 */
	static int achievementIdIndex;

	static String gameName = "game_name";
	static String gameId = "game_id";
	static String userId = "user_id";
	static String factoryType = "factory_id";
	static String productKey = "KDC42585756";

	static String dynamicImagesType = "A";
	static String CHANNEL_TYPE = "04";
	static boolean showAdvertising;

	static String gameChallengeCode;
	static int score;
	/**
	 * Navigation flags: gotoBelroTra clears isChallengeGame and gotoMenu, gotoChallenge sets
	 * gotoChallengeMap, and upScoreData sets isGotoChallengeMap.
	 */
	static boolean isChallengeGame;
	static String scoreModel;
	static boolean gotoChallengeMap;
	static boolean isGotoChallengeMap;
	static boolean gotoMenu;
	static boolean gotoXml00;

	static InsertDynamicImages dynamicImages;
	/**
	 * Starts at "-1", the marker init tests to decide whether to fall back to Library.andriodID.
	 */
	static String android_ID = "-1";

	/**
	 * Set by readWelcome and shown once as a Toast by drawAdvertising or openWelcome, which then
	 * set it back to null.
	 */
	static String welcomWord;

	/**
	 * Filled by readWelcome; showVersion becomes true only when the server sent a version block
	 * with a non-empty link.
	 */
	static String versionPrompt;
	static String versionLink;
	static boolean showVersion;
	static String versionName;

	static byte dynamicImagesID;
	
	/**
	 * Joins the SDK string, device model and release string with commas.
	 */
	public static String getUserAgent() {
		String phoneInfo ="";
		String sdkVersion = Build.VERSION.SDK;
		String model = Build.MODEL;
		String rel = Build.VERSION.RELEASE;
		phoneInfo = sdkVersion+","+model+","+rel;
		return phoneInfo;
	}
	
	/**
	 * Each call returns a new random UUID; nothing is stored.
	 */
	public static String getUUID(){
		UUID uuid = UUID.randomUUID();   
		 Log.e("UUID_ID ", uuid+" ");
		  return uuid.toString();
		 }
	/**
	 * Requires instance; returns the device ID from TelephonyManager, which can be null, and logs
	 * it.
	 */
	public static String getImieStatus() {  
	    TelephonyManager tm = (TelephonyManager)instance.getSystemService(Context.TELEPHONY_SERVICE);   
	    String imei = tm.getDeviceId(); 
	    tm.getSimSerialNumber();  

	    Log.e("DEVICE_ID ", imei+" ");

	    return imei;  
	}  
	/**
	 * Reads ANDROID_ID through Settings.System with the content resolver of instance.
	 */
	public static String getAndroidId(){
		String androidId = android.provider.Settings.System.getString(instance.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		 Log.e("ANDROID_ID", androidId+" ");
		return androidId;
	}
	/**
	 * Returns the MAC address from the current Wi-Fi connection info, printing it when not null;
	 * the result can be null.
	 */
	public static String getLocalMacAddress() {  

    WifiManager wifi = (WifiManager) instance.getSystemService(Context.WIFI_SERVICE);   
    WifiInfo info = wifi.getConnectionInfo(); 
    if(info.getMacAddress()!=null)
    System.out.println(info.getMacAddress());
    
    return info.getMacAddress();   
} 
	public static void setChallengeListener(ChallengeListener l) {
		challengeListener = l;
	}

	/**
	 * Must run before any method that uses instance. Resets the challenge flags, records the
	 * activity, derives android_ID and caches localized strings for InputName.
	 */
	public static void init(Activity gameActivity) {
		gotoChallengeMap = false;
		isGotoChallengeMap = false;
		isChallengeGame = false;
		gotoMenu = false;

		initActivity(gameActivity);

		// The literal string "null" is treated like a missing IMEI. Either way the Android ID is
		// prefixed, and getImieStatus is queried a second time for the concatenation. With no
		// Android ID and no MAC address either, the ID keeps its value and the fallback decides.
		String id = getImieStatus();
		if(id!=null && !id.equals("null"))
		   android_ID =getAndroidId() +getImieStatus();
		else if(getAndroidId()!=null || getLocalMacAddress()!=null)
			android_ID =getAndroidId() +getLocalMacAddress();
		// If the steps above left the "-1" marker or null, Library.andriodID is used; it is
		// fetched only while it still holds its placeholder text, so later calls reuse the stored
		// value.
		if(android_ID==null||android_ID.equals("-1")){
			if(Library.andriodID.equals("do not get andriodID!!"))
				Library.andriodID = Library.getAndroidID();
		android_ID = Library.andriodID;
		}
		System.out.println("id===>>"+android_ID);

		dynamicImagesID = (byte) Library.throwDice(10);

		InputName.str_Yes = gameActivity.getString(R.string.str_Yes);
		InputName.str_No = gameActivity.getString(R.string.str_No);
		InputName.str_IsName = gameActivity.getString(R.string.str_IsName);
		InputName.warnningWord1 = gameActivity.getString(R.string.warnningWord1);
		InputName.warnningWord2 = gameActivity.getString(R.string.warnningWord2);
		InputName.warnningWord3 = gameActivity.getString(R.string.warnningWord3);
		InputName.warnningWord4 = gameActivity.getString(R.string.warnningWord4);
		InputName.warnningWord5 = gameActivity.getString(R.string.warnningWord5);
		InputName.warnningWord6 = gameActivity.getString(R.string.warnningWord6);
		InputName.warnningWord7 = gameActivity.getString(R.string.warnningWord7);
		InputName.warnningWord8 = gameActivity.getString(R.string.warnningWord8);
		InputName.warnningWord9 = gameActivity.getString(R.string.warnningWord9);
		InputName.warnningWord10 = gameActivity.getString(R.string.warnningWord10);
		InputName.warnningWord11 = gameActivity.getString(R.string.warnningWord11);
		InputName.warnningWord12 = gameActivity.getString(R.string.warnningWord12);

		// versionPrompt and versionLink hold the text "null" until readWelcome replaces them.
		versionName = Library.getVersionName(instance);
		System.out.println("versionName=========>>>"+versionName);
		versionPrompt = "null";
		versionLink = "null";
		showVersion = false;
		gotoXml00 = false;
	}

	/**
	 * Screen size must be known before the banner is placed, and the banner must exist before
	 * callDynamicImages reads data into it. callDynamicImages returns true on every path, so the
	 * loop makes one call.
	 */
	public static void initAdvertising() {
		initScreenSize();
		initInsertAdvertising();
		while (!callDynamicImages())
			;
	}

	public static void initActivity(Activity gameActivity) {
		instance = gameActivity;
	}

	/**
	 * State is kept as strings: lock is "lock" or "unlock" and updata is "no" or "yes"; init
	 * resets an entry before the server's unlocked list is applied.
	 */
	public static class Achievement {
		String achievementID;
		String achievementName;
		String lock;
		String updata;

		Achievement() {
			achievementID = "null";
			achievementName = "null";
			lock = "lock";
			updata = "no";
		}

		void init() {
			lock = "lock";
			updata = "no";
		}
	}

	/**
	 * Clears isChallengeGame and gotoMenu, then starts BelroTraActivity from instance.
	 */
	public static void gotoBelroTra() {
		if (isChallengeGame)
			isChallengeGame = false;
		if (gotoMenu)
			gotoMenu = false;
		Intent it = new Intent(instance, BelroTraActivity.class);
		instance.startActivity(it);
	}

	/**
	 * Passes the default display size of instance to BelroTraActivity, whose SCREEN_WIDTH and
	 * SCREEN_HEIGHT insertAdvertising reads.
	 */
	public static void initScreenSize() {
		BelroTraActivity.initScreenSize(instance.getWindowManager().getDefaultDisplay().getWidth(), instance.getWindowManager().getDefaultDisplay().getHeight());
	}

	public static void initInsertAdvertising() {
		dynamicImages = new InsertDynamicImages(InsertDynamicImages.SINGLE_STATE);
		insertAdvertising();
		showAdvertising = true;
	}

	public static void insertAdvertising() {

		// The banner is as wide as the shorter side and centered: on an 800 by 480 screen w is 480
		// and x is (800 - 480) / 2 = 160; it is placed at y = SCREEN_HEIGHT with height 42.
		int w = Math.min(BelroTraActivity.SCREEN_WIDTH, BelroTraActivity.SCREEN_HEIGHT);
		dynamicImages.init(instance.getResources(), (BelroTraActivity.SCREEN_WIDTH - w) / 2, BelroTraActivity.SCREEN_HEIGHT, w, 42f);
	}

	public static int getInsertAdvertisingWidth() {
		return Math.min(BelroTraActivity.SCREEN_WIDTH, BelroTraActivity.SCREEN_HEIGHT);
	}

	public static int getInsertAdvertisingHeight() {
		// Matches the 42f height passed to dynamicImages.init.
		return 42;
	}

	/**
	 * A pending gotoXml00 wins: BelroTra is opened once and the flag cleared, and no banner is
	 * drawn on that call. With showAdvertising set and no banner yet, the early return also defers
	 * the welcome prompt.
	 */
	public static void drawAdvertising(Canvas g) {
		if (gotoXml00) {
			gotoBelroTra();
			gotoXml00 = false;
		} else {
			if (showAdvertising) {
				if (dynamicImages == null)
					return;
				g.save();
				dynamicImages.drawImage(g, null);
				g.restore();
			}
			if (welcomWord != null) {
				showPrompt(welcomWord);
				welcomWord = null;
			}
		}
	}

	/**
	 * Precondition: initInsertAdvertising must already have created dynamicImages.
	 */
	public static byte getAdvertisingState() {
		return dynamicImages.getMoveState();
	}

	/**
	 * Returns false while a gotoXml00 launch is pending or before the banner exists; otherwise the
	 * banner's touchPress decides.
	 */
	public static boolean touchPressAdvertising(int x, int y, MotionEvent event) {
		boolean touch = false;
		if (gotoXml00) {
			return touch;
		}
		if (dynamicImages == null)
			return touch;
		touch = dynamicImages.touchPress(x, y, event);
		return touch;
	}

	/**
	 * Same precondition as getAdvertisingState; reports the key state of the image currently
	 * shown.
	 */
	public static boolean getDynamicImagesPressState() {
		return dynamicImages.image[dynamicImages.currentImageId].keyPress;
	}

	/**
	 * The reply starts with a flag byte: 1 means banner data follows, which is read into
	 * dynamicImages before its images are loaded; any other value leaves the banner unchanged.
	 * Read errors are logged and dropped, and true is returned whether or not sendUrl succeeded.
	 */
	public static boolean callDynamicImages() {
		HttpConnect.netCheckIn();
		dynamicImagesType = "A";
		if (HttpConnect.sendUrl(instance.getResources().getString(R.string.callDynamicImages), null, HttpConnect.GAME_DYNAMICIMAGES, 1)) {
			try {
				/*
				 * 0 is no; 1 yes. Data
				 */
				byte isDynamicMessage = HttpConnect.dis.readByte();
				if (isDynamicMessage == 1) {
					dynamicImages.readData(HttpConnect.dis, instance.getResources(), 15);
					showAdvertising = true;
					dynamicImages.LoadImage(instance.getResources());
				} else {
					Log.e("Advertising Data Lose!!", "");
				}

				HttpConnect.dis.close();
				HttpConnect.dis = null;
			} catch (Exception e) {
				Log.e("Advertising Data Error!!", "");
			}
		}
		return true;
	}

	/**
	 * isGotoChallengeMap is set even when nothing is sent. userId "-1" is what initBelroTraSet
	 * sets until readWelcome stores a server ID; with it the method returns without any prompt.
	 */
	public static void upScoreData(String _scoreModel, int _score) {
		isGotoChallengeMap = true;
		HttpConnect.netCheckIn();
		if (userId.equals("-1"))
			return;
		scoreModel = _scoreModel;
		score = _score;
		// Default message, replaced on a reply of 1 by warning_string3 or on 0 by the server's
		// text; it is shown even when the send fails.
		String str = instance.getResources().getString(R.string.warning_string2);
		if (HttpConnect.sendUrl(instance.getResources().getString(R.string.upScoreData), null, HttpConnect.UPDATA_STATE, -1)) {
			try {
				/*
				 * 1 means the upload succeeded; 0 is followed by a message string.
				 */
				byte result = HttpConnect.dis.readByte();
				if (result == 1) {
					str = instance.getResources().getString(R.string.warning_string3);
				} else if (result == 0) {
					str = HttpConnect.dis.readUTF();
				}
				HttpConnect.dis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		showPrompt(str);
		// Reopens BelroTra with the score only when isChallengeGame is set.
		isChallengeGame(_score);
	}

	/**
	 * The arrays are paired by index, so achievementName must be at least as long as
	 * achievementID. Calling again replaces every entry and drops its unlock state.
	 */
	public static void setAchievement(String[] achievementID, String[] achievementName) {
		achievement = new Achievement[achievementID.length];
		for (int i = 0; i < achievement.length; i++) {
			achievement[i] = new Achievement();
			achievement[i].achievementID = achievementID[i];
			achievement[i].achievementName = achievementName[i];
		}
	}

	/**
	 * Skipped in challenge games. Finds the first entry with this ID that is still locked; an
	 * unknown ID and one already unlocked both log "achievementID is error!" and return.
	 */
	public static void unLockAchievement(String achievementID) {
		if(isChallengeGame)
			return;
		if(achievement==null)
		{
            Log.e("achievement is null!", "");
			return;	
		}
		int i = 0;
		for (; i < achievement.length; i++) {
			System.out.println(achievement[i].achievementID+"===>>"+achievementID+"===>>"+achievement[i].lock);
			if (achievement[i].achievementID.equals(achievementID) && achievement[i].lock.equals("lock")) {
				break;
			}
		}
		if (i >= achievement.length) {
			Log.e("achievementID is error!", "");
			return;			
		}

		// sendAchievementId returns true on every path, so this is one attempt.
		while (!sendAchievementId(i))
			;

		// updata is "yes" only if the server confirmed the unlock, so a failed send shows no
		// prompt.
		if (achievement[i].updata.equals("yes"))
			showPrompt(instance.getString(R.string.finishAchievement) + achievement[i].achievementName);
	}

	/**
	 * With no server user ID nothing is sent and the entry stays locked.
	 */
	private static boolean sendAchievementId(int index) {
		HttpConnect.netCheckIn();
		if (userId.equals("-1"))
			return true;
		achievementIdIndex = index;
		if (HttpConnect.sendUrl(instance.getString(R.string.achievementUpdata), null, HttpConnect.GAME_ACHIEVEMENT, -1)) {
			try {
				byte result = HttpConnect.dis.readByte();
				if (result == 1) {
					/*
					 * Update ,lock and updata
					 */
					achievement[achievementIdIndex].updata = "yes";
					achievement[achievementIdIndex].lock = "unlock";
				} else {
					Log.e("AchievementId Data Lose!!", "");
				}

				HttpConnect.dis.close();
				HttpConnect.dis = null;

			} catch (Exception e) {
				e.printStackTrace();
				Log.e("AchievementId Data Error!!", "");
			}
		} else {
			Log.e("AchievementId Send Data Error!!", "");
		}
		return true;
	}

	/**
	 * True only for an entry with this ID whose lock is "unlock"; false when the table was never
	 * set.
	 */
	public static boolean isAchievementIdOpen(String achievementID) {
		if(achievement==null)
		{
			Log.e("achievement is null!", "");
			return false;
		}
			
		boolean isOpen = false;
		for (int i = 0; i < achievement.length; i++) {
			if (achievement[i].achievementID.equals(achievementID) && achievement[i].lock.equals("unlock")) {
				isOpen = true;
				break;
			}
		}
		return isOpen;
	}

	/**
	 * Resetting userId to "-1" keeps uploads off until readWelcome stores a server ID.
	 */
	public static void initBelroTraSet(String _gameName, String _gameId, String _factoryId, String _productKey, String[] _achievementID, String[] _achievementName) {
		gameName = _gameName;
		gameId = _gameId;
		userId = "-1";
		factoryType = _factoryId;
		productKey = _productKey;
		setAchievement(_achievementID, _achievementName);
	}

	/**
	 * Posts to the main looper so the Toast can be requested from any thread.
	 * BelroTraActivity.instance is the fallback; with neither activity set nothing is shown.
	 */
	public static void showPrompt(String str) {
		Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				Activity tmp = instance;
				if (instance == null) {
					tmp = BelroTraActivity.instance;
				}
				if (tmp != null) {
					Toast.makeText(tmp, (String) msg.obj, Toast.LENGTH_LONG).show();
				}
			}
		};
		Message msg = new Message();
		msg.obj = str;
		handler.sendMessage(msg);
	}

	/**
	 * gotoBelroTra does not clear gotoChallengeMap, so it is still set when BelroTraActivity
	 * starts.
	 */
	public static void gotoChallenge() {
		gotoChallengeMap = true;
		gotoBelroTra();
	}

	public static void setChallengeGame(boolean isChallenge) {
		isChallengeGame = isChallenge;
	}

	/**
	 * Leaves gotoChallengeMap and isGotoChallengeMap unchanged.
	 */
	public static void closeChallengeGame() {
		isChallengeGame = false;
		gotoMenu = false;
	}

	/**
	 * gotoBelroTra clears both flags, so they are set to true again after the launch; swapping the
	 * order would leave them false.
	 */
	public static void isChallengeGame(int _score) {
		if (isChallengeGame) {
			score = _score;
			gotoBelroTra();
			isChallengeGame = true;
			gotoMenu = true;
		}
	}

	/**
	 * Runs the three requests in turn after netCheckIn; their results are acted on later by
	 * openWelcome or drawAdvertising.
	 */
	public static void insetWelcome() {
		HttpConnect.netCheckIn();
		readWelcome();
		initGameUserAchievement(instance);
		readGotoXml00();
	}

	/**
	 * Same dispatch as drawAdvertising without drawing: a pending gotoXml00 opens BelroTra,
	 * otherwise the welcome text is shown once.
	 */
	public static void openWelcome() {
		if (gotoXml00) {
			gotoBelroTra();
			gotoXml00 = false;
		} else {
			if (welcomWord != null) {
				showPrompt(welcomWord);
				welcomWord = null;
			}
		}
	}

	/**
	 * Reply on status 1: user ID, game ID, welcome text, then a version flag byte; flag 1 adds a
	 * prompt and a link. Status 0 is only logged, and true is returned on every path.
	 */
	public static boolean readWelcome() {
		boolean end = true;
		if (HttpConnect.sendUrl(instance.getString(R.string.enterGame), null, HttpConnect.ENTER_GAME_STATE, 3)) {
			try {
				byte results = HttpConnect.dis.readByte();
				System.out.println("WelcomeResults======>>>"+(int)results);
				if (results == (byte) 1) {
					userId = HttpConnect.dis.readUTF();
					Log.e("userId========>>>", userId);
					gameId = HttpConnect.dis.readUTF();
					Log.e("gameId=========>>>", gameId);
					welcomWord = HttpConnect.dis.readUTF();
					Log.e("welcomWord=========>>>", welcomWord);
					
					byte versionResults = HttpConnect.dis.readByte();
					if(versionResults==(byte)1)
					{
				    versionPrompt = HttpConnect.dis.readUTF();
				    System.out.println("versionPrompt=========>>>"+versionPrompt);
				    versionLink = HttpConnect.dis.readUTF();
				    System.out.println("versionLink=========>>>"+versionLink);
				     if(!versionLink.equals(""))
				     showVersion = true;
					}
				} else if (results == (byte) 0) {
					Log.e("read welcome fail~~", "");
				}
				HttpConnect.dis.close();
				HttpConnect.dis = null;
			} catch (Exception e) {
				e.printStackTrace();
				end = true;
			}
		}
		return end;
	}
	
	
	/**
	 * Reply: status byte, then a flag byte; flag 1 sets gotoXml00. Only drawAdvertising and
	 * openWelcome clear it, after opening BelroTra.
	 */
	public static boolean readGotoXml00() {
		boolean end = true;
		if (HttpConnect.sendUrl(instance.getString(R.string.gotoXml00), null, (short) -21, 3)) {
			try {
				byte results = HttpConnect.dis.readByte();
				System.out.println("gotoXml00======>>>"+(int)results);
				if (results == (byte) 1) {
					byte isGotoXml00 = HttpConnect.dis.readByte();
					Log.e("isGotoXml00========>>>", isGotoXml00+"");
					if(isGotoXml00==1)
					{
				     gotoXml00 = true;
					}
				} else if (results == (byte) 0) {
					Log.e("read gotoXml00 fail~~", "");
				}
				HttpConnect.dis.close();
				HttpConnect.dis = null;
			} catch (Exception e) {
				e.printStackTrace();
				end = true;
			}
		}
		return end;
	}

	/**
	 * The parameter hides the static instance. Every entry is reset to locked first, so the
	 * server's list replaces the unlocked set rather than adding to it, and a failed request
	 * leaves all entries locked.
	 */
	public static boolean initGameUserAchievement(Activity instance) {
		boolean end = true;
		if(achievement==null)
		    return end;
		for(int j=0; j<achievement.length; j++) 
		{
			achievement[j].init();
		}
		if (HttpConnect.sendUrl(instance.getString(R.string.requestAchievement), null, HttpConnect.REQUEST_ACHIEVEMENT, 1))
		{
			try {
				byte result = HttpConnect.dis.readByte();
				if (result == (byte) 1) {
					// Reply on status 1: a short count, then that many IDs; each ID unlocks its
					// first matching entry and unknown IDs are skipped. A negative count throws
					// when the array is created, which the catch below logs.
					short len = HttpConnect.dis.readShort();
					String[] str = new String[len];
					int i = 0;
					for(; i<str.length;i++)
						str[i] = HttpConnect.dis.readUTF();
					for(i = 0; i<str.length;i++)
					{
						for(int j=0; j<achievement.length; j++) {
							 if(str[i].equals(achievement[j].achievementID))
							{
								 System.out.println("achievementID==========>>>"+str[i]);
								 achievement[j].lock = "unlock";
		  						 achievement[j].updata = "yes";
		  						 break;
							}
						}
					}
				} else {
					System.out.println("");
				}
				HttpConnect.dis.close();
				HttpConnect.dis = null;
			} catch (Exception e) {
				e.printStackTrace();
				end = true;
			}
		}
		return end;
	}
	
	/**
	 * The sendUrl result is ignored and no reply is read.
	 */
	public static void GameQuitRequest(){
		HttpConnect.sendUrl(instance.getString(R.string.requestGameQuit), null, HttpConnect.GAME_QUIT, 1);
	}
	
	/**
	 * Parses the SDK string; -1 when it is not a number.
	 */
	public static int getAndroidSDKVersion() {
		int version = -1;
		try {
			version = Integer.valueOf(Build.VERSION.SDK); 
		        }catch (NumberFormatException e){
			        e.printStackTrace();
		           }
		return version;
	}
}
