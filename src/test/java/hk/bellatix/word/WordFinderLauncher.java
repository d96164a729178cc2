package hk.bellatix.word;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start here: launches WordFinderActivity in Robolectric, its host, against the server
 * that word.search.url names, and prints what the screen shows. The system property "actions"
 * lists, split by commas, what a user does next: tapN taps slot N, ok:TEXT types TEXT in the
 * prompt and presses 確認, cancel presses 取消, openN taps result row N, close destroys the
 * activity as a rotation or the back key does. The screen is printed after each action.
 */
@RunWith(RobolectricTestRunner.class)
public class WordFinderLauncher {
    private static final int[] SLOTS = {R.id.text1, R.id.text2, R.id.text3, R.id.text4};
    private WordFinderActivity activity;

    @Test
    public void run() throws Exception {
        // Sends Log output, the activity's own included, to stdout between the printed screens.
        ShadowLog.stream = System.out;
        ActivityController<WordFinderActivity> controller = Robolectric.buildActivity(WordFinderActivity.class).setup();
        activity = controller.get();
        show("start");
        // An empty property gives one "" action, which matches no branch and is skipped.
        for(String action : System.getProperty("actions", "").split(",")) {
            if(action.startsWith("tap")) {
                // Slots are numbered from 1; a number outside 1 to 4 throws
                // ArrayIndexOutOfBoundsException, a non-number NumberFormatException.
                activity.findViewById(SLOTS[Integer.parseInt(action.substring(3)) - 1]).performClick();
            } else if(action.startsWith("ok:") || action.equals("cancel")) {
                AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
                // A dismissed dialog stays the latest one, so isShowing is checked as well.
                if(dialog == null || !dialog.isShowing()) {
                    System.out.println("--- no prompt is open for " + action);
                    continue;
                }
                ((EditText) shadowOf(dialog).getView()).setText(action.substring(Math.min(3, action.length())));
                dialog.getButton(action.equals("cancel") ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE).performClick();
            } else if(action.equals("close")) {
                // Later actions still act on the same, now destroyed, activity.
                controller.pause().stop().destroy();
            } else if(action.startsWith("open")) {
                ((ListView) activity.findViewById(R.id.result_list)).performItemClick(null, Integer.parseInt(action.substring(4)) - 1, 0);
                Intent intent = shadowOf(activity).getNextStartedActivity();
                System.out.println("started: " + intent.getAction() + " " + intent.getDataString());
            } else {
                // Unknown actions print no screen.
                continue;
            }
            show(action);
        }
    }

    private void show(String after) throws InterruptedException {
        TextView result = (TextView) activity.findViewById(R.id.result);
        // Waits at least 1.5 s, and up to 10 s in all while the message still starts with 搜尋中.
        long start = System.currentTimeMillis();
        // give the search task its tick, then let a running search finish
        while(System.currentTimeMillis() - start < 1500
                || (result.getText().toString().startsWith("搜尋中") && System.currentTimeMillis() - start < 10000)) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        StringBuilder screen = new StringBuilder("--- after " + after + "\nslots:");
        for(int id : SLOTS) {
            screen.append(" [").append(((WordButton) activity.findViewById(id)).getText()).append("]");
        }
        screen.append("  query: ").append(activity.getQuery());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        if(dialog != null && dialog.isShowing()) {
            screen.append("\nprompt: ").append(shadowOf(dialog).getTitle());
        }
        if(result.getVisibility() == View.VISIBLE) {
            // Red marks the colour the activity uses for its no-match message.
            screen.append("\nmessage").append(result.getCurrentTextColor() == Color.RED ? " (red): " : ": ").append(result.getText());
        }
        ListView list = (ListView) activity.findViewById(R.id.result_list);
        for(int i = 0; i < list.getCount(); i++) {
            // Each row is built fresh from the adapter rather than read from the laid-out list.
            View row = list.getAdapter().getView(i, null, list);
            screen.append("\n").append(i + 1).append(". ").append(((TextView) row.findViewById(R.id.title)).getText());
        }
        System.out.println(screen);
    }
}
