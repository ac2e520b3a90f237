/*
 * Drives the home screen of a VPN client. It first draws a header image, an auto-scrolling image
 * slider and a featured website from JSON cached in shared preferences, then refreshes each from
 * the server, and it loads a server list whose first entry becomes the selected server. Connection
 * states arrive as strings from a local broadcast, from the activity's server observer and from
 * the service's status, and setStatus turns each into the button animation, the status text, a
 * once-a-second duration timer and the stored current/last location pair. The fields vpnStart and
 * server are read by the connect, status and server-change paths. initViews must bind the views
 * before any loader or status call runs, because those calls write to the views directly.
 */
package com.custom.vpn;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.VpnService;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.custom.vpn.api.Const;
import com.custom.vpn.interfaces.ChangeServer;
import com.custom.vpn.model.Server;
import com.custom.vpn.utils.CheckInternetConnection;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import de.blinkt.openvpn.OpenVpnApi;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.OpenVPNThread;
import de.blinkt.openvpn.core.VpnStatus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements ChangeServer, so another component can hand it a server through newServer, which
 * switches the connection to that server.
 */
public class MainFragment extends Fragment implements ChangeServer {
    /**
     * Lottie loader shown while the slider request is in flight; loadSliderImages shows it and
     * both of that request's callbacks hide it.
     */
    private LottieAnimationView floatingLoader;

    private ImageView webImage;
    private ImageView header;
    private TextView currentLocation;
    private TextView lastLocation;
    private TextView websiteTitle;
    private TextView websiteDescription;
    private LinearLayout websiteLayout;
    private ViewPager2 sliderViewPager;
    private SliderAdapter sliderAdapter;
    /**
     * Kept so that setupDotsIndicator can unregister the previous page callback before it
     * registers a new one; it is null until the first setup.
     */
    private ViewPager2.OnPageChangeCallback dotsCallback;
    /**
     * Holds the newest auto-slide task; older tasks compare themselves against it and stop
     * reposting once they no longer match.
     */
    private Runnable autoSlideRunnable;
    private LinearLayout dotsLayout;
    private List<SliderItem> sliderItems;
    private List<WebsiteItem> websites;

    private TextView errorTextView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Cache file for the header, slider and website JSON; locations, the notice flag and the
     * default server each live in their own preference files.
     */
    private static final String PREFS_NAME = "AppCache";
    private static final String KEY_WEBSITE = "cached_website";
    private static final String KEY_SLIDERS = "cached_sliders";
    private static final String KEY_HEADER = "cached_header";
    private static final String PREFS_LOCATION = "LocationPrefs";
    private static final String KEY_LAST_LOCATION = "last_location";
    private static final String KEY_CURRENT_LOCATION = "current_location";
    private static final String KEY_LAST_CONNECTED_SERVER = "last_connected_server";
    private static final String PREFS_SHOW_NOTICE = "AppPrefs";
    private static final String KEY_NOTICE_SHOWN = "home_notice_shown";

    /**
     * The literal "Not Connected" is the empty state of both location texts; updateServerLocation
     * compares against this exact string, so it must match the defaults in loadSavedLocations.
     */
    private String currentLocationText = "Not Connected";
    private String lastLocationText = "Not Connected";
    /**
     * Stored alongside the two location texts; updateServerLocation moves the current location
     * into the last slot only when the current text equals this value.
     */
    private String lastConnectedServer = "";
    private TextView countryName, durationTv, byteInTv, byteOutTv;

    /**
     * Main-thread handler shared by the duration ticker and the delayed home notice; onDestroyView
     * clears all of its pending work in one call.
     */
    private Handler durationHandler = new Handler(Looper.getMainLooper());
    /**
     * Wall-clock start of the current connection in milliseconds; 0 means nothing is being timed,
     * and the ticker treats 0 as a stop signal.
     */
    private long connectionStartTime = 0;
    private Runnable durationRunnable;
    /**
     * Guards startDurationTimer, so repeated CONNECTED states keep the original start time instead
     * of restarting the count from zero.
     */
    private boolean isTimerRunning = false;

    /**
     * Request code used when the activity opens ServersActivity; onActivityResult in this fragment
     * acts only on VPN_PERMISSION_REQUEST_CODE.
     */
    private static final int REQUEST_CODE = 101;
    /**
     * Request code for the system VPN consent screen; onActivityResult starts the tunnel only when
     * this code comes back with RESULT_OK.
     */
    private static final int VPN_PERMISSION_REQUEST_CODE = 201;

    private LottieAnimationView btnConnect;
    private LinearLayout ctd, statusLayout;
    private RelativeLayout relay;
    private ImageView selectedServerIcon, menu;

    private TextView our_team, logTv;
    private Server server;
    /**
     * Set to true once startVpn has handed the config to OpenVpnApi or a CONNECTED state arrives,
     * and set to false by stopVpn or DISCONNECTED. The connect button reads it to choose between
     * connecting and the disconnect dialog.
     */
    private boolean vpnStart = false;
    private OpenVPNThread vpnThread;
    private OpenVPNService vpnService;
    private CheckInternetConnection connection;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Order matters here: views are bound first, because every loader and status call below
        // writes into them.
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        initViews(view);
        setupSwipeRefresh();

        // The cached default server is shown at once, so the connect button has a config before
        // the network list arrives.
        loadDefaultServerFromCache();
        loadSavedLocations();

        vpnThread = new OpenVPNThread();
        // A fresh instance rather than a bound service; isServiceRunning takes its starting status
        // from getStatus() on this object.
        vpnService = new OpenVPNService();
        connection = new CheckInternetConnection();

        // Cached header, website and sliders are drawn first so the screen is filled even offline;
        // the matching network loads then overwrite them and refresh the cache when they succeed.
        loadCachedHeader();
        loadCachedWebsite();
        loadCachedSliders();
        loadHeader();
        loadSliderImages();
        loadFirstWebsite();
        loadServers();

        // LiveData delivers values only once the view lifecycle has started, so a server already
        // held by the activity arrives after this method returns and replaces whatever server is
        // set at that moment.
        setupVpnServerObserver();

        try {
            // Listens for local broadcasts with the action "connectionState"; onDestroyView
            // removes the receiver, so state and traffic updates arrive only while this view
            // exists.
            LocalBroadcastManager.getInstance(requireContext()).registerReceiver(broadcastReceiver, new IntentFilter("connectionState"));
        } catch (Exception e) {
            Log.e("MainFragment", "Error registering broadcast receiver: " + e.getMessage());
        }

