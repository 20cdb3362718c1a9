/*
 * Edits one entry of the call-lock phone list, stored in the phonemst table through the app's
 * content provider. With "actno" 0 or absent it is an add screen. Typing a number fills the name
 * and phonetic reading from the contacts unless the checkbox selects manual entry. Pressing decide
 * inserts a row keyed by ptype plus number, unless that number is already stored, then returns
 * RESULT_OK. With "actno" above 0 it loads the stored row for Dflg.Val_CallLockNoLockList_PID
 * behind a progress dialog and disables the number field. A contact-picker button can supply the
 * number. Lookups share static state in Dflg and Ccont.
 */
package fenronix.app.callhookplus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import fenronix.app.callhookplus.cont.Ccont;
import fenronix.app.callhookplus.data.CallHookPlusManager;
import fenronix.app.callhookplus.data.Dflg;

public class CallLockNoLockListActActivity extends Activity implements View.OnClickListener,TextWatcher{

	private static final int DIALOG_ID = 1;
	Bitmap icon;
	/**
	 * Request code for the contact picker, checked in onActivityResult.
	 */
	private static final int PICK_CONTACT = 3;

	EditText edit1,edit2,edit3;
	
	int callflg=0;
	
	String mphoneptflg="0";
	/**
	 * mptype is both the prefix of every new pId and the stored ptype. mdoflg is stored as doflg.
	 */
	String mptype="1";
	String mdoflg="1";
	
	/**
	 * Holds the "actno" extra: 0 means add a new entry, above 0 means show an existing one.
	 */
	String mActno="0";
	int mActnoi;
	
	CheckBox cbox1;
	
	String mphonenm;
	//名前
	String mphoneptnm;
	//苗字＋名前など
	String mphoneptfnm;
	
	SpannableStringBuilder sb1,sb2,sb3;
	String newPId;
	
	
	ContentValues values;
	
	
	String did;
	String mpId;
	
	String msg;
	
		  IntentFilter intentFilter;
		  
		  static public SQLiteDatabase db;
		  Cursor namesdb;
		  
		  String dbid;
		  String msid;
		  
		  int dbflg;
		  int dsetflg;
		  
		  
	String mCallLockHistory;
	  int clHistoryCi;
	  String callhistoryCs;
	  
