package bhushan.pardeshi30.main;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bhushan.pardeshi30.sai.R;

import java.util.ArrayList;

/**
 * @class_name : SuccessListAdapter
 * @desc : it is used to show dynamic list of items to show success stories list
 */
public class SuccessListAdapter extends RecyclerView.Adapter {

        private ArrayList<SuccessResBean> mDArrayList;
        private Context mContext;
        private String user_type="";

        // Provide a suitable constructor (depends on the kind of dataset)
        public SuccessListAdapter(Context context, ArrayList<SuccessResBean> mDArrayList) {
            // The caller's list is kept by reference, not copied. The context is stored but not
            // read in this class.
            this.mDArrayList = mDArrayList;
            this.mContext = context;
        }
        @Override
        public int getItemViewType(int position) {
            // Returning the position makes every row its own view type, so a holder is only reused
            // for the same position.
            return position;
        }

        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        public class ViewHolder extends RecyclerView.ViewHolder {

            private TextView groomID,brideID,groomName,brideName;

            public ViewHolder(View view) {
                super(view);
                groomID = view.findViewById(R.id.originalgid);
                brideID = view.findViewById(R.id.originalbid);
                groomName = view.findViewById(R.id.originalGroomName);
                brideName = view.findViewById(R.id.originalBrideName);

            }
        }
        // Create new views (invoked by the layout manager)
        public ViewHolder createItemViewHolder(ViewGroup parent, int position) {
            // create a new view

            View view = LayoutInflater.
                    from(parent.getContext()).
                    inflate(R.layout.list_success_stories, parent, false);

            ViewHolder vh = new ViewHolder(view);
            return vh;
        }

        // Replace the contents of a view (invoked by the layout manager)
        public void bindItemViewHolder(final ViewHolder holder, int position) {

            // - get element from your dataset at this position
            // - replace the contents of the view with that element
            holder.brideName.setText(mDArrayList.get(position).getBrideName());
            // Each bean maps to four text views: the bride and groom names, then the bride and
            // groom values into the two id fields.
            holder.groomName.setText(mDArrayList.get(position).getGroomName());
            holder.brideID.setText(mDArrayList.get(position).getBride());
            holder.groomID.setText(mDArrayList.get(position).getGroom());

        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {

            // The list must not be null. An empty list shows no rows.
            return mDArrayList.size();
        }

        @Override
        public long getItemId(int position) {
            // Item ids are simply the positions.
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType equals the row position because of getItemViewType.
            return createItemViewHolder(parent, viewType);
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemViewHolder((ViewHolder)holder, position);
        }
    }
