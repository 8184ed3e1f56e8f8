/*
 * Supplies grid cells that each show one drawable from an array of resource IDs, and marks one
 * selected cell with an overlay background. getView reuses recycled rows through a holder stored
 * in the row's tag. setSelectedItem only records the index, so the caller must refresh the grid to
 * see the change. selectedpos starts at 0, so the first cell is marked before any selection is
 * made.
 */
package sellavel.pipscreenlock.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import sellavel.pipscreenlock.R;

public class PipGridAdapter extends BaseAdapter {
    private Context context;
    private final int Imageid[];
    private int selectedpos;

    public PipGridAdapter(Context context, int[] Imageid)
    {
        this.context = context;
        this.Imageid = Imageid;

    }

    @Override
    public int getCount() {
        return Imageid.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    static class RecordHolder {
        ImageView selectimg,shapeimg;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View row = convertView;
        final RecordHolder holder;
        if (convertView == null) {
            // The context is cast to Activity to get its inflater, so this adapter must be built
            // with an Activity.
            row = ((Activity)context).getLayoutInflater().inflate(R.layout.pipgrid_layout, parent, false);

            holder = new RecordHolder();

            holder.shapeimg = (ImageView) row.findViewById(R.id.Imageid);
            holder.selectimg = (ImageView) row.findViewById(R.id.selectimg);


            row.setTag(holder);
        } else {
            holder = (RecordHolder) row.getTag();
        }

        holder.shapeimg.setImageResource(Imageid[position]);


        // Recycled rows may carry the overlay of an earlier position, so the else branch must
        // clear it.
        if(position==selectedpos)
        {
            holder.selectimg.setBackgroundResource(R.mipmap.screen);
        }
        else
        {
            holder.selectimg.setBackground(null);
        }
        return row;

    }


    public void setSelectedItem(int position) {
        selectedpos=position;
    }
}
