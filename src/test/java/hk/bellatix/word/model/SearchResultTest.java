/*
 * Checks that SearchResult reads a "match" count and a "result" array of [word, url] pairs, and
 * throws JSONException when either key is missing.
 */
package hk.bellatix.word.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchResultTest {
    @Test
    public void parsesEntriesAndNeedsMatchAndResult() throws Exception {
        // match (3) differs from the single entry, so getMatches returns the field and not the
        // list size.
        SearchResult result = new SearchResult("{\"match\": 3, \"result\": [[\"毛筆\", \"http://x/1\"]]}");
        assertEquals(3, result.getMatches());
        assertEquals("毛筆", result.getResults().get(0).getWord());
        assertEquals("http://x/1", result.getResults().get(0).getUrl());
        // An empty "result" array is accepted by the JSON, but the missing "match" key still
        // fails.
        assertThrows(JSONException.class, () -> new SearchResult("{\"result\": []}"));
        assertThrows(JSONException.class, () -> new SearchResult("{\"match\": 0}"));
    }
}
