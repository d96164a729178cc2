/*
 * Sends a pattern to a JSON search service with an HTTP GET and wraps the response body in a
 * SearchResult. One DefaultHttpClient is created per instance and reused for every search.
 */
package hk.bellatix.word;

import android.util.Log;

import hk.bellatix.word.model.SearchResult;

import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

public class WordSearchApi {
	private static final String TAG = "WordSearchApi";
	/**
	 * The base can be overridden with the word.search.url system property. The term is appended
	 * directly, so the base must end with the query parameter.
	 */
	private static final String URL_BASE = System.getProperty("word.search.url", "http://lookup.example/search.json?q="); 
	private HttpClient httpclient = null;

	public WordSearchApi() {
		httpclient = new DefaultHttpClient();
	}

	public SearchResult search(String term) throws ClientProtocolException, IOException, JSONException {
	    // The pattern holds regex characters such as ^, $ and ., plus non-ASCII text, so it is
	    // URL-encoded before being appended.
	    String uri = URL_BASE + URLEncoder.encode(term);
	    Log.d(TAG, "search term = " + term + ", url = " + uri);
        HttpGet httpGet = new HttpGet(uri);
		HttpResponse response = httpclient.execute(httpGet);

		String json = getText(response);
		return new SearchResult(json);
	}

	private String getText(HttpResponse response) throws ParseException, IOException {
		return EntityUtils.toString(response.getEntity());
	}
}