	  Boolean mCallNcSettingFlg,mCallLockVibFlg;
	  String mCallLockVibTime;
		  
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_calllocknolocklist_act);

			values = new ContentValues();
	        
	        Button btn1=(Button) findViewById(R.id.btnact1);
	    	Button btn2=(Button) findViewById(R.id.btnact2);
	    	Button btn3=(Button) findViewById(R.id.btnact3);
	    	btn1.setOnClickListener(this);
	    	btn2.setOnClickListener(this);
	    	btn3.setOnClickListener(this);
	        
	    	
	    	edit1=(EditText) findViewById(R.id.etxtphonenm);
		    edit1.addTextChangedListener(this);
		    
		    cbox1=(CheckBox) findViewById(R.id.checkBox1);
		    cbox1.setOnClickListener(this);
		    

		    Intent intent = getIntent();
			
			try {
				mActno=intent.getStringExtra("actno");
				
			} catch (Exception e) {
				e.printStackTrace();
			}

			// A missing or empty extra falls back to add mode.
			if(mActno == null||mActno.equals("")){
				
				mActno="0";
				
			}
			mActnoi=Integer.parseInt(mActno);
			
			//ここで表示用データの取得(phoneMSTの条件検索よりＰＩＤ）

			mpId=intent.getStringExtra("pId");

			// Only the edit mode loads a stored row. The BackgroundTask shows a spinner and does
			// the load in onPostExecute.
			if(mActnoi>0){
				String msg=getText(R.string.datasyutoku).toString();
				String msg2=getText(R.string.sibaraku).toString();
			new BackgroundTask(this,msg,msg2).execute();
			}


        	edit1.requestFocus();
	    
	}
	 
	
		/**
		 * Reads phonenm, phoneptflg, phoneptnm and phoneptfnm for pId =
		 * Dflg.Val_CallLockNoLockList_PID. The number field is disabled so the stored number
		 * cannot be changed here. Setting its text fires afterTextChanged, but mActnoi is above 0,
		 * so no contact lookup runs. A phoneptflg of 0 leaves the checkbox unchecked and the name
		 * fields as laid out. Any other value checks it, fills both name fields and enables them.
		 */
		private void DatasetPhonemst(){


		 edit1=(EditText) findViewById(R.id.etxtphonenm);
		 edit2=(EditText) findViewById(R.id.etxtphoneptnm);
		 edit3=(EditText) findViewById(R.id.etxtphoneptfnm);
			
		 edit1.setEnabled(false);
			
			String[] projection0={"phonenm",
					"phoneptflg",
					"phoneptnm",
					"phoneptfnm"
			};	
			
			Dflg.selection= "pId=?";
			
			Dflg.fil = new String[] {Dflg.Val_CallLockNoLockList_PID};
			
			Cursor c= getContentResolver().query(
					CallHookPlusManager.CallLockPhoneNoList.CONTENT_URI_PHONEMST,
					projection0, 
					//where
					Dflg.selection,
					//filter
					Dflg.fil,
					//sortOrder 
					null);

			// When no row has that pId, every field stays as laid out.
			if(c.getCount()!=0){

				c.moveToFirst();
					
					mphonenm=c.getString(0);
					
					mphoneptflg=String.valueOf(c.getInt(1));
					
					mphoneptnm=c.getString(2);
					
					mphoneptfnm=c.getString(3);
					
					//ここで各値をセットする---------------------

					edit1.setText(mphonenm);
										
					if(mphoneptflg.equals("0")){

							
						cbox1.setChecked(false);
					}else{
							
					
							cbox1.setChecked(true);
							
							edit2.setText(mphoneptnm);
							edit3.setText(mphoneptfnm);

							edit2.setEnabled(true);
							edit3.setEnabled(true);
							
						}					

			}
			c.close();
			dsetflg++;
		}
		/**
		 * コンタクトのデータ呼び出し
		 */
		
		private void DatasetContactData(){

					 // Fills the name and reading fields from the contacts for the typed number.
					 // Both start as the no-data placeholder. All phone rows are scanned in
					 // display_name order. The loop does not stop on a match, so the last matching
					 // row in that order sets the fields.
					 edit1=(EditText) findViewById(R.id.etxtphonenm);
					 edit2=(EditText) findViewById(R.id.etxtphoneptnm);
					 edit3=(EditText) findViewById(R.id.etxtphoneptfnm);
					 
					 String[] projection
				        = new String[] {ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
					 		ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
					 		ContactsContract.CommonDataKinds.Phone.NUMBER
				            };
					
					 String mphoneptnm0=getText(R.string.renrakusakidatanasi).toString();
					 String mphoneptnm=mphoneptnm0;
					 String mphoneptfnm=mphoneptnm0;
					 
					 Ccont.resolver=getContentResolver();
					 
					 Ccont.client = Ccont.resolver.acquireContentProviderClient(
								 ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
					
					 Ccont.phonesdb=null;
				        try {

				        	Ccont.phonesdb =Ccont.client.query(
				                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,                         
				                //desired columns
				                projection,
				                //where none  
				                null,
				                //filter  
						           null,
								//sortOrder 
								"display_name");

					} catch (RemoteException e) {
						e.printStackTrace();
					}

					// The typed text is compared as it stands, so only digits can match. For
					// example, typed "09012345678" matches a stored "090-1234-5678".
					String dbphonenm=edit1.getText().toString();
					
					
							msid="";
							// msid is refreshed for every row, so the name scan below always
							// compares against the contact of the current phone row.
							while (Ccont.phonesdb.moveToNext()) {
				                    
								msid=String.valueOf(Ccont.phonesdb.getLong(0));
									
								//数字以外を除いた番号と入力番号を比較
								if(Ccont.phonesdb.getString(2)
				                					.replaceAll("[^0-9]", "").equals(dbphonenm)){
									
									mphoneptnm = Ccont.phonesdb.getString(1);
									
									String[] projection2 = new String[] {
									ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID,
									ContactsContract.CommonDataKinds.StructuredName.PHONETIC_FAMILY_NAME,
									ContactsContract.CommonDataKinds.StructuredName.PHONETIC_MIDDLE_NAME,
									ContactsContract.CommonDataKinds.StructuredName.PHONETIC_GIVEN_NAME
									           };
								
									 Ccont.resolver2=getContentResolver();
						        		
									 Ccont.client2 = Ccont.resolver2.acquireContentProviderClient(
					        			 ContactsContract.Data.CONTENT_URI);
						        	
									namesdb = null;
									
									 try {
						             	
										 // The Data query takes the name rows only; the contact_id
										 // filter is applied row by row in the loop below.
										 namesdb =Ccont.client2.query(
										 //from
										 ContactsContract.Data.CONTENT_URI,                         
										 //desired columns
										 projection2,
										 //where
										 ContactsContract.Data.MIMETYPE+"=?",
										 //filter  
									     new String[]{ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE},
									     //sortOrder 
									     null
									    );

									} catch (RemoteException e) {
										e.printStackTrace();
									}
									 	   
							      while (namesdb.moveToNext()) {

							        //contact_idで絞込み、読み仮名を取得
							        String cid=String.valueOf(namesdb.getLong(0));

							        // For a matching contact, the reading is family + middle +
							        // given. For example, "やまだ", a null middle and "たろう" give "やまだ
							        // たろう", because a missing middle becomes one space.
							        if(msid.equals(cid)){

							        	mphoneptfnm = namesdb.getString(1);

							        	// A null family reading leaves mphoneptfnm null, and the
							        	// scan goes on to later name rows; the loop stops only
							        	// once a family reading is found.
							        	if(mphoneptfnm!=null){

								        	String mphoneptmnm = namesdb.getString(2);
								        	// The literal text "null" is handled the same as a
								        	// missing value.
								        	if(mphoneptmnm==null||mphoneptmnm.equals("null")){
								        		mphoneptmnm=" ";	
								        	}						        	
								        	String mphoneptgnm = namesdb.getString(3);
								        	if(mphoneptgnm==null||mphoneptgnm.equals("null")){
								        		mphoneptgnm="";	
								        	}
								        
								        	mphoneptfnm = mphoneptfnm
								        			+ mphoneptmnm + mphoneptgnm;
									    //取得したら終了
							        	break;	         
								        }
							        }
							      }
							      namesdb.close();
							      Ccont.client2.release();
							
								}
							}	
							Ccont.phonesdb.close();
							Ccont.client.release();
							
							edit2.setText(mphoneptnm);

							//姓
							edit3.setText(mphoneptfnm);
				}
		
		
		//EditView用
		  @Override
	      public void beforeTextChanged(CharSequence s, int start, 
	              int count, int after) {
	      }

	      @Override
	      public void onTextChanged(CharSequence s, int start, 
	              int before, int count) {
	      }

	      @Override
	      public void afterTextChanged(Editable s) {
	    	  
	    	  // Lookup runs only in add mode with the checkbox off, on every text change,
	    	  // including text set by code.
	    	  if(!cbox1.isChecked()&&mActnoi==0){

	    	  //自動取得
			    	  DatasetContactData();
			    	  
		    	  }

	      }

		/**
		 * The three fields are found again on each click. btnact1 saves, the checkbox switches
		 * between manual and automatic names, btnact3 opens the contact picker, and any other
		 * view, such as btnact2, finishes with no result.
		 */
		public void onClick(View v) {

			edit1=(EditText) findViewById(R.id.etxtphonenm);

			edit2=(EditText) findViewById(R.id.etxtphoneptnm);

			edit3=(EditText) findViewById(R.id.etxtphoneptfnm);

			// 決定ボタンのIDをチェック
			if (v.getId() == R.id.btnact1) {

				sb1=(SpannableStringBuilder) edit1.getText();
				
				sb2=(SpannableStringBuilder) edit2.getText();
				
				sb3=(SpannableStringBuilder) edit3.getText();
				
				try {
					mphonenm=sb1.toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				mphoneptflg="0";
				
				try {

					mphoneptnm=sb2.toString();
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
				try {

					mphoneptfnm=sb3.toString();

				} catch (Exception e) {
					e.printStackTrace();
				}


				// An empty number saves nothing and returns focus to the number field.
				if (mphonenm.equals("")){
					Toast.makeText(this, getText(R.string.nyuryokusarete).toString(),
							Toast.LENGTH_LONG).show();
					
					//例外を投げず確認のトースト
				edit1.requestFocus();
				}else{
					if(mActnoi==0){
						insertsql();
						
					}else{
						
							if ((cbox1.isChecked() && mphoneptnm.equals(""))||mphoneptnm == null){
								Toast.makeText(this,
										getText(R.string.nyuryokusarete).toString(), Toast.LENGTH_LONG).show();
								//例外を投げず確認のトースト
								edit2.requestFocus();
							}
					}
				}
	

			} else if (v.getId() == R.id.checkBox1){
				
				// Checked means manual entry: the name fields are enabled for typing. Unchecking
				// re-runs the lookup in add mode, which overwrites anything typed, and disables
				// them again.
				if(cbox1.isChecked()){	
					//手動入力モード
					edit2.setEnabled(true);
				edit3.setEnabled(true);
				
				
				edit2.requestFocus();
				
				
				}else{
					//自動合わせモードに戻す

					if(mActnoi==0){

						//連絡先データをセットする
						DatasetContactData();
						
					}
					
					edit2.setEnabled(false);
					edit3.setEnabled(false);
					
					
					edit1.requestFocus();
					
				}
				
			} else if(v.getId() == R.id.btnact3){
				
				Intent intent = new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intent, PICK_CONTACT);
				
			}else {
				finish();
				
			}
			
		}// onClick

		
		  /**
		   * Checks the phonemst table for a row with the same phonenm before inserting. A new row
		   * gets pId = mptype + number; for example, "1" + "09012345678" gives "109012345678". Its
		   * phoneptflg is "1" when the checkbox is checked. The time in "yyyy/MM/dd HH:mm:ss" form
		   * is written to both UpDateTime and AddDateTime. A duplicate number only shows a toast
		   * and keeps the screen open.
		   */
		  @SuppressLint("SimpleDateFormat")
		public void insertsql(){
			  
				Dflg.calendar= Calendar.getInstance();
			
				Dflg.sdf = new SimpleDateFormat(
						"yyyy/MM/dd HH:mm:ss");

				//システム日時
				Dflg.strSysDate
				 = Dflg.sdf.format(Dflg.calendar.getTime());

				//登録済みの番号か確認する
				String[] projection0={"pId"};	
				
				Dflg.selection= "phonenm=?";
				
				Dflg.fil = new String[] {mphonenm};
				
				Cursor c= getContentResolver().query(
						CallHookPlusManager.CallLockPhoneNoList.CONTENT_URI_PHONEMST,
						projection0, 
						//where
						Dflg.selection,
						//filter
						Dflg.fil,
						//sortOrder 
						null);
				
				dbflg=0;
				
				if(c.getCount()==0){
					
					newPId=mptype+mphonenm;
					
					if(cbox1.isChecked()){				
					mphoneptflg="1";
					}else{
					mphoneptflg="0";
					}
				
					values.clear();
					
					values.put("pId",newPId);
					
					values.put("phonenm",mphonenm);
					values.put("phoneptflg",mphoneptflg);
					values.put("phoneptnm",mphoneptnm);
					values.put("phoneptfnm",mphoneptfnm);
					values.put("ptype",mptype);
					values.put("doflg",mdoflg);
					values.put("UpDateTime",
							Dflg.strSysDate);
					
					//登録日時
					values.put("AddDateTime",
							Dflg.strSysDate);

					getContentResolver().insert(CallHookPlusManager.CallLockPhoneNoList.CONTENT_URI_PHONEMST, values);

				}else{
		
					Toast.makeText(this, getText(R.string.tourokudataari).toString(),
							Toast.LENGTH_SHORT).show();
					dbflg=1;

				}
				c.close();

				// Only a fresh insert returns RESULT_OK and closes the screen.
				if(dbflg==0){
				Intent data = new Intent();//インテント・オブジェクト生成

				setResult(RESULT_OK, data);//呼び出し元のアクティビティに返す

				finish();
				}

		  }
		
		/**
		 * 連絡先ピッカーより電話番号取得
		 */
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		    // The picked contact's display name is used to query phone rows, so numbers of any
		    // contact sharing that name are included. No rows changes nothing. One row puts its
		    // digits-only number in the number field. More rows open a single-choice list whose OK
		    // button sets the field.
		    if (requestCode == PICK_CONTACT && resultCode==RESULT_OK) {
		         
		    	Uri contactData = intent.getData();

		        Ccont.resolver3 = getContentResolver();
		        Ccont.client3 = Ccont.resolver3.acquireContentProviderClient(contactData);

		        Cursor c = null;
		        	try {
	c = Ccont.client3.query(contactData, null, null, null, null);

						} catch (RemoteException e) {
						e.printStackTrace();
					}

		        if (c.moveToFirst()){

		        	//選択した人の名前を取得
		            String name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

		        	//nameからnumberを取得する
		        	String[] projection = {
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
							ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER
						};

						String selection 
						= "display_name=?";

						String[] fil=new String[]{name};
						
						Ccont.resolver4=getContentResolver();
						
						Ccont.client4=Ccont.resolver4.acquireContentProviderClient(
								ContactsContract.CommonDataKinds.Phone.CONTENT_URI);

						Ccont.phonesdb=null;
						        try {

						        	Ccont.phonesdb =Ccont.client4.query(
						                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,                         
						                projection,
						                selection,
						                fil,
						                null);

						} catch(RemoteException e) {
							e.printStackTrace();
						}
						
						if(Ccont.phonesdb.getCount()==0){
							
							//該当する番号なし
							Ccont.phonesdb.close();
							
						}else if(Ccont.phonesdb.getCount()==1){


							Ccont.phonesdb.moveToFirst();

							String pno = Ccont.phonesdb.getString(2)
								    		.replaceAll("[^0-9]", "");
							Ccont.phonesdb.close();

							// Setting the text fires afterTextChanged, which fills the names for a
							// new entry in automatic mode through a Ccont.phonesdb of its own.
							edit1.setText(pno);
							
							
						}else{
						
							//リストに取り出す
							Ccont.phoneitems= new ArrayList<String>();
							while(Ccont.phonesdb.moveToNext()){
								//数字以外の文字を取る
								String pno = Ccont.phonesdb.getString(2)
	            						.replaceAll("[^0-9]", "");

								Ccont.phoneitems.add(pno);

							}
							Ccont.phonesdb.close();


							//電話番号を取得、ArrayList→String[]
							Dflg.arrayphoneitems
							= Ccont.phoneitems.toArray(new String[] {});

							final String[] items= Dflg.arrayphoneitems;
							//初期値

							mphonenm=items[0];
							
							final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

							
							alertDialogBuilder.setTitle(getText(R.string.tourokunm).toString())

												.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
						           
													
													@Override
												  public void onClick(DialogInterface dialog, int item) {

						             //選択された番号を保持する
						             mphonenm = items[item];

						         }
						       })
						       .setPositiveButton("OK", new DialogInterface.OnClickListener() {

						          @Override
								public void onClick(DialogInterface dialog, int id) {
						         	
						         	edit1.setText(mphonenm);
						         	
						          }
						       });
							
							final AlertDialog alertDialog = alertDialogBuilder.create();
							alertDialog.show();
						}	
						Ccont.client4.release();

						
				}
		        c.close();
		        Ccont.client3.release();
		    }
		}

		    @Override
			protected void onDestroy() {
		        super.onDestroy();
		        finish();

		    }

		 
		 //AsyncTaskクラスを継承
		  public class BackgroundTask extends AsyncTask<Void, Integer, Boolean>{

		     /**
		      * Used only in edit mode: the spinner's title and message come from the constructor
		      * arguments and stay up while the stored row loads.
		      */
		     private Context context = null;
		     private ProgressDialog progressdialog = null;
		     
		     private String title = null;
		     private String msg = null;

		  
		  //コンストラクタ
		      public BackgroundTask(Context c, String t, String m) {
		         this.context = c;
		         this.title = t;
		         this.msg = m;
		      }
		      @Override
		      protected void onPreExecute() {
		         progressdialog = new ProgressDialog(context);
		         progressdialog.setIndeterminate(true);
		         progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		         
		         progressdialog.setTitle(title);
		         progressdialog.setMessage(msg);
		         progressdialog.show();
		      }
		     
		      /**
		       * Does nothing off the UI thread, since the lookup sets views; the result is always TRUE.
		       */
		      @Override
		      protected Boolean doInBackground(Void... params) {
		     
		         return Boolean.TRUE;
		         
		      }
		     
		      @Override
		      protected void onPostExecute(Boolean result) {
		    	
		    	// Runs on the UI thread, which alone may set the views.
		    	//DBから選択対象データをセット
		    	DatasetPhonemst();
		    	// The spinner is dismissed only after the fields have been filled.
		    	progressdialog.dismiss();
		    	
		      }
		  }
}
