/*
 * The adapter starts with no entries, since ArrayAdapter is given only the row layout id, so
 * entries must be added through its add methods before rows appear; getView then puts each entry's
 * word into the row's title view.
 */
package hk.bellatix.word;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import hk.bellatix.word.model.SearchResultEntry;

/**
 * Lists search result entries, one R.layout.result_row each, showing the entry's word.
 */
public class SearchResultListAdapter extends ArrayAdapter<SearchResultEntry> {

    public SearchResultListAdapter(Context context) {
        super(context, R.layout.result_row);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A recycled row from the ListView is reused, and a new one is inflated only when none is
        // passed; attachToRoot is false because the ListView attaches the row itself.
        if(row == null) {
            row = LayoutInflater.from(getContext()).inflate(R.layout.result_row, parent, false);
        }
        TextView title = row.findViewById(R.id.title);
        title.setText(getItem(position).getWord());
        return row;
    }
}