        return view;
    }

    /**
     * Restores the three values written by saveLocations, using "Not Connected" and an empty
     * string as first-run defaults, and then pushes the texts to the views.
     */
    private void loadSavedLocations() {
        SharedPreferences prefs = requireContext().getSharedPreferences(PREFS_LOCATION, Context.MODE_PRIVATE);
        currentLocationText = prefs.getString(KEY_CURRENT_LOCATION, "Not Connected");
        lastLocationText = prefs.getString(KEY_LAST_LOCATION, "Not Connected");
        lastConnectedServer = prefs.getString(KEY_LAST_CONNECTED_SERVER, "");
        updateLocationDisplay();

        Log.d("MainFragment", "Loaded locations - Current: " + currentLocationText + ", Last: " + lastLocationText);
    }

    /**
     * apply() writes in the background, which keeps this cheap enough to run on every CONNECTED
     * state and in onDestroyView.
     */
    private void saveLocations() {
        SharedPreferences prefs = requireContext().getSharedPreferences(PREFS_LOCATION, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_CURRENT_LOCATION, currentLocationText);
        editor.putString(KEY_LAST_LOCATION, lastLocationText);
        editor.putString(KEY_LAST_CONNECTED_SERVER, lastConnectedServer);
        editor.apply();

        Log.d("MainFragment", "Saved locations - Current: " + currentLocationText + ", Last: " + lastLocationText);
    }

    /**
     * Posts through runOnUiThread, so it can be called from any thread; it does nothing once the
     * fragment has no activity, and the null checks skip views that are not bound.
     */
    private void updateLocationDisplay() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                try {
                    if (currentLocation != null) {
                        currentLocation.setText(currentLocationText);
                    }
                    if (lastLocation != null) {
                        lastLocation.setText(lastLocationText);
                    }
                } catch (Exception e) {
                    Log.e("MainFragment", "Error updating location display: " + e.getMessage());
                }
            });
        }
    }

    /**
     * Runs on each CONNECTED state. Example: current "Japan", last-connected "Japan", new
     * "Germany": both checks pass, so last becomes "Japan" and current becomes "Germany".
     * Reconnecting to "Germany" changes nothing in the last slot, because current already equals
     * new. Coming from "Not Connected", the last slot keeps its old value.
     */
    private void updateServerLocation(String newLocation) {
        // A null or empty name is ignored and leaves the stored pair untouched.
        if (newLocation == null || newLocation.isEmpty()) return;

        Log.d("MainFragment", "Updating server location: " + newLocation);
        Log.d("MainFragment", "Before update - Current: " + currentLocationText +
                ", Last: " + lastLocationText + ", LastConnected: " + lastConnectedServer);

        // Update last location when connecting to a different server
        if (!currentLocationText.equals("Not Connected") && !currentLocationText.equals(newLocation)) {
            // Only update last location if we were previously connected
            if (currentLocationText.equals(lastConnectedServer)) {
                lastLocationText = currentLocationText;
                Log.d("MainFragment", "Moved previous connected location to last: " + lastLocationText);
            }
        }

        // Both fields take the new name, so current and last-connected stay equal until the next
        // call.
        currentLocationText = newLocation;
        lastConnectedServer = newLocation;

        // The pair is saved before it is drawn, so a view destroyed right after this still finds
        // the new values on the next load.
        saveLocations();
        updateLocationDisplay();

        Log.d("MainFragment", "After update - Current: " + currentLocationText + ", Last: " + lastLocationText);
    }

    /**
     * Only repaints the current location text; the stored pair is left as it is, so the screen
     * still shows the last connected place after a disconnect.
     */
    private void handleDisconnect() {
        // Keep current location as is, just update the display
        Log.d("MainFragment", "VPN disconnected, maintaining location: " + currentLocationText);
        if (currentLocation != null) {
            currentLocation.setText(currentLocationText);
        }
    }

    /**
     * Starts a self-reposting task on durationHandler that redraws the elapsed time about once a
     * second. The chain ends when isTimerRunning is cleared or the start time is reset to 0.
     */
    private void startDurationTimer() {
        if (isTimerRunning) return;

        connectionStartTime = System.currentTimeMillis();
        isTimerRunning = true;

        durationRunnable = new Runnable() {
            @Override
            public void run() {
                // Both checks let a tick that was already queued when stopDurationTimer ran return
                // without reposting itself.
                if (isTimerRunning && connectionStartTime > 0) {
                    long currentTime = System.currentTimeMillis();
                    long duration = currentTime - connectionStartTime;

                    updateDurationDisplay(duration);
                    durationHandler.postDelayed(this, 1000);
                }
            }
        };

        // The first tick runs on the next pass of the message loop rather than after a second, so
        // 00:00:00 appears at once.
        durationHandler.post(durationRunnable);
    }

    /**
     * Called from every non-connected state and from onDestroyView, so it also runs when no timer
     * is active. Resetting the start time makes the next startDurationTimer count from zero.
     */
    private void stopDurationTimer() {
        isTimerRunning = false;
        connectionStartTime = 0;
        durationHandler.removeCallbacks(durationRunnable);
        durationTv.setText("00:00:00");
    }

    /**
     * Example: 3,725,000 ms is 3725 s, which gives seconds 5, minutes 2 and hours 1, shown as
     * 01:02:05. Hours wrap at 24, so 25 hours show as 01:00:00.
     */
    private void updateDurationDisplay(long milliseconds) {
        // A tick can land after the fragment has left its activity; this check drops it instead of
        // touching the view.
        if (getActivity() == null || !isAdded()) return;

        getActivity().runOnUiThread(() -> {
            try {
                int seconds = (int) (milliseconds / 1000) % 60;
                int minutes = (int) ((milliseconds / (1000 * 60)) % 60);
                int hours = (int) ((milliseconds / (1000 * 60 * 60)) % 24);

                String durationText = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                durationTv.setText(durationText);
            } catch (Exception e) {
                Log.e("MainFragment", "Error updating duration: " + e.getMessage());
            }
        });
    }

    /**
     * Reads the one-time notice flag from the AppPrefs file; it stays false until
     * setHomeNoticeShown runs.
     */
    private boolean isHomeNoticeShown() {
        SharedPreferences prefs = requireContext().getSharedPreferences(PREFS_SHOW_NOTICE, Context.MODE_PRIVATE);
        return prefs.getBoolean(KEY_NOTICE_SHOWN, false);
    }

    private void setHomeNoticeShown() {
        SharedPreferences prefs = requireContext().getSharedPreferences(PREFS_SHOW_NOTICE, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(KEY_NOTICE_SHOWN, true).apply();
    }

    /**
     * A pull reruns the four network loads. The header, slider and website callbacks turn the
     * spinner off through checkAllDataLoaded while it shows; the server load never touches it.
     */
    private void setupSwipeRefresh() {
        swipeRefreshLayout.setOnRefreshListener(this::reloadAllData);
        swipeRefreshLayout.setColorSchemeResources(R.color.color_connect, R.color.color_connecting, R.color.color_disconnect);
    }

    /**
     * Cached content is not reloaded here; each view keeps what it shows until a network answer
     * replaces it.
     */
    private void reloadAllData() {
        loadHeader();
        loadSliderImages();
        loadFirstWebsite();
        loadServers();
    }

    /**
     * Fetches the server list for this app's package name. On success the whole list is written to
     * Const.SERVERS as a JSON string, and the first entry, with its flag path expanded to a full
     * URL, becomes the selected server and is cached. A failure or an empty list falls back to the
     * cached default server.
     */
    private void loadServers() {
        ApiService apiService = RetrofitClient.getInstance(requireContext()).getApiService();
        Call<ServerResponse> call = apiService.getServers(requireContext().getPackageName());

        call.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                // Answers that arrive after the fragment has left its activity are dropped: the
                // prefs they write need its context.
                if (!isAdded()) return;
                // Success requires both an HTTP 2xx status and the body's own success flag; any
                // other answer falls back to the cached server.
                if (response.isSuccessful() && response.body() != null &&
                        response.body().isSuccess()) {

                    List<Server> servers = response.body().getServers();
                    if (servers != null && !servers.isEmpty()) {
                        // The list is stored with flag paths exactly as the API sent them; only
                        // the default server's flag is expanded below, and that happens after this
                        // copy is made.
                        saveServersToConst(convertToServerItems(servers));
                        Log.d("MainFragment", "Servers loaded to Const: " + servers.size() + " servers");

                        // The first server in the response becomes the default, so the API's
                        // ordering decides which server the user sees.
                        Server defaultServer = servers.get(0);
                        defaultServer.setFlagUrl(buildFullFlagUrl(defaultServer.getFlagUrl()));
                        setDefaultServer(defaultServer);
                        Log.d("MainFragment", "Default server set: " + defaultServer.getCountry());
                    } else {
                        Log.e("MainFragment", "Server list is empty");
                        loadDefaultServerFromCache();
                    }
                } else {
                    Log.e("MainFragment", "Server API response not successful");
                    loadDefaultServerFromCache();
                }
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                if (!isAdded()) return;
                Log.e("MainFragment", "Failed to load servers: " + t.getMessage());
                loadDefaultServerFromCache();
            }
        });
    }

    /**
     * Replaces the selected server, caches it so the next start can show it offline, and redraws
     * the server card.
     */
    private void setDefaultServer(Server defaultServer) {
        this.server = defaultServer;
        saveServerToPrefs(defaultServer);
        updateUI();
        Log.d("MainFragment", "Default server set to: " + defaultServer.getCountry());
    }

    /**
     * Caches the server as one JSON object under "default_server" in ServerPrefs;
     * loadDefaultServerFromCache reads the same five keys back. JSONObject.put with a null value
     * drops that key, and getString then throws when it is read, which sends the loader to the
     * fallback server.
     */
    private void saveServerToPrefs(Server server) {
        try {
            SharedPreferences prefs = requireContext().getSharedPreferences("ServerPrefs", Context.MODE_PRIVATE);
            JSONObject serverJson = new JSONObject();
            serverJson.put("country", server.getCountry());
            serverJson.put("flagUrl", server.getFlagUrl());
            serverJson.put("ovpn", server.getOvpn());
            serverJson.put("username", server.getOvpnUserName());
            serverJson.put("password", server.getOvpnUserPassword());

            prefs.edit().putString("default_server", serverJson.toString()).apply();
        } catch (JSONException e) {
            Log.e("MainFragment", "Error saving server to prefs: " + e.getMessage());
        }
    }

    /**
     * With no cache, or a cache missing any of the five keys, the call ends in
     * setFallbackDefaultServer, so each path through here sets server and redraws the card.
     */
    private void loadDefaultServerFromCache() {
        SharedPreferences prefs = requireContext().getSharedPreferences("ServerPrefs", Context.MODE_PRIVATE);
        String serverJson = prefs.getString("default_server", null);

        if (serverJson != null) {
            try {
                JSONObject json = new JSONObject(serverJson);
                Server cachedServer = new Server(
                        json.getString("country"),
                        json.getString("flagUrl"),
                        json.getString("ovpn"),
                        json.getString("username"),
                        json.getString("password")
                );
                this.server = cachedServer;
                updateUI();
                Log.d("MainFragment", "Loaded default server from cache: " + cachedServer.getCountry());
            } catch (JSONException e) {
                Log.e("MainFragment", "Error loading server from cache: " + e.getMessage());
                setFallbackDefaultServer();
            }
        } else {
            setFallbackDefaultServer();
        }
    }

    /**
     * Built-in server used when nothing usable is cached; it is not written to the cache, so the
     * next start tries the cache and the network again.
     */
    private void setFallbackDefaultServer() {
        Server fallbackServer = new Server(
                "BD Server",
                buildFullFlagUrl("bangladesh.png"),
                "client\ndev tun\nproto tcp\nremote bd-dac.prod.surfshark.com 1443",
                "default_user",
                "default_pass"
        );
        this.server = fallbackServer;
        updateUI();
        Log.d("MainFragment", "Using fallback default server");
    }

    /**
     * Example: "flag/japan.png" and "japan.png" both become base_url + "flag/japan.png". A value
     * starting with "http" is returned unchanged, and null or empty gives "", which
     * updateCurrentServerIcon answers with its built-in icon.
     */
    private String buildFullFlagUrl(String flagUrl) {
        if (flagUrl == null || flagUrl.isEmpty()) return "";
        if (flagUrl.startsWith("http")) return flagUrl;
        String baseUrl = getString(R.string.base_url);
        String cleanFlagUrl = flagUrl.startsWith("flag/") ? flagUrl.substring(5) : flagUrl;
        return baseUrl + "flag/" + cleanFlagUrl;
    }

    /**
     * Copies each field one to one; ServerItem has no setters, so this depends on the enclosing
     * class being able to reach the nested class's private fields.
     */
    private List<ServerItem> convertToServerItems(List<Server> servers) {
        List<ServerItem> serverItems = new ArrayList<>();
        for (Server server : servers) {
            ServerItem item = new ServerItem();
            item.name = server.getCountry();
            item.flagUrl = server.getFlagUrl();
            item.configFile = server.getOvpn();
            item.username = server.getOvpnUserName();
            item.password = server.getOvpnUserPassword();
            serverItems.add(item);
        }
        return serverItems;
    }

    /**
     * Writes the keys name, flagURL (capital URL), configFile, username and password, and replaces
     * Const.SERVERS as a whole; on a JSON error the previous value stays in place.
     */
    private void saveServersToConst(List<ServerItem> servers) {
        try {
            JSONArray jsonArray = new JSONArray();
            for (ServerItem server : servers) {
                JSONObject obj = new JSONObject();
                obj.put("name", server.getName());
                obj.put("flagURL", server.getFlagUrl());
                obj.put("configFile", server.getConfigFile());
                obj.put("username", server.getUsername());
                obj.put("password", server.getPassword());
                jsonArray.put(obj);
            }
            Const.SERVERS = jsonArray.toString();
            Log.d("MainFragment", "Servers loaded to Const: " + servers.size() + " servers");
        } catch (JSONException e) {
            Log.e("MainFragment", "Error saving servers to Const: " + e.getMessage());
        }
    }

    /**
     * Must run before any other setup, since the loaders, status updates and listeners all write
     * to these fields. The two lists are created here, so sliderItems is empty, not null, when the
     * cached sliders load.
     */
    private void initViews(View view) {
        sliderViewPager = view.findViewById(R.id.sliderViewPager);
        dotsLayout = view.findViewById(R.id.dotsLayout);
        floatingLoader = view.findViewById(R.id.floatingLoader);
        errorTextView = view.findViewById(R.id.errorTextView);
        our_team = view.findViewById(R.id.our_team);
        webImage = view.findViewById(R.id.web_image);
        header = view.findViewById(R.id.header);
        websiteTitle = view.findViewById(R.id.website_title);
        websiteDescription = view.findViewById(R.id.website_description);
        websiteLayout = view.findViewById(R.id.website_layout);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        menu = view.findViewById(R.id.menu);
        currentLocation = view.findViewById(R.id.current_location);
        lastLocation = view.findViewById(R.id.last_location);
        btnConnect = view.findViewById(R.id.btnConnect);
        logTv = view.findViewById(R.id.logTv);
        countryName = view.findViewById(R.id.countryName);
        durationTv = view.findViewById(R.id.durationTv);
        byteInTv = view.findViewById(R.id.byteInTv);
        byteOutTv = view.findViewById(R.id.byteOutTv);
        selectedServerIcon = view.findViewById(R.id.selectedServerIcon);
        ctd = view.findViewById(R.id.ctd);
        statusLayout = view.findViewById(R.id.status_layout);
        relay = view.findViewById(R.id.relay);
        sliderItems = new ArrayList<>();
        websites = new ArrayList<>();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads the cached default server a second time after onCreateView; the network answer may
        // not have arrived yet, so the cached server stays selected until it does.
        loadDefaultServerFromCache();

        // The notice is attempted at most once per install. The flag is set when the delayed task
        // runs, whether or not the fetch later succeeds. durationHandler is cleared in
        // onDestroyView, so a view gone within the second drops the task and the next view tries.
        if (!isHomeNoticeShown()) {
            durationHandler.postDelayed(() -> {
                showHomeNoticeAlert();
                setHomeNoticeShown();
            }, 1000);
        }

        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).openCloseDrawer();
                }
            }
        });

        // The button toggles: while vpnStart is true a tap asks before disconnecting, and
        // otherwise it takes the connect path.
        btnConnect.setOnClickListener(v -> {
            if (vpnStart) {
                confirmDisconnect();
            } else {
                prepareVpn();
            }
        });

        // The server list is started from the activity, so its result goes to the activity rather
        // than to this fragment.
        ctd.setOnClickListener(v -> {
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), ServersActivity.class);
                getActivity().startActivityForResult(intent, REQUEST_CODE);
            }
        });

        websiteLayout.setOnClickListener(v -> {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showWebsiteFragment();
            }
        });

        our_team.setOnClickListener(v -> {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showTeamFragment();
            }
        });

        // Sets the first status from the service instance before any broadcast arrives, then sets
        // up the VPN library's log cache in the app's cache directory.
        isServiceRunning();
        VpnStatus.initLogCache(requireContext().getCacheDir());
    }

    /**
     * Only starts the fetch; the dialog appears later from the network callback, and only if
     * notice 2 comes back.
     */
    private void showHomeNoticeAlert() {
        fetchHomeNotice();
    }

    /**
     * Builds its own Retrofit client on base_url instead of using RetrofitClient. The dialog shows
     * only when the call succeeds, the body reports success and the first notice in data has id 2;
     * any other result is dropped quietly or just logged.
     */
    private void fetchHomeNotice() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiService apiService = retrofit.create(ApiService.class);
        Call<NoticeResponse> call = apiService.getNoticeById(2);

        call.enqueue(new Callback<NoticeResponse>() {
            @Override
            public void onResponse(Call<NoticeResponse> call, Response<NoticeResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    NoticeResponse noticeResponse = response.body();
                    if (noticeResponse.isSuccess()) {
                        List<Notice> notices = noticeResponse.getData();
                        if (notices != null && !notices.isEmpty()) {
                            Notice notice = notices.get(0);
                            if (notice.getId() == 2) {
                                displayHomeNoticeAlert(notice);
                                Log.d("MainFragment", "Home notice ID 2 loaded successfully");
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<NoticeResponse> call, Throwable t) {
                Log.e("MainFragment", "Error fetching home notice: " + t.getMessage());
            }
        });
    }

    /**
     * Checks attachment again because the answer can arrive after the fragment has left its
     * activity. The subtitle and the text are each hidden when null or empty, and the dialog can
     * be closed only with OK.
     */
    private void displayHomeNoticeAlert(Notice notice) {
        if (getActivity() == null || !isAdded()) return;

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogView = inflater.inflate(R.layout.custom_notice_dialog, null);

        TextView subtitleTextView = dialogView.findViewById(R.id.subtitleTextView);
        TextView noticeTextView = dialogView.findViewById(R.id.noticeTextView);

        if (notice.getSubtitle() != null && !notice.getSubtitle().isEmpty()) {
            subtitleTextView.setText(notice.getSubtitle());
            subtitleTextView.setVisibility(View.VISIBLE);
        } else {
            subtitleTextView.setVisibility(View.GONE);
        }

        if (notice.getNotice() != null && !notice.getNotice().isEmpty()) {
            noticeTextView.setText(notice.getNotice());
            noticeTextView.setVisibility(View.VISIBLE);
        } else {
            noticeTextView.setVisibility(View.GONE);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);

        builder.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
        builder.setCancelable(false);

        AlertDialog dialog = builder.create();
        dialog.show();

        Log.d("MainFragment", "Home notice displayed with custom layout");
    }

    /**
     * Every new server pushed by the activity updates the UI. It also starts a connection only
     * when the activity reports isActivateServer(). The observer lives as long as this view.
     */
    private void setupVpnServerObserver() {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).defaultServer.observe(getViewLifecycleOwner(), server -> {
                if (server != null) {
                    this.server = server;
                    updateUI();
                    if (((MainActivity) getActivity()).isActivateServer()) {
                        prepareVpn();
                    }
                }
            });
        }
    }

    /**
     * Redraws the server card from the current server. The location line shows the selected
     * country only while not connected, so a live connection keeps its own location text. It also
     * calls setStatus with the state vpnStart implies: DISCONNECTED stops the timer and resets the
     * service status, while CONNECTED starts the timer if it is idle and records the current
     * server's country as the location.
     */
    private void updateUI() {
        if (server != null) {
            countryName.setText(server.getCountry() != null ? server.getCountry() : "Unknown");
            updateCurrentServerIcon(server.getFlagUrl());
            if (currentLocation != null && !vpnStart) {
                currentLocation.setText(server.getCountry() != null ? server.getCountry() : "Unknown");
            }
            if (vpnStart) {
                setStatus("CONNECTED");
            } else {
                setStatus("DISCONNECTED");
            }
        }
    }

    /**
     * Asks before stopping; only Yes calls stopVpn, and No just closes the dialog.
     */
    public void confirmDisconnect() {
        if (getActivity() == null) return;
        new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.connection_close_confirm))
                .setPositiveButton(getString(R.string.yes), (dialog, id) -> stopVpn())
                .setNegativeButton(getString(R.string.no), null)
                .create()
                .show();
    }

    /**
     * Connect path. Without a config or a network it only shows a toast. VpnService.prepare
     * returns an intent while the user has not yet granted VPN consent; then the consent screen
     * opens and onActivityResult starts the tunnel, otherwise startVpn runs at once. When called
     * while already connected, it disconnects instead.
     */
    private void prepareVpn() {
        if (!vpnStart) {
            if (server == null || server.getOvpn() == null || server.getOvpn().isEmpty()) {
                showToast("No server configuration available");
                return;
            }

            if (getInternetStatus()) {
                Intent intent = VpnService.prepare(requireContext());
                if (intent != null) {
                    startActivityForResult(intent, VPN_PERMISSION_REQUEST_CODE);
                } else {
                    startVpn();
                }
                // Runs after a direct startVpn too, so setStatus's default branch replaces
                // "Connecting..." with the word "connecting".
                setStatus("connecting");
            } else {
                showToast("No internet connection available");
            }
        } else {
            if (stopVpn()) {
                showToast("Disconnected successfully");
            }
        }
    }

    /**
     * Stops the VPN thread and resets the local state; it returns false only if something here
     * throws and true otherwise. "connect" falls to setStatus's default branch, so logTv shows
     * that word and the button animation is not changed here.
     */
    public boolean stopVpn() {
        try {
            if (vpnThread != null) {
                vpnThread.stop();
            }
            setStatus("connect");
            vpnStart = false;
            stopDurationTimer();

            // Handle disconnect - maintain location state
            handleDisconnect();
            return true;
        } catch (Exception e) {
            Log.e("MainFragment", "Error stopping VPN: " + e.getMessage());
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the VPN consent result is handled; any other request code goes to super and nothing
        // more.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == VPN_PERMISSION_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            startVpn();
        } else if (requestCode == VPN_PERMISSION_REQUEST_CODE) {
            showToast("VPN permission denied");
        }
    }

    /**
     * False when no checker exists; otherwise netCheck decides.
     */
    public boolean getInternetStatus() {
        return connection != null && connection.netCheck(requireContext());
    }

    /**
     * Returns nothing; it feeds the status of the locally created service instance through
     * setStatus, or DISCONNECTED when there is no instance.
     */
    public void isServiceRunning() {
        if (vpnService != null) {
            setStatus(vpnService.getStatus());
        } else {
            setStatus("DISCONNECTED");
        }
    }

    private void startVpn() {
        try {
            if (server == null) {
                showToast("No server selected");
                return;
            }

            OpenVpnApi.startVpn(
                    requireContext(),
                    server.getOvpn(),
                    server.getCountry() != null ? server.getCountry() : "VPN",
                    server.getOvpnUserName() != null ? server.getOvpnUserName() : "vpn",
                    server.getOvpnUserPassword() != null ? server.getOvpnUserPassword() : "vpn"
            );

            logTv.setText("Connecting...");
            logTv.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_connecting));
            btnConnect.cancelAnimation();
            btnConnect.setAnimation(R.raw.conn);
            btnConnect.playAnimation();
            vpnStart = true;

        } catch (RemoteException e) {
            Log.e("MainFragment", "VPN start error: " + e.getMessage());
            showToast("Failed to start VPN connection");
        } catch (Exception e) {
            Log.e("MainFragment", "Unexpected VPN error: " + e.getMessage());
            showToast("VPN connection error");
        }
    }

    /**
     * Central state switch, fed by the receiver, updateUI, prepareVpn, stopVpn and
     * isServiceRunning. Only CONNECTED and DISCONNECTED change vpnStart and the button animation.
     * WAIT, AUTH, RECONNECTING and NONETWORK change only the text and stop the timer, so the next
     * CONNECTED restarts the count from zero. Any other string is shown as it is, and null is
     * ignored.
     */
    public void setStatus(String connectionState) {
        if (connectionState == null) return;

        switch (connectionState) {
            case "DISCONNECTED":
                vpnStart = false;
                if (vpnService != null) {
                    vpnService.setDefaultStatus();
                }
                logTv.setText("Disconnected");
                logTv.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_disconnect));
                updateConnectionUI(false);
                stopDurationTimer();
                handleDisconnect();
                break;

            case "CONNECTED":
                vpnStart = true;
                logTv.setText("Connected");
                logTv.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_connect));
                updateConnectionUI(true);
                startDurationTimer();

                // Each CONNECTED state records the country; repeated states for the same server
                // leave the last location alone, because updateServerLocation shifts it only when
                // the name differs.
                if (server != null && server.getCountry() != null) {
                    updateServerLocation(server.getCountry());
                }
                break;

            case "WAIT":
                logTv.setText("Waiting...");
                stopDurationTimer();
                break;

            case "AUTH":
                logTv.setText("Authenticating...");
                stopDurationTimer();
                break;

            case "RECONNECTING":
                logTv.setText("Reconnecting...");
                stopDurationTimer();
                break;

            case "NONETWORK":
                logTv.setText("No network connection");
                stopDurationTimer();
                break;

            default:
                logTv.setText(connectionState);
                break;
        }
    }

    /**
     * Connected loads R.raw.off and disconnected loads R.raw.on; the running animation is
     * cancelled before the file is swapped.
     */
    private void updateConnectionUI(boolean isConnected) {
        if (isConnected) {
            btnConnect.cancelAnimation();
            btnConnect.setAnimation(R.raw.off);
            btnConnect.playAnimation();
        } else {
            btnConnect.cancelAnimation();
            btnConnect.setAnimation(R.raw.on);
            btnConnect.playAnimation();
        }
    }

    /**
     * Shows the per-second traffic strings, with "0 B/s" for a missing value; it posts to the UI
     * thread and drops the update once the fragment is detached.
     */
    public void updateConnectionStatus(String bytesIn, String bytesOut, String totalIn, String totalOut) {
        if (getActivity() == null || !isAdded()) return;

        getActivity().runOnUiThread(() -> {
            try {
                if (byteInTv != null && byteOutTv != null) {
                    byteInTv.setText(bytesIn != null ? bytesIn : "0 B/s");
                    byteOutTv.setText(bytesOut != null ? bytesOut : "0 B/s");
                }
            } catch (Exception e) {
                Log.e("MainFragment", "Error updating connection status: " + e.getMessage());
            }
        });
    }

    /**
     * Handles both kinds of local broadcast on one action: a "state" extra drives setStatus, and
     * byteIn or byteOut extras update the traffic line. One intent may carry both. Exceptions are
     * logged and swallowed.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;

            try {
                if (intent.hasExtra("state")) {
                    setStatus(intent.getStringExtra("state"));
                }

                if (intent.hasExtra("byteIn") || intent.hasExtra("byteOut")) {
                    String byteIn = intent.getStringExtra("byteIn");
                    String byteOut = intent.getStringExtra("byteOut");
                    String totalIn = intent.getStringExtra("totalIn");
                    String totalOut = intent.getStringExtra("totalOut");
                    updateConnectionStatus(byteIn, byteOut, totalIn, totalOut);
                }
            } catch (Exception e) {
                Log.e("MainFragment", "Error in broadcast receiver: " + e.getMessage());
            }
        }
    };

    /**
     * Uses requireContext, so it throws if called after the fragment is detached.
     */
    public void showToast(String message) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Glide loads a flag URL and shows bd_flag if loading fails; a null or empty URL shows
     * ic_japan directly, without a request.
     */
    public void updateCurrentServerIcon(String serverUrl) {
        if (serverUrl != null && !serverUrl.isEmpty()) {
            Glide.with(requireActivity())
                    .load(serverUrl)
                    .error(R.drawable.bd_flag)
                    .into(selectedServerIcon);
        } else {
            selectedServerIcon.setImageResource(R.drawable.ic_japan);
        }
    }

    /**
     * Switches servers: the new country shows at once, an active connection is stopped first, and
     * prepareVpn then connects to the new server. stopVpn clears vpnStart, so prepareVpn takes its
     * connect branch.
     */
    @Override
    public void newServer(Server server) {
        if (server != null) {
            this.server = server;
            if (server.getCountry() != null && currentLocation != null) {
                currentLocation.setText(server.getCountry());
            }
            if (vpnStart) {
                stopVpn();
            }
            prepareVpn();
        }
    }

    /**
     * Paired with hideFloatingLoader, which both slider callbacks call.
     */
    private void showFloatingLoader() {
        floatingLoader.setVisibility(View.VISIBLE);
        floatingLoader.playAnimation();
    }

    private void hideFloatingLoader() {
        floatingLoader.cancelAnimation();
        floatingLoader.setVisibility(View.GONE);
    }

    /**
     * Stored as Gson JSON under KEY_WEBSITE in AppCache; getWebsiteFromPrefs reads it back as the
     * same class.
     */
    private void saveWebsiteToPrefs(WebsiteItem website) {
        SharedPreferences prefs = requireContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(KEY_WEBSITE, new Gson().toJson(website)).apply();
    }

    private WebsiteItem getWebsiteFromPrefs() {
        SharedPreferences prefs = requireContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String websiteJson = prefs.getString(KEY_WEBSITE, null);
        if (websiteJson != null) {
            // A blank value yields null from Gson here, which callers treat the same as no cache.
            return new Gson().fromJson(websiteJson, WebsiteItem.class);
        }
        return null;
    }

    private void saveSlidersToPrefs(List<SliderItem> sliders) {
        SharedPreferences prefs = requireContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(KEY_SLIDERS, new Gson().toJson(sliders)).apply();
    }

    /**
     * The TypeToken carries the generic element type, which Gson needs to build SliderItem objects
     * instead of maps.
     */
    private List<SliderItem> getSlidersFromPrefs() {
        SharedPreferences prefs = requireContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String slidersJson = prefs.getString(KEY_SLIDERS, null);
        if (slidersJson != null) {
            Type type = new TypeToken<List<SliderItem>>(){}.getType();
            return new Gson().fromJson(slidersJson, type);
        }
        return null;
    }

    /**
     * With no cache the card shows a placeholder message until loadFirstWebsite answers.
     */
    private void loadCachedWebsite() {
        WebsiteItem cachedWebsite = getWebsiteFromPrefs();
        if (cachedWebsite != null) {
            Log.d("MainFragment", "Loaded cached website");
            displayFirstWebsite(cachedWebsite);
        } else {
            showNoWebsiteMessage();
        }
    }

    /**
     * Shows and caches only the first website in the response; an unsuccessful or empty answer
     * leaves whatever the cache put on screen.
     */
    private void loadFirstWebsite() {
        ApiService apiService = RetrofitClient.getInstance(requireContext()).getApiService();
        Call<WebsiteResponse> call = apiService.getWebsites();

        call.enqueue(new Callback<WebsiteResponse>() {
            @Override
            public void onResponse(Call<WebsiteResponse> call, Response<WebsiteResponse> response) {
                if (!isAdded()) return;
                // Each of the three content callbacks schedules the spinner to stop, so the first
                // answer to arrive ends the refresh a second later, whether or not the others have
                // come back.
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    checkAllDataLoaded();
                }

                if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    List<WebsiteItem> websites = response.body().getData();
                    if (websites != null && !websites.isEmpty()) {
                        WebsiteItem firstWebsite = websites.get(0);
                        displayFirstWebsite(firstWebsite);
                        saveWebsiteToPrefs(firstWebsite);
                    }
                }
            }

            @Override
            public void onFailure(Call<WebsiteResponse> call, Throwable t) {
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    checkAllDataLoaded();
                }
                Log.e("MainFragment", "Website API failed: " + t.getMessage());
            }
        });
    }

    /**
     * Does not wait for the other loads; it turns the spinner off a second later if it is still
     * on. Several calls in a row do no harm, since later ones find it already off.
     */
    private void checkAllDataLoaded() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 1000);
    }

    /**
     * The image path is appended to base_url unchanged; a missing path shows error_image without
     * making a request.
     */
    private void displayFirstWebsite(WebsiteItem website) {
        websiteTitle.setText(website.getTitle());
        websiteDescription.setText(website.getDescription());
        String baseUrl = getString(R.string.base_url);
        if (website.getImagePath() != null && !website.getImagePath().isEmpty()) {
            String imageUrl = baseUrl + website.getImagePath();
            Picasso.get()
                    .load(imageUrl)
                    .placeholder(R.drawable.placeholder_image)
                    .error(R.drawable.error_image)
                    .fit()
                    .centerCrop()
                    .into(webImage);
        } else {
            webImage.setImageResource(R.drawable.error_image);
        }
    }

    private void showNoWebsiteMessage() {
        websiteTitle.setText("No Website Available");
        websiteDescription.setText("Check back later for updates");
    }

    /**
     * An empty or absent cache leaves the slider without an adapter until the network load
     * succeeds.
     */
    private void loadCachedSliders() {
        List<SliderItem> cachedSliders = getSlidersFromPrefs();
        if (cachedSliders != null && !cachedSliders.isEmpty()) {
            Log.d("MainFragment", "Loaded cached sliders");
            sliderItems.clear();
            sliderItems.addAll(cachedSliders);
            setupSlider();
        }
    }

    /**
     * On success the list is replaced in place, the slider is rebuilt and the new list is cached;
     * on failure the cached slides stay and the error line appears.
     */
    private void loadSliderImages() {
        showFloatingLoader();
        ApiService apiService = RetrofitClient.getInstance(requireContext()).getApiService();
        Call<SliderResponse> call = apiService.getSliders();

        call.enqueue(new Callback<SliderResponse>() {
            @Override
            public void onResponse(Call<SliderResponse> call, Response<SliderResponse> response) {
                if (!isAdded()) return;
                hideFloatingLoader();
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    checkAllDataLoaded();
                }

                if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    // The same list object is reused; setupSlider then hands it to a fresh
                    // adapter.
                    sliderItems.clear();
                    sliderItems.addAll(response.body().getData());
                    setupSlider();
                    saveSlidersToPrefs(sliderItems);
                } else {
                    showError("Failed to load images");
                }
            }

            @Override
            public void onFailure(Call<SliderResponse> call, Throwable t) {
                hideFloatingLoader();
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    checkAllDataLoaded();
                }
                showError("Network error: " + t.getMessage());
            }
        });
    }

    /**
     * A new adapter, a new set of dots and a new auto-slide chain are created on each call, each
     * in place of the ones the cache or an earlier load set up.
     */
    private void setupSlider() {
        sliderAdapter = new SliderAdapter(sliderItems);
        sliderViewPager.setAdapter(sliderAdapter);
        setupDotsIndicator();
        setupAutoSlide();
    }

    /**
     * One dot per slide, the first marked active; the margins are raw pixels, not dp.
     */
    private void setupDotsIndicator() {
        dotsLayout.removeAllViews();
        for (int i = 0; i < sliderItems.size(); i++) {
            ImageView dot = new ImageView(requireContext());
            dot.setImageDrawable(getResources().getDrawable(
                    i == 0 ? R.drawable.dot_active : R.drawable.dot_inactive));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(8, 0, 8, 0);
            dot.setLayoutParams(params);
            dotsLayout.addView(dot);
        }
        // The page callback replaces the one an earlier run registered.
        sliderViewPager.unregisterOnPageChangeCallback(dotsCallback);
        dotsCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                updateDots(position);
            }
        };
        sliderViewPager.registerOnPageChangeCallback(dotsCallback);
    }

    /**
     * Marks only the dot at the selected page as active; the attachment check keeps getResources
     * from running without a context.
     */
    private void updateDots(int currentPosition) {
        if (isAdded() && getContext() != null) {
            for (int i = 0; i < dotsLayout.getChildCount(); i++) {
                ImageView dot = (ImageView) dotsLayout.getChildAt(i);
                dot.setImageDrawable(getResources().getDrawable(
                        i == currentPosition ? R.drawable.dot_active : R.drawable.dot_inactive));
            }
        }
    }

    /**
     * Advances one page every 5 seconds; the first move comes 5 seconds after setup.
     */
    private void setupAutoSlide() {
        autoSlideRunnable = new Runnable() {
            @Override
            public void run() {
                // The auto-slide chain ends once the fragment is detached, a later setup has
                // started its own chain, or there are fewer than two items. It wraps from the last
                // page back to page 0.
                if (this == autoSlideRunnable && isAdded() && sliderViewPager != null && sliderItems.size() > 1) {
                    // Example with 3 slides on page 2: (2 + 1) % 3 = 0, so the pager animates back
                    // to the first slide.
                    int nextItem = (sliderViewPager.getCurrentItem() + 1) % sliderItems.size();
                    sliderViewPager.setCurrentItem(nextItem, true);
                    sliderViewPager.postDelayed(this, 5000);
                }
            }
        };
        sliderViewPager.postDelayed(autoSlideRunnable, 5000);
    }

    /**
     * Shows the message in the error line and also logs it.
     */
    private void showError(String message) {
        errorTextView.setText(message);
        errorTextView.setVisibility(View.VISIBLE);
        Log.e("MainFragment", message);
    }

    private void saveHeaderToPrefs(HeaderItem header) {
        SharedPreferences prefs = requireContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(KEY_HEADER, new Gson().toJson(header)).apply();
    }

    /**
     * Returns null when nothing is cached, which loadCachedHeader treats as nothing to draw.
     */
    private HeaderItem getHeaderFromPrefs() {
        SharedPreferences prefs = requireContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String headerJson = prefs.getString(KEY_HEADER, null);
        if (headerJson != null) {
            return new Gson().fromJson(headerJson, HeaderItem.class);
        }
        return null;
    }

    private void loadCachedHeader() {
        HeaderItem cachedHeader = getHeaderFromPrefs();
        if (cachedHeader != null) {
            Log.d("MainFragment", "Loaded cached header");
            displayHeader(cachedHeader);
        }
    }

    /**
     * A successful answer with no data changes nothing, and failures only log, so the cached
     * header stays on screen.
     */
    private void loadHeader() {
        ApiService apiService = RetrofitClient.getInstance(requireContext()).getApiService();
        Call<HeaderResponse> call = apiService.getHeader();

        call.enqueue(new Callback<HeaderResponse>() {
            @Override
            public void onResponse(Call<HeaderResponse> call, Response<HeaderResponse> response) {
                if (!isAdded()) return;
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    checkAllDataLoaded();
                }

                if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    HeaderItem headerItem = response.body().getData();
                    if (headerItem != null) {
                        displayHeader(headerItem);
                        saveHeaderToPrefs(headerItem);
                        Log.d("MainFragment", "Header loaded successfully: " + headerItem.getImgUrl());
                    }
                } else {
                    Log.e("MainFragment", "Header API response not successful");
                }
            }

            @Override
            public void onFailure(Call<HeaderResponse> call, Throwable t) {
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    checkAllDataLoaded();
                }
                Log.e("MainFragment", "Header API failed: " + t.getMessage());
            }
        });
    }

    /**
     * img_url is used when present; otherwise img is appended to base_url. Example: with img_url
     * null and img "h.png", base_url + "h.png" is loaded, and laybg is shown if that fails.
     */
    private void displayHeader(HeaderItem headerItem) {
        String baseUrl = getString(R.string.base_url);
        String imageUrl = headerItem.getImgUrl() != null ?
                headerItem.getImgUrl() : baseUrl + headerItem.getImg();
        Log.d("MainFragment", "Loading header image: " + imageUrl);

        Picasso.get()
                .load(imageUrl)
                .placeholder(R.drawable.placeholder_image)
                .error(R.drawable.laybg)
                .fit()
                .centerCrop()
                .into(header);
    }

    /**
     * Gson response model whose field names match the JSON keys; only success and data are read in
     * this class.
     */
    public static class SliderResponse {
        private boolean success;
        private List<SliderItem> data;
        private int count;
        private String message;

        public boolean isSuccess() { return success; }
        public String getMessage() { return message; }
        public List<SliderItem> getData() { return data; }
        public int getCount() { return count; }
    }

    /**
     * The adapter loads image_url; the other fields travel into the cache with it.
     */
    public static class SliderItem {
        private int id;
        private String image_path;
        private String image_url;

        public String getImageUrl() { return image_url; }
        public String getImagePath() { return image_path; }
        public int getId() { return id; }
    }

    /**
     * Inner class that binds each slide's image_url with Picasso and takes its count from the list
     * it was given.
     */
    public class SliderAdapter extends RecyclerView.Adapter<SliderAdapter.SliderViewHolder> {
        private List<SliderItem> sliderItems;

        public SliderAdapter(List<SliderItem> sliderItems) {
            this.sliderItems = sliderItems;
        }

        @NonNull
        @Override
        public SliderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_slider, parent, false);
            return new SliderViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SliderViewHolder holder, int position) {
            // Picasso's fit() waits for the image view to be measured and then scales the image to
            // it, with centerCrop filling the view.
            SliderItem item = sliderItems.get(position);
            Picasso.get()
                    .load(item.getImageUrl())
                    .placeholder(R.drawable.placeholder_image)
                    .error(R.drawable.error_image)
                    .fit()
                    .centerCrop()
                    .into(holder.imageView);
        }

        @Override
        public int getItemCount() {
            return sliderItems.size();
        }

        class SliderViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            SliderViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.slider_image);
            }
        }
    }

    /**
     * Intermediate copy of Server used to build the JSON for Const.SERVERS; its fields are set
     * directly by the enclosing class.
     */
    public static class ServerItem {
        private String name;
        private String flagUrl;
        private String configFile;
        private String username;
        private String password;

        public String getName() { return name; }
        public String getFlagUrl() { return flagUrl; }
        public String getConfigFile() { return configFile; }
        public String getUsername() { return username; }
        public String getPassword() { return password; }
    }

    /**
     * Gson model of the header response; only success and data are read in this class.
     */
    public static class HeaderResponse {
        private boolean success;
        private HeaderItem data;
        private int count;
        private String message;

        public boolean isSuccess() { return success; }
        public String getMessage() { return message; }
        public HeaderItem getData() { return data; }
        public int getCount() { return count; }
    }

    /**
     * Header model; displayHeader prefers img_url over base_url plus img.
     */
    public static class HeaderItem {
        private int id;
        private String img;
        private String img_url;
        private String created_at;
        private String updated_at;

        public int getId() { return id; }
        public String getImg() { return img; }
        public String getImgUrl() { return img_url; }
        public String getCreatedAt() { return created_at; }
        public String getUpdatedAt() { return updated_at; }
    }

    /**
     * Tears down everything tied to this view: the locations are saved, the timer and every
     * pending task on durationHandler, including a notice not yet shown, are dropped, the refresh
     * listener and the local receiver are removed, and the auto-slide chain is stopped. The
     * fragment itself may live on and get a new view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        saveLocations();
        stopDurationTimer();

        if (durationHandler != null) {
            durationHandler.removeCallbacksAndMessages(null);
        }

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(null);
        }

        try {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            Log.e("MainFragment", "Error unregistering receiver: " + e.getMessage());
        }

        if (sliderViewPager != null) {
            // Removes only the newest auto-slide task; older ones stop on their own because they
            // no longer match autoSlideRunnable.
            sliderViewPager.removeCallbacks(autoSlideRunnable);
        }
    }
}
