/*
 * Lets the user build a pattern from four WordButtons, polls that pattern in the background, and
 * lists the matching entries returned by WordSearchApi. A single-thread scheduled executor runs
 * CheckSearchTask every 500 ms. Each run rebuilds the regex from the buttons and searches only
 * when the text differs from lastQuery. The network call runs on the executor thread, while UI
 * changes are posted through the Handler made in onCreate, so they run on the main thread. Tapping
 * a result opens its URL.
 */
package hk.bellatix.word;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import hk.bellatix.word.model.SearchResult;
import hk.bellatix.word.model.SearchResultEntry;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class WordFinderActivity extends Activity implements OnItemClickListener {
    private static final String TAG = "WordFinderActivity";

    private WordSearchApi api;
    private WordButton[] textButtons;
    private SearchResultListAdapter adapter;
    private ListView resultList;
    private TextView textResultView;
    private Handler handler;
    private String lastQuery = "";
    private ScheduledExecutorService executor;
    private ScheduledFuture<?> refreshTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or the indeterminate spinner
        // used during searches cannot be shown.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.main);
        setProgressBarIndeterminate(true);

        handler = new Handler();

        // schedule search job
        executor = Executors.newSingleThreadScheduledExecutor();

        api = new WordSearchApi();
        textButtons = findTextButtons();
        // The starting pattern is any character, then the fixed character, then two wildcards.
        // setWord normalizes the ASCII '?' to the full-width form.
        textButtons[0].setWord("?");
        textButtons[1].setWord("筆");
        textButtons[2].setWord("?");
        textButtons[3].setWord("?");

        textResultView = findViewById(R.id.result);

        resultList = findViewById(R.id.result_list);
        adapter = new SearchResultListAdapter(this);
        resultList.setAdapter(adapter);
        resultList.setOnItemClickListener(this);

        // auto search
        if(refreshTask != null && !refreshTask.isCancelled()) {
            refreshTask.cancel(true);
        }
        // Polling starts 500 ms after creation and repeats every 500 ms until the task is
        // cancelled or the executor is shut down.
        refreshTask = executor.scheduleAtFixedRate(new CheckSearchTask(),
            500, 500, TimeUnit.MILLISECONDS);

        // search upon click
        for(WordButton b : textButtons) {
            // b.new binds each listener to its own button. super.onClick runs first, so the slot
            // has already changed before polling restarts, and the restart delays the next check
            // by a full 500 ms.
            b.setOnClickListener(b.new WordButtonOnClickListener() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);

                    // schedule searching when user highlight the button
                    // wait enough time until the search dialog fully dismissed
                    if(refreshTask != null && !refreshTask.isCancelled()) {
                        refreshTask.cancel(true);
                    }
                    refreshTask = executor.scheduleAtFixedRate(new CheckSearchTask(),
                        500, 500, TimeUnit.MILLISECONDS);
                }
            });
        }
    }

    /**
     * Array order sets the order of the slots in the query that getQuery builds.
     */
    private WordButton[] findTextButtons() {
        return new WordButton[] {
                findViewById(R.id.text1),
                findViewById(R.id.text2),
                findViewById(R.id.text3),
                findViewById(R.id.text4),
        };
    }

    /**
     * With slots ?, 筆, ?, ? this yields ^.筆..$. An empty fourth slot would give ^.筆.$ instead, and
     * the anchors make the match require exactly that length.
     */
    public String getQuery() {
        String query = "^";
        for(WordButton b : textButtons) {
            query += b.getQueryComponent();
        }
        query += "$";
        return query;
    }

    class CheckSearchTask implements Runnable {
        @Override
        public void run() {
            final String newQuery = WordFinderActivity.this.getQuery();
            // Ticks with an unchanged pattern do nothing, which keeps fixed-rate polling from
            // calling the server every 500 ms.
            if(!lastQuery.equals(newQuery) && !"".equals(newQuery)) {
                Log.i(TAG, "query: " + newQuery);

                try {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            textResultView.setText("搜尋中 ... 請稍候");
                            textResultView.setVisibility(View.VISIBLE);
                            textResultView.setTextColor(Color.BLACK);
                            setProgressBarIndeterminateVisibility(true);
                        }
                    });

                    // Blocks the executor thread for the network round trip. Because the executor
                    // has one thread and fixed-rate runs never overlap, the next tick waits until
                    // this one returns.
                    final SearchResult result = api.search(newQuery);
                    Log.d(TAG, "search result count=" + result.getResults().size());

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The list is cleared and refilled from the result. An empty result
                            // shows the red no-match message; otherwise the status line is hidden.
                            if(adapter != null) {
                                adapter.clear();
                                for(SearchResultEntry e : result.getResults()) {
                                    adapter.add(e);
                                }
                                adapter.notifyDataSetChanged();

                                // show no result text
                                if(adapter.getCount() == 0) {
                                    textResultView.setText("沒有符合要求的詞語或成語！");
                                    textResultView.setTextColor(Color.RED);
                                    textResultView.setVisibility(View.VISIBLE);
                                } else {
                                    textResultView.setText("");
                                    textResultView.setVisibility(View.GONE);
                                }
                            }
                            setProgressBarIndeterminateVisibility(false);
                        }
                    });

                    // Set only after a search succeeds, so a query that threw is tried again on
                    // the next tick.
                    lastQuery = newQuery;

                } catch (ClientProtocolException e) {
                    Log.e(TAG, "error search word", e);

                } catch (IOException e) {
                    Log.e(TAG, "error connect to search server", e);

                } catch (JSONException e) {
                    Log.e(TAG, "error searching, api json error", e);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // stop the search job, or its thread keeps polling and holds this activity
        executor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A null entry at the clicked position is ignored rather than launching an intent without
        // data.
        SearchResultEntry entry = adapter.getItem(position);
        if(entry != null) {
            Log.d(TAG, "open url=" + entry.getUrl());

            // open in browser
            Intent myIntent = new Intent(Intent.ACTION_VIEW);
            myIntent.setData(Uri.parse(entry.getUrl()));  
            startActivity(myIntent);
        }
    }
}
