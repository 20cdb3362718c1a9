/*
 * Holds shared app state as public static fields on one class with no methods: defaults, key
 * strings, the current settings, contact details, display size and widget action names. Any class
 * can read or reassign any field directly, so a value written in one place is seen by all code in
 * the same process. Fields with initializers start with fixed strings, numbers or key arrays. The
 * rest keep Java defaults (null for objects and wrapper types, 0 for int), so code reading them
 * relies on an earlier assignment. Many Key_ and Val_ fields pair by name: the Key_ string names
 * the stored entry and the Val_ field holds its value.
 */
package fenronix.app.callhookplus.data;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * No constructor or instance member is declared, so the class is used only through its static
 * fields and no instance is needed.
 */
public class Dflg
{
	//-------初期値(設定の設定用引っ張り出し)----------------------------------------------------
	public static int    menu_list_int;
	public static int    menu_list_setumei_int;

	//------文字関連---------------------------------------------------------------------
	public static String Val_PhonenameFontSize0 = "30";
	public static String Val_PhonenoFontSize0 = "20";

	/**
	 * These two key strings differ from their field names: Key_PhonenoFontSize holds
	 * "PhonenumberFontSize", so stored entries are found by the string value, not the field name.
	 */
	public static String Key_PhonenameFontSize = "PhonenameFontSize";
	public static String Key_PhonenoFontSize = "PhonenumberFontSize";
	public static String PhonenameFontSize_Subtxt;
	public static String PhonenoFontSize_Subtxt;

	//---設定項目の選択肢とサブテキスト-----------------
	public static String   CallLockFilter_Item;
	public static String   CallLockFilter_Item_Val;
	public static String[] CallLockFilter_Items;
	public static String[] CallLockFilter_Items_Val;
	public static String   CallLockFilter_Subtxt;
	public static String   CallLockVibTime_Subtxt;
	public static String   CallOffVibTime_Subtxt;
	public static String   CallOnVibTime_Subtxt;
	public static String   PocketCallLockSensorTime_Item;
	public static String   PocketCallLockSensorTime_Item_Val;
	public static String[] PocketCallLockSensorTime_Items;
	public static String[] PocketCallLockSensorTime_Items_Val;
	public static String   PocketCallLockSensorTime_Subtxt;
	public static String   PocketCallLockVibTime_Subtxt;

	/**
	 * Title ints, like the other unassigned ints, read as 0 until set.
	 */
	public static int callhook_title_int;
	public static int calllock_title_int;
	public static int callconfirm_title_int;
	public static int pocketcalllock_title_int;
	public static int pocketcalllock1_title_int;
	public static int pocketcalllock2_title_int;
	public static int callonvib_title_int;
	public static int calloffvib_title_int;
	public static int miscall_title_int;
	public static int setting_title_int;


	/**
	 * These title strings parallel the _int fields above one to one and stay null until filled in.
	 */
	public static String callhook_title;
	public static String calllock_title;
	public static String callconfirm_title;
	public static String pocketcalllock_title;
	public static String pocketcalllock1_title;
	public static String pocketcalllock2_title;
	public static String callonvib_title;
	public static String calloffvib_title;
	public static String miscall_title;
	public static String setting_title;


	/**
	 * No setumei int is declared for the pocketcalllock1 and pocketcalllock2 titles, unlike the
	 * title ints above.
	 */
	public static int callhook_setumei_int;
	public static int calllock_setumei_int;
	public static int callconfirm_setumei_int;
	public static int pocketcalllock_setumei_int;
	public static int callonvib_setumei_int;
	public static int calloffvib_setumei_int;
	public static int miscall_setumei_int;
	public static int setting_setumei_int;

	//---設定 メニュー
	public static int    setting_menu_int;
	public static int    setting_menu_setumei_int;

	//---WidgetID
	public static String   WidgetType3ID_Item;
	public static String   WidgetType3ID_Item_Val;
	public static String[] WidgetType3ID_Items;
	public static String[] WidgetType3ID_Items_Val;
	public static String   WidgetType3ID_Subtxt;
	public static String   WidgetType4ID_Item;
	public static String   WidgetType4ID_Item_Val;
	public static String[] WidgetType4ID_Items;
	public static String[] WidgetType4ID_Items_Val;
	public static String   WidgetType4ID_Subtxt;

