/*
 * Shows missed calls grouped by number and day, read from the grouped-view provider URI, and lets
 * the user open or delete a group. replaceFragment rebuilds the list on every start, on every
 * resume and whenever the detail screen returns OK. A tap or a long press first calls getid, which
 * copies the row's number, stored number, name and date into static fields. A tap then passes
 * these to MisCallActivity. A long press leaves them for the static DelDialogFragment, which uses
 * them and the static adapter to delete the group and refresh the list.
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
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import fenronix.app.callhookplus.data.CallHookPlusManager;
import fenronix.app.callhookplus.data.DatabaseHelper;

public class MisCallListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor>{
	DatabaseHelper dbOpenHelper;
	private ListFragment chmiscalllistFragmentsub;
	public static SQLiteDatabase db;
	private Vibrator mVib;
	/**
	 * Static so that the static nested DelDialogFragment can put a fresh cursor into the visible
	 * list after a delete; each replaceFragment call replaces it with a new adapter.
	 */
	private static MisCallListAdapter mAdapter;
	List<MisCall> mMisCalls;
	/**
	 * Values of the last selected grouped row, filled by getid. They are static because
	 * DelDialogFragment has no reference to this fragment and reads pid and startdate from here.
	 */
	static String pid,piddb,pnm,startdate;
	/**
	 * Request code for MisCallActivity; onActivityResult refreshes only when this code comes back
	 * with RESULT_OK.
	 */
	public static final int SUB_ACTIVITY = 1001;
	FragmentTransaction transaction;
	
    @Override
    public void onStart() {
        super.onStart();
        
        dbOpenHelper = new DatabaseHelper(getActivity());
    	load();
    }
    
	public void load(){   	
		replaceFragment();       
	}
	
	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
	    return inflater.inflate(R.layout.miscall_list, container, false);
	 }
	

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);		

		ListView list=getListView();
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		        // The adapter id is the row's _id, so this selects the grouped row with that id,
		        // e.g. id 12 gives "_id = 12".
		        String selection="_id = " + id;
		        // getid must run before the extras are built, because they are read from the
		        // static fields it fills. If no row matches, the previous selection's values are
		        // sent.
		        getid(id,selection);	
				Intent intent = new Intent(getActivity(),MisCallActivity.class);
				intent.putExtra("mActivityNo","1");
				intent.putExtra("pid",pid);
				intent.putExtra("piddb",piddb);
				intent.putExtra("pnm",pnm);
				intent.putExtra("startdate",startdate);
				// Started for a result so that an OK from the detail screen makes onActivityResult
				// rebuild this list.
				startActivityForResult(intent,SUB_ACTIVITY);
				
			}
		});
		
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
				mVib = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
				// Vibrates for 130 ms as feedback for the long press.
				mVib.vibrate(130);
		        String selection="_id = " + id;
		        // Fills pid and startdate before the dialog is shown, because its delete reads
		        // them from the static fields.
		        getid(id,selection);	
				DelDialogFragment dialog = new DelDialogFragment();
				dialog.show(getActivity().getSupportFragmentManager(), "dialog");
				// Returning true consumes the long press, so the tap listener does not also open
				// the detail screen.
				return  true;
			}
		});		
	}
	
	/**
	 * Copies the four columns of the grouped rows matching selection into the static fields. With
	 * several matches the last row's values remain; with an empty cursor the fields keep whatever
	 * an earlier call left.
	 */
	public void getid(long id,String selection){
        //Cursor to Select
        Cursor c=getActivity().getContentResolver()
        			.query(CallHookPlusManager.MisCall_GVIEW.CONTENT_URI_MISCALL_GVIEW, 
        					new String[]{"pId",
        								"pIddb",
        								"pnm",
        								"startdate"}, 
        								selection, null, null);
       
        if(c.moveToFirst()){
        	do{
        		pid=c.getString(0);
        		piddb=c.getString(1);
        		pnm=c.getString(2);
        		startdate=c.getString(3);
        	}while(c.moveToNext());
         }
        c.close();
	}

	@Override
	public void onResume() {
		super.onResume();
		replaceFragment();
	}

	
 	//Replace List Fragment
 	private void replaceFragment(){
 		// No sort order is passed, so the row order is left to the provider, unlike the loader's
 		// "startdate DESC".
 		Cursor c=getActivity().getContentResolver().query(CallHookPlusManager.MisCall_GVIEW.CONTENT_URI_MISCALL_GVIEW, null, null, null, null);
		// The adapter being replaced closes its cursor.
		if(getListAdapter() != null) ((MisCallListAdapter) getListAdapter()).changeCursor(null);
 		// The new adapter is also stored in the static field that the delete dialog uses.
 		mAdapter = new MisCallListAdapter(getActivity(),c,false);//cursor
		setListAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
 	}
 	
 	@Override
    public void onDestroyView() {
        super.onDestroyView();
        // Loader 0 is the one whose callbacks below feed the static adapter; destroying it stops
        // further cursor swaps once the views are gone.
        getLoaderManager().destroyLoader(0);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        // Same grouped URI as replaceFragment, but sorted with the newest date first.
        return new CursorLoader(getActivity(), CallHookPlusManager.MisCall_GVIEW.CONTENT_URI_MISCALL_GVIEW,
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
     * Confirmation dialog for deleting a whole group. Because it is static, it takes the number
     * and date from the outer class's static fields filled by getid.
     */
    public static class DelDialogFragment extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            String title= getText(R.string.delmsg1).toString();
            String msg= getText(R.string.delmsg2).toString();
           
            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // The delmsg1 text is used both as the title and as the confirm button label.
            return builder.setTitle(title)
            		       .setMessage(msg)
            			   .setPositiveButton(title, new DialogInterface.OnClickListener() {
                               public void onClick(DialogInterface dialog, int whichButton) {

                                   // Deletes every missed call of this number on this date, then
                                   // rebuilds the grouped rows so that the day headings follow.
                                   String selection="pId=?";
                                   selection+=" AND " +
                                   		"startdate=?";
                                   // String.valueOf turns a null field into the text "null", so
                                   // the delete binds that text rather than failing.
                                   String[] selectionArgs=new String[]{String.valueOf(pid), String.valueOf(startdate)};
                                  
                                   //Sql Delete
                                   getActivity().getContentResolver().delete(CallHookPlusManager.MisCall.CONTENT_URI_MISCALL, selection, selectionArgs);  
                                   			
                                   ((MisCallActivity) getActivity()).miscallgviewmake();
                                   
                                   //update listfragment
                                   Cursor c=getActivity().getContentResolver().query(CallHookPlusManager.MisCall_GVIEW.CONTENT_URI_MISCALL_GVIEW, null, null, null, null);
                                   // The requeried grouped cursor goes straight into the static
                                   // adapter, so the list is refreshed without calling
                                   // replaceFragment.
                                   mAdapter.changeCursor(c);
 		                           mAdapter.notifyDataSetChanged();  
 		                            
                               }
                           }
            		).setNegativeButton(R.string.app_msg_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                	
                }
            })
            .create();
        }    
    }
    
    public void doPositiveClick() {
    }
    
    public void doNegativeClick() {
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for SUB_ACTIVITY triggers a rebuild; any other result leaves the list
        // unchanged.
        if (requestCode == SUB_ACTIVITY && resultCode == Activity.RESULT_OK) {
        	replaceFragment();
        }
    }
    
}
