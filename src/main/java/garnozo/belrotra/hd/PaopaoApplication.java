package garnozo.belrotra.hd;

import android.app.Application;

import com.belrotra.ExternalMethods;

/**
 * The application of the manifest. Holds the BelroTra ids the game sends.
 */
public class PaopaoApplication extends Application {
	//BelroTra 排行榜的模式编号, 按 Game.gametype 排列
	public static int[] i_modelid = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 };
	//第一次进入菜单时显示欢迎界面
	public static boolean isfirst = true;
	//本次运行已经解锁的成就
	public static boolean[] isAchievement = new boolean[18];
	//成就编号
	public static String[] AchievementID = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10",
			"11", "12", "13", "14", "15", "16", "17", "18" };
	//成就名称, 与 AchievementID 一一对应
	static String[] AchievementName = { "Landing 30", "Ice 120", "Shapes 18", "Colours 500", "Endless 80",
			"Endless 150", "Targets 200", "Defuse 80", "Gems 1000", "Time 300", "Stage 24", "Gems 10000",
			"Fire 100", "Lightning 100", "Rainbow 100", "No hint 100", "Double rainbow", "All 5000" };

	@Override
	public void onCreate() {
		super.onCreate();
		//向 BelroTra 登记游戏与成就, 之后 unLockAchievement 才有效
		ExternalMethods.initBelroTraSet("BelroTra HD", "1", "factory_id", "KDC42585756", AchievementID, AchievementName);
	}
}
