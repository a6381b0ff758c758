/*
 * Declares the GET requests that Retrofit turns into calls against the ApiClient base address.
 * Each method returns a Call that has not started yet, and Gson parses its body into a list of
 * beans. Every parameter is a string and is sent as a named query parameter, so paging passes text
 * such as "0" and "10".
 */
package bhushan.pardeshi30.api;

import java.util.List;

import bhushan.pardeshi30.main.CandidateResBean;
import bhushan.pardeshi30.main.SuccessResBean;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * @class_name : ApiService
 * @desc : the web service's calls; offsets and page sizes travel as text
 */
public interface ApiService {

    @GET("candidate_list.php")
    Call<List<CandidateResBean>> getCandidateList(@Query("offset") String offset, @Query("pagesize") String pageSize,
                                                  @Query("user_type") String userType, @Query("user") String user);

    @GET("success_list.php")
    Call<List<SuccessResBean>> getSuccessList(@Query("offset") String offset, @Query("pagesize") String pageSize);

    /**
     * Thirteen filters go into one request. Callers must pass arguments in the order declared
     * here, which is not the order the names suggest: user and user_type come before offset and
     * pagesize. Retrofit leaves a null argument out of the URL.
     */
    @GET("search.php")
    Call<List<CandidateResBean>> searchApi(@Query("user") String user, @Query("user_type") String userType,
                                           @Query("offset") String offset, @Query("pagesize") String pageSize,
                                           @Query("htfrom") String heightFrom, @Query("htto") String heightTo,
                                           @Query("agefrom") String ageFrom, @Query("ageto") String ageTo,
                                           @Query("edutype") String educationType, @Query("native") String nativePlace,
                                           @Query("occucity") String occupationCity, @Query("checkbox") String mangalic,
                                           @Query("id") String id);
}
