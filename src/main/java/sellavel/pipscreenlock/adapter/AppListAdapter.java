/*
 * Shows a scrolling list of apps built from three parallel string lists (link URLs, icon URLs and
 * names), where one index describes one app. onCreateViewHolder inflates a card row and
 * onBindViewHolder fills its name and icon. Tapping a card opens that row's link through an
 * ACTION_VIEW intent.
 */
package sellavel.pipscreenlock.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import sellavel.pipscreenlock.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.ViewHolder> {


    ArrayList<String> LinkUrl = new ArrayList<String>();
    ArrayList<String> Icon = new ArrayList<String>();
    ArrayList<String> Name = new ArrayList<String>();

    Context context;

    /**
     * Keeps the caller's lists by reference, so changes made to them later appear once the adapter
     * is notified.
     */
    public AppListAdapter(Context context, ArrayList<String> LinkUrl, ArrayList<String> Icon, ArrayList<String> Name) {

        this.context = context;
        this.LinkUrl = LinkUrl;
        this.Icon = Icon;
        this.Name = Name;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_apps_for_splash, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.txtName.setText(Name.get(position));

        // Glide shows the bundled app_icon drawable while the icon URL loads, then cross-fades to
        // the downloaded image.
        Glide.with(context)
                .load(Icon.get(position))
                .placeholder(R.drawable.app_icon)
                .crossFade()
                .into(holder.imgLogo);

    }

    @Override
    public int getItemCount() {
        // Row count comes from LinkUrl alone. Icon and Name are read at the same positions, so if
        // either is shorter, binding throws IndexOutOfBoundsException.
        return LinkUrl.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        CardView card_view;
        ImageView imgLogo;
        TextView txtName;

        public ViewHolder(View itemView) {
            super(itemView);

            card_view = (CardView) itemView.findViewById(R.id.card_view);
            imgLogo = (ImageView) itemView.findViewById(R.id.imgLogo);
            txtName = (TextView) itemView.findViewById(R.id.txtName);


            card_view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's position at click time rather than the
                    // one captured at bind, so the opened link matches the tapped row even after
                    // items move.
                    Uri uri = Uri.parse(LinkUrl.get(getAdapterPosition()));
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        context.startActivity(myAppLinkToMarket);
                    }
                    catch (ActivityNotFoundException e) {
                        // If no installed app can handle the link, the ActivityNotFoundException
                        // is caught and a long toast is shown instead of a crash.
                        Toast.makeText(context,"You don't have Google Play installed",Toast.LENGTH_LONG).show();
                    }
                }
            });

        }
    }

}
