/*
 * Fetches a list of website entries from the backend through Retrofit and shows each as a row with
 * an image slider, an optional username and password, a site link and a contact link, while a
 * full-screen overlay previews any tapped image. onCreateView wires the views and builds the list
 * adapter over the shared websites list, then starts the request, whose callback fills that same
 * list and switches between the loader, error text, empty layout and list. Each row's pager runs
 * its own timed auto-scroll on a main-thread Handler and keeps a row of dots in step through a
 * page-change callback, and recycling a row stops both. Tapping a slide hands that row's URL list
 * to the preview, which supports swiping, and both the back button and the back key close the
 * preview before leaving the screen.
 */
package com.custom.vpn;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The adapter and holder classes are inner, non-static classes, so they can call the fragment's
 * getActivity, getString and showImagePreview directly.
 */
public class WebsiteFragment extends Fragment {

    private RecyclerView websitesRecyclerView;
    /**
     * Visible only while the request is pending, between showLoading and hideLoading.
     */
    private LottieAnimationView floatingLoader;
    /**
     * errorTextView, noDataLayout and websitesRecyclerView hold the result of a load, and
     * showError, showNoData and the success branch each leave only one of them visible.
     */
    private TextView errorTextView;
    private LinearLayout noDataLayout;
    private WebsiteAdapter websiteAdapter;
    /**
     * This same list instance is handed to WebsiteAdapter, so the load callback must clear and
     * refill it rather than assign a new list, or the adapter would keep showing the old one.
     */
    private List<WebsiteItem> websites;

    private static final String TAG = "WebsiteFragment";

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout from XML
        View view = inflater.inflate(R.layout.fragment_website, container, false);

        // Initialize views first
        ImageView back = view.findViewById(R.id.back);
        // The on-screen back arrow goes through handleBackPressed, so an open preview is closed
        // first instead of leaving the screen.
        back.setOnClickListener(v -> handleBackPressed());

        // Must run before loadAllWebsites, because the request callback writes into websites and
        // notifies websiteAdapter, and both are created here.
        initViews(view);
        // Must run before any image can be tapped, since showImagePreview writes into
        // previewImageView and imagePreviewLayout, which are looked up here.
        initImagePreview(view); // Initialize image preview

        // Load websites
        loadAllWebsites();

