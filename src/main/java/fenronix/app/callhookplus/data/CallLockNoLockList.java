/*
 * Plain in-memory holder for one entry of the lock-number list. Its fields mirror the phonemst
 * columns plus a check flag, _flg, which is not a column. Only id, pid, number, name, operation
 * flag and check flag have accessors.
 */
package fenronix.app.callhookplus.data;

public class CallLockNoLockList {
	int _id;				// ID
	int _doflg;				// 操作フラグ
	int _ptype;				// 操作タイプ
	String _pid;			// プロバイダID
	String _phonenm;		// ロック番号
	int _phoneptflg;		// 送付グループ
	String _phoneptnm;		// 送付名
	String _phoneptfnm;		// 送付ファイル名
	String _UpDateTime;		// 修正日付時刻
	String _AddDateTime;	// 追加日付時刻
	/**
	 * Held only in memory, because the phonemst table has no column for it.
	 */
	boolean _flg;			// チェックflg

	// コンストラクター
	public CallLockNoLockList(){
		
	}

	//取得用
	public CallLockNoLockList(int id, String pid, String phonenm, String phoneptnm, int doflg, boolean flg){
		// Constructor for a row already stored, so the database id is known and copied in.
		this._id = id;
		this._pid = pid;
		this._phonenm = phonenm;
		this._phoneptnm = phoneptnm;
		this._doflg = doflg;
		this._flg = flg;
	}
	//追加用
	public CallLockNoLockList(String pid, String phonenm, String phoneptnm, int doflg, boolean flg){
		this._pid = pid;
		this._phonenm = phonenm;
		this._phoneptnm = phoneptnm;
		this._doflg = doflg;
		this._flg = flg;
	}

	//ID
	public void setId(int id){
		this._id = id;
	}
	public int getId(){
		return this._id;
	}
	//プロバイダID
	public void setPid(String pid){
		this._pid = pid;
	}
	public String getPid(){
		return this._pid;
	}
	//ロック番号
	public void setPhonenm(String phonenm ){
		this._phonenm = phonenm;
	}
	public String getPhonenm(){
		return this._phonenm;
	}
	//送付名
	public void setPhoneptnm(String phoneptnm ){
		this._phoneptnm = phoneptnm;
	}
	public String getPhoneptnm(){
		return this._phoneptnm;
	}
	//操作フラグ
	public void setDoflg(int doflg){
		this._doflg = doflg;
	}
	public int getDoflg(){
		return this._doflg;
	}
	//チェック
	public void setFlg(boolean flg ){
		this._flg = flg;
	}
	public boolean getFlg(){
		return this._flg;
	}
	
	
}
