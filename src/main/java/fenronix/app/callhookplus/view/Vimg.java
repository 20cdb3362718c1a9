/*
 * Picks which drawable each main-screen feature icon shows and writes it into the ImageView fields
 * held statically in Ccont. Each setter maps boolean state, plus some Dflg flags, onto one image
 * id through setImg. When call hook is off, most feature icons switch to a third image whatever
 * their own value is. Those Ccont views must be assigned before any setter runs.
 */
package fenronix.app.callhookplus.view;

import android.view.View;
import android.widget.ImageView;

import fenronix.app.callhookplus.R;
import fenronix.app.callhookplus.cont.Ccont;
import fenronix.app.callhookplus.data.Dflg;

public class Vimg {
	//メインアクティビティのイメージ画像用のイメージセット
	
	public static int img_ch_72a = R.drawable.ch_72a;
	public static int img_ch_72b = R.drawable.ch_72b;
	public static int img_ch_auto = R.drawable.auto;
	public static int img_ch_auto0 = R.drawable.auto0;
	public static int img_cl_72a = R.drawable.cl_72a;
	public static int img_cl_72b = R.drawable.cl_72b;
	public static int img_cl_72c = R.drawable.cl_72c;
	public static int img_cl_72f1 = R.drawable.cl_72f1;
	public static int img_cl_72f2 = R.drawable.cl_72f2;
	public static int img_cl_72f3 = R.drawable.cl_72f3;
	public static int img_cl_72b_nc = R.drawable.cl_48b_nc;
	public static int img_cl_72f1_nc = R.drawable.cl_48f1_nc;
	public static int img_cl_72f2_nc = R.drawable.cl_48f2_nc;
	public static int img_cl_72f3_nc = R.drawable.cl_48f3_nc;
	public static int img_cc_72a = R.drawable.cc_72a;
	public static int img_cc_72b = R.drawable.cc_72b;
	public static int img_cc_72c = R.drawable.cc_72c;
	public static int img_pcl_72a = R.drawable.pcl_72a;
	public static int img_pcl_72b = R.drawable.pcl_72b;
	public static int img_pcl_72c = R.drawable.pcl_72c;
	public static int img_con_72a = R.drawable.con_72a;
	public static int img_con_72b = R.drawable.con_72b;
	public static int img_con_72c = R.drawable.con_72c;
	public static int img_cof_72a = R.drawable.cof_72a;
	public static int img_cof_72b = R.drawable.cof_72b;
	public static int img_cof_72c = R.drawable.cof_72c;
	public static int img_mc_72a = R.drawable.mc_72a;
	public static int img_mc_72b = R.drawable.mc_72b;
	public static int img_mc_72c = R.drawable.mc_72c;
	public static int img_set_72a = R.drawable.set_72a;
	public static int img_set_72b = R.drawable.set_72b;
	
	public static int img_set_else_a = R.drawable.ic_menu_moreoverflow_normal_holo_light_a;
	public static int img_set_else_c = R.drawable.ic_menu_moreoverflow_normal_holo_light;
	public static int img_set_check_on = R.drawable.btn_check_on_holo_light;
	public static int img_set_check_on_disable = R.drawable.btn_check_on_disabled_holo_light;
	public static int img_set_check_off = R.drawable.btn_check_off_holo_light;
	public static int img_set_check_off_disable = R.drawable.btn_check_off_disabled_holo_light;

	/**
	 * The whole class sets its images through this method, so img must not be null when it is
	 * called.
	 */
	public static void setImg(ImageView img,int drawableId) {
		img.setImageResource(drawableId);
	}
	
	/**
	 * The auto icon reads Dflg.Val_AutoOnMode directly instead of taking a parameter, so update
	 * that flag before calling this. A null val throws NullPointerException when it is unboxed.
	 */
	public static void setCallHookImg(Boolean val) {
		if(val){
			setImg(Ccont.IV_callhook, img_ch_72a); 
		}else{
			setImg(Ccont.IV_callhook, img_ch_72b);
		}
		if(Dflg.Val_AutoOnMode){
			setImg(Ccont.IV_callhookauto, img_ch_auto);
		}else{
			setImg(Ccont.IV_callhookauto, img_ch_auto0);
		}
	}
	
