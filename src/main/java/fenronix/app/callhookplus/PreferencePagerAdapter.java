/*
 * Supplies the seven settings pages, with their tab titles, to a ViewPager. getItem maps positions
 * 0 to 5 to PreferenceFragment0 to PreferenceFragment5, and any other position to
 * PreferenceFragment6. Because getItemPosition always reports POSITION_NONE, each
 * notifyDataSetChanged rebuilds every page instead of keeping the existing fragments.
 */
package fenronix.app.callhookplus;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

public class PreferencePagerAdapter extends FragmentStatePagerAdapter {

    public PreferencePagerAdapter(FragmentManager fm) {
    	super(fm);
    }

    @Override
    public Fragment getItem(int position) {
    	Fragment fragment; 

    	// A fresh fragment is created on each call. The state adapter calls this only when it
    	// holds no live fragment for the position.
    	switch (position){
    		case 0:
    			fragment = new PreferenceFragment0(); 
    			break;
    		case 1:
    			fragment = new PreferenceFragment1(); 
    			break;
    		case 2:
    			fragment = new PreferenceFragment2(); 
    			break;
    		case 3:
    			fragment = new PreferenceFragment3(); 
    			break;
    		case 4:
    			fragment = new PreferenceFragment4(); 
    			break;
    		case 5:
    			fragment = new PreferenceFragment5(); 
    			break;
    		// Catches position 6 and also any out-of-range position.
    		default: 
    			fragment = new PreferenceFragment6(); 
    	}
    	
        return fragment;
    }

    @Override
    public int getCount() {
        // Must agree with the switches: 7 pages means positions 0 through 6, and the last one
        // reaches the default branches.
        return 7;	// Counts of page.
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence title;
        switch (position) {
	        case 0:
	        	title = "CallLock";
	        	break;
	        case 1:
	        	title = "CallConfirm";
	        	break;
	        case 2:
	        	title = "PocketCallLock";
	        	break;
	        case 3:
	        	title = "CallOnVib";
	        	break;
	        case 4:
	        	title = "CallOffVib";
	        	break;
	        case 5:
	        	title = "MisCall";
	        	break;
	        default: 
	        	title = "\ufffd\ufffd\ufffd\u0311\ufffd";
	        	break;
        }
        
        return title;
    }
    
    /**
     * Returns the fragment shown at the given position of the pager.
     * @param pager
     * @param position
     * @return
     */
    public Fragment findFragmentByPosition(ViewPager pager, int position)
    {
        // instantiateItem returns the live fragment for the position if there is one. Otherwise it
        // creates one through getItem and adds it to the pending transaction.
        return (Fragment) instantiateItem(pager, position);
    }
    
    /**
     * Makes the pager recreate its fragments whenever the data set changes.
     */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

}