	public static int NcNo;
	public static String NcTite;
	public static int Rdrawable;
	public static int RdrawableDialog;

	/**
	 * Plain ints, so each starts at 0, which reads the same as an explicit 0.
	 */
	public  static  int CallFlg;
	public  static  int ActNo;
	public  static  int RenrakusakiFlg;

	//-----時間関連----------------------------------------------------------------------------------------
	public static Calendar calendar;
	public static SimpleDateFormat sdf;
	public static String  strSysDate;

	//-----現在の設定値---------------------------------------------------
	public static String Val_CallLockSubText;
	public static String Val_CallLockNoLockList_PID;
	public static String Val_CallLockFilter;

	/**
	 * These are Boolean wrappers, not boolean, so each is null until assigned, and testing one in
	 * an if before then throws NullPointerException on unboxing.
	 */
	public static Boolean Val_CallHook, Val_CallLock, Val_CallConfirm, Val_PocketCallLock, Val_CallOnVib, Val_CallOffVib;//キーデータ：各着信通話ブロック
	public static Boolean Val_CallLock_TxtVis, Val_CallConfirm_TxtVis, Val_PocketCallLock_TxtVis, Val_CallOnVib_TxtVis, Val_CallOffVib_TxtVis; //Visible保存
	public static Boolean Val_MisCall, Val_MisCall_TxtVis;
	public static Boolean Val_AutoOnMode;
	public static Boolean Val_CallLockFirstLock,	 Val_CallLockAutoLock,  Val_CallLockVib;
	public static Boolean Val_CallConfirmMail,       Val_CallConfirmNmImg,  Val_CallConfirmMailCm;
	public static Boolean Val_PocketCallLockVib;
	/**
	 * Start and end times are strings, while the second counts below are numbers, so the two forms
	 * must be kept in step by the code that sets them.
	 */
	public static String  Val_MisCallStart,                          Val_MisCallEnd,  Val_MisCallStartEnd;
	public static String  Val_MisCallPoneno;
	/**
	 * Val_MisCallStartEndSec is a Long wrapper, null until assigned, while the start and end
	 * seconds below are int and start at 0.
	 */
	public static Long    Val_MisCallStartEndSec;
	public static Date Val_MisCallStartDate;
	public static int     Val_MisCallStartSec,  Val_MisCallEndSec;

	public static Boolean Val_MisCallDialog;
	public static Boolean Val_MisCallAddListView;
	public static Boolean Val_CallNcSetting_cl,    Val_CallNcSetting_cc,    Val_CallNcSetting_pcl;//キーデータ：通知登録設定判別
	public static Boolean Val_CallNcSetting_conv,  Val_CallNcSetting_cofv,  Val_CallNcSetting_mc; //キーデータ：通知登録設定判別(カスタマイズバイブレーションあり)
	public static Boolean Val_CallNcSetting;
	/**
	 * Vibration and sensor times are stored as strings, like the font sizes.
	 */
	public static String  Val_CallLockVibTime,     Val_PocketCallLockSensorTime;
	public static Boolean Val_CallHandsFree, Val_CallNcOff;
	/**
	 * Val_VerUpCode pairs with Key_VerUpCode; both version ints start at 0.
	 */
	public static int Val_VerCode, Val_VerUpCode; //バージョン 保存用
	/**
	 * Layout sizes and flags are ints, so each reads 0 until assigned.
	 */
	public static int 	  Val_MainLayout, Val_MainLayout_Width_f1, Val_MainLayout_Height_f1,
						  Val_MainLayout_Width_f2, Val_MainLayout_Height_f2, Val_Help, Val_MojiType;
	public static Boolean Val_Payapp;
	public static int 	  Val_WidgetType1, Val_WidgetType2, Val_WidgetType3, Val_WidgetType4;
	public static String  Val_PhonenameFontSize, Val_PhonenoFontSize;//表示部の文字サイズ
	/**
	 * Each vibration feature has a type and a type S int, both 0 until set.
	 */
	public static int  Val_VibType, Val_VibType_Calllock, Val_VibType_Callonvib, Val_VibType_Calloffvib, Val_VibType_Pocketcalllock;
	public static int  Val_VibTypeS, Val_VibTypeS_Calllock, Val_VibTypeS_Callonvib,  Val_VibTypeS_Calloffvib, Val_VibTypeS_Pocketcalllock;
	/**
	 * Array fields are declared with no length and hold null, so indexing one before an array is
	 * assigned throws NullPointerException.
	 */
	public static int  Val_VibTypeP_Calllock[];	//バイブタイプ設定値(着信時ロック用)-----------
	public static int  Val_VibTypeP_Pocketcalllock[];
	public static int  Val_VibTypeP_Callonvib[];
	public static int  Val_VibTypeP_Calloffvib[];
	public static String Val_WidgetType3ID, Val_WidgetType4ID;
	public static String  Val_CallOnVibTime, Val_CallOffVibTime, Val_PocketCallLockVibTime;		 //キーデータ：バイブ/設定値保存

