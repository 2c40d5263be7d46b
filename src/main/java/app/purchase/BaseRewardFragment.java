/*
 * Holds the purchase manager and consent info that the reward activity and dialog read. The
 * consent info is created once, on the first attach. adManager, when set, receives the context on
 * each attach and has its tasks cancelled on detach.
 */
package app.purchase;

import android.content.Context;

import androidx.fragment.app.Fragment;

import f2.c_2;
import f2.f_2;

public abstract class BaseRewardFragment extends Fragment {
    public PurchaseContract adManager;
    public c_2 consentInfo;
    public boolean attached = false;
    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        if(consentInfo==null){
            consentInfo = f_2.a(context);
        }
        if(adManager!=null){
            adManager.attachContext(context);
        }
    }
    @Override
    public void onDetach(){
       super.onDetach();
       if(adManager!=null) adManager.cancelTasks();
    }
}
