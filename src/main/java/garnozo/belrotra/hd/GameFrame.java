/*
 * Hosts the game as a full-screen activity. At creation it fits the screen size to the design
 * orientation, derives the zoom factors the modules use for layout, starts the logo module and
 * loads the saved record. Lifecycle callbacks pause and resume GameManager and the music, and
 * destruction frees media, images and modules before ending the process. saveGame and loadGame
 * share one private file through the static instance, and a name-entry dialog inserts the last
 * score into the high-score table; as a ChallengeListener it also lets an external service start a
 * mode or return to the menu.
 */
package garnozo.belrotra.hd;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.belrotra.ChallengeListener;
import com.belrotra.ExternalMethods;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class GameFrame extends Activity implements ChallengeListener {

	/**
	 * Set in onCreate; saveGame and loadGame open their file through it, so both work only after
	 * that.
	 */
	public static GameFrame instance;
	
	/**
	 * score and mingci are read by the name dialog: the score to record and the table index where
	 * it goes.
	 */
	public static int score=0;
	
	public static int mingci=0;
	public int width,height;
	GameManager gManger;
	public int orentation;
	DisplayMetrics dm = new DisplayMetrics();
    boolean b_first=true;
    static boolean isPauseTitle=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		WindowManager windowManager =getWindowManager();
        windowManager.	getDefaultDisplay().getMetrics(dm);
        
		Display display = windowManager.getDefaultDisplay();
		//横竖屏会变宽高 
		GameConfig.GameScreen_Width=display.getWidth();
		GameConfig.GameScreen_Height=display.getHeight();

		// Swaps the reported size so its orientation matches the design size; with a design wider
		// than tall, a 480x800 report becomes 800x480.
		if (GameConfig.ORGScreen_Width < GameConfig.ORGScreen_Height) {
			if(GameConfig.GameScreen_Width>GameConfig.GameScreen_Height){
				int tt=GameConfig.GameScreen_Width;
				GameConfig.GameScreen_Width=GameConfig.GameScreen_Height;
				GameConfig.GameScreen_Height=tt;
			}
		}else{
			if(GameConfig.GameScreen_Width<GameConfig.GameScreen_Height){
				int tt=GameConfig.GameScreen_Width;
				GameConfig.GameScreen_Width=GameConfig.GameScreen_Height;
				GameConfig.GameScreen_Height=tt;
			}
		}
		// This must come before setContentView, since Android rejects window features requested
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		instance=this;
		 setContentView (R.layout.main);
		GameConfig.f_zoomx=GameConfig.GameScreen_Width/(float)GameConfig.ORGScreen_Width;
		GameConfig.f_zoomy=GameConfig.GameScreen_Height/(float)GameConfig.ORGScreen_Height;
		// f_zoom is the scale of the shorter side: a 1280x720 screen against an 800x480 design
		// gives f_zoomx 1.6 and f_zoomy 1.5, so f_zoom is 1.5.
		GameConfig.f_zoom=GameConfig.GameScreen_Width>GameConfig.GameScreen_Height?GameConfig.f_zoomy:GameConfig.f_zoomx;
		System.out.println("*********************="+display.getWidth() +","+display.getHeight()
				+","+GameConfig.f_zoomx+","+GameConfig.f_zoomy);
		b_first=false;
		GameConfig.gamelanguage=(byte)0;
		//显示主logo		
		GameManager.ChangeModule(new GameLogo("logo"));
		
		
	
			if (GameConfig.isPlayjia) {
				ExternalMethods.setChallengeListener(this);
				ExternalMethods.init(this);
			}
	loadGame();
	// Because it runs after loadGame, this level override wins over any saved value.
	if(GameConfig.TEST_MODE){
		GameConfig.gameguanka=GameConfig.gameguankamax;
	}
	
	}

	PowerManager.WakeLock wakeLock;

	private void acquireWakeLock() {
		// Holds at most one lock: nothing happens while wakeLock is non-null.
		if (wakeLock == null) {
			Log.d("Tag", "Acquiring wake lock");
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK,
					getClass().getCanonicalName());
			wakeLock.acquire();
		}
	}

	private void releaseWakeLock() {
		if (wakeLock != null) {
			if (wakeLock.isHeld()) {
				wakeLock.release();
				wakeLock = null;
			}
		}
	}

	@Override
	protected void onResume() {
		System.out.println("onResume");
		super.onResume();
		System.gc();
		GameManager.b_GamePause=false;
		
	}

	@Override
	protected void onPause() {
		System.out.println("onPause");
		super.onPause();
		GameManager.b_GamePause=true;
		if(!GameMedia.isMusicMute){
			GameMedia.pauseMusic();
		}
		// A pending exit request is consumed here and the current module is dropped. Then a
		// PauseTitle is pushed unless isPauseTitle is already set.
		if(GameManager.i_gameexit>=1){
			GameManager.i_gameexit=0;
			GameManager.ChangeModule(null);
		}
		//显示暂停标题
		if(!isPauseTitle)
		GameManager.forbidModule(new PauseTitle());
	}

	@Override
	protected void onDestroy() {

		System.out.println("onDestroy");
		super.onDestroy();
		if (GameConfig.isPlayjia) {
			ExternalMethods.GameQuitRequest();
		}
		close();
		
	}

	@Override
	protected void onStop() {
		System.out.println("onStop");
		super.onStop();
	}
	//关闭销毁
	protected void close() {
		GameMedia.dealloc();
		GameImage.RemoveAllImage();
		GameManager.Clear();
		this.finish();
		// Ends the whole process after finish, so static state such as GameConfig does not carry
		// into the next launch.
		System.exit(0);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	String str_getNameString;
	int TEXT_MAX = 8;
	
	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;
		// Only id 0 is handled; any other id yields null.
		switch (id) {
		case 0:
			dialog = initAlertDlg();
			break;
		default:
			break;
		}
		return dialog;
	}
	
	private Dialog initAlertDlg() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(GameFrame.this);
		/* 加入文字输入栏 */
		final EditText input = new EditText(GameFrame.this);
		input.setSingleLine(true);
		input.setHint(Language.SYSTEM_Dlg2[GameConfig.gamelanguage]);
		builder.setView(input);
		builder.setTitle(Language.SYSTEM_Dlg[GameConfig.gamelanguage]);
		builder.setPositiveButton(Language.SYSTEM_Dlg3[GameConfig.gamelanguage],
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						str_getNameString = input.getText().toString();
						input.setText("");
						// Shifts entries from mingci downward and drops the last one, starting
						// from the end so nothing is overwritten before it is copied. With 5
						// entries and mingci 1, slots 3, 2 and 1 move into 4, 3 and 2, and score
						// fills slot 1; mingci must lie within the table.
						for(int i=	GameConfig.Highscore.length-2;i>=mingci;i--){
							GameConfig.Highscore[i+1]=GameConfig.Highscore[i];
						}
						GameConfig.Highscore[mingci]=score;
						saveGame();
					}
				});
		
		// 对文字输入栏内容添加限制：最多为TEXT_MAX个字符
		input.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			public void afterTextChanged(Editable s) {
				temp = input.getText();
				// Deleting the last character edits the text again, so the watcher runs again
				// until the length is back to TEXT_MAX; a long paste is trimmed from its end, one
				// character per call.
				if (temp.length() > TEXT_MAX) {
					s.delete(temp.length()-1, temp.length());
				}
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
			}
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
		});
		return builder.create();
	}
	public static void saveGame()
    {
        // Mode 0 is Context.MODE_PRIVATE, so the record file belongs to this app alone.
        try (OutputStream ostream = GameFrame.instance.openFileOutput("gamerecord011018.txt", 0)) {
            ObjectOutputStream out = new ObjectOutputStream(ostream);
            /* Save differently-typed objects */
            out.writeByte(GameConfig.gameguanka);
            out.writeObject(GameConfig.Highscore);
            out.writeInt(Game.baoshinum1);
            out.writeInt(Game.baoshinum2);
            out.writeInt(Game.baoshinum3);
            out.writeInt(Game.baoshinum4);
            
            out.flush();
            ostream.close();
        } catch (IOException ioe) {
        	System.out.println("Error saving file:");
        	System.out.println(ioe.getMessage());
        }
    }

	public static void loadGame()
    {
        // If the file is missing, as before the first save, or reading fails midway, the fields
        // read before the failure keep their new values and the rest stay as they were.
        try (InputStream instream = GameFrame.instance.openFileInput("gamerecord011018.txt")) {
            ObjectInputStream in = new ObjectInputStream(instream);
            /* Load differently-typed objects in the same order as they were saved */
            GameConfig.gameguanka = in.readByte();
            GameConfig.Highscore =(int[]) in.readObject();
            Game.baoshinum1=in.readInt();
            Game.baoshinum2=in.readInt();
            Game.baoshinum3=in.readInt();
            Game.baoshinum4=in.readInt();
            instream.close();
        } catch (Exception e) {
        	System.out.println("Error loading file:");
        	System.out.println(e.toString());
        }
    }

	private Configuration config;
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		this.config = newConfig;
		this.orentation = newConfig.orientation;
	}

	@Override
	public void openGameModel(String gameModel) {
		// Starts the endless game of the mode (gametype) whose model id the challenge names.
		for (short i = 0; i < PaopaoApplication.i_modelid.length; i++)
			if (gameModel.equals("" + PaopaoApplication.i_modelid[i])) {
				// The index into i_modelid is used directly as gametype.
				Game.gametype = i;
				Game.gameNandu = 0;
				Game.isQuestMode = false;
				GameManager.ResetToRunModule(new Game());
			}
	}

	@Override
	public void gotoMenu() {
		// Clears the menu's animation counter before the running modules are replaced with the
		// main menu.
		GameMenu.donghua = 0;
		GameManager.ResetToRunModule(new GameMenu(GameConfig.Menu_MainMENU));
	}

}
