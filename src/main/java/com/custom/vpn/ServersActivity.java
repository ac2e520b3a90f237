/*
 * Shows a list of VPN servers fetched from the API, lets the user pick one, and returns it to the
 * caller. Loading follows a fallback chain. The API response is filtered to active, complete
 * servers, which are shown and cached in SharedPreferences. If the request fails or yields no
 * usable server, the cache is read instead, and if there is no readable cache a single built-in
 * server is shown. The initial load, the swipe refresh and both fallbacks share the servers list
 * and clear it before filling it, and selecting a server stores it in two places before finishing
 * with RESULT_OK.
 */
package com.custom.vpn;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.custom.vpn.adapter.FreeServerAdapter;
import com.custom.vpn.model.Server;
import com.custom.vpn.utils.Pref;
import com.custom.vpn.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the adapter's selection listener, so taps on a row arrive in onSelected.
 */
public class ServersActivity extends AppCompatActivity implements FreeServerAdapter.OnSelectListener {

    private FreeServerAdapter serverAdapter;
    /**
     * Shared working list, filled by the API callbacks, loadCachedServers and showDefaultServers,
     * each of which clears it first; it is handed to the adapter and to cacheServers.
     */
    private ArrayList<Server> servers = new ArrayList<>();
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView emptyTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servers);
        // Pads the root view by the system bar insets so content is not drawn under the status or
        // navigation bar.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.statusbar_color));
        // Passing true asks for dark status bar icons, treating the bar background as light.
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(true);

        initializeViews();
        setupSwipeRefresh();
        loadServersFromApi();
        Utils.setTools("Servers", this);
    }

    private void initializeViews() {
        recyclerView = findViewById(R.id.recycler_view);
        progressBar = findViewById(R.id.progressBar);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        emptyTextView = findViewById(R.id.emptyTextView);

        // Without the list view the screen closes before the adapter is created.
        if (recyclerView == null) {
            finish();
            return;
        }

        serverAdapter = new FreeServerAdapter(this);
        serverAdapter.setOnSelectListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(serverAdapter);
    }

    private void setupSwipeRefresh() {
        // Pull-to-refresh reruns the request through reloadServers, which stops the spinner itself
        // in both callbacks.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            reloadServers();
        });

        // Set refresh colors
        swipeRefreshLayout.setColorSchemeResources(
                R.color.color_connect,
                R.color.color_connecting,
                R.color.color_disconnect
        );
    }

    /**
     * Refresh variant of loadServersFromApi with the same request and filtering, but it relies on
     * the swipe spinner instead of the progress bar and toasts the loaded count on success.
     */
    private void reloadServers() {
        // With false, showLoading hides the progress bar and the empty text and makes the list
        // visible, since the swipe indicator already shows progress.
        showLoading(false);

        // Clear current data
        servers.clear();
        // Empties the visible list right away so rows from before the refresh are not shown while
        // the request runs.
        serverAdapter.setData(servers);

        ApiService apiService = RetrofitClient.getInstance(this).getApiService();
        // The app's package name is passed to getServers as its only argument.
        Call<ServerResponse> call = apiService.getServers(getPackageName());

        call.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                // Stops the pull-to-refresh spinner first, whichever branch follows.
                swipeRefreshLayout.setRefreshing(false);

                if (response.isSuccessful() && response.body() != null) {
                    ServerResponse serverResponse = response.body();
                    if (serverResponse.isSuccess()) {
                        List<Server> serverList = serverResponse.getServers();
                        if (serverList != null && !serverList.isEmpty()) {
                            servers.clear();
                            for (Server server : serverList) {
                                // Keeps only servers with status 1 that pass isValidServer; for
                                // example, of three entries where one has status 0 and one has an
                                // empty ovpn, only the third is kept.
                                if (server.getStatus() == 1 && isValidServer(server)) {
                                    // Relative flag names become full URLs before caching, so the
                                    // cache and the adapter hold the same value.
                                    String fullFlagUrl = buildFullFlagUrl(server.getFlagUrl());
                                    server.setFlagUrl(fullFlagUrl);
                                    servers.add(server);
                                }
                            }

                            if (!servers.isEmpty()) {
                                serverAdapter.setData(servers);
                                // The cache is overwritten only when at least one server survived
                                // filtering, so a response with no usable entry leaves the last
                                // cached list in place.
                                cacheServers(servers);
                                showEmptyState(false);
                                Log.d("ServersActivity", "Refreshed " + servers.size() + " servers from API");
                                Toast.makeText(ServersActivity.this, servers.size() + " servers loaded", Toast.LENGTH_SHORT).show();
                            } else {
                                Log.e("ServersActivity", "No valid servers found in API response");
                                // Each failure branch shows the empty state and then falls back to
                                // the cache, which may show the list again.
                                showEmptyState(true);
                                loadCachedServers();
                            }
                        } else {
                            Log.e("ServersActivity", "Server list is empty from API");
                            showEmptyState(true);
                            loadCachedServers();
                        }
                    } else {
                        Log.e("ServersActivity", "API response not successful: " + serverResponse.getMessage());
                        showEmptyState(true);
                        loadCachedServers();
                    }
                } else {
                    Log.e("ServersActivity", "API call failed: " + response.message());
                    showEmptyState(true);
                    loadCachedServers();
                }
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                Log.e("ServersActivity", "Failed to load servers from API: " + t.getMessage());
                Toast.makeText(ServersActivity.this, "Network error", Toast.LENGTH_SHORT).show();
                showEmptyState(true);
                loadCachedServers();
            }
        });
    }

    /**
     * Initial load run from onCreate: it shows the progress bar, requests servers, and on any
     * failure or empty result falls back to loadCachedServers.
     */
    private void loadServersFromApi() {
        showLoading(true);
        showEmptyState(false);
        ApiService apiService = RetrofitClient.getInstance(this).getApiService();
        Call<ServerResponse> call = apiService.getServers(getPackageName());

        call.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                // Hides the progress bar and shows the list before the branches decide whether to
                // switch to the empty state.
                showLoading(false);

                if (response.isSuccessful() && response.body() != null) {
                    ServerResponse serverResponse = response.body();
                    if (serverResponse.isSuccess()) {
                        List<Server> serverList = serverResponse.getServers();
                        if (serverList != null && !serverList.isEmpty()) {
                            servers.clear();
                            for (Server server : serverList) {
                                if (server.getStatus() == 1 && isValidServer(server)) {
                                    String fullFlagUrl = buildFullFlagUrl(server.getFlagUrl());
                                    server.setFlagUrl(fullFlagUrl);
                                    servers.add(server);
                                }
                            }

                            if (!servers.isEmpty()) {
                                serverAdapter.setData(servers);
                                cacheServers(servers);
                                showEmptyState(false);
                                Log.d("ServersActivity", "Loaded " + servers.size() + " servers from API");
                            } else {
                                Log.e("ServersActivity", "No valid servers found in API response");
                                showEmptyState(true);
                                loadCachedServers();
                            }
                        } else {
                            Log.e("ServersActivity", "Server list is empty from API");
                            showEmptyState(true);
                            loadCachedServers();
                        }
                    } else {
                        Log.e("ServersActivity", "API response not successful: " + serverResponse.getMessage());
                        showEmptyState(true);
                        loadCachedServers();
                    }
                } else {
                    Log.e("ServersActivity", "API call failed: " + response.message());
                    showEmptyState(true);
                    loadCachedServers();
                }
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                showLoading(false);
                Log.e("ServersActivity", "Failed to load servers from API: " + t.getMessage());
                Toast.makeText(ServersActivity.this, "Network error", Toast.LENGTH_SHORT).show();
                showEmptyState(true);
                // Fallback to cached servers
                loadCachedServers();
            }
        });
    }

    /**
     * Toggles between the empty text and the list, which always get opposite visibility; the null
     * checks allow a layout lacking either view.
     */
    private void showEmptyState(boolean show) {
        if (emptyTextView != null) {
            emptyTextView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * A server is usable only with a non-empty country and ovpn config; username and password must
     * be non-null but may be empty.
     */
    private boolean isValidServer(Server server) {
        return server != null &&
                server.getCountry() != null && !server.getCountry().isEmpty() &&
                server.getOvpn() != null && !server.getOvpn().isEmpty() &&
                server.getOvpnUserName() != null &&
                server.getOvpnUserPassword() != null;
    }

    // Build full flag URL
    private String buildFullFlagUrl(String flagUrl) {
        // Null or empty names yield an empty string rather than a base URL with nothing after it.
        if (flagUrl == null || flagUrl.isEmpty()) {
            return "";
        }

        // If it's already a full URL, return as is
        if (flagUrl.startsWith("http")) {
            // Any value starting with http, including https, is treated as already absolute.
            return flagUrl;
        }

        // Build full URL using base_url from strings.xml
        String baseUrl = getString(R.string.base_url);
        // A name such as bangladesh.png becomes the base_url string followed by
        // flag/bangladesh.png; no slash is inserted between base_url and flag/.
        return baseUrl + "flag/" + flagUrl;
    }

    /**
     * With show true the progress bar replaces the list, and with false the list returns; the
     * empty text is hidden in both cases.
     */
    private void showLoading(boolean show) {
        if (progressBar != null) {
            progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
        if (emptyTextView != null) {
            emptyTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Serializes the servers to a JSON array under cached_servers in the ServerCache preferences,
     * using the keys loadCachedServers reads back, with country stored under name. apply() writes
     * asynchronously, and a JSONException skips the write, leaving the previous cache.
     */
    private void cacheServers(List<Server> servers) {
        try {
            JSONArray jsonArray = new JSONArray();
            for (Server server : servers) {
                JSONObject object = new JSONObject();
                object.put("id", server.getId());
                object.put("name", server.getCountry());
                object.put("flagUrl", server.getFlagUrl());
                object.put("ovpn", server.getOvpn());
                object.put("username", server.getOvpnUserName());
                object.put("password", server.getOvpnUserPassword());
                object.put("type", server.getType());
                object.put("status", server.getStatus());
                jsonArray.put(object);
            }

            SharedPreferences prefs = getSharedPreferences("ServerCache", MODE_PRIVATE);
            prefs.edit().putString("cached_servers", jsonArray.toString()).apply();
            Log.d("ServersActivity", "Cached " + servers.size() + " servers");

        } catch (JSONException e) {
            Log.e("ServersActivity", "Error caching servers: " + e.getMessage());
        }
    }

    /**
     * Rebuilds the shared list from cached JSON. id, type and status fall back to 0, 1 and 1 when
     * absent, but a missing name, flagUrl, ovpn, username or password makes getString throw. The
     * catch then replaces everything with the default server, discarding entries already parsed,
     * and with no cache at all the default server is shown too.
     */
    private void loadCachedServers() {
        servers.clear();
        String serversJson = getSharedPreferences("ServerCache", MODE_PRIVATE)
                .getString("cached_servers", null);

        if (serversJson != null) {
            try {
                JSONArray jsonArray = new JSONArray(serversJson);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    Server server = new Server();
                    server.setId(object.optInt("id", 0));
                    server.setCountry(object.getString("name"));
                    server.setFlagUrl(object.getString("flagUrl"));
                    server.setOvpn(object.getString("ovpn"));
                    server.setOvpnUserName(object.getString("username"));
                    server.setOvpnUserPassword(object.getString("password"));
                    server.setType(object.optInt("type", 1));
                    server.setStatus(object.optInt("status", 1));
                    servers.add(server);
                }
                serverAdapter.setData(servers);
                // An empty cached array leaves the list empty and shows the empty text.
                showEmptyState(servers.isEmpty());
                Log.d("ServersActivity", "Loaded " + servers.size() + " servers from cache");
            } catch (JSONException e) {
                Log.e("ServersActivity", "Error parsing cached servers: " + e.getMessage());
                showDefaultServers();
            }
        } else {
            showDefaultServers();
        }
    }

    /**
     * Last fallback: a single hard-coded server with an inline config and fixed credentials, its
     * flag built through buildFullFlagUrl; it is neither filtered nor cached.
     */
    private void showDefaultServers() {
        servers.clear();
        servers.add(new Server("BD Server",
                buildFullFlagUrl("bangladesh.png"),
                "client\ndev tun\nproto tcp\nremote bd-dac.prod.surfshark.com 1443",
                "default_user", "default_pass"));

        serverAdapter.setData(servers);
        // The list holds exactly one entry here, so this always shows the list.
        showEmptyState(servers.isEmpty());
        Log.d("ServersActivity", "Using default servers");
    }

    /**
     * Called by the adapter on a tap. A null server shows a toast, and a server without ovpn
     * config is ignored silently. Otherwise the server is saved as JSON under default_server in
     * ServerPrefs and through Pref, returned in the result intent under the key server, and the
     * activity finishes.
     */
    @Override
    public void onSelected(Server server) {
        if (server == null) {
            Toast.makeText(this, "Invalid server selection", Toast.LENGTH_SHORT).show();
            return;
        }

        if (server.getOvpn() == null || server.getOvpn().isEmpty()) {
            return;
        }

        // Save as default server
        saveAsDefaultServer(server);

        Intent resultIntent = new Intent();
        resultIntent.putExtra("server", server);

        Pref pref = new Pref(this);
        pref.saveServer(server);

        // The result is set before finish() so the caller receives RESULT_OK with the intent; the
        // log below still runs because finish() does not end this method.
        setResult(RESULT_OK, resultIntent);
        finish();

        Log.d("ServersActivity", "Server selected and set as default: " + server.getCountry());
    }

    // Method to save selected server as default
    private void saveAsDefaultServer(Server server) {
        try {
            SharedPreferences prefs = getSharedPreferences("ServerPrefs", MODE_PRIVATE);
            JSONObject serverJson = new JSONObject();
            serverJson.put("country", server.getCountry());
            serverJson.put("flagUrl", server.getFlagUrl());
            serverJson.put("ovpn", server.getOvpn());
            serverJson.put("username", server.getOvpnUserName());
            serverJson.put("password", server.getOvpnUserPassword());

            prefs.edit().putString("default_server", serverJson.toString()).apply();
            Log.d("ServersActivity", "Saved as default server: " + server.getCountry());
        } catch (JSONException e) {
            Log.e("ServersActivity", "Error saving default server: " + e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the listeners that point at this activity, so the adapter and the refresh layout
        // no longer call back into it after destruction.
        super.onDestroy();
        if (serverAdapter != null) {
            serverAdapter.setOnSelectListener(null);
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(null);
        }
    }
}
