/*
 * Shows a modal dialog with one text field and reports the answer through a PromptListener
 * callback, because show() returns before the user responds. The positive button passes the typed
 * text to onOkPressed, and the negative button calls onCancelledPressed.
 */
package hk.bellatix.commons;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

public class UiUtil {
    public static interface PromptListener {
        void onOkPressed(String inputText);
        void onCancelledPressed();
    }

    public static void promptDialog(Context context, String title, String subtitle, final PromptListener okListener) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(title);
        alert.setMessage(subtitle);

        // Set an EditText view to get user input 
        final EditText input = new EditText(context);
        alert.setView(input);

        alert.setPositiveButton("確認", new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int whichButton) {
        		// The text is read when the button is pressed, not when the dialog is built, so it
        		// holds what the user typed. The field is final so this anonymous listener can
        		// capture it.
        		okListener.onOkPressed(input.getText().toString());
        	}
        });

        alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int whichButton) {
        		okListener.onCancelledPressed();
        	}
        });

        alert.show();
    }
}
