/*
 * Binds districtData items to rows of district_row_list, showing the district name in a custom
 * font and the quantity as text. The list is the caller's own object, so the caller's changes
 * appear after it calls notifyDataSetChanged.
 */
package agri.seedstock;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class DistrictAdapter extends RecyclerView.Adapter<DistrictAdapter.MyViewHolder>{
    private ArrayList<districtData> distFertDatas;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView dist_name, quantity;
        public MyViewHolder(View view,Context context) {
            super(view);
            dist_name = view.findViewById(R.id.dist_name);
            // The font is loaded from assets each time a holder is created, which happens only for
            // new rows, not when a row is rebound.
            final Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/PoetsenOne-Regular.ttf");
            dist_name.setTypeface(face);
            quantity = view.findViewById(R.id.urea);
        }
    }
    public DistrictAdapter(ArrayList<districtData> distFertDatas) {
        this.distFertDatas = distFertDatas;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.district_row_list, parent, false);

        return new MyViewHolder(itemView,parent.getContext());
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        districtData dfd = distFertDatas.get(position);
        holder.dist_name.setText(dfd.getDist_name());
        // The quantity string goes into the view with id urea exactly as it came from the server.
        holder.quantity.setText(dfd.getQun());
    }

    @Override
    public int getItemCount() {
        return distFertDatas.size();
    }
}
