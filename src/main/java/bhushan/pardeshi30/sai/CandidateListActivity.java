/*
 * Lists candidates in pages fetched from the server and opens a detail screen for the tapped one.
 * onCreate reads the user type, sets up the toolbar and RecyclerView, registers the scroll
 * listener and requests the first page. loadCandidates sends offset, pageSize and the user type
 * through Retrofit. Its response goes to appendCandidates, which advances offset, grows the shared
 * candidates list and has showCandidates create or refresh the adapter. When scrolling reaches the
 * last row, the scroll listener requests the next page, and isLoading keeps only one request in
 * flight.
 */
package bhushan.pardeshi30.sai;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import bhushan.pardeshi30.api.ApiClient;
import bhushan.pardeshi30.api.ApiService;
import bhushan.pardeshi30.constants.AppUtils;
import bhushan.pardeshi30.constants.ItemClickListener;
import bhushan.pardeshi30.constants.Messages;
import bhushan.pardeshi30.main.CandidateListAdapter;
import bhushan.pardeshi30.main.CandidateResBean;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class CandidateListActivity extends AppCompatActivity implements ItemClickListener {

    private static final String TAG = CandidateListActivity.class.getSimpleName();
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private CandidateListAdapter adapter;
    private String hasMore = "1";
    private String userType="0";
    /**
     * Set while a page request is pending. A non-empty page, an offline toast or a failed call
     * clears it; after an empty page or a null body, scrolling makes no further request.
     */
    private boolean isLoading = false;
    /**
     * Refreshed on every scroll-state change, and compared against the list size to decide whether
     * the end has been reached.
     */
    private int lastVisiblePosition = 0;
    /**
     * The index of the next record to request. It starts at 0 and grows by pageSize only when a
     * non-empty page arrives, so a failed request retries the same offset.
     */
    private int offset = 0;
    private int pageSize=10;
    private ProgressDialog progressDialog;
    public Context appContext;
    private ArrayList<CandidateResBean> candidates;

    /**
     * Runs on Retrofit's callback. A null or empty result only closes the progress dialog, and
     * leaves offset, candidates and isLoading untouched.
     */
    private void appendCandidates(ArrayList<CandidateResBean> results) {
        try {
            if(progressDialog!=null) progressDialog.dismiss();
            if(results!=null&&results.size()>0) {
                isLoading = false;
                // Worked example: the first page moves offset from 0 to 10, and the second moves
                // it from 10 to 20.
                offset = offset + pageSize;

                // The first page's list becomes candidates itself and is handed to the adapter.
                // Later pages are appended into that same list object, so notifyDataSetChanged is
                // enough to show them.
                if (candidates == null) {
                    candidates=results;
                } else {
                    if (candidates.size() > 0) {
                        candidates.addAll(results);
                    } else {
                        candidates=results;
                    }
                }
                showCandidates();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setupViews() {
        recyclerView = findViewById(R.id.list_candidate);
        layoutManager = new LinearLayoutManager(appContext);
        recyclerView.setLayoutManager(layoutManager);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setTitleTextColor(getResources().getColor(R.color.colorText));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The title depends on userType: "1" shows the grooms title and "2" shows the brides
        // title. Any other value keeps the layout's default title.
        if(userType.equalsIgnoreCase("1")) {
            getSupportActionBar().setTitle(R.string.title_activity_grooms);
        }else  if(userType.equalsIgnoreCase("2")) {
            getSupportActionBar().setTitle(R.string.title_activity_brides);
        }
    }

    private void setupScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.v(TAG, "scroll");
                if(!hasMore.equalsIgnoreCase("0"))
                {
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    Log.v(TAG, "onscrooll "+lastVisiblePosition);
                    // Paging only starts once at least 10 rows, one full page, are loaded. With 10
                    // rows, size-2 is 8, so the next page is requested only when position 9, the
                    // last row, is visible.
                    if(candidates!=null&&candidates.size()>9)
                    {
                        Log.v(TAG, "onscrooll 1  "+candidates.size());
                        // Load the next page once the end of the list is reached
                        if(lastVisiblePosition>(candidates.size()-2))
                        {
                            if(isLoading==false) {
                                Log.v(TAG, "onscrooll 2   " + candidates.size());
                                isLoading = true;
                                loadCandidates();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Called from onCreate for the first page and from the scroll listener for later pages. The
     * scroll path has already set isLoading, and every exit below except a successful non-empty
     * page must clear it.
     */
    private void loadCandidates() {
        try {
            if(AppUtils.isNetworkAvailable(appContext)) {
                // The dialog is stored in the field so that appendCandidates or onFailure can
                // dismiss it when the asynchronous call returns.
                progressDialog = new ProgressDialog(appContext);
                progressDialog.setMessage(getString(R.string.please_wait));
                progressDialog.setIndeterminate(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                // The query sends the current offset and pageSize as strings. For example, the
                // second page sends "10" and "10", along with userType and the fixed value
                // "appuser".
                Call<List<CandidateResBean>> call = ApiClient.retrofit.create(ApiService.class).getCandidateList(String.valueOf(offset),String.valueOf(pageSize),userType,"appuser");
                Log.d(TAG, "candidate list() returned: " + call.request().url());
                call.enqueue(new Callback<List<CandidateResBean>>() {
                    @Override
                    public void onResponse(Call<List<CandidateResBean>> call, Response<List<CandidateResBean>> response) {
                        // Retrofit returns a null body for an unsuccessful response.
                        // appendCandidates treats that like an empty page.
                        ArrayList<CandidateResBean> dataResponse = (ArrayList<CandidateResBean>)response.body();
                        appendCandidates(dataResponse);
                    }

                    @Override
                    public void onFailure(Call<List<CandidateResBean>> call, Throwable t) {
                        t.printStackTrace();
                        // The dialog is dismissed and isLoading is cleared, so the next scroll to
                        // the end retries the same offset.
                        progressDialog.dismiss();
                        isLoading = false;
                        AppUtils.showToast("Server Error", appContext);
                    }
                });
            }
            else{
                // When offline, no dialog is shown and isLoading is reset, so a later scroll can
                // try again.
                isLoading = false;
                AppUtils.showToast(Messages.noInternetMessage,appContext);
            }
        }catch (Exception e){e.printStackTrace();}
    }

    private void showCandidates() {
        // The adapter is created once. Every later page only triggers a refresh, because the
        // adapter already holds the candidates list that was appended to.
        if(adapter!=null) {
            adapter.notifyDataSetChanged();
            recyclerView.setVisibility(View.VISIBLE);
        }
        else {
            // The adapter receives this activity as its ItemClickListener, and taps come back
            // through onItemClick.
            adapter = new CandidateListAdapter(appContext, candidates,this,userType);
            recyclerView.setAdapter(adapter);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onItemClick(int action, View v, Object data, int pos) {
        // Only action 101 opens the detail screen. Any other action code is ignored.
        if(action== 101){
            CandidateResBean candidateBean=(CandidateResBean)data;
            Intent intent = new Intent(appContext,
                    CandidateDetailsActivity.class);
            Gson gson = new Gson();
            intent.putExtra("obj", gson.toJson(candidateBean));
            intent.putExtra("user_type", "GROOMS");
            // The request code 101 matches the result code the detail screen sets on back or up,
            // but onActivityResult below only forwards to super.
            startActivityForResult(intent, 101);
        }
    }

    @Override
    public void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.candidatelist_activivty);
        appContext=this;
        // userType must be set before setupViews, which picks the title from it, and before
        // loadCandidates, which sends it to the server.
        userType= getIntent().getStringExtra("user_type");
        // setupViews assigns recyclerView and layoutManager, which both the scroll listener and
        // showCandidates need, so it has to run first.
        setupViews();
        setupScrollListener();
        loadCandidates();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
