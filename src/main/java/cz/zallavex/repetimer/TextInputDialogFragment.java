/*
 * A dialog fragment for text input. It inflates a caller-chosen layout whose EditText starts with
 * the given text fully selected and asks for the soft keyboard when it opens. OK hides the
 * keyboard and reports result 1 to the inherited listener, which can then read the trimmed text
 * through getInputText. Cancel only hides the keyboard and reports nothing.
 */
package cz.zallavex.repetimer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import base.BaseDialogFragment;

public class TextInputDialogFragment extends BaseDialogFragment
{
    private EditText inputField;
    
    private void hideKeyboard() {
        try {
            // Any failure here, such as a detached activity or a missing window token, is
            // swallowed, because hiding the keyboard is optional.
            InputMethodManager m = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            m.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
        } catch (Exception e) {
            //do nothing
        }
    }
    
    /*
     * layout - id
     * title - id
     * editText - str
     */
    static TextInputDialogFragment newInstance(int layout, int title, String editText)
    {
        // Values travel in the arguments Bundle, so onCreateDialog can read them again when the
        // framework recreates the fragment.
        TextInputDialogFragment f = new TextInputDialogFragment();
        Bundle args = new Bundle();
        args.putInt("layout", layout);
        args.putInt("title", title);
        args.putString("editText", editText);
        f.setArguments(args);
        return f;
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        
        // It is inflated without a parent because the AlertDialog supplies the window it is placed
        // in.
        View dialogView = inflater.inflate(getArguments().getInt("layout"), null);
        inputField = dialogView.findViewById(R.id.input);
        inputField.setText(getArguments().getString("editText"));
        // Selecting the whole text lets the first keystroke replace the preset value.
        inputField.setSelection(0, inputField.getText().length());   
        
        builder.setView(dialogView)
               .setTitle(getArguments().getInt("title"))
               .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                        hideKeyboard();
                       // Result code 1 means confirmed; the listener is expected to call
                       // getInputText on this fragment.
                       listener.onDialogResult((byte) 1, TextInputDialogFragment.this);
                   }
               })
               .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                        hideKeyboard();
                   }
               });
        
        Dialog d = builder.create();
        // Focus together with SOFT_INPUT_STATE_VISIBLE brings up the keyboard as soon as the
        // dialog shows.
        inputField.requestFocus();
        d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return d;
    }

    public String getInputText()
    {
        // The text is trimmed, so "  abc " returns "abc". This needs onCreateDialog to have run
        // first, because inputField is set only there.
        return inputField.getText().toString().trim();
    }
}
