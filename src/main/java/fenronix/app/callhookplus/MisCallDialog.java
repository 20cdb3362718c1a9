/*
 * Records a missed call described by the shared Dflg values as a row in the raw miscall table
 * through the content provider, then finishes. When the Val_MisCallDialog flag is set, onCreate
 * inserts the row straight away. Otherwise MisCallDialogFragment shows the caller's name, number
 * and photo and calls back into the activity: the register button inserts, while the cancel button
 * or cancelling the dialog finishes without inserting. The dialog's checkbox saves the skip-dialog
 * preference each time it changes. After an insert, a true Val_MisCallAddListView also opens
 * MisCallActivity in list mode.
 */
package fenronix.app.callhookplus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import fenronix.app.callhookplus.data.CallHookPlusManager;
import fenronix.app.callhookplus.data.CallhookPlusPreference;
import fenronix.app.callhookplus.data.Dflg;

/*
 * 不在着信をＤＢへ追加してFinish
 */
public class MisCallDialog extends FragmentActivity {	
	
    // preference
    CallhookPlusPreference preference;
	
    // アイコン作成
    static Bitmap icon ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);	
        // icon is static, so it is reset here to keep a photo decoded for an earlier call from
        // showing for this one; the stored duration is then copied into Dflg before either path
        // can reach insertsql.
        icon = null;
        
	    // Preference初期化
        preference = new CallhookPlusPreference(this, CallHookPlusManager.chppreference);

        // パラメータ取得、Static変数へ展開
        Dflg.Val_MisCallStartEndSec = preference.LongGetKeyValue(Dflg.Key_MisCallStartEndSec);

	    // When the checkbox preference is on, the call is stored at once and no dialog is shown.
	    // After a recreation the fragment manager restores the dialog, so it is not shown again.
	    if(Dflg.Val_MisCallDialog){
	    	// ＤＢへ不在着信追加
	    	insertsql();
	    }else if(savedInstanceState == null){
	    	// 確認メッセージ
	    	MisCallDialogFragmentShow();
	    }	    

    }
    
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
 	
	// アイコンを作成
	public void icomake(){
	   	// Decodes the photo bytes from Dflg into icon; when the bytes are missing or decoding
	   	// throws, icon keeps its earlier value, which is null after onCreate.
	   	if(Dflg.phonePhotodata != null){
	    		try{
	            	icon = BitmapFactory.decodeByteArray(Dflg.phonePhotodata, 0, Dflg.phonePhotodata.length);
	    		}catch( Exception  e){
	    		}
	   	}
		
	}
  
	// CheckBox Click Event
	public void doCheckBox(Boolean chk){
		// Stores the checkbox state under Key_MisCallDialog at every change, without waiting for a
		// dialog button.
		preference.BooleanSetKeyValue(Dflg.Key_MisCallDialog, chk);
		
    }
	
    // ポジティブコールバック
	public void doPositiveClick() {
		
		// ＤＢへ不在着信追加
		insertsql();
	
    }

	//ネガティブコールバック
	public void doNegativeClick() {
		// Finishes without inserting a row.
		finish();
    }

	//キャンセルコールバック
	public void doOnCancel() {
		finish();
    }

	// Dialogクラス DialogFragmentでアクティビティと連携
    public void MisCallDialogFragmentShow(){
        // 確認メッセージ
    	MisCallDialogFragment dialog = new MisCallDialogFragment();
	    dialog.show(getSupportFragmentManager(), "dialog");		            
    }
        
	/**
	 * Every button and the cancel path cast getActivity() to MisCallDialog, so this fragment only
	 * works when hosted by that activity.
	 */
	public static class MisCallDialogFragment extends DialogFragment {
    
		@Override
	    public void onCancel(DialogInterface dialog) {
	    	
	    	// フラグメント内から親のメソッドを呼び出す
	    	MisCallDialog activity = (MisCallDialog)getActivity();
	    	// Cancelling the dialog also ends the activity, so no empty activity is left behind.
	    	activity.doOnCancel();	// 終了
	    }
	    
		@Override
	    public Dialog onCreateDialog(Bundle savedInstanceState) {
		    
	    	View layout = getActivity().getLayoutInflater().inflate(R.layout.custom_dialog_miscall, null, false);
			
		    // The photo is decoded only when the photo id string is not "0"; otherwise icon stays
		    // null and the image view shows no bitmap.
		    if(!Dflg.phonePhotoidS.equals("0")){
				MisCallDialog activity = (MisCallDialog)getActivity();
		    	activity.icomake();
			}		    

		    // 電話番号名
		    TextView textphonename = (TextView) layout.findViewById(R.id.textphonename);  
		    textphonename.setText(Dflg.phoneName);
		    // Font sizes are kept as strings and parsed here, so a value that is not numeric
		    // throws NumberFormatException.
		    textphonename.setTextSize(Integer.parseInt(Dflg.Val_PhonenameFontSize)); 

		    //電話番号
		    TextView textphonenumber = (TextView) layout.findViewById(R.id.textphonenumber);  
		    textphonenumber.setText(Dflg.phoneNumberDB);
		    textphonenumber.setTextSize(Integer.parseInt(Dflg.Val_PhonenoFontSize)); 
		    
		    // アイコン
			ImageView image = (ImageView)layout.findViewById(R.id.image);
			image.setImageBitmap(icon); //表示する

		    final CheckBox cbox1 = (CheckBox) layout.findViewById(R.id.checkBox1); 
		    // The box starts from the current flag; ticking it shows the miscall_msg3 toast, and
		    // both ticking and unticking save through doCheckBox.
		    cbox1.setChecked(Dflg.Val_MisCallDialog);   
		    cbox1.setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(cbox1.isChecked()){
						Toast.makeText(getActivity(), R.string.miscall_msg3, Toast.LENGTH_LONG).show();
					}
			    	
			    	// フラグメント内から親のメソッドを呼び出す （通常ダイアログのNegativeButtonと同じ方法）
			    	MisCallDialog activity = (MisCallDialog)getActivity();
			    	activity.doCheckBox(cbox1.isChecked());	// 保存
				}
		    });

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		    
		    // The positive button inserts through doPositiveClick, and insertsql then finishes the
		    // activity; the negative button finishes without an insert.
		    return builder.setView(layout)
		        .setTitle(R.string.miscall_msg1)
			    .setPositiveButton(R.string.app_msg_touroku, new DialogInterface.OnClickListener(){
		                public void onClick(DialogInterface dialog, int whichButton) {
		                	
					    	// フラグメント内から親のメソッドを呼び出す （通常ダイアログのNegativeButtonと同じ方法）
					    	MisCallDialog activity = (MisCallDialog)getActivity();
					    	activity.doPositiveClick();
			                
		                }
		            })
                .setNegativeButton(R.string.app_msg_cancel,
                new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int whichButton) {

				    	// フラグメント内から親のメソッドを呼び出す （通常ダイアログのNegativeButtonと同じ方法）
				    	MisCallDialog activity = (MisCallDialog)getActivity();
				    	activity.doNegativeClick();			                
		            }
		        }).create();
	    }
	}
    
	// ＤＢへ不在着信追加
    public void insertsql(){
    	
		//現在の日付時間をセットする
		Dflg.calendar = Calendar.getInstance();	
		// The registration timestamp uses the pattern "yyyy/MM/dd HH:mm:ss" and is kept in the
		// shared Dflg fields as well as in adddatetime.
		Dflg.sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Dflg.strSysDate = Dflg.sdf.format(Dflg.calendar.getTime());
    	
		 //DBへセットするやつ
    	ContentValues values = new ContentValues();
    	
    	values.clear();  
    	values.put("pId", Dflg.phoneNumber);	               					//不在着信のＩＤ(電話番号)   
    	values.put("pIddb", Dflg.phoneNumberDB);	               					//不在着信のＩＤ(電話番号)   
    	values.put("mistype", 0);	        					//不在着信の状態
		// Val_MisCallStart needs at least 19 characters: characters 0-9 become startdate and 11-18
		// become starttime, skipping the one at index 10; a shorter value throws
		// StringIndexOutOfBoundsException.
		values.put("startdate", Dflg.Val_MisCallStart.substring(0, 10));   //不在着信の発生日
		values.put("starttime", Dflg.Val_MisCallStart.substring(11, 19));   //不在着信の時分秒
		values.put("startendsec", Dflg.Val_MisCallStartEndSec);   //不在着信の状態継続秒
		values.put("mailflg", 0);   							//不在着信のホーム通知フラグ
		values.put("adddatetime", Dflg.strSysDate);   //不在着信の登録日時
                 		 
		//INTERNALストレージのDB更新
		getContentResolver().insert(CallHookPlusManager.MisCall.CONTENT_URI_MISCALL, values);	
		
		// Mode "0" is passed, so the new MisCallActivity rebuilds the grouped table, which then
		// includes the row just inserted.
		if(Dflg.Val_MisCallAddListView){
	    	// 履歴一覧を起動
	    	Intent intent = new Intent(MisCallDialog.this,MisCallActivity.class);
	    	intent.putExtra("mActivityNo", "0");
	    	startActivity(intent);
		}

		//終了
		finish();	
	
    }
}
