/*
 * A time picker dialog that takes and returns a time of day as minutes since midnight. onAttach
 * resolves the receiver, either the parent fragment or the activity. onCreateDialog splits the
 * stored minutes into an hour and a minute for the platform TimePickerDialog, and onTimeSet joins
 * the chosen values back into minutes for the receiver.
 */
package cz.zallavex.repetimer;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener
{
    protected TimeSetListener listener;
    
    public interface TimeSetListener
    {
        public void onTimeSelected(DialogFragment d, int minutes);
    }
    
    static TimePickerFragment newInstance(int initialMinutes)
    {
        TimePickerFragment f = new TimePickerFragment();
        Bundle args = new Bundle();
        args.putInt("mins", initialMinutes);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Context c)
    {
        super.onAttach(c);
        
        try 
        {
            // getParentFragment() is tried first; when it is null, getActivity() is used. If the
            // chosen object does not implement TimeSetListener, the rethrown exception names it.
            listener = (TimeSetListener) getParentFragment();
            
            // Casting a null parent gives null without an exception, which is what lets this
            // fallback run.
            if (listener == null)
                listener = (TimeSetListener) getActivity();
        } 
        catch (ClassCastException e) 
        {
            if (getParentFragment() == null)
                throw new ClassCastException(getActivity().toString() + " - DialogListener is not implemented");
            else
                throw new ClassCastException(getParentFragment().toString() + " - DialogListener is not implemented");
        }
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        int minutes = getArguments().getInt("mins", 0);
        
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        
        // For example, 615 becomes 10:15. Values of 1440 or more roll into the next day on a
        // lenient Calendar, so 1500 reads back as hour 1, minute 0.
        c.set(Calendar.HOUR_OF_DAY, (minutes / 60));
        c.set(Calendar.MINUTE, (minutes % 60));

        return new TimePickerDialog(
                getActivity(), 
                this,
                c.get(Calendar.HOUR_OF_DAY),
                c.get(Calendar.MINUTE),
                DateFormat.is24HourFormat(getActivity()));
    }
    
    @Override
    public void onTimeSet(TimePicker view, int hour, int minute)
    {
        // For example, 22:05 is delivered as 1325.
        listener.onTimeSelected(this, hour*60+minute);
    }
}
