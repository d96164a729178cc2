/*
 * Drives WordFinderActivity under Robolectric against a LookupServer on port 18080, and checks the
 * slots, the query, the result list, the message text and the opening of a hit's URL. Searching
 * runs off the main thread, so waitFor repeatedly sleeps and idles the main looper until the
 * expected screen appears. Some tests start the server only after the activity has already begun
 * searching, to check that it retries or that it stops once destroyed. Any server that was started
 * is stopped after each test, so the port is free for the next one.
 */
package hk.bellatix.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import stubs.LookupServer;

@RunWith(RobolectricTestRunner.class)
public class WordFinderActivityTest {
    private LookupServer server;
    /**
     * setup() runs create, start and resume, so the first search is already under way when a test
     * begins. JUnit builds a new instance for each test method, so each test gets a fresh
     * activity.
     */
    private final ActivityController<WordFinderActivity> controller =
            Robolectric.buildActivity(WordFinderActivity.class).setup();
    private final WordFinderActivity activity = controller.get();

    @After
    public void stopServer() {
        // The field stays null in tests that never start a server.
        if(server != null) {
            server.stop();
        }
    }

    private WordButton slot(int id) {
        return (WordButton) activity.findViewById(id);
    }

    private ListView list() {
        return (ListView) activity.findViewById(R.id.result_list);
    }

    private TextView resultText() {
        return (TextView) activity.findViewById(R.id.result);
    }

    /** Runs the main looper until the condition holds, while the search thread works. */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Fails the test if the condition still does not hold after 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while(!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            // Idling runs the work posted to the main thread, such as list and message updates;
            // without it the condition would never change.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Types into the newest dialog's view, which must be an EditText, presses the given button,
     * then idles so the click's effects are applied.
     */
    private void answerPrompt(String text, int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsWithPatternOfFourSlots() {
        assertEquals("？", slot(R.id.text1).getWord());
        assertEquals("筆", slot(R.id.text2).getWord());
        assertEquals("？", slot(R.id.text3).getWord());
        assertEquals("？", slot(R.id.text4).getWord());
        // Each slot adds its fragment between the ^ and $ anchors: ？ gives "." and 筆 stays
        // literal.
        assertEquals("^.筆..$", activity.getQuery());
    }

    @Test
    public void tapsCycleSlotAndPromptFillsEmptySlot() {
        WordButton second = slot(R.id.text2);
        // Taps cycle the slot from a word to ？ and then to empty. An empty slot drops out of the
        // pattern, so only three dots remain.
        second.performClick();
        assertEquals("？", second.getWord());
        second.performClick();
        assertEquals("", second.getWord());
        assertEquals("^...$", activity.getQuery());

        second.performClick();
        // A tap on an empty slot opens the prompt. " 字詞" gives "字", so the leading space is
        // dropped and only the first character is kept.
        answerPrompt(" 字詞", DialogInterface.BUTTON_POSITIVE);
        assertEquals("字", second.getWord());
        assertEquals("^.字..$", activity.getQuery());

        second.performClick();
        second.performClick();
        second.performClick();
        // Three taps take 字 to ？, then to empty, then to the prompt. A prompt holding only spaces
        // leaves the slot empty.
        answerPrompt("   ", DialogInterface.BUTTON_POSITIVE);
        assertEquals(WordButton.State.NONE, second.getState());

        second.performClick();
        // Cancelling the prompt turns the empty slot back into a wildcard.
        answerPrompt("", DialogInterface.BUTTON_NEGATIVE);
        assertEquals("？", second.getWord());
    }

    @Test
    public void searchOnStartListsMatchingWords() throws Exception {
        server = LookupServer.start(18080);
        waitFor(() -> list().getCount() > 0);
        // Expects exactly nine words in the server's word list to match ^.筆..$.
        assertEquals(9, list().getCount());
        for(int i = 0; i < list().getCount(); i++) {
            View row = list().getAdapter().getView(i, null, list());
            // String.matches needs the whole title to match, so each hit is four characters long
            // with 筆 second.
            assertTrue(((TextView) row.findViewById(R.id.title)).getText().toString().matches(".筆.."));
        }
        // The message view is hidden while there are hits.
        assertEquals(View.GONE, resultText().getVisibility());
    }

    @Test
    public void noMatchShowsRedMessage() throws Exception {
        server = LookupServer.start(18080);
        // One tap turns the fourth ？ empty, which shortens the pattern to three characters; the
        // word list has no match for it.
        slot(R.id.text4).performClick();
        assertEquals("^.筆.$", activity.getQuery());
        waitFor(() -> "沒有符合要求的詞語或成語！".equals(resultText().getText().toString()));
        assertEquals(Color.RED, resultText().getCurrentTextColor());
        assertEquals(0, list().getCount());
    }

    @Test
    public void tappedHitOpensItsUrl() throws Exception {
        server = LookupServer.start(18080);
        waitFor(() -> list().getCount() > 0);
        // Clicks position 0 without a row view, which is enough to reach the item click listener.
        list().performItemClick(null, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(((SearchResultListAdapter) list().getAdapter()).getItem(0).getUrl(), intent.getDataString());
    }

    @Test
    public void serverDownIsRetried() throws Exception {
        // No server is running yet, so the activity must log this connection error under its own
        // tag.
        waitFor(() -> ShadowLog.getLogsForTag("WordFinderActivity").stream()
                .anyMatch(log -> "error connect to search server".equals(log.msg)));
        assertEquals(0, list().getCount());
        // The list fills only after the server starts late, which shows that the activity searches
        // again after the failure.
        server = LookupServer.start(18080);
        waitFor(() -> list().getCount() > 0);
    }

    @Test
    public void destroyedActivityStopsSearching() throws Exception {
        // The activity is destroyed before any server exists, so every search so far has failed.
        controller.pause().stop().destroy();
        server = LookupServer.start(18080);
        // Waits 1.5 s of real time, then runs the pending main-thread work, before checking that
        // no results reached the adapter.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list().getAdapter().getCount());
    }
}
