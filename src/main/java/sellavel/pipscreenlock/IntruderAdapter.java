/*
 * Backs a grid of intruder photos from a list of image locations. getView reuses recycled cells
 * through a ViewHolder kept in the view's tag and hands the loading to Glide. The adapter keeps
 * the caller's list reference rather than a copy, so changes to that list appear after
 * notifyDataSetChanged.
 */
package sellavel.pipscreenlock;

import android.app.Activity;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class IntruderAdapter extends BaseAdapter {

    private Activity dactivity;
    private static LayoutInflater inflater = null;
    ArrayList<String> imagegallary = new ArrayList<>();
    SparseBooleanArray mSparseBooleanArray;

    static class ViewHolder {

        ImageView image;
    }

    public IntruderAdapter(Activity activity, ArrayList<String> list_image) {

        dactivity = activity;
        imagegallary = list_image;

        inflater = (LayoutInflater) dactivity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSparseBooleanArray = new SparseBooleanArray(imagegallary.size());
    }

    public int getCount() {

        return imagegallary.size();
    }

    public Object getItem(int position) {

        // Returns the position, not the image path; callers that need the path must index the list
        // themselves.
        return position;
    }

    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        View rowView = view;

        final ViewHolder holder;

        // Inflating only when no recycled view is passed in means scrolling does not build a new
        // layout for every cell.
        if (rowView == null) {

            rowView = LayoutInflater.from(dactivity).inflate(R.layout.intruder_grid_item, parent, false);

            holder = new ViewHolder();

            holder.image = (ImageView) rowView.findViewById(R.id.intruderImage);

            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        // Glide loads the image off the main thread and cancels any earlier request on a reused
        // ImageView, so a recycled cell never shows the wrong photo.
        Glide.with(dactivity).load(imagegallary.get(position)).into(holder.image);

        return rowView;
    }
}//end of IntruderAdapter class
