/*
 * Checks in one Robolectric test how WordButton.setWord sets the shown word, the state and the
 * regex fragment from getQueryComponent, for a wildcard, an empty slot and a literal character.
 */
package hk.bellatix.word;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WordButtonTest {
    @Test
    public void wordSetsStateAndQueryComponent() {
        WordButton button = new WordButton(RuntimeEnvironment.getApplication());
        // An ASCII "?" is shown as the full-width "？" but gives state WILDCARD_ONE and the regex
        // ".", which matches any one character.
        button.setWord("?");
        assertEquals("？", button.getWord());
        assertEquals(WordButton.State.WILDCARD_ONE, button.getState());
        assertEquals(".", button.getQueryComponent());
        // An empty word gives state NONE and an empty fragment, so the slot adds nothing to the
        // pattern.
        button.setWord("");
        assertEquals(WordButton.State.NONE, button.getState());
        assertEquals("", button.getQueryComponent());
        button.setWord("筆");
        assertEquals(WordButton.State.WORD, button.getState());
        assertEquals("筆", button.getQueryComponent());
    }
}
