/*
 * Turns each districtData in a list shared with its activity into a dealer row with name, quantity
 * and address. The row's call button dials the number stored as the row's id. The activity adds
 * items to that same list and calls notifyDataSetChanged to show them.
 */
package agri.seedstock;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The type Agent adapter.
 */
public class AgentAdapter extends RecyclerView.Adapter<AgentAdapter.MyViewHolder> {

    /**
     * The constructor keeps the caller's list itself, not a copy, so size and contents follow
     * whatever the activity adds.
     */
    private ArrayList<districtData> distFertDatas;

    public class MyViewHolder
            extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        public TextView dist_name, quantity,address;
        public Button call;
        public MyViewHolder(View view, Context context) {
            super(view);
            dist_name = view.findViewById(R.id.dist_name);
            // The font is loaded from the assets for every new holder. The file must exist under
            // assets/fonts, or createFromAsset fails.
            Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/PoetsenOne-Regular.ttf");
            dist_name.setTypeface(face);
            quantity = view.findViewById(R.id.urea);
            address = view.findViewById(R.id.address);
            call = view.findViewById(R.id.call);
            // Only the call button gets this listener; taps and long presses on the rest of the
            // row are not wired here.
            call.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            if(v.getId()==call.getId()){
                // getAdapterPosition maps this holder back to its current list index at click
                // time.
                districtData dfd = distFertDatas.get(getAdapterPosition());
                // Rows without an id, such as the "No Data Found" placeholder, cannot start a
                // call.
                if(dfd.getDist_id()==null) return;
                Log.i("CLICK",dfd.getDist_id().toString());
                // ACTION_CALL dials at once, so id "12345" becomes the URI tel:12345. The device
                // must grant the CALL_PHONE permission for it.
                Intent phoneCall = new Intent(Intent.ACTION_CALL);
                phoneCall.setData(Uri.parse("tel:"+dfd.getDist_id().toString()));
                v.getContext().startActivity(phoneCall);

            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning false marks the long press as not consumed.
            return false;
        }
    }
    public AgentAdapter(ArrayList<districtData> ddfert) {
        this.distFertDatas = ddfert;
         }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.agent_row_list, parent, false);
        return new MyViewHolder(itemView,parent.getContext());
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Placeholder rows have a null quantity and address, which TextView shows as empty text.
        districtData dfd = distFertDatas.get(position);
        holder.dist_name.setText(dfd.getDist_name());
        holder.quantity.setText(dfd.getQun());
        holder.address.setText(dfd.getExtra_id());
    }

    @Override
    public int getItemCount() {
        // Counts the shared list, so this is zero until the activity adds rows.
        return distFertDatas.size();
    }
    public void makeCall(String mobilenumber) {}
}
