/*
 * Declares the app's HTTP endpoints as Retrofit calls; each method returns a Call that the caller
 * runs with execute or enqueue, and the reply body is converted into the named response type.
 * Paths are relative, so they resolve against the base URL the Retrofit instance was built with.
 */
package com.custom.vpn;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {

    // GET /api/get_servers.php?pkg=your_pkg_param
    @GET("api/get_servers.php")
    Call<ServerResponse> getServers(@Query("pkg") String pkg);

    // GET /api/get_website.php
    @GET("api/get_website.php")
    Call<WebsiteResponse> getWebsites();

    // GET /api/get_user.php?user_id=your_id_param
    @GET("api/get_user.php")
    Call<UserResponse> getUserById(@Query("user_id") int id);

    // GET /api/get_user.php?username=your_username_param
    @GET("api/get_user.php")
    Call<UserResponse> getUser(@Query("username") String username);




    @GET("api/get_helpline.php")
    Call<HelplineResponse> getHelpline();

    // GET /api/get_user_by_device.php?device_id=your_device_param
    @GET("api/get_user_by_device.php")
    Call<UserResponse> getUserByDevice(@Query("device_id") String deviceId);

    // GET /api/get_user_status.php?device_id=your_device_param
    @GET("api/get_user_status.php")
    Call<UserResponse> getUserStatus(@Query("device_id") String deviceId);

    // POST /user_login.php
    @POST("user_login.php")
    Call<LoginResponse> loginUser(@Body User user);


    // POST /user_logout.php
    @POST("user_logout.php")
    Call<LogoutResponse> logoutUser(@Body LogoutRequest request);

    @GET("api/get_sliders.php")
    Call<MainFragment.SliderResponse> getSliders();

    @GET("api/get_team_members.php")
    Call<TeamResponse> getTeams();

    /**
     * Unlike most endpoints this path has no api/ prefix, like the login, logout and team.php
     * paths.
     */
    @GET("get_header.php")
    Call<MainFragment.HeaderResponse> getHeader();

    /**
     * getNoticeById, getHomeNotice and getAdsNotice all call the same path; only this one adds an
     * id query parameter, and the other two send none.
     */
    @GET("api/get_adsnotice.php")
    Call<NoticeResponse> getNoticeById(@Query("id") int id);

    @GET("api/get_adsnotice.php")
    Call<NoticeResponse> getHomeNotice();

    @GET("api/get_adsnotice.php")
    Call<NoticeResponse> getAdsNotice();


    @GET("team.php")
    Call<TeamResponse> getTeamMembers();



    @GET("api/get_ads.php")
    Call<AdsResponse> getAds();

}
