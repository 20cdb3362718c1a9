/*
 * Shows every missed call from one number on one date, and lets the user call back, start the
 * contact link service or delete a single call. The number, stored number, name and date arrive as
 * fragment arguments in onCreateView and are kept in static fields. These fields fill the host
 * activity's header views and bind the raw SQL query in replaceFragment. That query runs on the
 * database from DatabaseHelper, so onStart must create the helper before the first load;
 * onDestroyView releases the list's cursor and then closes the helper. A long press records the
 * row id in the static mid and opens DelDialogFragment, which deletes that row, requeries the list
 * and sets the activity's result to OK.
 */
package fenronix.app.callhookplus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import fenronix.app.callhookplus.data.CallHookPlusManager;
import fenronix.app.callhookplus.data.DatabaseHelper;
import fenronix.app.callhookplus.data.Dflg;

public class MisCallListFragmentSub extends ListFragment implements View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor>{
	DatabaseHelper dbOpenHelper;
	public static SQLiteDatabase db;
	private Vibrator mVib;
	/**
	 * Static so that the static DelDialogFragment can put the requeried cursor into the visible
	 * list.
	 */
	private static MisCallListAdapterSub mAdapter;
	List<MisCall> mMisCalls;
	static String pid,piddb,pnm,startdate;
	/**
	 * _id of the last tapped or long-pressed row; the delete dialog removes the row with this id.
	 */
	static long mid;
	public static final int SUB_ACTIVITY = 1001;
	TextView txttitle,txtpid,txtpnm;	
	Button btncall,btnmail;
		
    @Override
    public void onStart() {
        super.onStart();
        
        // The helper is kept when the view is recreated. onDestroyView closes it, and the next
        // getReadableDatabase call in replaceFragment opens the database again.
        if(dbOpenHelper == null) dbOpenHelper = new DatabaseHelper(getActivity());
    	load();
    }
    
	public void load(){   	
		replaceFragment();       
	}
	
	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
	    View view = inflater.inflate(R.layout.miscall_list, container, false);
	    