	/**
	 * These keys are not final, so any class can reassign them. Several strings differ from the
	 * field name, e.g. Key_CallConfirm is "CallMessageFlg" and Key_CallLockFilter is
	 * "CallLockContactChkNo".
	 */
	public static String Key_CallHook       = "CallHookFlg";	     //キーデータ：CallHookFlg
	public static String Key_CallLock       = "CallLockFlg";		 //キーデータ：CallLockFlg
	public static String Key_CallConfirm    = "CallMessageFlg";	     //キーデータ：CallMessageFlg
	public static String Key_PocketCallLock = "PocketCallLockFlg"; //キーデータ：PocketCallLockFlg
	public static String Key_CallOnVib      = "CallOnVibFlg";	 //キーデータ：CallOnVibFlg
	public static String Key_CallOffVib     = "CallOffVibFlg";	 //キーデータ：CallOffVibFlg
	public static String Key_MisCall         = "MisCallFlg";
	public static String Key_AutoOnMode      = "CallHookAutoFlg";
	public static String Key_CallLockFirstLock = "CallLockFirstLockFlg";
	public static String Key_CallLockAutoLock = "CallLockAutoLockFlg";
	public static String Key_CallLockFilter = "CallLockContactChkNo";
	public static String Key_CallLockVib = "CallLockVibFlg";
	public static String Key_CallConfirmMail = "CallMessageMailFlg";
	public static String Key_CallConfirmMailCm = "CallMessageMailCMFlg";
	public static String Key_CallConfirmNmImg = "CallMessageNmImgFlg";
	public static String Key_PocketCallLockSensorTime = "PocketCallLockSensorTime";
	public static String Key_PocketCallLockVib = "PocketCallLockVibFlg";
	public static String Key_PocketCallLockVibTime = "PocketCallLockVibTime";
	public static String Key_CallOnVibTime = "CallOnVibTime";
	public static String Key_CallOffVibTime = "CallOffVibTime";
	public static String Key_MisCallStart     = "MisCallStart";
	public static String Key_MisCallPoneno           = "MisCallPoneno";		 //キーデータ：設定値保存
	public static String Key_MisCallStartSec         = "MisCallStartSec";	 //キーデータ：設定値保存
	public static String Key_MisCallEndSec           = "MisCallEndSec";	     //キーデータ：設定値保存
	public static String Key_MisCallStartEndSec      = "MisCallStartEndSec";	 //キーデータ：設定値保存
	public static String Key_MisCallDialog   = "MisCallDialog";
	public static String Key_MisCallAddListView   = "MisCallAddListView";
	public static String Key_CallHandsFree  = "CallHandsFreeFlg"; //ハンズフリーをOFF
	public static String Key_CallNcSetting  = "CallNcSettingFlg"; //着信時通知許可有効
	public static String Key_CallNcOff = "CallNcOffFlg";
	public static String Key_MainLayout      = "MainLayoutFlg";
	public static String Key_MainLayout_Width_f1      = "MainLayoutWidthf1Flg";
	public static String Key_MainLayout_Height_f1      = "MainLayoutHeightf1Flg";
	public static String Key_MainLayout_Width_f2      = "MainLayoutWidthf2Flg";
	public static String Key_MainLayout_Height_f2      = "MainLayoutHeightf2Flg";
	public static String Key_MojiType        = "MojiTypeFlg";
	public static String Key_Payapp          = "Payapp";
	public static String Key_InitState       = "InitState";
	public static String Key_InitState_Showcaseview       = "InitState_Showcaseview";
	public static String Key_VerUpCode       = "VerUpCode";           //バージョンアップ判定