        return view;
    }

    // Handle back press
    private void handleBackPressed() {
        // imagePreviewLayout is null until initImagePreview has run; when the overlay is showing,
        // this press only closes it and goes no further.
        if (imagePreviewLayout != null && imagePreviewLayout.getVisibility() == View.VISIBLE) {
            hideImagePreview();
        } else {
            // Go back to previous fragment or activity
            requireActivity().onBackPressed();
        }
    }

    private void initViews(View view) {
        websitesRecyclerView = view.findViewById(R.id.websitesRecyclerView);
        floatingLoader = view.findViewById(R.id.floatingLoader);
        errorTextView = view.findViewById(R.id.errorTextView);
        noDataLayout = view.findViewById(R.id.noDataLayout);

        // Initialize RecyclerView
        websites = new ArrayList<>();
        // The adapter starts with the empty list and sees items only after the callback fills it
        // and calls notifyDataSetChanged.
        websiteAdapter = new WebsiteAdapter(websites);
        websitesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        websitesRecyclerView.setAdapter(websiteAdapter);
    }

    // Image preview components
    private View imagePreviewLayout;
    /**
     * Receives both single-image loads and the swipe touch listener that setupSwipeGestures
     * installs.
     */
    private ImageView previewImageView;
    private ImageView btnClosePreview;

    /**
     * Looks up the overlay views in the fragment's root layout; the background and the close
     * button both close the preview, and the overlay starts out GONE.
     */
    private void initImagePreview(View rootView) {
        imagePreviewLayout = rootView.findViewById(R.id.imagePreviewLayout);
        previewImageView = rootView.findViewById(R.id.previewImageView);
        btnClosePreview = rootView.findViewById(R.id.btnClosePreview);

        // Set close button click listener
        btnClosePreview.setOnClickListener(v -> hideImagePreview());

        // Set click listener on the preview layout background to close
        imagePreviewLayout.setOnClickListener(v -> hideImagePreview());

        // Prevent clicks on the image from closing the preview
        previewImageView.setOnClickListener(v -> {
            // Do nothing - just consume the click
        });

        // Initially hidden
        imagePreviewLayout.setVisibility(View.GONE);
    }

    // Show image preview
    public void showImagePreview(String imageUrl) {
        Log.d(TAG, "Showing image preview: " + imageUrl);

        // Picasso loads asynchronously, showing placeholder_image until the download finishes or
        // error_image if it fails, and a new request on previewImageView replaces any earlier one
        // still pending.
        Picasso.get()
                .load(imageUrl)
                .placeholder(R.drawable.placeholder_image)
                .error(R.drawable.error_image)
                .into(previewImageView);

        // The overlay is set to alpha 0 right after being made visible, so the 300 ms animation to
        // 1 is a real fade-in; hideImagePreview puts alpha back to 1 once it has hidden the
        // overlay.
        imagePreviewLayout.setVisibility(View.VISIBLE);
        imagePreviewLayout.setAlpha(0f);
        imagePreviewLayout.animate()
                .alpha(1f)
                .setDuration(300)
                .start();
    }

    // Show image preview with multiple images support
    public void showImagePreview(List<String> imageUrls, int currentPosition) {
        // A null or empty list logs a warning and leaves the overlay as it was.
        if (imageUrls == null || imageUrls.isEmpty()) {
            Log.w(TAG, "No image URLs provided for preview");
            return;
        }

        // currentPosition is used unchanged as an index into imageUrls; ImageViewHolder passes its
        // own adapter position within that same list.
        String imageUrl = imageUrls.get(currentPosition);
        showImagePreview(imageUrl);

        // If multiple images, add swipe functionality; a single image drops an earlier listener
        if (imageUrls.size() > 1) {
            // With two or more URLs, a new touch listener starts counting from currentPosition, so
            // swipes move relative to the tapped image.
            setupSwipeGestures(imageUrls, currentPosition);
        } else {
            previewImageView.setOnTouchListener(null);
        }
    }

    // Setup swipe gestures for multiple images in preview
    private void setupSwipeGestures(final List<String> imageUrls, final int startPosition) {
        // The listener replaces any earlier one and starts from the tapped position.
        previewImageView.setOnTouchListener(new View.OnTouchListener() {
            // Only the X coordinate of ACTION_DOWN is kept, so vertical finger movement plays no
            // part in deciding a swipe.
            private float startX;
            // Threshold in view pixels: a horizontal travel of 100 or less between down and up
            // counts as a tap, not a swipe.
            private final float MIN_DISTANCE = 100;
            // This listener keeps its own position, separate from the row's pager, so swiping the
            // preview does not move the slider in the list.
            private int currentPosition = startPosition;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Returning true on ACTION_DOWN is what makes the view deliver the later
                    // ACTION_UP to this listener.
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();
                        return true;

                    case MotionEvent.ACTION_UP:
                        float endX = event.getX();
                        float deltaX = endX - startX;

                        if (Math.abs(deltaX) > MIN_DISTANCE) {
                            // Positive deltaX means the finger moved right. With 3 URLs at
                            // position 0, a right swipe gives (0 - 1 + 3) % 3 = 2 and wraps to the
                            // last image, because adding the size first keeps the result from
                            // going negative; a left swipe from 2 gives (2 + 1) % 3 = 0.
                            if (deltaX > 0) {
                                // Swipe right - previous image
                                currentPosition = (currentPosition - 1 + imageUrls.size()) % imageUrls.size();
                                Log.d(TAG, "Swipe right - showing previous image: " + currentPosition);
                            } else {
                                // Swipe left - next image
                                currentPosition = (currentPosition + 1) % imageUrls.size();
                                Log.d(TAG, "Swipe left - showing next image: " + currentPosition);
                            }

                            // Only the image is reloaded; the overlay stays visible and does not
                            // fade again.
                            String newImageUrl = imageUrls.get(currentPosition);
                            Picasso.get()
                                    .load(newImageUrl)
                                    .placeholder(R.drawable.placeholder_image)
                                    .error(R.drawable.error_image)
                                    .into(previewImageView);
                        }
                        // Runs on every ACTION_UP, swipe or tap, so click and accessibility
                        // handling stay in step with the consumed touch; the image's click
                        // listener does nothing, so this never closes the preview.
                        v.performClick();
                        return true;
                }
                // Move and cancel events are left unconsumed.
                return false;
            }
        });
    }

    // Hide image preview
    public void hideImagePreview() {
        // Does nothing when the overlay is already GONE. Visibility becomes GONE only when the 300
        // ms fade ends, so until then the overlay still counts as visible to handleBackPressed and
        // the key listener.
        if (imagePreviewLayout.getVisibility() == View.VISIBLE) {
            Log.d(TAG, "Hiding image preview");
            imagePreviewLayout.animate()
                    .alpha(0f)
                    .setDuration(300)
                    .withEndAction(() -> {
                        imagePreviewLayout.setVisibility(View.GONE);
                        imagePreviewLayout.setAlpha(1f); // Reset alpha for next time
                    })
                    .start();
        }
    }

    // Handle back key while the preview is shown
    @Override
    public void onResume() {
        super.onResume();
        // Request focus so the key listener receives events
        requireView().setFocusableInTouchMode(true);
        // The root view must be focusable and focused for setOnKeyListener to receive key events;
        // both are set again on each resume along with a new listener that replaces the previous
        // one.
        requireView().requestFocus();
        requireView().setOnKeyListener((v, keyCode, event) -> {
            // Only the ACTION_UP of the back key is handled, so its ACTION_DOWN passes through
            // untouched.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                if (imagePreviewLayout != null && imagePreviewLayout.getVisibility() == View.VISIBLE) {
                    hideImagePreview();
                    return true; // Consume the event
                }
            }
            // Returning false when no preview is open lets the back key go on to the activity's
            // normal handling.
            return false;
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancel any pending Picasso request for the preview
        if (previewImageView != null) {
            Picasso.get().cancelRequest(previewImageView);
        }
        // Recycles every row, so each one's cleanup stops its auto-scroll
        websitesRecyclerView.setAdapter(null);
    }

    /**
     * Retrofit's enqueue runs the request off the main thread and, on Android, delivers onResponse
     * and onFailure back on the main thread, which is why those callbacks can change views
     * directly.
     */
    private void loadAllWebsites() {
        // All three result views are hidden before the loader appears, so whichever outcome
        // follows only has to reveal its own view.
        errorTextView.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        websitesRecyclerView.setVisibility(View.GONE);

        showLoading();
        Log.d(TAG, "Starting to load websites from API...");

        // Fetch all websites
        ApiService apiService = RetrofitClient.getInstance(requireContext()).getApiService();
        Call<WebsiteResponse> call = apiService.getWebsites();

        call.enqueue(new Callback<WebsiteResponse>() {
            @Override
            public void onResponse(
                    @NonNull Call<WebsiteResponse> call,
                    @NonNull Response<WebsiteResponse> response
            ) {
                // Both callbacks stop the loader first, so every outcome ends with it hidden.
                hideLoading();
                // There are three outcomes. A 2xx response whose body reports success with
                // non-empty data fills the list. A body that reports failure or has no data shows
                // the empty layout. A non-2xx status, or a missing body as with status 204, shows
                // the error text.
                if (response.isSuccessful() && response.body() != null) {
                    WebsiteResponse websiteResponse = response.body();
                    Log.d(TAG, "API Response - Success: " + websiteResponse.isSuccess() +
                            ", Count: " + websiteResponse.getCount());

                    if (websiteResponse.isSuccess() &&
                            websiteResponse.getData() != null &&
                            !websiteResponse.getData().isEmpty()) {

                        // clear then addAll refills the list the adapter already holds, and
                        // notifyDataSetChanged then rebinds every visible row.
                        websites.clear();
                        websites.addAll(websiteResponse.getData());

                        // Log detailed website information
                        logWebsiteDetails(websites);

                        // Update UI
                        websiteAdapter.notifyDataSetChanged();
                        websitesRecyclerView.setVisibility(View.VISIBLE);

                        Log.d(TAG, "Websites loaded successfully. Total: " + websites.size());
                    } else {
                        Log.w(TAG, "No websites found in response");
                        showNoData();
                    }
                } else {
                    Log.e(TAG, "Server error: " + response.code() + " - " + response.message());
                    // The screen shows only the status code; the status message goes to the log.
                    showError("Server error: " + response.code());
                }
            }

            @Override
            public void onFailure(
                    @NonNull Call<WebsiteResponse> call,
                    @NonNull Throwable t
            ) {
                hideLoading();
                Log.e(TAG, "Network error: " + t.getMessage(), t);
                // t.getMessage() can be null, in which case string concatenation makes the text
                // read Network error: null.
                showError("Network error: " + t.getMessage());
            }
        });
    }

    /**
     * Writes a debug dump of each loaded item to the log; the password is written only as *** or
     * null, and the other fields appear as returned.
     */
    private void logWebsiteDetails(List<WebsiteItem> websites) {
        Log.d(TAG, "=== WEBSITE DETAILS ===");
        for (int i = 0; i < websites.size(); i++) {
            WebsiteItem website = websites.get(i);
            Log.d(TAG, "Website [" + i + "]: " + website.getTitle());
            Log.d(TAG, "  - ID: " + website.getId());
            Log.d(TAG, "  - Username: " + website.getUsername());
            Log.d(TAG, "  - Password: " + (website.getPassword() != null ? "***" : "null"));
            Log.d(TAG, "  - Description: " + website.getDescription());
            Log.d(TAG, "  - URL: " + website.getUrl());
            Log.d(TAG, "  - WhatsApp: " + website.getWhatsappNumber());
            Log.d(TAG, "  - Legacy Image Path: " + website.getImagePath());
            Log.d(TAG, "  - Primary Image: " + website.getPrimaryImage());

            // Log all image paths
            List<String> imagePaths = website.getAllImagePaths();
            Log.d(TAG, "  - Image Count: " + imagePaths.size());
            Log.d(TAG, "  - Has Multiple Images: " + website.hasMultipleImages());
            Log.d(TAG, "  - Has Credentials: " + website.hasCredentials());

            for (int j = 0; j < imagePaths.size(); j++) {
                Log.d(TAG, "    Image [" + j + "]: " + imagePaths.get(j));
            }
            Log.d(TAG, "----------------------------------------");
        }
        Log.d(TAG, "=== END WEBSITE DETAILS ===");
    }

    private void showLoading() {
        floatingLoader.setVisibility(View.VISIBLE);
        floatingLoader.playAnimation();
        Log.d(TAG, "Loading animation started");
    }

    private void hideLoading() {
        // The Lottie playback is cancelled as well as hidden, pairing with playAnimation in
        // showLoading.
        floatingLoader.cancelAnimation();
        floatingLoader.setVisibility(View.GONE);
        Log.d(TAG, "Loading animation stopped");
    }

    /**
     * Hides both the list and the empty layout alongside showing the message, so the result views
     * never overlap; showNoData does the same for the empty case.
     */
    private void showError(String message) {
        errorTextView.setText(message);
        errorTextView.setVisibility(View.VISIBLE);
        websitesRecyclerView.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        Log.e(TAG, "Error displayed: " + message);
    }

    private void showNoData() {
        noDataLayout.setVisibility(View.VISIBLE);
        websitesRecyclerView.setVisibility(View.GONE);
        errorTextView.setVisibility(View.GONE);
        Log.w(TAG, "No data layout displayed");
    }

    // Website Adapter
    public class WebsiteAdapter extends RecyclerView.Adapter<WebsiteAdapter.WebsiteViewHolder> {

        /**
         * The same object as the fragment's websites, so the size and items seen here follow its
         * clear and addAll.
         */
        private List<WebsiteItem> websiteList;
        private static final String TAG_ADAPTER = "WebsiteAdapter";

        /**
         * When called from initViews this logs 0, since the list is filled only later.
         */
        public WebsiteAdapter(List<WebsiteItem> websiteList) {
            this.websiteList = websiteList;
            Log.d(TAG_ADAPTER, "Adapter created with " + websiteList.size() + " websites");
        }

        @NonNull
        @Override
        public WebsiteViewHolder onCreateViewHolder(
                @NonNull ViewGroup parent,
                int viewType
        ) {
            Log.d(TAG_ADAPTER, "Creating website view holder");
            // attachToRoot is false because the RecyclerView adds the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_website, parent, false);
            return new WebsiteViewHolder(view);
        }

        @Override
        public void onBindViewHolder(
                @NonNull WebsiteViewHolder holder,
                int position
        ) {
            // position indexes the shared list directly, and bind rewrites every view, because a
            // reused holder still carries the previous item's text, visibility and listeners.
            WebsiteItem website = websiteList.get(position);
            Log.d(TAG_ADAPTER, "Binding website at position " + position + ": " + website.getTitle());
            holder.bind(website);
        }

        @Override
        public int getItemCount() {
            return websiteList.size();
        }

        /**
         * RecyclerView calls this when a row is taken off screen for reuse, and for each row when
         * onDestroyView removes the adapter.
         */
        @Override
        public void onViewRecycled(@NonNull WebsiteViewHolder holder) {
            super.onViewRecycled(holder);
            // Cleanup when view is recycled
            holder.cleanup();
            Log.d(TAG_ADAPTER, "ViewHolder recycled and cleaned up");
        }

        /**
         * Holds one row's views plus its auto-scroll timer and page-change callback, which
         * setupImageSlider replaces on each bind and cleanup tears down.
         */
        class WebsiteViewHolder extends RecyclerView.ViewHolder {

            private ViewPager2 imageViewPager;
            private LinearLayout dotIndicator;
            private TextView websiteTitle, websiteDescription, webUrl, whatsapp;

            /**
             * A Handler made with no Looper argument binds to the looper of the thread creating
             * the holder, the main thread here, so scroll steps run on the UI thread.
             */
            private Handler autoScrollHandler = new Handler();
            /**
             * Kept so stopAutoScroll can remove exactly the pending post; setupAutoScroll stops
             * the old one before replacing it.
             */
            private Runnable autoScrollRunnable;
            /**
             * Kept so the next bind can unregister it; without that, callbacks from earlier binds
             * would pile up on the same pager.
             */
            private ViewPager2.OnPageChangeCallback pageChangeCallback;
            private static final String TAG_VIEWHOLDER = "WebsiteViewHolder";

            // Credentials
            private TextView usernameTextView, passwordTextView;
            private ImageView copyUsernameBtn, copyPasswordBtn;
            private TextView usernameLabel, passwordLabel;

            /**
             * All views are found once per holder; bind only updates them.
             */
            public WebsiteViewHolder(@NonNull View itemView) {
                super(itemView);
                Log.d(TAG_VIEWHOLDER, "WebsiteViewHolder created");

                // Initialize views
                imageViewPager = itemView.findViewById(R.id.imageViewPager);
                dotIndicator = itemView.findViewById(R.id.dotIndicator);
                websiteTitle = itemView.findViewById(R.id.websiteTitle);
                websiteDescription = itemView.findViewById(R.id.websiteDescription);
                webUrl = itemView.findViewById(R.id.web_url);
                whatsapp = itemView.findViewById(R.id.whatsapp);

                // Initialize credentials views
                usernameTextView = itemView.findViewById(R.id.username);
                passwordTextView = itemView.findViewById(R.id.password);
                copyUsernameBtn = itemView.findViewById(R.id.copyUsername);
                copyPasswordBtn = itemView.findViewById(R.id.copyPassword);
                usernameLabel = itemView.findViewById(R.id.usernameLabel);
                passwordLabel = itemView.findViewById(R.id.passwordLabel);

                // Setup ViewPager2
                setupViewPager();
            }

            private void setupViewPager() {
                // Set once per holder and kept across binds, because only the pager's adapter
                // changes between items.
                imageViewPager.setPageTransformer(new ZoomOutPageTransformer());
            }

            /**
             * Every part is written on every bind, including hiding what the item lacks, and the
             * slider is set up last.
             */
            public void bind(WebsiteItem website) {
                Log.d(TAG_VIEWHOLDER, "Binding website: " + website.getTitle());

                // Set website details
                if (websiteTitle != null) {
                    // A null title shows No Title, and a null description below shows No
                    // Description.
                    websiteTitle.setText(website.getTitle() != null ? website.getTitle() : "No Title");
                    Log.d(TAG_VIEWHOLDER, "Title set: " + website.getTitle());
                }
                if (websiteDescription != null) {
                    websiteDescription.setText(
                            website.getDescription() != null ? website.getDescription() : "No Description");
                    Log.d(TAG_VIEWHOLDER, "Description set: " + website.getDescription());
                }

                // Setup credentials
                setupCredentials(website);

                // Setup website URL
                if (webUrl != null) {
                    // The label is fixed; the click listener captures this bind's item and
                    // replaces the one from the previous bind, so it opens the current item's URL.
                    webUrl.setText("Visit Website");
                    webUrl.setOnClickListener(v -> {
                        Log.d(TAG_VIEWHOLDER, "Website URL clicked: " + website.getUrl());
                        // Nothing happens when the host is not MainActivity or the item has no
                        // URL.
                        if (getActivity() instanceof MainActivity && website.getUrl() != null) {
                            ((MainActivity) getActivity()).openWebsite(website.getUrl());
                        }
                    });
                }

                // Setup WhatsApp
                if (whatsapp != null) {
                    // The contact link appears only for a non-null, non-empty WhatsApp URL; the
                    // else branch hides it again for a reused row that showed one before.
                    if (website.getWhatsappUrl() != null && !website.getWhatsappUrl().isEmpty()) {
                        whatsapp.setVisibility(View.VISIBLE);
                        whatsapp.setText("Contact Us");
                        whatsapp.setOnClickListener(v -> {
                            Log.d(TAG_VIEWHOLDER, "WhatsApp clicked: " + website.getWhatsappUrl());
                            // No URL check is needed here, since this listener is set only after
                            // the non-empty test above.
                            if (getActivity() instanceof MainActivity) {
                                ((MainActivity) getActivity()).openWebsite(website.getWhatsappUrl());
                            }
                        });
                    } else {
                        whatsapp.setVisibility(View.GONE);
                        Log.d(TAG_VIEWHOLDER, "WhatsApp hidden - no URL");
                    }
                }

                // Besides the pages, this resets the dots, the page callback and the auto-scroll
                // timer for the current item.
                setupImageSlider(website);
            }

            /**
             * All six credential views switch together, shown when hasCredentials is true and
             * hidden otherwise, so a reused row never keeps a previous item's fields.
             */
            private void setupCredentials(WebsiteItem website) {
                if (website.hasCredentials()) {
                    // Show credentials section
                    usernameTextView.setVisibility(View.VISIBLE);
                    passwordTextView.setVisibility(View.VISIBLE);
                    copyUsernameBtn.setVisibility(View.VISIBLE);
                    copyPasswordBtn.setVisibility(View.VISIBLE);
                    usernameLabel.setVisibility(View.VISIBLE);
                    passwordLabel.setVisibility(View.VISIBLE);

                    // Set credential values
                    String username = website.getUsername() != null ? website.getUsername() : "Not Available";
                    // A null username or password falls back to the text Not Available, and that
                    // fallback is also what the copy actions put on the clipboard.
                    String password = website.getPassword() != null ? website.getPassword() : "Not Available";

                    usernameTextView.setText(username);
                    passwordTextView.setText(password);

                    // Setup copy functionality
                    copyUsernameBtn.setOnClickListener(v -> {
                        // The copy button and the text each copy the same local string captured by
                        // the lambda, so they copy exactly what this bind displayed.
                        copyToClipboard(username, "Username");
                        Log.d(TAG_VIEWHOLDER, "Username copied: " + username);
                    });

                    copyPasswordBtn.setOnClickListener(v -> {
                        copyToClipboard(password, "Password");
                        Log.d(TAG_VIEWHOLDER, "Password copied");
                    });

                    // Also allow direct text click to copy
                    usernameTextView.setOnClickListener(v -> {
                        copyToClipboard(username, "Username");
                        Log.d(TAG_VIEWHOLDER, "Username copied via text click: " + username);
                    });

                    passwordTextView.setOnClickListener(v -> {
                        copyToClipboard(password, "Password");
                        Log.d(TAG_VIEWHOLDER, "Password copied via text click");
                    });

                    Log.d(TAG_VIEWHOLDER,
                            "Credentials setup complete - Username: " + username);
                } else {
                    // Hide credentials section if no credentials available
                    usernameTextView.setVisibility(View.GONE);
                    passwordTextView.setVisibility(View.GONE);
                    copyUsernameBtn.setVisibility(View.GONE);
                    copyPasswordBtn.setVisibility(View.GONE);
                    usernameLabel.setVisibility(View.GONE);
                    passwordLabel.setVisibility(View.GONE);
                    Log.d(TAG_VIEWHOLDER, "No credentials available, hiding all credential fields");
                }
            }

            /**
             * Turns each image path into a full URL and hands the list to a new ImagePagerAdapter,
             * then rebuilds the dots, the page callback and the auto-scroll timer.
             */
            private void setupImageSlider(WebsiteItem website) {
                // getString here is the fragment's, so it needs the fragment to be attached to a
                // context while rows bind.
                String baseUrl = getString(R.string.base_url);
                Log.d(TAG_VIEWHOLDER, "Base URL: " + baseUrl);

                // Get all image paths
                List<String> imagePaths = website.getAllImagePaths();
                List<String> imageUrls = new ArrayList<>();

                Log.d(TAG_VIEWHOLDER, "Raw image paths: " + imagePaths);
                Log.d(TAG_VIEWHOLDER, "Website has multiple images: " + website.hasMultipleImages());

                // Convert image paths to full URLs
                for (String path : imagePaths) {
                    // Null and empty paths are skipped, so imageUrls can be shorter than
                    // imagePaths.
                    if (path != null && !path.isEmpty()) {
                        String fullUrl;
                        // Anything starting with http, which includes https, is kept as it is. A
                        // relative path loses one leading slash and is appended to baseUrl with no
                        // separator added, so /uploads/a.jpg becomes baseUrl followed by
                        // uploads/a.jpg.
                        if (path.startsWith("http")) {
                            // Already a full URL
                            fullUrl = path;
                        } else {
                            // Convert to full URL
                            fullUrl = baseUrl + (path.startsWith("/") ? path.substring(1) : path);
                        }
                        imageUrls.add(fullUrl);
                        Log.d(TAG_VIEWHOLDER, "Converted path to URL: " + path + " -> " + fullUrl);
                    }
                }

                Log.d(TAG_VIEWHOLDER, "Final image URLs: " + imageUrls.size() + " images");

                // Setup ViewPager with images
                if (imageUrls.isEmpty()) {
                    // No images, hide the image slider
                    Log.w(TAG_VIEWHOLDER, "No images found for website: " + website.getTitle());
                    // With no usable image, both the pager and the dots are hidden and the method
                    // stops there.
                    imageViewPager.setVisibility(View.GONE);
                    dotIndicator.setVisibility(View.GONE);
                    return;
                }

                // Made visible again in case a reused row was hidden by the empty case.
                imageViewPager.setVisibility(View.VISIBLE);
                Log.d(TAG_VIEWHOLDER, "Setting up slider with " + imageUrls.size() + " images");

                // Create adapter for ViewPager
                ImagePagerAdapter adapter = new ImagePagerAdapter(imageUrls);
                imageViewPager.setAdapter(adapter);

                // Setup dot indicators
                setupDotIndicators(imageUrls.size());

                // Setup page change listener, in place of the one an earlier bind registered
                imageViewPager.unregisterOnPageChangeCallback(pageChangeCallback);
                // onPageSelected fires for user swipes and for the auto-scroll's setCurrentItem,
                // so the dots follow both.
                pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);
                        setCurrentDot(position);
                        Log.d(TAG_VIEWHOLDER, "Page changed to position: " + position);
                    }
                };
                imageViewPager.registerOnPageChangeCallback(pageChangeCallback);

                // Setup auto-scroll for multiple images
                if (imageUrls.size() > 1) {
                    Log.d(TAG_VIEWHOLDER, "Multiple images detected, setting up auto-scroll");
                    // Auto-scroll runs only with two or more images.
                    setupAutoScroll(imageUrls.size());
                } else {
                    Log.d(TAG_VIEWHOLDER, "Single image, hiding dots and disabling auto-scroll");
                    dotIndicator.setVisibility(View.GONE);
                    // setupDotIndicators has already hidden the dots for one image; this removes
                    // any timer that an earlier bind of this holder left pending.
                    stopAutoScroll();
                }
            }

            /**
             * Builds one 8 dp dot per image, with 4 dp on each side, inside dotIndicator, and
             * marks the first one active.
             */
            private void setupDotIndicators(int count) {
                Log.d(TAG_VIEWHOLDER, "Setting up " + count + " dot indicators");

                // Zero or one image needs no dots, so the container is hidden without clearing its
                // children.
                if (count <= 1) {
                    dotIndicator.setVisibility(View.GONE);
                    return;
                }

                dotIndicator.setVisibility(View.VISIBLE);
                // Dots from a previous bind are removed first, so counts do not add up in a holder
                // that is reused.
                dotIndicator.removeAllViews();

                ImageView[] dots = new ImageView[count];
                for (int i = 0; i < count; i++) {
                    dots[i] = new ImageView(itemView.getContext());
                    dots[i].setImageDrawable(
                            ContextCompat.getDrawable(itemView.getContext(), R.drawable.dot_inactive));

                    // Sizes go through dpToPx, so at density 3.0 each dot is 24 px wide with 12 px
                    // margins.
                    LinearLayout.LayoutParams params =
                            new LinearLayout.LayoutParams(dpToPx(8), dpToPx(8));
                    params.setMargins(dpToPx(4), 0, dpToPx(4), 0);
                    dots[i].setLayoutParams(params);

                    dotIndicator.addView(dots[i]);
                }

                // Set first dot as active
                if (dots.length > 0) {
                    dots[0].setImageDrawable(
                            ContextCompat.getDrawable(itemView.getContext(), R.drawable.dot_active));
                }

                Log.d(TAG_VIEWHOLDER, "Dot indicators setup complete");
            }

            /**
             * Marks the dot at position active and all others inactive; a position at or beyond
             * the number of dots leaves every dot unchanged.
             */
            private void setCurrentDot(int position) {
                if (dotIndicator.getChildCount() > position) {
                    for (int i = 0; i < dotIndicator.getChildCount(); i++) {
                        ImageView dot = (ImageView) dotIndicator.getChildAt(i);
                        if (i == position) {
                            dot.setImageDrawable(
                                    ContextCompat.getDrawable(itemView.getContext(), R.drawable.dot_active));
                        } else {
                            dot.setImageDrawable(
                                    ContextCompat.getDrawable(itemView.getContext(), R.drawable.dot_inactive));
                        }
                    }
                }
            }

            /**
             * Schedules a self-reposting Runnable that moves the pager forward one page every 3000
             * ms and wraps back to the start.
             */
            private void setupAutoScroll(final int totalItems) {
                // Stopping first matters: otherwise the old Runnable would keep its pending post,
                // and two loops would advance the same pager.
                stopAutoScroll(); // Stop any existing auto-scroll

                autoScrollRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // The loop ends by not reposting once the pager has no adapter, as after
                        // cleanup, or has fewer than two pages.
                        if (imageViewPager.getAdapter() != null &&
                                imageViewPager.getAdapter().getItemCount() > 1) {
                            int currentItem = imageViewPager.getCurrentItem();
                            // totalItems is captured at setup; with 3 images, page 2 goes to (2 +
                            // 1) % 3 = 0, and the smooth scroll runs back to the first page.
                            int nextItem = (currentItem + 1) % totalItems;
                            Log.d(TAG_VIEWHOLDER,
                                    "Auto-scroll - Current: " + currentItem + ", Next: " + nextItem);
                            // The true flag animates the move, which also fires the page callback
                            // and so updates the dots.
                            imageViewPager.setCurrentItem(nextItem, true);
                            // Reposting from inside run keeps one pending post per loop, which
                            // stopAutoScroll removes by identity.
                            autoScrollHandler.postDelayed(this, 3000); // 3 seconds
                        }
                    }
                };

                // Start auto-scroll after 3 seconds
                autoScrollHandler.postDelayed(autoScrollRunnable, 3000);
                Log.d(TAG_VIEWHOLDER, "Auto-scroll started with 3000ms delay");
            }

            /**
             * Removes only the pending posts of the current Runnable; before any has been created,
             * as on a first bind of a single-image row, it does nothing.
             */
            private void stopAutoScroll() {
                if (autoScrollHandler != null && autoScrollRunnable != null) {
                    autoScrollHandler.removeCallbacks(autoScrollRunnable);
                    Log.d(TAG_VIEWHOLDER, "Auto-scroll stopped");
                }
            }

            /**
             * Rounds to the nearest pixel: 8 dp at density 2.75 gives 22 px, and 4 dp gives 11 px.
             */
            private int dpToPx(int dp) {
                float density =
                        itemView.getContext().getResources().getDisplayMetrics().density;
                return Math.round(dp * density);
            }

            /**
             * Puts text on the system clipboard under label and confirms with a toast; any
             * exception is logged and shown as a failure toast instead of escaping the click
             * handler.
             */
            private void copyToClipboard(String text, String label) {
                try {
                    ClipboardManager clipboard =
                            (ClipboardManager) itemView.getContext()
                                    .getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(label, text);
                    clipboard.setPrimaryClip(clip);

                    Toast.makeText(
                            itemView.getContext(),
                            label + " copied to clipboard",
                            Toast.LENGTH_SHORT
                    ).show();

                    Log.d(TAG_VIEWHOLDER, "Successfully copied to clipboard: " + label);
                } catch (Exception e) {
                    Log.e(TAG_VIEWHOLDER, "Failed to copy to clipboard: " + e.getMessage());
                    Toast.makeText(itemView.getContext(), "Failed to copy " + label, Toast.LENGTH_SHORT).show();
                }
            }

            /**
             * Called from onViewRecycled; removing the pager adapter releases this row's page
             * views until the next bind sets a new adapter, and it also ends the timer loop's
             * adapter check.
             */
            public void cleanup() {
                stopAutoScroll();
                if (imageViewPager != null) {
                    imageViewPager.setAdapter(null);
                }
            }
        }
    }

    // Image Pager Adapter for ViewPager2
    public class ImagePagerAdapter extends RecyclerView.Adapter<ImagePagerAdapter.ImageViewHolder> {

        /**
         * The preview receives this same list on click, so preview swipes cover exactly the pages
         * of this slider.
         */
        private List<String> imageUrls;
        private static final String TAG_PAGER = "ImagePagerAdapter";

        public ImagePagerAdapter(List<String> imageUrls) {
            this.imageUrls = imageUrls;
            Log.d(TAG_PAGER, "PagerAdapter created with " + imageUrls.size() + " images");
        }

        @NonNull
        @Override
        public ImageViewHolder onCreateViewHolder(
                @NonNull ViewGroup parent,
                int viewType
        ) {
            Log.d(TAG_PAGER, "Creating view holder for image");
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_website_image, parent, false);
            return new ImageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(
                @NonNull ImageViewHolder holder,
                int position
        ) {
            String imageUrl = imageUrls.get(position);
            Log.d(TAG_PAGER, "Binding image at position " + position + ": " + imageUrl);
            holder.bind(imageUrl);
        }

        @Override
        public int getItemCount() {
            return imageUrls.size();
        }

        /**
         * Each page holds one ImageView, and its click listener is set once when the holder is
         * created.
         */
        class ImageViewHolder extends RecyclerView.ViewHolder {
            private static final String TAG_VIEWHOLDER = "ImageViewHolder";
            ImageView imageView;

            public ImageViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.websiteImageView);
                Log.d(TAG_VIEWHOLDER, "ImageViewHolder created");

                // Open the full-screen preview on image click
                imageView.setOnClickListener(v -> {
                    // The position is read at tap time, not bind time, so it matches the page even
                    // after rebinding; NO_POSITION, which occurs while the holder has no position,
                    // is ignored.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        Log.d(TAG_VIEWHOLDER, "Image clicked at position: " + position);
                        // Show preview with swipe support for multiple images
                        showImagePreview(imageUrls, position);
                    }
                });
            }

            public void bind(String imageUrl) {
                Log.d(TAG_VIEWHOLDER, "Loading image: " + imageUrl);

                // fit delays the load until the ImageView has been laid out and resizes the image
                // to its bounds, and centerCrop fills those bounds by cropping the overflow;
                // binding a reused holder replaces any request still pending on the same
                // ImageView.
                Picasso.get()
                        .load(imageUrl)
                        .placeholder(R.drawable.placeholder_image)
                        .error(R.drawable.error_image)
                        .fit()
                        .centerCrop()
                        .into(imageView, new com.squareup.picasso.Callback() {
                            // The callback only logs, since the placeholder and error drawables
                            // already cover what is shown.
                            @Override
                            public void onSuccess() {
                                Log.d(TAG_VIEWHOLDER, "✓ Image loaded successfully: " + imageUrl);
                            }

                            @Override
                            public void onError(Exception e) {
                                Log.e(TAG_VIEWHOLDER, "✗ Failed to load image: " + imageUrl, e);
                            }
                        });
            }
        }
    }

    // Zoom Out Page Transformer
    class ZoomOutPageTransformer implements ViewPager2.PageTransformer {
        /**
         * Pages shrink to no less than 85 percent of their size and fade to no less than half
         * opacity as they move away from the centre.
         */
        private static final float MIN_SCALE = 0.85f;
        private static final float MIN_ALPHA = 0.5f;

        /**
         * position is the page's offset from the centre in page widths: 0 is the current page, and
         * -1 and 1 are its neighbours fully off either side.
         */
        @Override
        public void transformPage(@NonNull View view, float position) {
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();

            // Pages more than one width away are made fully transparent, as are those beyond 1 in
            // the last branch.
            if (position < -1) {
                view.setAlpha(0f);
            } else if (position <= 1) {
                // Scale falls linearly with distance but is clamped: at position 0.1 it is 0.9,
                // and from 0.15 outward it stays at 0.85.
                float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                // Each margin is half the space freed by scaling; on a 1000 by 600 page at scale
                // 0.9, horzMargin is 50 and vertMargin is 30.
                float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                float horzMargin = pageWidth * (1 - scaleFactor) / 2;

                // Shifts the page back toward the centre: with those numbers, a page at 0.1 moves
                // by -50 + 15 = -35 px, and one at -0.1 moves by +35 px.
                if (position < 0) {
                    view.setTranslationX(horzMargin - vertMargin / 2);
                } else {
                    view.setTranslationX(-horzMargin + vertMargin / 2);
                }

                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

                // Maps scale 0.85 to 1 onto alpha 0.5 to 1: scale 0.9 gives 0.5 + 0.05 / 0.15 *
                // 0.5, about 0.67.
                view.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
            } else {
                view.setAlpha(0f);
            }
        }
    }
}
