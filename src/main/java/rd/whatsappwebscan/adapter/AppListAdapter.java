/*
 * Binds a list of AppInfo to grid tiles. Each bind sets the name at once and queues an image
 * request on the shared AppController queue, then fills the thumbnail when the bitmap arrives. The
 * list is kept as given, so whoever changes it must also notify the adapter.
 */
package rd.whatsappwebscan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;

import java.util.List;

import rd.whatsappwebscan.AppController;
import rd.whatsappwebscan.R;
import rd.whatsappwebscan.model.AppInfo;

/**
 * Grid tiles of the catalog: each shows the app's image, fetched through Volley, and its name.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.MyViewHolder> {

    private Context mContext;
    private List<AppInfo> appList;

    /**
     * Holds the tile's two views so that binding does not search the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView thumbnail;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        }
    }

    public AppListAdapter(Context mContext, List<AppInfo> appList) {
        this.mContext = mContext;
        this.appList = appList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.app_card, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        AppInfo app = appList.get(position);
        holder.title.setText(app.getAppName());
        // Cleared first so a recycled tile does not show the previous app's image while the new
        // one loads.
        holder.thumbnail.setImageDrawable(null);
        // The tile remembers which image it waits for, so a late answer for a recycled tile is
        // dropped.
        final String url = app.getAppImgUrl();
        holder.thumbnail.setTag(url);
        // Sizes 0, 0 ask Volley not to scale the image down. RGB_565 uses half the memory per
        // pixel of ARGB_8888 and drops alpha. With no error listener, a failed load leaves the
        // tile blank.
        AppController.getInstance().addToRequestQueue(new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                // Example: a tile bound to A and then rebound to B carries the tag B, so A's late
                // bitmap fails this check and is ignored.
                if (url.equals(holder.thumbnail.getTag())) {
                    holder.thumbnail.setImageBitmap(bitmap);
                }
            }
        }, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565, null));
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }
}
