/*
 * Holds one missed-call record: an id, the _miscall_pno value, an int type and three date-time
 * strings, with a getter and setter for each. The class does no checks and no conversion, so
 * values come back exactly as they were set.
 */
package fenronix.app.callhookplus;

/**
 * Package-private, so only code in this package can create or read these records.
 */
class MisCall {

    /**
     * Kept as a String; it stays null when the record is built with the empty constructor or the
     * five-argument one.
     */
    String _id;
    String _miscall_pno;
    int _mistype;

    /**
     * The three date-time values are stored as plain strings without parsing, so their format is
     * set entirely by callers.
     */
    String _startdatetime;
    String _enddatetime;
    String _adddatetime;

    // Empty constructor
    public MisCall(){

    }
    // constructor
    public MisCall(String id, String miscall_pno,int mistype, String startdatetime, String enddatetime, String adddatetime){
        this._id = id;
        this._miscall_pno = miscall_pno;
        this._mistype = mistype;
        this._startdatetime = startdatetime;
        this._enddatetime = enddatetime;
        this._adddatetime = adddatetime;
    }

    // constructor
    public MisCall(String miscall_pno,int mistype, String startdatetime, String enddatetime, String adddatetime){
        this._miscall_pno = miscall_pno;
        this._mistype = mistype;
        this._startdatetime = startdatetime;
        this._enddatetime = enddatetime;
        this._adddatetime = adddatetime;
    }

    // getting ID
    public String getID(){
        return this._id;
    }

    // setting id
    public void setID(String id){
        this._id = id;
    }

    // getting MiscallPno
    public String getMiscallPno(){
        return this._miscall_pno;
    }

    // setting miscall_pno
    public void setMiscallPno(String miscall_pno){
        this._miscall_pno = miscall_pno;
    }

    // getting Mistype
    public int getMistype() {
        return _mistype;
    }

    // setting mistype
    public void setMistype(int mistype) {
        this._mistype = mistype;
    }

    // getting Startdatetime
    public String getStartdatetime(){
        return this._startdatetime;
    }

    // setting startdatetime
    public void setStartdatetime(String startdatetime){
        this._startdatetime = startdatetime;
    }

    // getting Enddatetime
    public String getEnddatetime(){
        return this._enddatetime;
    }

    // setting enddatetime
    public void setEnddatetime(String enddatetime){
        this._enddatetime = enddatetime;
    }

    // getting Adddatetime
    public String getAdddatetime(){
        return this._adddatetime;
    }

    // setting adddatetime
    public void setAdddatetime(String adddatetime){
        this._adddatetime = adddatetime;
    }

}
