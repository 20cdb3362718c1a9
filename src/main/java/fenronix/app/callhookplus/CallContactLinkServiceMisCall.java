/*
 * Looks up the number held in Dflg.phoneNumber among the contacts' phone rows, then puts the
 * match's contact id, name, photo id, photo bytes and email addresses into Dflg's static fields.
 * After that it launches either the missed-call dialog or the mail dialog. The Dflg "Before"
 * fields cache the last lookup, so starting again with the same number skips the contact queries
 * and restores the cached values. The database number is stripped to digits before comparing, so
 * Dflg.phoneNumber must hold digits only to match. Dflg.ActNo is read at the end to pick which
 * dialog opens.
 */
package fenronix.app.callhookplus;

import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.ContactsContract;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import fenronix.app.callhookplus.cont.Ccont;
import fenronix.app.callhookplus.data.CallHookPlusManager;
import fenronix.app.callhookplus.data.CallhookPlusPreference;
import fenronix.app.callhookplus.data.Dflg;

public class CallContactLinkServiceMisCall extends Service{

	String strSysDate;
	String strDelSysDate;
    int DelAddDate=7;
    String strSysDateYm;
	Calendar calendar;
	SimpleDateFormat sdf;
	int pnochtime=40;
	String dbpnm0;
	CallhookPlusPreference preference;
	private Boolean mCallMessageMailFlg;
    Boolean mCallLockFirstLockFlg;
	
	public IBinder onBind(Intent intent){
		  return null;
		 }
	
	 public void onCreate(){
		 
		  super.onCreate();
		  
	  }
	  public class ServiceBinder extends Binder {
		  
