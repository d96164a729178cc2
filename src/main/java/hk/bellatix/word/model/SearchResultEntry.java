package hk.bellatix.word.model;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * One entry of a search result: a word and the URL of its page.
 * 
 */
public class SearchResultEntry {

	private String word;
	private String url;
	
	/**
	 * Parses one element of the server's "result" array, [word, url].
	 */
	public SearchResultEntry(JSONArray entry) throws JSONException {
		
		// Index 0 must hold the word and index 1 the URL; a shorter array makes getString throw
		// JSONException.
		word = entry.getString(0);
		url = entry.getString(1);
	}
	
	public String getWord() {
		return word;
	}
	
	public String getUrl() {
		return url;
	}

	@Override
	public String toString() {
	
		return "SearchResultEntry [word=" + word + ", url=" + url + "]";
	}
}
