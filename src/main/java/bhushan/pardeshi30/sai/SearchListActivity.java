/*
 * Shows search results in a list that grows one page at a time. onCreate reads the filters from
 * the launching intent, then fetchCandidates sends them with the current offset and page size.
 * Each non-empty page that comes back is added by addCandidates, which advances the offset and
 * refreshes the adapter. The scroll listener asks for the next page when the last row comes into
 * view, and the loading flag stops a second request from starting while one is pending. Tapping a
 * candidate opens its details screen with the candidate sent as JSON.
 */
package bhushan.pardeshi30.sai;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

public class SearchListActivity extends AppCompatActivity implements
		ItemClickListener{

	private static final String TAG = SearchListActivity.class.getSimpleName();
	public Context appContext;
	private RecyclerView candidateList;

	/**
	 * Checked against "0" before paging; nothing in this class changes it.
	 */
	private String hasMore = "1";
	private String userType = "0";
	/**
	 * Set when a scroll starts a request. It is cleared only by a non-empty page or by the offline
	 * path; an empty or null page leaves it set, so later scrolls request nothing.
	 */
	private boolean loading = false;
	private int lastVisiblePosition = 0;
	private ArrayList<CandidateResBean> candidates;
	private CandidateListAdapter candidateAdapter;
	/**
	 * Count of rows already requested. It grows by pageSize per non-empty page, so requests carry
	 * offset 0, 10, 20 and so on.
	 */
	private int offset = 0;
	private int pageSize = 10;
	private ProgressDialog progressDialog;
	private LinearLayoutManager layoutManager;
	private String searchId = "";
	private String heightFrom = "";
	private String heightTo = "";
	private String ageFrom = "";
	private String ageTo;
	private String educationType = "";
	private String nativePlace = "";
	private String occupationCity = "";
	private String mangalic = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.candidatelist_activivty);
		appContext = this;
		readIntentExtras();
		initViews();
		setupScrollListener();
		fetchCandidates();
	}

	private void addCandidates(ArrayList<CandidateResBean> page) {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			// An empty or null page only dismisses the dialog; offset and the list stay as they
			// were.
			if (page != null && page.size() > 0) {
				loading = false;
				offset += pageSize;
				if (candidates == null) {
					// The first page becomes the list itself; later pages are appended to it.
					candidates = page;
				} else {
					if (candidates.size() > 0) {
						candidates.addAll(page);
					} else {
						candidates = page;
					}
				}
				updateAdapter();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void readIntentExtras() {
		// Expects the keys SearchActivity writes; a missing key leaves its field null.
		Bundle extras = getIntent().getExtras();
		searchId = extras.getString("id");
		userType = extras.getString("user");
		mangalic = extras.getString("checkbox");
		heightFrom = extras.getString("htfrom");
		heightTo = extras.getString("htto");
		ageFrom = extras.getString("agefrom");
		ageTo = extras.getString("ageto");
		educationType = extras.getString("edutype");
		nativePlace = extras.getString("native");
		occupationCity = extras.getString("occucity");
	}

	private void initViews() {
		candidateList = findViewById(R.id.list_candidate);
		layoutManager = new LinearLayoutManager(appContext);
		candidateList.setLayoutManager(layoutManager);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setTitleTextColor(getResources().getColor(R.color.colorText));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setTitle(R.string.title_activity_search);
	}

	// Loads the next page when the list is scrolled near its end
	private void setupScrollListener() {
		candidateList.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView,
					int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				Log.v(TAG, "scroll");
				if (!hasMore.equalsIgnoreCase("0")) {
					lastVisiblePosition = layoutManager
							.findLastVisibleItemPosition();
					Log.v(TAG, "onscrooll " + lastVisiblePosition);
					// Paging starts only once at least 10 rows are loaded and the last row is
					// visible. With 10 rows, position 9 is past 8 and triggers a fetch, while
					// position 8 does not.
					if (candidates != null && candidates.size() > 9) {
						Log.v(TAG, "onscrooll 1  " + candidates.size());
						if (!(lastVisiblePosition <= candidates.size() - 2)) {
							if (!loading) {
								Log.v(TAG, "onscrooll 2   " + candidates.size());
								loading = true;
								fetchCandidates();

							}

						}
					}
				}
			}
		});
	}

	private void fetchCandidates() {
		try {
			if (AppUtils.isNetworkAvailable(appContext)) {
				// A new spinner is made for each request and kept in progressDialog so the
				// callbacks can dismiss it. Back can cancel it; a touch outside cannot.
				progressDialog = new ProgressDialog(appContext);
				progressDialog.setMessage(getString(R.string.please_wait));
				progressDialog.setIndeterminate(false);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setCancelable(true);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
				ApiService apiService = ApiClient.retrofit.create(ApiService.class);
				// Paging values go out as strings next to the filters; after two non-empty pages
				// the next call sends offset "20" and pageSize "10".
				Call<List<CandidateResBean>> call = apiService.searchApi("sampleuser", userType, String.valueOf(offset), String.valueOf(pageSize),
						heightFrom, heightTo, ageFrom, ageTo, educationType, nativePlace, occupationCity, mangalic, searchId);
				Log.d(TAG, "candidate list() returned: " + call.request().url());
				call.enqueue(new Callback<List<CandidateResBean>>() {
					@Override
					public void onResponse(Call<List<CandidateResBean>> call, Response<List<CandidateResBean>> response) {
						// The body is cast to ArrayList and passed on even when it is null.
						ArrayList<CandidateResBean> data = (ArrayList<CandidateResBean>) response.body();
						addCandidates(data);
					}

					@Override
					public void onFailure(Call<List<CandidateResBean>> call, Throwable t) {
						t.printStackTrace();
						progressDialog.dismiss();
						// Show the message and close again after 3 seconds
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							public void run() {
								AppUtils.showToast("Please enter Valid Inputs", SearchListActivity.this);
								SearchListActivity.this.finish();
							}
						}, 3000);
							// This closes the screen at once, and the posted runnable still runs 3
							// seconds later.
							finish();
					}
				});

			} else {
				// When offline, no request is made and loading is cleared, so a later
				// scroll tries again.
				loading = false;
				AppUtils.showToast(Messages.noInternetMessage,
						appContext);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void updateAdapter() {
		// The adapter is built once around the candidates list, so a page appended to that same
		// list needs only a redraw.
		if (candidateAdapter != null) {
			candidateAdapter.notifyDataSetChanged();
			candidateList.setVisibility(View.VISIBLE);
		} else {
			candidateAdapter = new CandidateListAdapter(appContext,
					candidates, SearchListActivity.this, userType);
			candidateList.setAdapter(candidateAdapter);
			candidateList.setNestedScrollingEnabled(false);
			candidateList.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(int action, View v, Object obj, int position) {
		// Action 101 opens the details screen with the candidate as Gson JSON under "obj".
		// user_type is always "GROOMS", whatever userType holds.
		if (action == 101) {
			CandidateResBean userObj = (CandidateResBean) obj;
			Intent intent = new Intent(appContext,
					CandidateDetailsActivity.class);
			intent.putExtra("obj", new Gson().toJson(userObj));
			intent.putExtra("user_type", "GROOMS");
			startActivityForResult(intent, 101);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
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
