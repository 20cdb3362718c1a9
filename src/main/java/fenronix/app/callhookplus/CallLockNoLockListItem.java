/*
 * Holds one row of the phone table: its pId, phone number, profile name, the raw doflg integer and
 * a boolean flag, each with a plain getter and setter. The lists draw and toggle the boolean,
 * while setFlg leaves the integer as loaded, so the two can differ after a toggle.
 */
package fenronix.app.callhookplus;

class CallLockNoLockListItem {
	 private String mphonepId;
	 private String mphonenm;
	 private String mphoneptnm;
	 private int mdoflg;
	 /**
	  * CallLockNoLockListActivity.addItem passes true here for any non-zero doflg; setFlg changes
	  * only this field, not mdoflg.
	  */
	 private boolean mflg;

	 // コンストラクタ
	 public CallLockNoLockListItem(String id, String phonenm, String phoneptnm, int doflg, boolean flg) {
		 mphonepId = id;
		 mphonenm = phonenm;
		 mphoneptnm = phoneptnm;
		 mdoflg = doflg;
		 mflg = flg;
	 }

	 // ID
	 public void setId(String id) {
		 mphonepId = id;
	 }
	 public String getId() {
		 return mphonepId;
	 }

	 // 電話番号
	 public void setPhoneNm(String text) {
		 mphonenm = text;
	 }
	 public String getNm() {
		 return mphonenm;
	 }

	 // プロフィール名
	 public void setPhoneptnm(String text) {
		 mphoneptnm = text;
	 }
	 public String getPhoneptnm() {
		 return mphoneptnm;
	 }

	 // フラッグ
	 public void setDoflg(int doflg) {
		 mdoflg = doflg;
	 }
	 public int getDoflg() {
		 return mdoflg;
	 }

	 // フラッグ
	 public void setFlg(boolean flg) {
		 mflg = flg;
	 }
	 public boolean getFlg() {
		 return mflg;
	 }

}