      	// The caller must set arguments: a missing bundle throws NullPointerException, and a
      	// missing key leaves its field null.
      	Bundle bundle = this.getArguments();
      	pid=bundle.getString("pid");
      	piddb=bundle.getString("piddb");
      	pnm=bundle.getString("pnm");
      	startdate=bundle.getString("startdate");

		
	    return view;
	 }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// These views are looked up in the host activity, not in miscall_list. The activity must
		// provide groupTitle, textView1, textView2, button1 and button2, or the setText and
		// setOnClickListener calls below throw.
		txttitle=(TextView)getActivity().findViewById(R.id.groupTitle);
		txtpid=(TextView)getActivity().findViewById(R.id.textView2);
		txtpnm=(TextView)getActivity().findViewById(R.id.textView1);
		txttitle.setText(startdate);
		txtpid.setText(piddb);
		txtpnm.setText(pnm);
		
		btncall=(Button)getActivity().findViewById(R.id.button1);
		btncall.setOnClickListener(this);

		btnmail=(Button)getActivity().findViewById(R.id.button2);
		btnmail.setOnClickListener(this);
			
		ListView list = getListView();
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// A tap only records the row id; nothing is opened.
				mid=id;
			}
		});
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
				// mid is set before the dialog is shown, because its delete reads this static
				// field.
				mid=id;	
				mVib = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
				mVib.vibrate(130);					       
				DelDialogFragment dialog = new DelDialogFragment();
				dialog.show(getActivity().getSupportFragmentManager(), "dialog");	
				// Returning false leaves the long press unconsumed, so the tap listener may also
				// run on release; it sets mid to the same id.
				return  false;
			}
		});
		
		
	}
	
	/**
	 * Copies pId and startdate of the miscall rows matching selection into the static fields. With
	 * several matches the last row wins; with none the fields stay unchanged.
	 */
	public void getid(long id,String selection){
        //Cursor to Select
        Cursor c=getActivity().getContentResolver()
        			.query(CallHookPlusManager.MisCall.CONTENT_URI_MISCALL, 
        					new String[]{"pId",
        								"startdate"}, 
        								selection, null, null);
       
        if(c.moveToFirst()){
        	do{
        		pid=c.getString(0);
        		startdate=c.getString(1);
        	}while(c.moveToNext());
         }
        c.close();
	}
	
	@Override
	public void onClick(View vclick) {
		if(vclick.equals(btncall)){
			try{
				Dflg.ActNo=0;
				// Dials pid directly. ACTION_CALL needs the CALL_PHONE permission, and any
				// exception from starting it, such as a SecurityException, is printed and
				// swallowed.
				Intent intentrecall = new Intent(Intent.ACTION_CALL);
				Uri uri = Uri.fromParts("tel",pid,null);
				intentrecall.setData(uri);
				intentrecall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intentrecall);			
				
				// Cleared only after startActivity returns, so an exception skips this reset.
				Dflg.phoneNumberBefore = "";
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		if (vclick.equals(btnmail)){
			Intent MailIntent = new Intent(getActivity(),CallContactLinkServiceMisCall.class);
			// The service gets the number through the static Dflg.phoneNumber rather than an
			// intent extra, so it must be set before startService.
			Dflg.phoneNumber=pid;
			getActivity().startService(MailIntent);
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilt on every resume, e.g. after returning from the dialer, in addition to the load
		// from onStart.
		replaceFragment();
	}

	
 	//Replace List Fragment
 	private void replaceFragment(){
 		
        //Open SQLite Database
        db=dbOpenHelper.getReadableDatabase();
        // Queries the database directly rather than through the content provider that the loader
        // and the dialog use.
        String sql = "SELECT * FROM ";
        sql += "miscall";
        sql += " WHERE startdate";
        sql += "=?" ;
        sql += " AND pId";
        sql += "=?";
        // startdate is fixed by the WHERE clause, so in effect the rows are ordered by starttime,
        // newest first.
        sql+=" ORDER BY startdate DESC,starttime DESC";
        // Arguments bind in order, startdate for the first ? and pid for the second; a null field
        // binds as the text "null".
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(startdate), String.valueOf(pid)});
		// The adapter being replaced closes its cursor.
		if(getListAdapter() != null) ((MisCallListAdapterSub) getListAdapter()).changeCursor(null);
 		mAdapter = new MisCallListAdapterSub(getActivity(),c,false);//cursor
		setListAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		
 	}
 	
 	@Override
    public void onDestroyView() {
        super.onDestroyView();
        getLoaderManager().destroyLoader(0);
        ((MisCallListAdapterSub) getListAdapter()).changeCursor(null);
        // Closed after the list's cursor has been released, since that cursor was read from this
        // helper's database.
        dbOpenHelper.close();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        // Loads every miscall row, not only this number and date, sorted by date only.
        return new CursorLoader(getActivity(), CallHookPlusManager.MisCall.CONTENT_URI_MISCALL,
                        null, null, null, "startdate DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        mAdapter.swapCursor(cursor);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mAdapter.swapCursor(null);
    }	
	
    /**
     * Confirmation dialog for deleting one call. Because it is static, it reaches the row id,
     * number and date only through the outer class's static fields.
     */
    public static class DelDialogFragment extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            String title= getText(R.string.delmsg1).toString();
            String msg= getText(R.string.delmsg2).toString();
           
            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            return builder.setTitle(title)
            		       .setMessage(msg)
            			   .setPositiveButton(title, new DialogInterface.OnClickListener() {
                               public void onClick(DialogInterface dialog, int whichButton) {
                            	   
                                   // mid is a long and is concatenated into the selection, e.g.
                                   // mid 7 gives "_id=7".
                                   String selection="_id="+mid;
                                   String sortord = "startdate DESC,starttime DESC";
                                   
                                   getActivity().getContentResolver().delete(CallHookPlusManager.MisCall.CONTENT_URI_MISCALL, selection, null);  
                                   			
                                   selection="pId=?";
                                   selection+=" AND " +
                                   		"startdate=?";
                            	   // The requery uses the same filter and order as
                            	   // replaceFragment, but through the provider, so the list shows
                            	   // the same rows minus the deleted one.
                            	   Cursor c=getActivity().getContentResolver().query(CallHookPlusManager.MisCall.CONTENT_URI_MISCALL, null, selection, new String[]{String.valueOf(pid), String.valueOf(startdate)}, sortord);
                                   mAdapter.changeCursor(c);
 		                           mAdapter.notifyDataSetChanged(); 
 		                           // Sets the host activity's result to OK, which
 		                           // MisCallListFragment's onActivityResult checks before
 		                           // rebuilding the grouped list.
 		                           getActivity().setResult(Activity.RESULT_OK);
                            	   
                               }
                           }
            		).setNegativeButton(R.string.app_msg_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                	
                }
            })
            .create();
        }    
    }
    
    public static void doPositiveClick() {
    }
    
    public static void doNegativeClick() {
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
 
}
