/*
 * Sends binary-encoded requests to a game-store server over HTTP and keeps the response streams in
 * static fields for other code to read. netCheckIn must run first: it sets sendUrlTimesState from
 * the Wi-Fi and mobile connection state, and both sendUrl and getUrlImage do nothing while that
 * value is 0. sendUrl opens a POST connection and retries up to a count chosen from that state. It
 * calls sendData to write a body whose fields depend on the request code. On a 200 reply it stores
 * the input stream in dis or scrollWorddis. readXmlData resets the thread flags and closes dis,
 * and getUrlImage downloads and optionally scales a bitmap.
 */
package com.belrotra;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpConnect {
	/**
	 * Attempt budget for the current sendUrl call, recomputed at the start of each call; the byte
	 * cast keeps only the low 8 bits of sTimes.
	 */
	public static byte sendUrlTimes;
	/**
	 * 0 means no connection, 1 Wi-Fi, 2 mobile; only netCheckIn writes it, and values above 0
	 * allow network calls.
	 */
	public static byte sendUrlTimesState;
	/**
	 * In the code shown only readXmlData writes these four flags, setting this one and clearing
	 * the other three.
	 */
	public static boolean OPEN_READ_XMLDATA_THREAD = true;
	public static boolean OPEN_GAME_SCROLLWORDS_THREAD;
	public static boolean OPEN_GAME_DYNAMICIMAGES_THREAD;
	public static boolean OPEN_GAME_ACTIONIAMGE_THREAD;


	/**
	 * Request codes that sendData writes as the leading short of most bodies; NULL_STATE also
	 * makes sendUrl keep the reply in scrollWorddis instead of dis.
	 */
	public static final short NOTHING_STATE = -100;
	public static final short NULL_STATE = -1;// receive scrollword state  接受走马灯状态
	public static final short UPDATA_STATE = -2;
	public static final short ENTER_STORE_STATE = -3;  //进人店家状态
	public static final short ENTER_GAME_STATE = -4; //进人游戏状态
	public static final short LOADING_IMAGE_STATE = -5;// 载入启动画面状态
	public static final short STORE_INPUT = -6; //店家控制
	public static final short REQUEST_ACHIEVEMENT = -7; //请求成就
	public static final short GAME_ACHIEVEMENT = -8;  //成就系统
	public static final short GAME_DYNAMICIMAGES = -9;
	public static final short ENTER_GAME_CHALLENGE = -10;
	public static final short GAME_CHALLENGE = -11;
	public static final short GAME_RATING = -12;
	public static final short GET_BIG_PICTURE = -13;
	public static final short ACCEPT_CHALLENGE = -14;
	public static final short COMPLETE_CHALLENGE = -15; //挑战完成
	public static final short RECOMMENDED_GAMES = -16;  //推荐游戏
	public static final short SMS_WORD_REQUEST = -17;
	public static final short GAME_QUIT = -18; //退出游戏
	public static final short SMS_SEND_SUCCESS = -19;
	public static final short USER_TOUCH_DYNAMICIMAGES = -20;
	public static final short VISITOR_REGISTER = -21;

	public static String gameModelCode;
	/**
	 * Sent as the extra field of a GET_BIG_PICTURE request, so it must be set before that sendUrl
	 * call.
	 */
	public static String getBigPictureUserCode;
	/**
	 * Caller-set text sent by STORE_INPUT, GAME_CHALLENGE and, for two pages, NOTHING_STATE
	 * requests.
	 */
	public static String httpInputString;
	
	public byte nextState;
	/**
	 * Reply stream of the latest successful request other than NULL_STATE; sendUrl nulls it at
	 * each attempt and leaves it open for the reader.
	 */
	public static DataInputStream dis = null;
	/**
	 * Reply stream of NULL_STATE requests, kept apart so it does not replace dis.
	 */
	public static DataInputStream scrollWorddis = null;

	public static void netCheckIn() //检查网络	
	{
		// Reset first so that, with neither network connected, the state stays 0 and later sends
		// make no attempts.
		sendUrlTimesState = 0;
		ConnectivityManager nw = (ConnectivityManager) ExternalMethods.instance
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = nw.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED) {
			System.out.println("WIFI Connected");
			sendUrlTimesState = 1;
		} else
			System.out.println("WIFI don't Connected");
		// Checked after Wi-Fi, so when both are connected the state ends at 2 and sendUrl defaults
		// to 5 attempts rather than 2.
		NetworkInfo mobile = nw.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) {
			System.out.println("GPRS Connected");
			sendUrlTimesState = 2;
		} else
			System.out.println("GPRS don't Connected");
	}

	public static void readXmlData() //读取数据
	{
		// sendUrl clears this flag again at its next call.
		BelroTraActivity.isOutEvent = true;
		OPEN_READ_XMLDATA_THREAD = true;
		OPEN_GAME_SCROLLWORDS_THREAD = false;
		OPEN_GAME_DYNAMICIMAGES_THREAD = false;
		OPEN_GAME_ACTIONIAMGE_THREAD = false;
		// Closes the previous reply stream; if close throws, dis keeps its old reference.
		if (dis != null) {
			try {
				dis.close();
				dis = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static Bitmap getUrlImage(String Url, float w, float h) {
		Bitmap img = null;
		// With no connection recorded, returns null without touching the network.
		if (sendUrlTimesState > 0) {
			try {
				URL url = new URL(Url);
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				// Six-second connect timeout; no read timeout is set.
				con.setConnectTimeout(6 * 1000);
				InputStream dis = con.getInputStream();
				img = BitmapFactory.decodeStream(dis);
				dis.close();
			} catch (Exception e) {
				System.out.println("reading Image errer!!");
			}

			if (img == null) {
				System.out.println("null!!!");
				img = null;
			} else {
				System.out.println("not null!!!");
				// Scaling happens only when both sizes are positive, so passing 0 keeps the
				// downloaded size.
				if (w > 0 && h > 0)
					img = Library.zoomBitmap(img, w, h);
			}

		}
		return img;
	}

	public static boolean sendUrl(String Url, byte[] data, short streamState,
			int sTimes) // 发送正文
	{
		// A non-negative sTimes is used as the attempt count; a negative one picks 2 on Wi-Fi and
		// 5 on mobile. For example, sendUrl(url, null, GAME_QUIT, -1) on mobile tries up to 5
		// times, and with no connection the loop never runs and false is returned.
		if (sendUrlTimesState > 0) {
			if (sTimes > -1)
				sendUrlTimes = (byte) sTimes;
			else {
				if (sendUrlTimesState == 1)
					sendUrlTimes = 2;
				else
					sendUrlTimes = 5;
			}

		} else {
			sendUrlTimes = 0;
		}
		System.out.println("sendUrlTimes====>>" + sendUrlTimes);
		boolean succss = false;

		byte attempts = 0;

		if (BelroTraActivity.isOutEvent)
			BelroTraActivity.isOutEvent = false;
		while (attempts < sendUrlTimes && succss == false) 
		{
			// Cleared per attempt so a failed attempt leaves no earlier stream in dis.
			dis = null;
			try {

				URL url = new URL(Url);
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				// One-second connect timeout, shorter than the one used for images.
				con.setConnectTimeout(1 * 1000);
				con.setDoInput(true);
				con.setDoOutput(true);
				con.setUseCaches(true);
				con.setRequestMethod("POST");

				con.setRequestProperty("Connection", "Keep-Alive");
				con.setRequestProperty("Charset", "UTF-8");
				// The body written next is raw DataOutputStream fields from sendData, with no
				// boundary markers.
				con.setRequestProperty("Content-Type",
						"multipart/form-data;boundary=******");

				DataOutputStream ds = new DataOutputStream(
						con.getOutputStream());

				sendData(ds, data, streamState);

				ds.flush();
				// Reading the response code completes the request; any code other than 200 is
				// thrown so it counts as a failed attempt and is retried.
				if (con.getResponseCode() == 200) {
					if (streamState == NULL_STATE)
						scrollWorddis = new DataInputStream(
								con.getInputStream());
					else
						dis = new DataInputStream(con.getInputStream());
					
				} else
					throw new IOException("response " + con.getResponseCode());
				// For NULL_STATE dis stays null here, so the null message prints even on success.
				if (dis == null)
					System.out.println("dis is null!");
				else
					System.out.println("dis isn't null!");
					
						System.out.println("--->data Send Success<---");
						// Only the output side is closed; the input stream stays open for whoever
						// reads dis or scrollWorddis.
						ds.close();
						succss = true;
					
			} catch (Exception e) {
				System.out.println("--->data Send Lose<---");
				succss = false;
				e.printStackTrace();
				attempts++;
			}
		}
		return succss;
	}

	private static void sendData(DataOutputStream ds, byte[] data,
			short streamState) throws IOException //写数据
	{
		MD5 productSecret = new MD5();
		System.out.println("streamState=====>>>" + streamState);
		// Every branch except LOADING_IMAGE_STATE and NOTHING_STATE starts with the code as a
		// short, then userId and gameId as writeUTF strings (2-byte length plus modified UTF-8). A
		// code that matches no branch sends only the trailing android_ID.
		if (streamState == VISITOR_REGISTER) //游客注册
		{
			ds.writeShort(streamState);
			ds.writeUTF(ExternalMethods.userId);
			ds.writeUTF(ExternalMethods.gameId);
		} else if (streamState == USER_TOUCH_DYNAMICIMAGES) //点击游戏
		{	
			ds.writeShort(streamState);
			ds.writeUTF(ExternalMethods.userId);
			ds.writeUTF(ExternalMethods.gameId
					+ "|" + ExternalMethods.dynamicImagesType);
			ds.writeByte(ExternalMethods.dynamicImagesID);
		} else if (streamState == SMS_SEND_SUCCESS) //短信发送成功
		{
			ds.writeShort(streamState);
			ds.writeUTF(ExternalMethods.userId);
			ds.writeUTF(ExternalMethods.gameId);
		}  else if (streamState == GAME_QUIT) //游戏退出
		{
			ds.writeShort(streamState);
			ds.writeUTF(ExternalMethods.userId);
			ds.writeUTF(ExternalMethods.gameId);
		} else if (streamState == SMS_WORD_REQUEST)
		{
			ds.writeShort(streamState);
			ds.writeUTF(ExternalMethods.userId);
			ds.writeUTF(ExternalMethods.gameId);

		} else if (streamState == REQUEST_ACHIEVEMENT) //成就
		{
			ds.writeShort(streamState);
			ds.writeUTF(ExternalMethods.userId);
			ds.writeUTF(ExternalMethods.gameId);
		} else if (streamState == NULL_STATE) {
			ds.writeShort(streamState);
			ds.writeUTF(ExternalMethods.userId);
			ds.writeUTF(ExternalMethods.gameId);
		} else if (streamState == ENTER_STORE_STATE) //进入店家
		{
			ExternalMethods.setChallengeGame(false);
			ds.writeShort(streamState);
			ds.writeUTF(ExternalMethods.userId);
			ds.writeUTF(ExternalMethods.gameId);
			// Check field: gameId followed by the getMD5ofStr result for userId plus productKey.
			ds.writeUTF(ExternalMethods.gameId
					+ productSecret
							.getMD5ofStr(ExternalMethods.userId
									+ ExternalMethods.productKey));
		} else if (streamState == LOADING_IMAGE_STATE) {

			// The only branch with no leading code and the only one that reads data, which must be
			// non-null here; a 4-byte length precedes the bytes.
			ds.writeUTF(ExternalMethods.userId);
			ds.writeUTF(ExternalMethods.gameId);
			ds.writeInt(data.length);
			for (int i = 0; i < data.length; i++)
				ds.write(data[i]);
		} else if (streamState == UPDATA_STATE) {
			ds.writeShort(streamState);
			ds.writeUTF(ExternalMethods.userId);
			ds.writeUTF(ExternalMethods.gameId);
			ds.writeUTF(ExternalMethods.scoreModel);
			// Score is sent as a 4-byte int but enters the check string as decimal text, e.g.
			// scoreModel "m" and score 120 give userId + "m120" + productKey.
			ds.writeInt(ExternalMethods.score);
			ds.writeUTF(ExternalMethods.gameId
					+ productSecret.getMD5ofStr(ExternalMethods.userId
							+ ExternalMethods.scoreModel + ExternalMethods.score+ 
							 ExternalMethods.productKey));
		} else if (streamState == GAME_DYNAMICIMAGES) {
			ds.writeShort(streamState);
			ds.writeUTF(ExternalMethods.userId);
			ds.writeUTF(ExternalMethods.gameId
					+ "|" + ExternalMethods.dynamicImagesType);

			// A null page id goes out as an empty string, since writeUTF cannot take null.
			if (StoreSurfaceView.xmlID == null)
				ds.writeUTF("");
			else
				ds.writeUTF(StoreSurfaceView.xmlID);

			
			System.out.println("<"+(ExternalMethods.getUserAgent()==null?"":ExternalMethods.getUserAgent())+">-<"+
					(ExternalMethods.getImieStatus()==null?"":ExternalMethods.getImieStatus())+">-<"
					+(ExternalMethods.getUUID()==null?"":ExternalMethods.getUUID())+">");
			
			// Each of the three device values is wrapped in angle brackets with null sent as
			// empty, so all nulls give "<>-<>-<>"; each getter is called twice.
			ds.writeUTF("<"+(ExternalMethods.getUserAgent()==null?"":ExternalMethods.getUserAgent())+">-<"+
					(ExternalMethods.getImieStatus()==null?"":ExternalMethods.getImieStatus())+">-<"
					+(ExternalMethods.getUUID()==null?"":ExternalMethods.getUUID())+">");

			// The current id is written before the increment below, so the next request sends the
			// following id; an id of 10 is sent, then wraps to 1.
			ds.writeByte(ExternalMethods.dynamicImagesID);

			// type "A" cycles the image id through 1..10, except for pages 01 and 02
			if (ExternalMethods.dynamicImagesType.equals("A")) {
				if (StoreSurfaceView.xmlID != null) {

					if (!StoreSurfaceView.xmlID.equals("01")
							&& !StoreSurfaceView.xmlID.equals("02")) {
						ExternalMethods.dynamicImagesID = (byte) (ExternalMethods.dynamicImagesID + 1);
						if (ExternalMethods.dynamicImagesID > 10)
							ExternalMethods.dynamicImagesID = 1;
					}
				} else {
					ExternalMethods.dynamicImagesID = (byte) (ExternalMethods.dynamicImagesID + 1);
					if (ExternalMethods.dynamicImagesID > 10)
						ExternalMethods.dynamicImagesID = 1;
				}
			}
		} else if (streamState == GAME_ACHIEVEMENT) {
			ds.writeShort(streamState);
			ds.writeUTF(ExternalMethods.userId);
			ds.writeUTF(ExternalMethods.gameId);
			// achievementIdIndex must be a valid index into achievement or this throws before
			// anything else is written.
			String achievementId = ExternalMethods.achievement[ExternalMethods.achievementIdIndex].achievementID;
			ds.writeUTF(achievementId);
			ds.writeUTF(ExternalMethods.gameId
					+ productSecret.getMD5ofStr(ExternalMethods.userId
							+ achievementId+ ExternalMethods.productKey));
		} else if (streamState == STORE_INPUT) {
			ds.writeShort(streamState);
			ds.writeUTF(ExternalMethods.userId);
			ds.writeUTF(ExternalMethods.gameId);
			// Unlike GAME_DYNAMICIMAGES, the page id must be non-null here.
			ds.writeUTF(StoreSurfaceView.xmlID);
			// A retry sends the same fields again, so the user code goes on a copy.
			String input = httpInputString;
			if(StoreSurfaceView.xmlID.equals("94"))			
			{
			     input += StoreSurfaceView.sendUserCode + "|";
			}
			ds.writeUTF(input);
		} else if (streamState == GAME_RATING) {
			ds.writeShort(streamState);
			ds.writeUTF(ExternalMethods.userId);
			ds.writeUTF(ExternalMethods.gameId);
			ds.writeUTF(StoreSurfaceView.scoreGameCode);
			ds.writeByte(StoreSurfaceView.ratingResults);
		} else if (streamState == ENTER_GAME_STATE) {
			ds.writeShort(streamState);
			ds.writeUTF(ExternalMethods.userId);
			ds.writeUTF(ExternalMethods.gameId);
			ds.writeUTF(ExternalMethods.factoryType);
			// This check string hashes productKey alone, without userId.
			ds.writeUTF(ExternalMethods.gameId
					+ productSecret
							.getMD5ofStr(ExternalMethods.productKey));
			System.out.println(ExternalMethods.gameId
					+ productSecret.getMD5ofStr(ExternalMethods.userId+ ExternalMethods.productKey));
			ds.writeUTF(ExternalMethods.versionName);
		} else if (streamState == GET_BIG_PICTURE) {
			ds.writeShort(streamState);
			ds.writeUTF(ExternalMethods.userId);
			ds.writeUTF(ExternalMethods.gameId);
			ds.writeUTF(getBigPictureUserCode);
		} else if (streamState == ENTER_GAME_CHALLENGE) {
			ds.writeShort(streamState);
			ds.writeUTF(ExternalMethods.userId);
			ds.writeUTF(ExternalMethods.gameId);
			// Score goes out as text here, not as the int used by UPDATA_STATE.
			ds.writeUTF(ExternalMethods.score + "");
			ds.writeUTF(ExternalMethods.gameId
					+ productSecret.getMD5ofStr(ExternalMethods.userId
							+ ExternalMethods.score+ ExternalMethods.productKey));
		} else if (streamState == GAME_CHALLENGE) {
			ds.writeShort(streamState);
			ds.writeUTF(ExternalMethods.userId);
			ds.writeUTF(ExternalMethods.gameId);
			ds.writeUTF(ExternalMethods.scoreModel);
			ds.writeUTF(ExternalMethods.score + "");
			ds.writeUTF(httpInputString);
			ds.writeUTF(ExternalMethods.gameId
					+ productSecret.getMD5ofStr(ExternalMethods.userId
							+ ExternalMethods.scoreModel
							+ ExternalMethods.score
							+ httpInputString+ ExternalMethods.productKey));
		} else if (streamState == ACCEPT_CHALLENGE) {
			ds.writeShort(streamState);
			ds.writeUTF(ExternalMethods.userId);
			ds.writeUTF(ExternalMethods.gameId);
			ds.writeUTF(ExternalMethods.gameChallengeCode);
		} else if (streamState == COMPLETE_CHALLENGE) {
			ds.writeShort(streamState);
			ds.writeUTF(ExternalMethods.userId);
			ds.writeUTF(ExternalMethods.gameId);
			ds.writeUTF(ExternalMethods.gameChallengeCode);
			ds.writeInt(ExternalMethods.score);
			ds.writeUTF(ExternalMethods.gameId
					+ productSecret.getMD5ofStr(ExternalMethods.userId
							+ ExternalMethods.score+ ExternalMethods.productKey));
		} else if (streamState == RECOMMENDED_GAMES) {
			ds.writeShort(streamState);
			ds.writeUTF(ExternalMethods.userId);
			ds.writeUTF(ExternalMethods.gameId);
			ds.writeUTF(StoreSurfaceView.scoreGameCode);
		}
		else if(streamState == NOTHING_STATE)
		{
			// No code is written for NOTHING_STATE; httpInputString is added only on these two
			// pages and only when set, so otherwise the body is just android_ID.
			if((StoreSurfaceView.xmlID.equals("551") || StoreSurfaceView.xmlID.equals("30")) && HttpConnect.httpInputString != null )
				ds.writeUTF(HttpConnect.httpInputString);
		}
		
		// Every body ends with android_ID after its branch fields.
		ds.writeUTF(ExternalMethods.android_ID);

		// On page "94" a STORE_INPUT body also carries xmlBeforeID after android_ID.
		if (streamState == STORE_INPUT) {
			if (StoreSurfaceView.xmlID.equals("94"))
				ds.writeUTF(StoreSurfaceView.xmlBeforeID);
		}
	}

}
