/*
 * Shows a list of team members that is painted first from a local cache and then refreshed from
 * the network. onCreateView fills the list from JSON stored in SharedPreferences, or shows the
 * Lottie loader if nothing is cached, and then starts an asynchronous Retrofit request. A
 * successful, non-empty reply replaces the list, rebuilds the adapter and overwrites the cache.
 * Any other reply only hides the loader and shows a toast, so rows already painted from the cache
 * stay on screen. The fragment's teams list is the same object the adapter reads. Each row
 * resolves its image path against the base URL and opens the member's WhatsApp link through an
 * ACTION_VIEW intent.
 */
package com.custom.vpn;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TeamFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * The whole list is cached as one JSON array string under KEY_TEAMS in this preferences file,
     * so each save replaces the previous list entirely.
     */
    private static final String PREFS_NAME = "AppCache";
    private static final String KEY_TEAMS = "cached_teams";
    
    private String mParam1;
    private String mParam2;
    
    private RecyclerView recyclerView;
    /**
     * This one list instance lives as long as the fragment. Loads clear and refill it in place,
     * and every TeamAdapter built here wraps this same object, so the adapter always reads its
     * current contents.
     */
    private List<Team> teams = new ArrayList<>();
    private TeamAdapter adapter;
    private LottieAnimationView floatingLoader;
    private ImageView back;
    /**
     * Read in onCreate, which runs before onCreateView, so it is set before fetchTeamData and
     * getFullImageUrl use it.
     */
    private String baseUrl;

    public TeamFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments go into a Bundle rather than constructor fields, so they survive the system
     * recreating the fragment through the empty constructor.
     */
    public static TeamFragment newInstance(String param1, String param2) {
        TeamFragment fragment = new TeamFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // getString needs an attached context, which onCreate has, so the base URL is resolved
        // here once rather than on every request.
        baseUrl = getString(R.string.base_url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_team, container, false);
        
        // Initialize views
        back = view.findViewById(R.id.back);
        floatingLoader = view.findViewById(R.id.floatingLoader);
        // These views must be looked up before loadCachedTeams and fetchTeamData run, because both
        // reach them through showLoading, hideLoading and setAdapter.
        recyclerView = view.findViewById(R.id.recyclerView);
        // Without a layout manager the RecyclerView lays out no rows, even after an adapter is
        // set.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        
        // Set back button click listener
        back.setOnClickListener(v -> handleBackPressed());
        
        // Load cached data immediately
        loadCachedTeams();
        
        // Fetch fresh data in background
        fetchTeamData();
        
        return view;
    }

    /**
     * If the activity's fragment manager has back-stack entries, the top one is popped. Otherwise
     * the activity's own back handling runs, which may finish the activity.
     */
    private void handleBackPressed() {
        // Check if there are fragments in back stack
        if (requireActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
            requireActivity().getSupportFragmentManager().popBackStack();
        } else {
            // No fragments in back stack, go to previous activity
            requireActivity().onBackPressed();
        }
    }

    /**
     * Called from the network callback, so it returns without writing once the fragment is
     * detached. Gson turns the list into a JSON array, and apply() queues the write without
     * blocking the caller.
     */
    private void saveTeamsToPrefs(List<Team> teams) {
        // Check if fragment is still attached
        if (!isAdded()) return;
        
        Context context = getContext();
        if (context == null) return;
        
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(KEY_TEAMS, new Gson().toJson(teams)).apply();
    }

    /**
     * Returns null when nothing has been cached; otherwise it returns the stored list. The
     * TypeToken carries the generic element type so that Gson builds Team objects. requireContext
     * throws if the fragment is detached, so this must run while attached, as it does from
     * onCreateView.
     */
    private List<Team> getTeamsFromPrefs() {
        SharedPreferences prefs = requireContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String json = prefs.getString(KEY_TEAMS, null);
        if (json != null) {
            Type type = new TypeToken<List<Team>>(){}.getType();
            return new Gson().fromJson(json, type);
        }
        return null;
    }

    /**
     * The loader and the list are never visible together: this method and hideLoading each show
     * one view and hide the other.
     */
    private void showLoading() {
        floatingLoader.setVisibility(View.VISIBLE);
        floatingLoader.playAnimation();
        recyclerView.setVisibility(View.GONE);
    }

    private void hideLoading() {
        floatingLoader.cancelAnimation();
        floatingLoader.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves teams and the adapter untouched, so a list already painted from the cache stays
     * visible under the toast.
     */
    private void showEmptyState() {
        hideLoading();
        Toast.makeText(getContext(), "No team members found", Toast.LENGTH_SHORT).show();
    }

    /**
     * Sets the first visible state. A non-empty cache shows the list at once; a null or empty
     * cache shows the loader until a fetchTeamData callback hides it.
     */
    private void loadCachedTeams() {
        List<Team> cachedTeams = getTeamsFromPrefs();
        if (cachedTeams != null && !cachedTeams.isEmpty()) {
            teams.clear();
            teams.addAll(cachedTeams);
            adapter = new TeamAdapter(teams);
            recyclerView.setAdapter(adapter);
            hideLoading(); // Hide loader since we have cached data
        } else {
            // No cached data, show loader
            showLoading();
        }
    }

    /**
     * Builds a new Retrofit instance on each call. enqueue sends the request off the calling
     * thread and reports the result later through the callback.
     */
    private void fetchTeamData() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        
        ApiService apiService = retrofit.create(ApiService.class);
        Call<TeamResponse> call = apiService.getTeams();
        
        call.enqueue(new Callback<TeamResponse>() {
            // The reply may arrive after the user has left the screen. The isAdded check returns
            // before any view, getContext or preference access on a detached fragment.
            @Override
            public void onResponse(Call<TeamResponse> call, Response<TeamResponse> response) {
                // Check if fragment is still attached before any UI operations
                if (!isAdded()) return;
                
                // There are three outcomes: an HTTP success with a body, an HTTP success whose
                // payload reports failure, and a non-2xx code or empty body. The last two only
                // hide the loader and show a toast.
                if (response.isSuccessful() && response.body() != null) {
                    TeamResponse teamResponse = response.body();
                    
                    if (teamResponse.isSuccess()) {
                        List<Team> newTeams = teamResponse.getData();
                        
                        // Only a non-null, non-empty list replaces the rows and the cache. An
                        // empty reply leaves both as they were.
                        if (newTeams != null && !newTeams.isEmpty()) {
                            // Update teams list
                            teams.clear();
                            teams.addAll(newTeams);
                            
                            // Update adapter
                            adapter = new TeamAdapter(teams);
                            // A fresh adapter is attached each time instead of notifying the old
                            // one, so the RecyclerView rebinds every row.
                            recyclerView.setAdapter(adapter);
                            
                            // Hide loading indicator
                            hideLoading();
                            
                            // Cache the data for next time
                            saveTeamsToPrefs(newTeams);
                        } else {
                            // No team members found
                            showEmptyState();
                        }
                    } else {
                        // API returned error
                        hideLoading();
                        // The toast shows the server's own message after the "Failed: " prefix.
                        Toast.makeText(getContext(), "Failed: " + teamResponse.getMessage(), 
                            Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // API call failed
                    hideLoading();
                    Toast.makeText(getContext(), "Failed to load team data", 
                        Toast.LENGTH_SHORT).show();
                }
            }
            
            @Override
            public void onFailure(Call<TeamResponse> call, Throwable t) {
                // Check if fragment is still attached before any UI operations
                if (!isAdded()) return;
                
                // Covers network errors and replies that could not be converted. Hiding the loader
                // reveals whatever cached rows were already bound.
                hideLoading();
                Toast.makeText(getContext(), "Error: " + t.getMessage(), 
                    Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    // Helper method to get full image URL
    private String getFullImageUrl(String imagePath) {
        // A null or empty path yields null, and onBindViewHolder then shows the placeholder image.
        if (imagePath == null || imagePath.isEmpty()) {
            return null;
        }
        
        // If it's already a full URL, return as is
        if (imagePath.startsWith("http")) {
            // Any path starting with "http", including "https", is treated as already absolute and
            // used unchanged.
            return imagePath;
        }
        
        // Otherwise, prepend base URL
        String cleanBaseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        // Exactly one slash always joins the parts. For example, a base URL without a trailing
        // slash plus "/uploads/a.png" gives the base URL followed by "/uploads/a.png", and a base
        // ending in "/" plus "uploads/a.png" gives the same string.
        String cleanImagePath = imagePath.startsWith("/") ? imagePath.substring(1) : imagePath;
        
        return cleanBaseUrl + cleanImagePath;
    }

    // Adapter class
    private class TeamAdapter extends RecyclerView.Adapter<TeamAdapter.TeamViewHolder> {
        /**
         * Holds the list reference passed in; in this fragment that is always the fragment's own
         * teams list.
         */
        private List<Team> teams;
        
        public TeamAdapter(List<Team> teams) {
            this.teams = teams;
        }
        
        @Override
        public TeamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_team, parent, false);
            return new TeamViewHolder(view);
        }
        
        @Override
        public void onBindViewHolder(TeamViewHolder holder, int position) {
            // The click lambda below captures this team. Rebinding a recycled holder replaces the
            // listener, so a tap always acts on the row currently shown.
            Team team = teams.get(position);
            
            // Load image with Picasso
            String imageUrl = getFullImageUrl(team.getImagePath());
            // Picasso shows the placeholder while loading and the error drawable if the download
            // fails.
            if (imageUrl != null && !imageUrl.isEmpty()) {
                Picasso.get()
                    .load(imageUrl)
                    .placeholder(R.drawable.placeholder_image)
                    .error(R.drawable.error_image)
                    .into(holder.teamImage);
            } else {
                // Use placeholder if no image URL
                holder.teamImage.setImageResource(R.drawable.placeholder_image);
            }
            
            holder.teamTitle.setText(team.getName());
            holder.teamDescription.setText(team.getDescription());
            
            // Show WhatsApp contact
            if (team.getWhatsappNumber() != null && !team.getWhatsappNumber().isEmpty()) {
                // This label shows only the number. The click handler below uses the separate
                // WhatsApp URL, and either one can be present without the other.
                holder.teamUrl.setText("WhatsApp: " + team.getWhatsappNumber());
            } else {
                holder.teamUrl.setText("Contact not available");
            }
            
            // Set click listener for WhatsApp
            holder.whatsapp.setOnClickListener(v -> {
                // A null or empty URL shows a toast instead of launching anything.
                if (team.getWhatsappUrl() != null && !team.getWhatsappUrl().isEmpty()) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(team.getWhatsappUrl()));
                        // startActivity is the fragment's own method, which the inner class can
                        // reach. The catch handles the case where launching fails, for example
                        // when no installed app can open the URI.
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(getContext(), "Cannot open WhatsApp", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), "WhatsApp number not available", Toast.LENGTH_SHORT).show();
                }
            });
        }
        
        @Override
        public int getItemCount() {
            // Returns 0 for a null list instead of throwing.
            return teams != null ? teams.size() : 0;
        }
        
        /**
         * Caches the row's child views once per inflated item, so binding does not repeat
         * findViewById.
         */
        class TeamViewHolder extends RecyclerView.ViewHolder {
            ImageView teamImage;
            TextView teamTitle;
            TextView teamDescription;
            TextView teamUrl;
            TextView whatsapp;
            
            public TeamViewHolder(View itemView) {
                super(itemView);
                teamImage = itemView.findViewById(R.id.teamImage);
                teamTitle = itemView.findViewById(R.id.teamTitle);
                teamDescription = itemView.findViewById(R.id.teamDescription);
                teamUrl = itemView.findViewById(R.id.teamUrl);
                whatsapp = itemView.findViewById(R.id.whatsapp);
            }
        }
    }
}
