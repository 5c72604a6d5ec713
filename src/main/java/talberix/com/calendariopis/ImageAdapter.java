/*
 * Supplies a grid view with one cell per string of the given array. Each cell comes from the
 * grid's recycled view when one is passed, or is inflated from grid_item otherwise, and then gets
 * that position's string written into its label.
 */
package talberix.com.calendariopis;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Grid of menu entries: one cell per label, with the placeholder image above it. A cell's
 * position is the label's index, which the screens' click handlers switch on.
 */
public class ImageAdapter extends BaseAdapter {
    private final Context context;
    private final String[] labels;

    public ImageAdapter(Context context, String[] labels) {
        this.context = context;
        this.labels = labels;
    }

    @Override
    public int getCount() {
        // The cell count is the array length, so an empty array gives an empty grid.
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        return labels[position];
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids are distinct and match the array indices.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView;
        // A recycled cell already has the layout, so only new cells are inflated. The label is
        // still rewritten every time because the cell may have shown another position.
        if (cell == null) {
            // attachToRoot is false because the grid adds the returned view itself.
            cell = LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
        }
        TextView label = cell.findViewById(R.id.grid_item_label);
        label.setText(labels[position]);
        return cell;
    }
}
