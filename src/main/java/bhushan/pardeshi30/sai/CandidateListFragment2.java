/*
 * Shows a paged list of SuccessResBean records fetched through Retrofit, ten rows per request.
 * onCreateView sets up the RecyclerView, its scroll listener and the first request. Each response
 * goes to appendResults, which grows the shared candidates list, moves offset on and refreshes the
 * adapter. The scroll listener asks for the next page when the last row comes into view, and the
 * loading flag keeps one request from overlapping the next. The inflated view is kept in rootView
 * and handed back when the fragment's view is created again.
 */
package bhushan.pardeshi30.sai;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import bhushan.pardeshi30.api.ApiClient;
import bhushan.pardeshi30.api.ApiService;
import bhushan.pardeshi30.constants.AppUtils;
import bhushan.pardeshi30.constants.ItemClickListener;
import bhushan.pardeshi30.constants.Messages;
import bhushan.pardeshi30.main.CandidateResBean;
import bhushan.pardeshi30.main.SuccessListAdapter;
import bhushan.pardeshi30.main.SuccessResBean;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class CandidateListFragment2 extends Fragment implements ItemClickListener {


    private static final String TAG = CandidateListFragment2.class.getSimpleName();

    /**
     * Kept across view recreation, so onCreateView can return the same view, with its list and
     * adapter, instead of inflating a new one.
     */
    View rootView;
    private String hasMore = "1", statusFlag = "0";
    /**
     * True while a page request is pending; the scroll listener starts no load while it is set.
     */
    private boolean loading = false;
    private int lastVisiblePosition = 0;
    /**
     * offset is the start index sent with the next request and grows by pageSize after each
     * non-empty page: 0, then 10, then 20. It moves by pageSize even when the server returned
     * fewer rows.
     */
    private int offset = 0, pageSize = 10;

    public CandidateListFragment2() {
        rootView = null;
    }

    public Context context;

    private ArrayList<SuccessResBean> candidates;
    private RecyclerView candidateList;
    private SuccessListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private ProgressDialog progressDialog;

    /**
     * Callback target for every successful response. A null or empty page only closes the dialog,
     * and loading then stays true, so scrolling starts no further request. A first non-empty page
     * becomes candidates itself, later pages are appended to it, and an empty held list is
     * replaced.
     */
    private void appendResults(ArrayList<SuccessResBean> successResBeanArrayList) {
        try {
            if (progressDialog != null)
                progressDialog.dismiss();
            if (successResBeanArrayList != null
                    && successResBeanArrayList.size() > 0) {
                loading = false;
                offset = offset + pageSize;
                if (candidates == null) {
                    candidates = successResBeanArrayList;
                } else if (candidates.size() > 0) {
                    candidates.addAll(successResBeanArrayList);
                } else {
                    candidates = successResBeanArrayList;
                }
                refreshAdapter();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on every onCreateView, so a reused view gets a new LinearLayoutManager; the scroll
     * listener reads this field for the last visible row.
     */
    private void setupRecyclerView() {
        candidateList = rootView.findViewById(R.id.list_candidate);
        layoutManager = new LinearLayoutManager(context);

        candidateList.setLayoutManager(layoutManager);
    }

    private void setupScrollListener() {
        // A reattached view keeps its list, so the listener of the earlier attach is dropped first.
        candidateList.clearOnScrollListeners();
        candidateList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.v(TAG, "scroll");
                //if there are more records and loading flag is off
                //load more
                if (!hasMore.equalsIgnoreCase("0")) {
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    Log.v(TAG, "onscrooll " + lastVisiblePosition);
                    // Paging only starts once at least 10 rows, one full page, are held; a shorter
                    // first page is the whole list.
                    if (candidates != null && candidates.size() > 9) {
                        Log.v(TAG, "onscrooll 1  " + candidates.size());
                        // With 10 rows, a last visible position of 9 passes 9 > 8 and starts a
                        // load, while position 8 does not; in effect the very last row must be on
                        // screen.
                        if (lastVisiblePosition > candidates.size() - 2 && !loading) {

                            Log.v(TAG, "onscrooll 2   " + candidates.size());
                            // Set before the request so repeated scroll events don't start
                            // duplicate loads. A non-empty page, a failure or being offline
                            // clears it.
                            loading = true;
                            loadCandidates();
                        }
                    }

                }
            }

        });
    }


    /**
     * Shows a spinner and requests the page at the current offset without blocking; results arrive
     * on the callbacks below. Offline, it only clears loading and shows a toast, so a later scroll
     * can try again.
     */
    private void loadCandidates() {
        try {

            if (AppUtils.isNetworkAvailable(context)) {
                // The dialog of a request still in flight is closed before it is replaced.
                if (progressDialog != null)
                    progressDialog.dismiss();
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage(getString(R.string.please_wait));
                progressDialog.setIndeterminate(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                ApiService api = ApiClient.retrofit.create(ApiService.class);
                // Both values go out as strings; the second page, for example, asks for offset
                // "10" and size "10".
                Call<List<SuccessResBean>> call = api.getSuccessList(String.valueOf(offset), String.valueOf(pageSize));
                Log.d(TAG, "candidate list() returned: " + call.request().url());
                call.enqueue(new Callback<List<SuccessResBean>>() {
                    @Override
                    public void onResponse(Call<List<SuccessResBean>> call, Response<List<SuccessResBean>> response) {
                        // A null body reaches appendResults as null and is ignored there.
                        ArrayList<SuccessResBean> data = (ArrayList<SuccessResBean>) response.body();
                        appendResults(data);
                    }

                    @Override
                    public void onFailure(Call<List<SuccessResBean>> call, Throwable t) {
                        t.printStackTrace();
                        progressDialog.dismiss();
                        loading = false;
                        AppUtils.showToast("Server Error", context);
                    }
                });

            } else {
                loading = false;
                AppUtils.showToast(Messages.noInternetMessage, context);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first call builds the adapter on the candidates list object and attaches it; later calls
     * only notify it, so pages must have been added to that same list object to show up.
     */
    private void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            candidateList.setVisibility(View.VISIBLE);
        } else {
            adapter = new SuccessListAdapter(context, candidates);
            candidateList.setAdapter(adapter);
            candidateList.setNestedScrollingEnabled(false);
            candidateList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Item id 101 opens CandidateDetailsActivity with the clicked item as JSON under "obj" and
     * "GROOMS" under "user_type"; the id is also the request code. Other ids do nothing.
     */
    @Override
    public void onItemClick(int itemId, View v, Object obj, int position) {

        switch (itemId) {
            case 101:
                CandidateResBean bean = (CandidateResBean) obj;
                Intent intent = new Intent(context, CandidateDetailsActivity.class);
                intent.putExtra("obj", new Gson().toJson(bean));
                intent.putExtra("user_type", "GROOMS");
                startActivityForResult(intent, itemId);
                break;
        }
    }

    /**
     * Hides the soft keyboard once the activity exists, using this fragment's view for the window
     * token.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The activity is taken here and used by every later dialog, toast, network check and adapter;
     * onCreate runs before onCreateView, so it is set in time.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // A kept view is detached from its old parent before being returned, since a view can
            // have only one parent.
            if (rootView != null) {
                ViewGroup parent = (ViewGroup) rootView.getParent();
                if (parent != null)
                    parent.removeView(rootView);
            } else {
                try {
                    rootView = inflater.inflate(R.layout.candidatelist_fragment, container, false);

                } catch (InflateException e) {
                }
            }

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

            }
            Log.d(TAG, "onCreateView() returned: " + container);
            setupRecyclerView();
            setupScrollListener();
            // Runs on every view creation, first or repeat, so coming back to the fragment asks
            // for the page at the current offset and appends it to the kept list.
            loadCandidates();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


}