	/**
	 * If callhookval is false, the image is img_cl_72c and the filter button is hidden, whatever
	 * val is. Otherwise val false gives img_cl_72a, and val true picks by filter string. For
	 * example, "2" gives img_cl_72f2, and "0" or any other unmatched string falls back to
	 * img_cl_72b. calllockfilterval is only read when callhookval and val are both true.
	 */
	public static void setCallLockImg(Boolean val,Boolean callhookval,String calllockfilterval) {
		if(callhookval){
			if(!val){
				setImg(Ccont.IV_calllock, img_cl_72a);
			}else{
				if(calllockfilterval.equals("1")){
					setImg(Ccont.IV_calllock, img_cl_72f1);
				}else if(calllockfilterval.equals("2")){
					setImg(Ccont.IV_calllock, img_cl_72f2);
				}else if(calllockfilterval.equals("3")){
					setImg(Ccont.IV_calllock, img_cl_72f3);
				}else{
					setImg(Ccont.IV_calllock, img_cl_72b);
				}
			}
			// The filter button may not exist, so its visibility is changed only when the view is
			// present. It follows callhookval and not val.
			if(Ccont.IV_calllockfilbtn != null){
				Ccont.IV_calllockfilbtn.setVisibility(View.VISIBLE);
			}
		}else{
			setImg(Ccont.IV_calllock, img_cl_72c);
			if(Ccont.IV_calllockfilbtn != null){
				Ccont.IV_calllockfilbtn.setVisibility(View.GONE);
			}
		}
		// The lock auto icon needs both the global auto mode and the call lock auto flag to be on.
		if(Dflg.Val_AutoOnMode && Dflg.Val_CallLockAutoLock ){
			setImg(Ccont.IV_calllockauto, img_ch_auto);
		}else{
			setImg(Ccont.IV_calllockauto, img_ch_auto0);
		}
	}
	
	/**
	 * When callhookval is true, val false gives img_cc_72a and val true gives img_cc_72b. When
	 * callhookval is false, img_cc_72c shows. The next four setters use the same three-way choice.
	 */
	public static void setCallConfirmImg(Boolean val,Boolean callhookval) {
		if(callhookval){
			if(!val){
				setImg(Ccont.IV_callconfirm, img_cc_72a);
			}else{
				setImg(Ccont.IV_callconfirm, img_cc_72b);
			}
		}else{
			setImg(Ccont.IV_callconfirm, img_cc_72c);
		}
	}
	public static void setPocketCallLockImg(Boolean val,Boolean callhookval) {
		if(callhookval){
			if(!val){
				setImg(Ccont.IV_pocketcalllock, img_pcl_72a);
			}else{
				setImg(Ccont.IV_pocketcalllock, img_pcl_72b);
			}
		}else{
			setImg(Ccont.IV_pocketcalllock, img_pcl_72c);
		}
	}
	public static void setCallOnVibImg(Boolean val,Boolean callhookval) {
		if(callhookval){
			if(!val){
				setImg(Ccont.IV_callonvib, img_con_72a);
			}else{
				setImg(Ccont.IV_callonvib, img_con_72b);
			}
		}else{
			setImg(Ccont.IV_callonvib, img_con_72c);
		}
	}
	public static void setCallOffVibImg(Boolean val,Boolean callhookval) {
		if(callhookval){
			if(!val){
				setImg(Ccont.IV_calloffvib, img_cof_72a);
			}else{
				setImg(Ccont.IV_calloffvib, img_cof_72b);
			}
		}else{
			setImg(Ccont.IV_calloffvib, img_cof_72c);
		}
	}
	/**
	 * Besides choosing the icon, this shows the missed-call list button only while callhookval is
	 * true, skipping the step if that view is null.
	 */
	public static void setMisCallImg(Boolean val,Boolean callhookval) {
		if(callhookval){
			if(!val){
				setImg(Ccont.IV_miscall, img_mc_72a);
			}else{
				setImg(Ccont.IV_miscall, img_mc_72b);
			}
			if(Ccont.IV_miscalllistbtn != null){
				Ccont.IV_miscalllistbtn.setVisibility(View.VISIBLE);
			}
		}else{
			setImg(Ccont.IV_miscall, img_mc_72c);
			if(Ccont.IV_miscalllistbtn != null){
				Ccont.IV_miscalllistbtn.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * The settings icon has only two states and depends on callhookval alone.
	 */
	public static void setSettingImg(Boolean callhookval) {
		if(callhookval){
			setImg(Ccont.IV_setting, img_set_72a);
		}else{
			setImg(Ccont.IV_setting, img_set_72b);
		}
	}
}
