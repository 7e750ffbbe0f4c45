/*
 * Shows a list of FinishList entries in a RecyclerView, with each row holding the entry's name,
 * its icon loaded through Glide, and a rating string. Tapping a row opens the entry's URL with an
 * ACTION_VIEW intent. The adapter reads from the list it was given, and resetFinishList swaps that
 * list's contents in place and then rebinds every row.
 */
package editor.space.parallelspace.dualspace.dualapps.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import editor.space.parallelspace.dualspace.dualapps.R;
import editor.space.parallelspace.dualspace.dualapps.model.FinishList;

import java.util.ArrayList;

public class FinishListAdapter extends RecyclerView.Adapter<FinishListAdapter.ViewHolder> {
    Context context;
    View view;
    LayoutInflater layoutInflater;

    /**
     * This is the caller's own ArrayList object, assigned without copying, so the clear and addAll
     * in resetFinishList also change the list the caller holds.
     */
    ArrayList<FinishList> finishLists;

    public FinishListAdapter(Context c, ArrayList<FinishList> list) {
        this.context = c;
        this.finishLists = list;

        layoutInflater = LayoutInflater.from(context);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView textrate, txtAppName;
        RelativeLayout card_view;
        ImageView ivApp;

        public ViewHolder(final View itemView) {
            super(itemView);

            textrate = itemView.findViewById(R.id.textrate);
            txtAppName = itemView.findViewById(R.id.txt_explore_app_name);
            // Selected state is what lets a TextView set to marquee ellipsizing scroll its text;
            // without it a long name stays still.
            txtAppName.setSelected(true);
            ivApp = itemView.findViewById(R.id.img_explore_app_icon);
            card_view = itemView.findViewById(R.id.rl_explore_app_single_main);
            card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives NO_POSITION (-1) while a removed or changed row is
                    // waiting for layout, and get(-1) would throw.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // If no installed app can handle the URL, startActivity throws
                    // ActivityNotFoundException, and the catch shows a toast instead of crashing.
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(finishLists.get(getAdapterPosition()).getAppUrl())));
                    }
                    catch (ActivityNotFoundException anfe) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = layoutInflater.inflate(R.layout.finish_adapter_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.txtAppName.setText(finishLists.get(position).getAppName());
        // Math.random() is in [0,1), so the value lies in [4.3, about 5.09); for example 0.5 gives
        // 4.3 + 0.395 = 4.695, and substring(0,3) keeps "4.6". A new number is drawn on every
        // bind, so a row rebound while scrolling can show a different value.
        String rate = (4.3f + Math.random() * 0.78999996f) + "";
        rate=  rate.substring(0,3);
        holder.textrate.setText(rate);
        // The launcher icon shows until the image loads, and centerCrop fills the ImageView.
        Glide.with(context).load(finishLists.get(position).getAppImage()).
                centerCrop().placeholder(R.mipmap.ic_launcher).into(holder.ivApp);

    }


    @Override
    public int getItemCount() {
        return finishLists.size();
    }

    /**
     * Returning the position gives each row its own view type, so a recycled holder is only reused
     * for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * notifyDataSetChanged rebinds every visible row, which also draws fresh ratings.
     */
    public void resetFinishList(ArrayList<FinishList> arrayLists) {
        finishLists.clear();
        finishLists.addAll(arrayLists);
        notifyDataSetChanged();
    }
}
