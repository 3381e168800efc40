/*
 * Runs a SurfaceView game loop over a stack of screen modules held in a static Vector, where each
 * module is linked to others by the index fields i_preID, i_curID and i_nextID. A thread started
 * in surfaceCreated calls logic() and then Paint() under the holder lock, sleeping to pad each
 * frame to GameConfig.Sleep_time. Add and remove requests from ChangeModule are queued and applied
 * at the start of logic(). ResetToRunModule starts a B_reset sequence: fade to black, reload all
 * modules on a background HandlerThread behind a loading screen, then fade back in. Key and touch
 * input goes to the module at i_currentModuleID.
 */
package garnozo.belrotra.hd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Enumeration;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GameManager extends SurfaceView implements Runnable,SurfaceHolder.Callback{
	static boolean b_GameStart = true;
	static boolean b_GamePause = false;
	static boolean b_changeScreenEffect=true;
	Object object;
	/**
	 * Index in modules of the main active module, or -1 when none is loaded; changeMoudelogic
	 * keeps it equal to that module's i_curID.
	 */
	private static int i_currentModuleID = -1;//当前模块ID
	/**
	 * Pending requests, where non-null means add and null means remove the current module; logic()
	 * drains it before running modules, so modules changes only on the game thread between frames.
	 */
	private static Vector<Module> operationModules = new Vector<Module>();
	private static boolean b_GameOver = false;//退出游戏的标志
	private static boolean b_showdialog = false;
	/**
	 * Static and cleared after the first construction, so later GameManager instances reuse the
	 * existing modules vector.
	 */
	private static boolean b_first = true;
	/**
	 * These continue the B_reset sequence after reset_over (0), reset_begin (1) and
	 * reset_beginover (2); Paint compares B_reset numerically, so the order of the values matters.
	 */
	final byte reset_loading = 3;
	final byte reset_loadingover = 4;
	final byte reset_show = 5;
	public static Thread thread;
	private static Vector<Module> modules;
	SurfaceHolder holder;
	long currenttime;
	int i_angle = 0;
	private int i_alpha = 0;

	public GameManager(Context context, AttributeSet attrs) {
		super(context, attrs);
		holder = getHolder();
		holder.addCallback(this);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		this.setEnabled(true);
		requestFocus();
		currenttime = System.currentTimeMillis();
		if (b_first) {
			initialize();
		}
	}
	private void initialize() {
		object = new Object();
		modules = new Vector<Module>();
		b_first=false;
	}
	/******************标示当前模块***************************/
	public static void ChangeToModule(int ModuleID) {//设置当前模块ID号
		// Brings a loaded module to the top: the old main module becomes active and points forward
		// to it, the target's neighbours are joined, and the target is relinked after the old main
		// one with no next. For example, with chain 0->1->2 and main 2, ChangeToModule(1) sets 0's
		// next to 2 and 2's pre to 0, giving 0->2->1 with main 1.
		if (ModuleID == i_currentModuleID) {
			System.out.println("'已经是当前模块");
		} else {
			modules.get(i_currentModuleID).setState(STATE_ACTIVE);// 设置模块状态
			modules.get(i_currentModuleID).i_nextID=modules.get(ModuleID).i_curID;
			modules.get(ModuleID).setState(STATE_MAINACTIVE);
			if(modules.get(ModuleID).i_preID!=-1){
				modules.get(modules.get(ModuleID).i_preID).i_nextID=modules.get(ModuleID).i_nextID;
			}
			if(modules.get(ModuleID).i_nextID!=-1){
				modules.get(modules.get(ModuleID).i_nextID).i_preID=modules.get(ModuleID).i_preID;
			}
			modules.get(ModuleID).i_preID=i_currentModuleID;
			modules.get(ModuleID).i_nextID=-1;
			i_currentModuleID=modules.get(ModuleID).i_curID;
		}
	}
	/******************某些模块的重要标志********************************/
	final static byte STATE_MAINACTIVE = 0;//主模块状态,表示正在执行,重要的模块
	final static byte STATE_ACTIVE = 1;//普通状态,表示正在执行
	final static byte STATE_WAIT = 2;//等待状态,表示等待下次执行
	final static byte STATE_STOP = 3;//停止状态,表示立即停止运行,下次执行需要重新运行，释放的模块
	final static byte STATE_CLOSE = 4;//关闭状态,表示直接关闭
	/*****************模块状态********************************/
	static final byte MODULETYPE_RUN = 0;//模块运行
	static final byte MODULETYPE_STOP = 1;//模块停止
	/******************模块重载标示***********************/
	static final byte reset_over = 0;//完成重载标示
	static final byte reset_begin = 1;//开始进行模块重载
	static final byte reset_beginover = 2;//开始进行模块重载-结束
	private static LoadingMoudule LoadingMoudule ;//用于显示Loading模块
	private static byte B_reset=reset_over;//重载标示
	/**
	 * Module installed by reset(); logic() also assigns each queued request to it while draining
	 * operationModules.
	 */
	private static Module tempModule;
	/**
	 * Request made through ChangeModule during a reload; only the latest is kept, and reset()
	 * installs it after tempModule.
	 */
	private static Module _pauseModule;
	private ExecutorService executorService=Executors.newFixedThreadPool(5);
	/**
	 * Runs the reload on a pool thread, which posts it to a new HandlerThread. All modules are
	 * released and cleared, then tempModule is added first, so it gets index 0. Setting
	 * reset_loadingover last lets logic() leave the loading screen; the HandlerThread then quits.
	 */
	private void reset(){
		executorService.submit(new Runnable(){
					public void run(){
						try{
							// Each reload starts its own HandlerThread, so Release, initialize and
							// linking run on that looper thread while the game thread keeps
							// painting the loading screen.
							HandlerThread hThread=new HandlerThread("Handler1");
							hThread.start();
							Handler handler = new Handler(hThread.getLooper());
							handler.post(new Runnable() {
								@Override
								public void run() {
									Enumeration<Module> enumeration = modules.elements();
									while (enumeration.hasMoreElements()) {
										Module _mModule = enumeration.nextElement();
										_mModule.Release();
									}
									GameImage.RemoveAllImage();//将所有存储的图片信息清空
									modules.removeAllElements();
									System.gc();
									changeMoudelogic(tempModule);//添加一个新的模块
									if(_pauseModule!=null){
										changeMoudelogic(_pauseModule);//添加一个新的模块
										_pauseModule=null;
									}
									B_reset=reset_loadingover;
									hThread.quit();
								}
							});
						}catch(Exception e){
							e.printStackTrace();
						}
					}
		});
		
	}
	/**
	 * Drops queued requests and arms the reload: with b_changeScreenEffect the next frames fade to
	 * black first (reset_begin); otherwise the reload starts on the next logic() call
	 * (reset_beginover).
	 */
	public static void ResetToRunModule(Module _m) {//资源文件的一次加载模块的添加
		operationModules.clear();
		if(b_changeScreenEffect){
			B_reset =reset_begin ;//从Play跳转到有效模块
		}else{
			B_reset =reset_beginover ;//不需要Play向有效模块跳转
		}
		if (LoadingMoudule == null) {
			LoadingMoudule = new LoadingMoudule(MODULETYPE_RUN);//此处之能增加一次
		}
		tempModule = _m;
	}
	/**
	 * A module marked MODULETYPE_STOP is, once it is main, the only module logic() runs; null is
	 * queued unchanged as a removal.
	 */
	public static void forbidModule(Module _m){
		if(_m!=null){
			_m.setType(MODULETYPE_STOP);
			ChangeModule(_m);
		}else{
			ChangeModule(_m);
		}
	}
	public static void ChangeModule(Module _m) {//模块的添加与删除,_m=null,删除模块；_m!=null,添加模块
		// Outside a reload requests queue in order; during one each call overwrites _pauseModule.
		if (B_reset ==reset_over) {//非Loading模块下的模块跳转,后台加载，后台加载完毕后跳转
			operationModules.add(_m);
		} else {
			_pauseModule=_m;
		}
	}
	/**
	 * 模块间的相互转换 
	 *     添加到Vector(ArrayList中);
	 *     根据模块安排新模块在双向链表中的位置;
	 *     根据模块状态安排新模块的当前执行状态;
	 *     从Vector(ArrayList中)删除某个模块;
	 */
	private void changeMoudelogic(Module _m) {// 添加移除模块
		// Adding: the new module's index is the current count, which is the slot modules.add gives
		// it. Its pre link is the module that was main, which is demoted to STATE_ACTIVE. For
		// example, with 2 modules and main 1, the new module gets curID 2 and preID 1, and module
		// 1 gets nextID 2.
		if (_m != null) {// 添加模块
			_m.setState(STATE_MAINACTIVE);// 设定模块的状态
			// A module marked stop by forbidModule keeps that type; all others are set to run.
			if (_m.getType() != MODULETYPE_STOP) {
				_m.setType(MODULETYPE_RUN);
			}
			_m.initialize();
			if (!modules.isEmpty()) {//双向链表的安排
				int tempcurrentID = i_currentModuleID;
				Enumeration<Module> enumeration = modules.elements();
				int num = 0;
				while (enumeration.hasMoreElements()) {
					Module _mModule = enumeration.nextElement();
					if (_mModule.getState() == STATE_MAINACTIVE) {
						_mModule.setState(STATE_ACTIVE);//设置为普通状态
						_m.i_preID = _mModule.i_curID;
					}
					num += 1;
				}
				_m.i_curID = num;
				modules.get(tempcurrentID).i_nextID = _m.i_curID;
			} else {// 列表为空
				_m.i_curID = 0;
				_m.i_preID = -1;
				_m.i_nextID = -1;
			}
			i_currentModuleID = _m.i_curID;
			modules.add(_m);// 将模块装载到Vector中
		} else {// 移除模块
			// Removing always takes the current main module: its predecessor becomes main and
			// loses its next link. Then every index above the removed slot is decremented to match
			// Vector.remove's shift; removing index 1 of 3 turns index 2 into 1, along with links
			// that pointed at 2.
			int tempcurrentID = i_currentModuleID;
			if (i_currentModuleID != -1 && modules.get(i_currentModuleID).i_preID != -1) {
				modules.get(modules.get(i_currentModuleID).i_preID).i_nextID = -1;
				modules.get(modules.get(i_currentModuleID).i_preID).setState(STATE_MAINACTIVE);
			}
			if (i_currentModuleID != -1) {
				modules.get(i_currentModuleID).Release();// 资源文件的释放;
				modules.remove(i_currentModuleID);// 将模块从Vector中移除
			}
			if (modules.size() != 0) {
				for (int i = 0; i < modules.size(); i++) {
					if (modules.get(i).i_curID > tempcurrentID) {
						modules.get(i).i_curID -= 1;
					}
					if (modules.get(i).i_preID > tempcurrentID) {
						modules.get(i).i_preID -= 1;
					}
					if (modules.get(i).i_nextID > tempcurrentID) {
						modules.get(i).i_nextID -= 1;
					}
				}
				// The first STATE_MAINACTIVE module becomes current; if none has that state,
				// i_currentModuleID is left unchanged.
				for (int i = 0; i < modules.size(); i++) {
					if (modules.get(i).getState() == STATE_MAINACTIVE) {
						i_currentModuleID = i;
						break;
					}
				}
			} else {
				i_currentModuleID = -1;
			}
		}
	}
	/********************************************************/
	/***************************绘图区域**********************************************/
	Paint paint = new Paint();
	protected void Paint(Canvas canvas) {
		if (b_GamePause || b_GameOver || canvas==null) {
			System.out.println("b_GamePause="+b_GamePause+" b_GameOver="+b_GameOver+" canvas="+canvas);
			return;
		}
		// Values 2, 3 and 4 show the loading screen; 0, 1 and 5 draw the modules.
		if (B_reset > reset_begin && B_reset !=reset_show) {
			LoadingMoudule.paint(canvas);
		} else {
			if (i_currentModuleID != -1 && !modules.isEmpty()) {//模块的绘图
				Enumeration<Module> enumeration = modules.elements();
				try{
					while (enumeration.hasMoreElements()) {
						Module _mModule = enumeration.nextElement();
						// Secondary modules are painted first in vector order, so the main module
						// painted next ends up on top.
						if(_mModule.getState()!=STATE_MAINACTIVE){
							_mModule.paint(canvas);//辅助绘制
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				modules.get(i_currentModuleID).paint(canvas);//当前主模块的绘制
				// During fade-out (reset_begin) and fade-in (reset_show), a full-screen black
				// rectangle at alpha i_alpha covers the modules.
				if(B_reset ==reset_begin||B_reset ==reset_show){
					paint.setColor(0xff000000);
					paint.setAlpha(i_alpha);
					Rect rect = new Rect(0,0,GameConfig.GameScreen_Width,GameConfig.GameScreen_Height);
					canvas.drawRect(rect, paint);
				}
			}
		}
	}
	/*****************************************************/
	static byte i_gameexit =0;
	public void run() {
		long lThreadTime = 0;
		long templ;
		Canvas canvas = null;
		while (b_GameStart) {
			// Once close() sets b_GameOver, each pass only calls onDestroy and skips frame, paint
			// and sleep until b_GameStart is cleared.
			if(b_GameOver){
				GameFrame.instance.onDestroy();
				continue;
			}
			if (!b_GamePause) {
				lThreadTime = System.currentTimeMillis();
				GameConfig.iclock++;
				// Frame counter wraps to 0 after 99999999.
				if (GameConfig.iclock > 99999999) {
					GameConfig.iclock = 0;
				}
				canvas = null;
				try{
					// onKeyUp takes the same lock, so back-key handling never overlaps logic and
					// painting.
					synchronized(holder){
						try{
							canvas = holder.lockCanvas();
							logic();
							Paint(canvas);
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}catch(Exception e){
				}finally{
					if (canvas != null) {
						holder.unlockCanvasAndPost(canvas);
					}
				}
				// Pads the frame: if Sleep_time were 50 ms and the frame took 20 ms, it sleeps 30
				// ms; longer frames don't sleep.
				templ = System.currentTimeMillis() - lThreadTime;
				if (templ < GameConfig.Sleep_time) {
					try {
						Thread.sleep(GameConfig.Sleep_time - templ);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}else{
				try {
					Thread.sleep(GameConfig.Sleep_time);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/*********************************/
	private void logic() {
		if (operationModules.size() != 0) {
			System.out.println("operationModules.size()="
					+ operationModules.size());
			// remove(i--) keeps i at 0, so requests are applied and removed in arrival order.
			for (int i = 0; i < operationModules.size(); i++) {
				tempModule = operationModules.get(i);
				changeMoudelogic(tempModule);
				operationModules.remove(i--);
			}
		}
		if (B_reset ==reset_begin) { //ResetToRunModule时候进行执行
			i_gameexit=0;
			// Alpha rises 50 per frame; from 0 it reaches 300 on the sixth frame, which is clamped
			// to 255 before the reload starts.
			i_alpha =i_alpha+50;
			if(i_alpha>=255){
				i_alpha =255;
				B_reset =reset_beginover;
			}
		} else if (B_reset ==reset_beginover) {//ResetToRunModule时候进行执行
			// Moving to reset_loading at once ensures reset() is submitted only once; its task
			// later sets reset_loadingover.
			B_reset =reset_loading;
			reset();
		} else if (B_reset ==reset_loading) {//LoadingModule下进行资源文件的加载和LoadingView的动画
			LoadingMoudule.run();
		} else if (B_reset ==reset_show){//Loading模块展示完成后进行，逐渐显示主模块
			// Fade-in from 255 goes 205, 155, 105, 55, 5, then clamps to 0; while paused it stays
			// in reset_show.
			i_alpha =i_alpha-50;
			if(i_alpha<=0){
				i_alpha=0;
				if(!b_GamePause){
					B_reset=reset_over;
				}
			}
		}else if (B_reset ==reset_over) {
			if (i_currentModuleID != -1 && !modules.isEmpty()) {
				// A stop-type main module runs alone; otherwise every module not in STATE_STOP
				// runs, in vector order.
				if (modules.get(i_currentModuleID).getType() == MODULETYPE_STOP) {
					modules.get(i_currentModuleID).run();
				} else {
					Enumeration<Module> enumeration = modules.elements();
					while (enumeration.hasMoreElements()) {
						Module _mModule = enumeration.nextElement();
						if(_mModule.getState()!=STATE_STOP){
							_mModule.run();
						}
					}
				}
			}
		}
		// Checked after the state chain, so the reload's completion is handled in the frame it is
		// seen; pausing holds it.
		if (B_reset ==reset_loadingover &&!b_GamePause){//资源加载完毕后的模块切换
			LoadingMoudule.Release();
			if(b_changeScreenEffect){
				B_reset=reset_show;
			}else{
				B_reset=reset_over;
			}
		}
	}
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
		System.out.println("surfaceChanged");
	}
	public void surfaceCreated(SurfaceHolder holder) {
		b_GameStart=true;
		// Each surface creation starts a new loop thread; surfaceDestroyed only clears
		// b_GameStart, so the old loop ends after its current pass.
		new Thread(this).start();
		System.out.println("surfaceCreated");
	}
	public void surfaceDestroyed(SurfaceHolder holder) {
		b_GameStart=false;
		System.out.println("surfaceDestroyed");
	}
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean flag;
		// Outside a reload, the first back press queues a stop-type exit warning and sets
		// i_gameexit to 1; a press while it is 2 queues removal of the current module.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			synchronized(holder){
				if(B_reset ==reset_over){
					if(i_gameexit ==0){
						i_gameexit =1;
						forbidModule(new GameWarning(GameConfig.Warning_Exit));
					}else if(i_gameexit ==2){
						i_gameexit =0;
						ChangeModule(null);
					}
				}
				try {
					Thread.sleep(GameConfig.Sleep_time);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				flag=true;
			}
		}else{
			if (!b_GameStart || b_GameOver ) {
				flag=false;
			}else{
				if (i_currentModuleID != -1 || B_reset !=reset_over) {
					if (modules.size() > 0) {// 当前有模块在处理
						modules.get(i_currentModuleID).onKeyUp(keyCode, event);
					}
				}
				flag = super.onKeyUp(keyCode, event);
			}
		}
		return flag;
	}
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// Back, menu and search key-downs are consumed, so back is handled only on key up.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else if(keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH){
			return true;
		}else{
			if (b_GamePause || b_GameOver || b_showdialog) {
				return false;
			}
			if (i_currentModuleID != -1 || B_reset !=reset_over) {
				if (modules.size() > 0) {// 当前有模块在处理
					if (modules.get(i_currentModuleID).onKeyDown(keyCode, msg)) {// 只处理当前层的模块
						return true;
					}
				}
			}
			return super.onKeyDown(keyCode, msg);
		}
	}
	public boolean onTouchEvent(MotionEvent event) {
		if (!b_GameStart || b_GameOver ) {
			return false;
		}
		// Touches are refused during a reload or while requests are queued, so they never reach a
		// module about to be replaced.
		if (B_reset !=reset_over) {//资源加载过程中不受TouchEvent事件的影响
			return false;
		}
		if(operationModules.size()!=0){
			return false;
		}
		if (i_currentModuleID != -1 || B_reset !=reset_over) {
			if (modules.size() > 0) {// 当前有模块在处理
				modules.get(i_currentModuleID).onTouchEvent(event);
			}
		}
		return true;
	}
	public static void Clear() {
		// Removes modules without calling Release and leaves i_currentModuleID and the links as
		// they were.
		modules.removeAllElements();
		System.gc();
	}
	public static void close() {
		b_GameOver = true;
	}
}
