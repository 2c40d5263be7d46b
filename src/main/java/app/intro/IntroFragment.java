package app.intro;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cz.zallavex.repetimer.R;

/**
 * First-run intro, shown by the activity over the list under the tag "ga". Either button stores
 * "main_intro" false in the "Settings" preferences, so later starts go straight to the list, and
 * returns to the list; "create" also opens the editor for a new timer.
 */
public class IntroFragment extends Fragment {

    private IntroHost host;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (IntroHost) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_intro, container, false);
        root.findViewById(R.id.introCreate).setOnClickListener(v -> close(true));
        root.findViewById(R.id.introSkip).setOnClickListener(v -> close(false));
        return root;
    }

    private void close(boolean createTimer) {
        requireContext().getSharedPreferences("Settings", Context.MODE_PRIVATE).edit()
                .putBoolean("main_intro", false).apply();
        getParentFragmentManager().popBackStack();
        host.onIntroClosed(createTimer);
    }
}