		  CallContactLinkServiceMisCall getService() {
		    
			  return CallContactLinkServiceMisCall.this;
		  
		  }
	
	  }
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {


		Intent ActivityIntent;

		preference=new CallhookPlusPreference(this, CallHookPlusManager.chppreference);
		
		//Setting値のセット
		preference.getValueAll();

		// Defaults are set first. A number with no matching contact then shows the "no contact"
		// name and no photo, not the previous caller's, and no contact's mail (no contact has id 0).
		Dflg.phoneCid="0";
		Dflg.phoneName=getText(R.string.denwacyounasi).toString();
		Dflg.phonePhotoid=0;
		Dflg.phonePhotoidS="0";
		Dflg.phonePhotodata=null;
		
		Dflg.RenrakusakiFlg=0;
		
		//電話番号がかわったとき
				if(!Dflg.phoneNumber.equals(Dflg.phoneNumberBefore)){
					//今回の検索時の番号を保存
					Dflg.phoneNumberBefore
					=Dflg.phoneNumber;
					
					// Each "Before" field here snapshots the defaults set above. If no contact
					// matches, a later start with the same number restores the no-contact name and
					// a zero photo.
					Dflg.phoneNumberDB=Dflg.phoneNumber;
					
					Dflg.phoneNumberDBBefore
					=Dflg.phoneNumberDB;
					
					Dflg.phoneNameBefore
					=Dflg.phoneName;
					
					Dflg.phonePhotoidBefore
					=Dflg.phonePhotoid;
					
					Dflg.phonePhotoidSBefore
					=Dflg.phonePhotoidS;
					
					Dflg.phonePhotodataBefore
					=Dflg.phonePhotodata;
					
					//連絡帳から情報をゲットする、あった場合による連絡帳のname、photoをセット

					String[] projection={								
							   ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
							   ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							   ContactsContract.CommonDataKinds.Phone.NUMBER,
							   ContactsContract.CommonDataKinds.Phone.PHOTO_ID
							};

					String selection=null;
					
					// The loop stops at the first match, so when several contacts share a number,
					// the one contacted most recently wins.
					String sortOrder="last_time_contacted desc";
					
					Ccont.resolver=getContentResolver();
					

					Ccont.client = Ccont.resolver.acquireContentProviderClient(
							ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
					
					Cursor phonesdb=null;
					try {

						phonesdb =Ccont.client.query(
			                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,                         

			                projection,
			                selection,
							null,
							sortOrder
			        );

					} catch(RemoteException e) {
					}	
							
					// Every phone row is scanned, because the selection is null. For example, a
					// stored "090-1234-5678" becomes "09012345678" and must equal Dflg.phoneNumber
					// exactly.
					while (phonesdb.moveToNext()) {
	                //DBの電話番号を取得
									dbpnm0=phonesdb.getString(2);
							String dbpnm=dbpnm0.replaceAll("[^0-9]", "");

					
					//検索番号 == DB番号
					if(dbpnm.equals(Dflg.phoneNumber)){

					Dflg.RenrakusakiFlg=1;
					Dflg.phoneCid=String.valueOf(phonesdb.getLong(0));
										
					/*電話番号をセットする*/
					
					Dflg.phoneNumberDB=phonesdb.getString(2);
					
					Dflg.phoneNumberDBBefore
					=Dflg.phoneNumberDB;
					
					Dflg.phoneName=phonesdb.getString(1);
					/*
					* getString()の引数について
					* CONTACT_IDの場合、　0
					* 名前の場合、　　　1
					* photoIDの場合、 　3*/
					Dflg.phoneNameBefore
					=Dflg.phoneName;
					// 写真ID
					try{
						// If reading this column throws, the photo id is set to 0, which later
						// code treats as no photo.
						Dflg.phonePhotoid=phonesdb.getInt(3);
					}
					catch(Exception e){
						Dflg.phonePhotoid=0;						
					}

					Dflg.phonePhotoidBefore
					=Dflg.phonePhotoid;

								
					Dflg.phonePhotoidS=String.valueOf(Dflg.phonePhotoid);
								
					Dflg.phonePhotoidSBefore
					=Dflg.phonePhotoidS;
					
					// Photo bytes are fetched only for a nonzero id; otherwise phonePhotodata
					// stays null from the defaults.
					if(!(Dflg.phonePhotoid==0)){
					
					//photoidからPhotodataを引き出す
					photodatamake();

					}
					break; 
					}
					}
					phonesdb.close();
					Ccont.client.release();
			        
					//続けてメールアドレスの呼び出し
					
					//Contenproviderを作成
					Ccont.resolver=getContentResolver();
					
					Ccont.client=Ccont.resolver.acquireContentProviderClient(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI);    
					
					Ccont.mailsdb =null;
					
				try {
					Ccont.mailsdb=	Ccont.client.query(
							ContactsContract.CommonDataKinds.Email.CONTENT_URI,                         
			               null,
							"contact_id = " + Dflg.phoneCid,
							null,
							null
							);

				} catch (RemoteException e) {
				}
					
					// The row count picks the case. With 0 rows emailad is "". With 1 row it is
					// that address. With more, every address goes into arrayemailitems and emailad
					// keeps the last one; for example, 3 rows give a 3-item array and emailad is
					// the third. arrayemailitems is only rewritten in the many-address case.
					Dflg.maildbi=Ccont.mailsdb.getCount();

					if(Dflg.maildbi == 0){
						
						//メールアドレス無し
						Dflg.emailad="";
						
						//一件のみ
					}else if (Dflg.maildbi == 1){
						
						Ccont.mailsdb.moveToFirst();
						Dflg.emailad=Ccont.mailsdb.getString(Ccont.mailsdb.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
						
					}else{
						//リストを作っておく
						Ccont.emailitems= new ArrayList<String>();
						while(Ccont.mailsdb.moveToNext()){
							
							Dflg.emailad=Ccont.mailsdb.getString(Ccont.mailsdb.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
							
							Ccont.emailitems.add(Dflg.emailad);
							
						}
						
						// LIst<String>をString[]に変換する
						Dflg.arrayemailitems 
						= Ccont.emailitems.toArray(new String[] {});

					}
					Ccont.mailsdb.close();

					//開放する
					if(Ccont.client != null){
						Ccont.client.release();

						}
					
				}else{
					
					//前回の値を戻し、photodataのみ再度生成
					Dflg.phoneNumberDB=Dflg.phoneNumberDBBefore;
					// The number is the same as last time, so the cached lookup is reused. emailad
					// and arrayemailitems are not touched and keep the previous lookup's values.
					Dflg.phoneName=Dflg.phoneNameBefore;
					// The cached number is a contact's unless its name is the no-contact placeholder.
					Dflg.RenrakusakiFlg=Dflg.phoneName.equals(getText(R.string.denwacyounasi).toString()) ? 0 : 1;
					Dflg.phonePhotoid=Dflg.phonePhotoidBefore;
					Dflg.phonePhotoidS=Dflg.phonePhotoidSBefore;
					Dflg.phonePhotodata=Dflg.phonePhotodataBefore;
					
					if(!(Dflg.phonePhotoid==0)){
						
						//photoidからPhotodataを引き出す
						photodatamake();
						
					}
					
				}
		// ActNo 5 opens the missed-call dialog; any other value opens the mail dialog. ActNo is
		// reset once read, so the next outgoing call is not dropped.
		if(Dflg.ActNo==5){
			ActivityIntent = new Intent(this, MisCallDialog.class);
			Dflg.ActNo=0;
		}else{
			ActivityIntent = new Intent(this, MailDialog.class);
		}
		

		ActivityIntent.setAction("show");

		// The dialog activity is started by sending this PendingIntent at once; it is then
		// cancelled.
		PendingIntent pIntent
		=PendingIntent.getActivity(
				this, 0, ActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		//pIntentのセンド処理
		try {
			pIntent.send();
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();
		}

		// send実行後pIntentの初期化をする
	
		pIntent.cancel();

	// The service stops itself after one lookup.
	stopSelf();

		return START_STICKY_COMPATIBILITY;
	}
	
	
 
 	public void onDestroy(){
 		
			super.onDestroy();
			
			stopSelf();
											
 	}

	
	//photoidから写真データを取得する
	private void photodatamake(){
		
		//Photo
		
        Uri uri = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, Long.parseLong(Dflg.phonePhotoidS));
		
 		 // The photo id is a row id in the Data table, so appending it to Data.CONTENT_URI
 		 // addresses that one row, whose PHOTO column holds the image bytes.
 		 String[] projection = {ContactsContract.CommonDataKinds.Photo.PHOTO};
		 
 		 Cursor c;
 		
		 String sortOrder="last_time_contacted desc";
		 
		 Ccont.resolver2=getContentResolver();
		 
			
			Ccont.client2=Ccont.resolver2.acquireContentProviderClient(uri);
		
		 // This is cleared first so a failed or empty query leaves null rather than the previous
		 // contact's image. Only a successful read also refreshes the Before cache.
		 Dflg.phonePhotodata=null;
		      
		      try {

				c =Ccont.client2.query(uri, projection, null, null, sortOrder);

		    if(c.moveToFirst()){
		      Dflg.phonePhotodata = c.getBlob(0);
		      Dflg.phonePhotodataBefore = Dflg.phonePhotodata;
		      }
		    c.close();

		      } catch(Exception e){
		      }
		      if(Ccont.client2 != null){
		 			Ccont.client2.release();

		 			}	
		
	}
}
