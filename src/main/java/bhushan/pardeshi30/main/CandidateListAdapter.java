/*
 * Binds a list of candidate records to card rows in a RecyclerView. Each row shows the
 * registration number, an optional surname, birth, height, city, education and occupation. It also
 * loads a photo from the server through Picasso, with the folder and placeholder chosen by the
 * registration number's prefix. Taps on the card go to the ItemClickListener passed to the
 * constructor. The RecyclerView callbacks onCreateViewHolder and onBindViewHolder only delegate to
 * createItemViewHolder and bindItemViewHolder, which do the work.
 */
package bhushan.pardeshi30.main;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bhushan.pardeshi30.api.ApiClient;
import bhushan.pardeshi30.constants.ItemClickListener;
import bhushan.pardeshi30.sai.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * @class_name : CandidateListAdapter
 * @desc : it is used to show dynamic list of items to show candidates list
 */
public class CandidateListAdapter extends RecyclerView.Adapter {

    /**
     * The constructor stores the caller's list reference as given, so the caller's later changes
     * appear only after a notify call on this adapter.
     */
    private ArrayList<CandidateResBean> mDArrayList;
    private Context mContext;
    private String user_type = "";
    private ItemClickListener buttonClick;

    // Provide a suitable constructor (depends on the kind of dataset)
    public CandidateListAdapter(Context context, ArrayList<CandidateResBean> mDArrayList, ItemClickListener callback, String user_type) {
        this.mDArrayList = mDArrayList;
        this.mContext = context;
        this.user_type = user_type;
        this.buttonClick = callback;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView reuses a
        // holder only for the same position, and onCreateViewHolder receives the position as its
        // viewType.
        return position;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {

        private CardView card_view;

        private ImageView img_profile;
        private TextView txt_registation, txt_surname, txt_birth, txt_height, txt_city,
                txt_education, txt_occupation;

        public ViewHolder(View view) {
            super(view);
            img_profile = view.findViewById(R.id.img_profile);
            card_view = view.findViewById(R.id.card_view);
            txt_registation = view.findViewById(R.id.txt_registation);
            txt_surname = view.findViewById(R.id.txt_surname);
            txt_birth = view.findViewById(R.id.txt_birth);
            txt_height = view.findViewById(R.id.txt_height);
            txt_city = view.findViewById(R.id.txt_city);
            txt_education = view.findViewById(R.id.txt_education);
            txt_occupation = view.findViewById(R.id.txt_occupation);
        }
    }


    /**
     * The position argument is the view type from getItemViewType and does not affect inflation;
     * inflating with attachToRoot false leaves adding the row to RecyclerView.
     */
    public ViewHolder createItemViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.candidate_list_row, parent, false);

        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    public void bindItemViewHolder(final ViewHolder holder, final int position) {
        // A null registration number is printed as the text "null" by the string concatenation.
        holder.txt_registation.setText("Registration No : " + mDArrayList.get(position).getSrNo());

        // The surname is shown in parentheses only when it is non-null and non-empty; both other
        // branches set GONE, so a reused holder never keeps the previous row's visibility.
        if (mDArrayList.get(position).getLastname() != null) {
            if (!mDArrayList.get(position).getLastname().equalsIgnoreCase("")) {
                holder.txt_surname.setText("( " + mDArrayList.get(position).getLastname() + " )");
                holder.txt_surname.setVisibility(View.VISIBLE);
            } else {
                holder.txt_surname.setVisibility(View.GONE);
            }
        } else {
            holder.txt_surname.setVisibility(View.GONE);
        }

        holder.txt_birth.setText(mDArrayList.get(position).getDob());
        holder.txt_city.setText(mDArrayList.get(position).getCity());
        holder.txt_education.setText(mDArrayList.get(position).getEducation());
        holder.txt_occupation.setText(mDArrayList.get(position).getOccupation());
        holder.txt_height.setText(mDArrayList.get(position).getHeight());

        // A registration number that is null or shorter than two characters makes substring throw;
        // the catch prints the trace, so that row loads no photo and gets no click listener.
        try {
            String urlPhoto = "";
            // Prefixes match case-insensitively: "MB1234" loads BASE_URL + "boys/mb1234.jpg" with
            // the groom placeholder, "MG55" loads "girls/mg55.jpg" with the bride placeholder;
            // other prefixes load nothing.
            if (mDArrayList.get(position).getSrNo().substring(0, 2).equalsIgnoreCase("mb")) {
                urlPhoto = ApiClient.BASE_URL + "boys/" + mDArrayList.get(position).getSrNo().toLowerCase() + ".jpg";
                // The image is scaled to 150 by 250 pixels, and the same drawable serves as the
                // placeholder while loading and as the error image if the download fails.
                Picasso.with(mContext).load(urlPhoto).resize(150, 250).noFade().placeholder(mContext.getResources().getDrawable(R.drawable.groomspic)).error(mContext.getResources().getDrawable(R.drawable.groomspic)).into(holder.img_profile);


            } else if (mDArrayList.get(position).getSrNo().substring(0, 2).equalsIgnoreCase("mg")) {
                urlPhoto = ApiClient.BASE_URL + "girls/" + mDArrayList.get(position).getSrNo().toLowerCase() + ".jpg";
                Picasso.with(mContext).load(urlPhoto).resize(150, 250).noFade().placeholder(mContext.getResources().getDrawable(R.drawable.bridepic)).error(mContext.getResources().getDrawable(R.drawable.bridepic)).into(holder.img_profile);

            } else if (mDArrayList.get(position).getSrNo().substring(0, 3).equalsIgnoreCase("mbd")) {
                urlPhoto = ApiClient.BASE_URL + "boys/" + mDArrayList.get(position).getSrNo().toLowerCase() + ".jpg";
                Picasso.with(mContext).load(urlPhoto).resize(150, 250).noFade().placeholder(mContext.getResources().getDrawable(R.drawable.groomspic)).error(mContext.getResources().getDrawable(R.drawable.groomspic)).into(holder.img_profile);

            } else if (mDArrayList.get(position).getSrNo().substring(0, 3).equalsIgnoreCase("mgd")) {
                urlPhoto = ApiClient.BASE_URL + "girls/" + mDArrayList.get(position).getSrNo().toLowerCase() + ".jpg";
                Picasso.with(mContext).load(urlPhoto).resize(150, 250).noFade().placeholder(mContext.getResources().getDrawable(R.drawable.bridepic)).error(mContext.getResources().getDrawable(R.drawable.bridepic)).into(holder.img_profile);

            }
            Log.d("", "onBindViewHolder() returned: " + urlPhoto);

            // A new listener replaces the old one on every bind; it captures this call's position
            // and sends the fixed code 101, the tapped view, the record and the position.
            holder.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    buttonClick.onItemClick(101, view, mDArrayList.get(position), position);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return mDArrayList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id changes when rows are inserted or removed above it.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this adapter's ViewHolder.
        bindItemViewHolder((ViewHolder) holder, position);
    }
}