	/**
	 * Unlike the per-feature keys below, these two have no initial value and stay null until code
	 * assigns a key string to them.
	 */
	public static String Key_VibType;
	public static String Key_VibTypeS;
	public static String Key_VibType_Calllock        = "vibtype_calllock";	 //バイブタイプ設定値(着信時ロック用)-----------
	public static String Key_VibTypeS_Calllock        = "vibtypes_calllock";			 //着信時ロック　バイブタイプ設定
	/**
	 * Each of the four per-feature key arrays has ten entries, indexes 0 to 9, where index i holds
	 * the key ending in i+1.
	 */
	public static String Key_VibTypeP_Calllock[] = {"vibtypep_calllock1","vibtypep_calllock2","vibtypep_calllock3","vibtypep_calllock4","vibtypep_calllock5",
											"vibtypep_calllock6","vibtypep_calllock7","vibtypep_calllock8","vibtypep_calllock9","vibtypep_calllock10"};	//バイブタイプ設定値(着信時ロック用)-----------
	public static String Key_VibType_Pocketcalllock        = "vibtype_pocketcalllock";	 //バイブタイプ設定値(ポケットでロック用)-----------
	public static String Key_VibTypeS_Pocketcalllock        = "vibtypes_pocketcalllock";			 //ポケットロック　バイブタイプ設定
	public static String Key_VibTypeP_Pocketcalllock[] = {"vibtypep_pocketcalllock1","vibtypep_pocketcalllock2","vibtypep_pocketcalllock3","vibtypep_pocketcalllock4","vibtypep_pocketcalllock5",
			"vibtypep_pocketcalllock6","vibtypep_pocketcalllock7","vibtypep_pocketcalllock8","vibtypep_pocketcalllock9","vibtypep_pocketcalllock10"};

	public static String Key_VibType_Callonvib        = "vibtype_callonvib";	 //バイブタイプ設定値 ON緊急発信用-----------
	public static String Key_VibTypeS_Callonvib        = "vibtypes_callonvib";			 //ON緊急発信　バイブタイプ設定
	public static String Key_VibTypeP_Callonvib[] = {"vibtypep_callonvib1","vibtypep_callonvib2","vibtypep_callonvib3","vibtypep_callonvib4","vibtypep_callonvib5",
			"vibtypep_callonvib6","vibtypep_callonvib7","vibtypep_callonvib8","vibtypep_callonvib9","vibtypep_callonvib10"};
	public static String Key_VibType_Calloffvib        = "vibtype_calloffvib";	 //バイブタイプ設定値 OFF緊急発信用-----------
	public static String Key_VibTypeS_Calloffvib        = "vibtypes_calloffvib";			 //OFF緊急発信　バイブタイプ設定
	public static String Key_VibTypeP_Calloffvib[] = {"vibtypep_calloffvib1","vibtypep_calloffvib2","vibtypep_calloffvib3","vibtypep_calloffvib4","vibtypep_calloffvib5",
			"vibtypep_calloffvib6","vibtypep_calloffvib7","vibtypep_calloffvib8","vibtypep_calloffvib9","vibtypep_calloffvib10"};

	/**
	 * Each widget type 1 to 4 has one key, and types 3 and 4 also have an ID key below.
	 */
	public static String Key_WidgetType1        = "WidgetType1";
	public static String Key_WidgetType2        = "WidgetType2";
	public static String Key_WidgetType3        = "WidgetType3";
	public static String Key_WidgetType4        = "WidgetType4";

	public static String Key_WidgetType3ID      = "WidgetType3ID";
	public static String Key_WidgetType4ID      = "WidgetType4ID";

