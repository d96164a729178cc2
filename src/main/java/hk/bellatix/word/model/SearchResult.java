/*
 * Turns a JSON search message into a match count and a list of entries, one per element of its
 * "result" array, or builds an empty result from a given count.
 */
package hk.bellatix.word.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a search result.
 * 
 */
public class SearchResult {

	private int matches;
	private List<SearchResultEntry> results;
	
	public SearchResult(String json) throws JSONException {
		
		JSONObject searchMessage = new JSONObject(json); 
		
		// The "match" count is read separately from the array, so it need not equal the number of
		// entries.
		matches = searchMessage.getInt("match");
		results = new ArrayList<SearchResultEntry>();

		JSONArray array = searchMessage.getJSONArray("result");
		
		for(int i = 0; i < array.length(); i++) {
			
			// Each element must itself be a JSON array, or the cast throws ClassCastException.
			results.add(new SearchResultEntry((JSONArray) array.get(i)));
		}
	}
	
	/**
	 * Starts with an empty, mutable entry list.
	 */
	public SearchResult(int matches) {

		this.matches = matches;
		this.results = new ArrayList<SearchResultEntry>();
	}
	
	public int getMatches() {
		return matches;
	}
	
	public void setMatches(int matches) {
		this.matches = matches;
	}
	
	public List<SearchResultEntry> getResults() {
		return results;
	}

	public void setResults(List<SearchResultEntry> results) {
		this.results = results;
	}

	@Override
	public String toString() {
	
		return "SearchResult [matches=" + matches + ", results=" + results + "]";
	}
}