	/**
	 * These six keys match the six Val_CallNcSetting_ Booleans one for one by suffix.
	 */
	public static String Key_CallNcSetting_cl       = "CallNcSettingFlg_cl";     //通知登録設定判別
	public static String Key_CallNcSetting_cc       = "CallNcSettingFlg_cc";     //通知登録設定判別
	public static String Key_CallNcSetting_pcl      = "CallNcSettingFlg_pcl";    //通知登録設定判別
	public static String Key_CallNcSetting_conv     = "CallNcSettingFlg_conv";   //通知登録設定判別(カスタマイズバイブレーション有効時用 ON発信)
	public static String Key_CallNcSetting_cofv     = "CallNcSettingFlg_cofv";   //通知登録設定判別(カスタマイズバイブレーション有効時用 OFF発信)
	public static String Key_CallNcSetting_mc      = "CallNcSettingFlg_mc";    //通知登録設定判別(カスタマイズバイブレーション有効時用)

	//-----変数設定---------------------
	public static String Key_PhoneNumber = "phonenumber";
	public static String Key_CallFlg     = "callflg";
	/**
	 * The selection and array fields start null and carry no fixed size.
	 */
	public static String selection;
	public static String[] fil;
	public static String[] arrayphoneitems;
	public static String[] arrayemailitems;

	/**
	 * vib_waru is a double and the other two are ints, so an expression mixing them computes in
	 * double.
	 */
	public static double vib_waru = 4.0;//ラジオボタンからプルバー設定
	public static int vib_kake    = 1000;//ラジオボタンからプルバー設定2
	public static int vib_max     = 10;//ラジオボタンからプルバー設定3

	public static String mphonenm;

	/**
	 * Six phone fields have a Before twin of the same type; phoneCid has none.
	 */
	public static String  phoneNumber;
	public static String  phoneNumberDB;
	public static String  phoneCid;
	public static String  phoneName;
	public static int     phonePhotoid;
	public static String  phonePhotoidS;
	public static byte[]  phonePhotodata;
	public static String  phoneNameBefore;
	public static String  phoneNumberBefore;
	public static String  phoneNumberDBBefore;
	public static int     phonePhotoidBefore;
	public static String  phonePhotoidSBefore;
	public static byte[]  phonePhotodataBefore;

	/**
	 * The screen width and height read 0 until assigned, so code that divides by them needs them
	 * set first.
	 */
	public static int     displayW;
	public static int     displayH;

	public static int     maildbi;

	public static String  emailad;

	//-------------------------------------------------------------------------------------
	public static String ACTION_WIDGET1_TOUCH1 = "fenronix.app.callhookplus.ACTION_WIDGET1_TOUCH1";
	public static String ACTION_WIDGET1_TOUCH2 = "fenronix.app.callhookplus.ACTION_WIDGET1_TOUCH2";
	public static String ACTION_WIDGET1_TOUCH3 = "fenronix.app.callhookplus.ACTION_WIDGET1_TOUCH3";
	public static String ACTION_WIDGET1_TOUCH4 = "fenronix.app.callhookplus.ACTION_WIDGET1_TOUCH4";
	public static String ACTION_WIDGET2_TOUCH1 = "fenronix.app.callhookplus.ACTION_WIDGET2_TOUCH1";
	public static String ACTION_WIDGET2_TOUCH2 = "fenronix.app.callhookplus.ACTION_WIDGET2_TOUCH2";
	public static String ACTION_WIDGET2_TOUCH4 = "fenronix.app.callhookplus.ACTION_WIDGET2_TOUCH4";
	public static String ACTION_WIDGET3_TOUCH1 = "fenronix.app.callhookplus.ACTION_WIDGET3_TOUCH1";
	public static String ACTION_WIDGET3_TOUCH2 = "fenronix.app.callhookplus.ACTION_WIDGET3_TOUCH2";
	public static String ACTION_WIDGET4_TOUCH1 = "fenronix.app.callhookplus.ACTION_WIDGET4_TOUCH1";
	public static String ACTION_WIDGET4_TOUCH2 = "fenronix.app.callhookplus.ACTION_WIDGET4_TOUCH2";
}
