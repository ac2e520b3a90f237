/*
 * Shows a list of ads fetched from a remote API, with an optional notice above it and a
 * full-screen image preview on top of it. onCreate reads the base address from resources before
 * onCreateView starts two independent asynchronous Retrofit requests: one for the notice and one
 * for the ads. The ads feed an outer RecyclerView adapter, and each row nests a ViewPager2 of that
 * ad's images. Tapping a pager image opens the shared preview overlay, which supports swiping
 * through the same ad's images. A back-press callback and the back button both check the preview
 * first, so back closes an open preview before anything else happens.
 */
package com.custom.vpn;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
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
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AdsFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "AdsFragment";

    private String mParam1;
    private String mParam2;
    /**
     * Read once in onCreate. It is used both as the Retrofit base and as a plain string prefix for
     * image paths, so every request and image URL depends on it being set before onCreateView
     * runs.
     */
    private String baseUrl;

    private LottieAnimationView floatingLoader;
    private RecyclerView recyclerView;
    private AdsAdapter adapter;
    private ImageView back;

    // Image preview components
    private View imagePreviewLayout;
    private ImageView previewImageView, btnClosePreview;

    // Notice components
    private LinearLayout noticeLayout;
    private TextView noticeTextView, noticeSeeMoreButton;
    /**
     * Set by the notice pre-draw check. It is true only when the collapsed four-line notice was
     * actually cut off with an ellipsis.
     */
    private boolean noticeNeedsSeeMore = false;
    /**
     * Starts collapsed. toggleNoticeExpansion flips it, and the pre-draw check resets it to false
     * whenever the toggle button is shown.
     */
    private boolean isNoticeExpanded = false;

    // Back press callback
    private OnBackPressedCallback backPressedCallback;

    public AdsFragment() {
    }

    /**
     * Stores both values in the arguments Bundle so onCreate can read them back, including when
     * the system recreates the fragment.
     */
    public static AdsFragment newInstance(String param1, String param2) {
        AdsFragment fragment = new AdsFragment();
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

        // Get base URL from strings.xml
        baseUrl = getString(R.string.base_url);
        System.out.println("🏠 Base URL from strings.xml: " + baseUrl);

        // Initialize back press callback
        setupBackPressedCallback();
    }

    private void setupBackPressedCallback() {
        // The callback is enabled from the start. While enabled, it consumes every system back
        // press: it closes an open preview and otherwise does nothing, so the press never reaches
        // the activity.
        backPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Log.d(TAG, "Back pressed in AdsFragment");

                // If image preview is open, close it instead of navigating back
                if (imagePreviewLayout != null && imagePreviewLayout.getVisibility() == View.VISIBLE) {
                    hideImagePreview();
                    Log.d(TAG, "Image preview hidden, back press consumed");
                } else {
                    // Prevent navigation back to main activity
                    Log.d(TAG, "Back press prevented in AdsFragment");
                }
            }
        };

        // Add the callback to the activity
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters here. Views must be found before the preview is wired and before
        // showLoading hides the list, and both requests are started only after the views they
        // update exist.
        View view = inflater.inflate(R.layout.fragment_ads, container, false);

        back = view.findViewById(R.id.back);
        back.setOnClickListener(v -> handleBackPressed());

        initViews(view);
        initImagePreview(view);
        // Hides the list and plays the loader until the ads callback calls hideLoading. The notice
        // request does not touch the loader, so it may finish before or after the ads.
        showLoading();

        // Fetch notice with ID 1 and load ads data
        fetchNoticeById(1);
        fetchAdsData();

        return view;
    }

    private void initViews(View view) {
        floatingLoader = view.findViewById(R.id.floatingLoader);
        recyclerView = view.findViewById(R.id.recyclerView);
        noticeLayout = view.findViewById(R.id.noticeLayout);
        noticeTextView = view.findViewById(R.id.notice);
        noticeSeeMoreButton = view.findViewById(R.id.noticeSeeMoreButton);

        // A vertical list is used. Without a layout manager the RecyclerView would lay out no rows
        // at all.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        setupNoticeSeeMoreButton();
    }

    private void setupNoticeSeeMoreButton() {
        if (noticeSeeMoreButton != null) {
            noticeSeeMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleNoticeExpansion();
                }
            });
        }
    }

    /**
     * Collapsed means four lines with a trailing ellipsis, the same limit displayNotice sets.
     * Integer.MAX_VALUE as the max line count effectively removes the limit.
     */
    private void toggleNoticeExpansion() {
        isNoticeExpanded = !isNoticeExpanded;

        if (isNoticeExpanded) {
            noticeTextView.setMaxLines(Integer.MAX_VALUE);
            noticeTextView.setEllipsize(null);
            noticeSeeMoreButton.setText("Show Less");
        } else {
            noticeTextView.setMaxLines(4);
            noticeTextView.setEllipsize(android.text.TextUtils.TruncateAt.END);
            noticeSeeMoreButton.setText("Show More");
        }
    }

    // Fetch specific notice by ID
    private void fetchNoticeById(int noticeId) {
        // Builds a fresh Retrofit instance for each call, with Gson turning the JSON body into
        // NoticeResponse. Retrofit rejects a base whose path does not end in a slash, so baseUrl
        // has to end with one.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiService apiService = retrofit.create(ApiService.class);
        Call<NoticeResponse> call = apiService.getNoticeById(noticeId);

        call.enqueue(new Callback<NoticeResponse>() {
            @Override
            public void onResponse(Call<NoticeResponse> call, Response<NoticeResponse> response) {
                // A non-2xx status or an empty body both lead to hideNotice. An HTTP 200 whose
                // payload reports failure is handled separately below.
                if (response.isSuccessful() && response.body() != null) {
                    NoticeResponse noticeResponse = response.body();

                    if (noticeResponse.isSuccess()) {
                        List<Notice> notices = noticeResponse.getData();
                        if (notices != null && !notices.isEmpty()) {
                            Notice notice = notices.get(0);
                            // The notice is shown only if the first returned item has id 1. This
                            // literal check is independent of the noticeId argument, so for
                            // example a request for 2 that returns id 2 would still be hidden.
                            if (notice.getId() == 1) {
                                displayNotice(notice);
                                Log.d(TAG, "Notice ID 1 displayed successfully");
                            } else {
                                hideNotice();
                                Log.d(TAG, "Notice ID mismatch, expected 1 but got: " + notice.getId());
                            }
                        } else {
                            hideNotice();
                            Log.d(TAG, "No notice found with ID: " + noticeId);
                        }
                    } else {
                        hideNotice();
                        Log.d(TAG, "API returned failure: " + noticeResponse.getMessage());
                    }
                } else {
                    hideNotice();
                    Log.e(TAG, "Failed to fetch notice: " + response.message());
                }
            }

            @Override
            public void onFailure(Call<NoticeResponse> call, Throwable t) {
                // A network or parsing failure also hides the notice, so a failed fetch leaves the
                // layout collapsed instead of showing stale or empty text.
                hideNotice();
                Log.e(TAG, "Error fetching notice: " + t.getMessage());
            }
        });
    }

    /**
     * Does nothing if any view or the text is null; in that case the layout keeps its current
     * visibility. The four-line limit is applied before the check so the pre-draw measurement sees
     * the collapsed layout.
     */
    private void displayNotice(Notice notice) {
        if (noticeLayout != null && noticeTextView != null && notice != null && notice.getNotice() != null) {
            String noticeText = notice.getNotice();
            noticeTextView.setText(noticeText);
            noticeLayout.setVisibility(View.VISIBLE);

            noticeTextView.setMaxLines(4);
            noticeTextView.setEllipsize(android.text.TextUtils.TruncateAt.END);

            // The text has not been laid out yet at this point, so whether it overflows is decided
            // later, just before the next draw.
            checkIfNoticeNeedsSeeMore(noticeText);

            Log.d(TAG, "Notice ID " + notice.getId() + " displayed: " + noticeText);
        }
    }

    private void checkIfNoticeNeedsSeeMore(String noticeText) {
        if (noticeSeeMoreButton == null || noticeTextView == null) return;

        noticeTextView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first makes this run exactly once per displayNotice call.
                // Otherwise it would run before every frame and keep resetting the button.
                noticeTextView.getViewTreeObserver().removeOnPreDrawListener(this);

                Layout layout = noticeTextView.getLayout();
                if (layout != null) {
                    int lineCount = layout.getLineCount();
                    if (lineCount > 0) {
                        int ellipsisCount = layout.getEllipsisCount(lineCount - 1);
                        noticeNeedsSeeMore = ellipsisCount > 0;

                        Log.d(TAG, "Notice Line count: " + lineCount + ", Ellipsis count: " + ellipsisCount + ", Needs See More: " + noticeNeedsSeeMore);
                    } else {
                        noticeNeedsSeeMore = false;
                    }
                } else {
                    noticeNeedsSeeMore = false;
                }

                if (noticeNeedsSeeMore) {
                    noticeSeeMoreButton.setVisibility(View.VISIBLE);
                    noticeSeeMoreButton.setText("Show More");
                    isNoticeExpanded = false;
                } else {
                    noticeSeeMoreButton.setVisibility(View.GONE);
                    // When nothing was truncated, the line limit is lifted. A later size change
                    // then cannot clip text while no toggle button is visible.
                    noticeTextView.setMaxLines(Integer.MAX_VALUE);
                    noticeTextView.setEllipsize(null);
                }

                // Returning true lets the pending frame draw; false would cancel it.
                return true;
            }
        });
    }

    /**
     * Only changes visibility, so text from an earlier notice stays in the TextView while the
     * layout is gone.
     */
    private void hideNotice() {
        if (noticeLayout != null) {
            noticeLayout.setVisibility(View.GONE);
            Log.d(TAG, "Notice hidden");
        }
    }

    /**
     * Handles the on-screen back view. It closes an open preview, and otherwise disables the
     * callback so the activity's own back handling can run.
     */
    private void handleBackPressed() {
        if (imagePreviewLayout != null && imagePreviewLayout.getVisibility() == View.VISIBLE) {
            hideImagePreview();
        } else {
            // Disable the callback temporarily to allow normal back navigation
            backPressedCallback.setEnabled(false);
            // The callback is off at this point, so this press is not swallowed by
            // handleOnBackPressed. onResume turns the callback back on if the fragment becomes
            // visible again.
            requireActivity().onBackPressed();
        }
    }

    /**
     * Each view is looked up, and the method stops early when a required one is missing. The
     * preview methods test these fields for null, so a missing layout turns showing and hiding
     * into no-ops with an error log.
     */
    private void initImagePreview(View rootView) {
        try {
            imagePreviewLayout = rootView.findViewById(R.id.imagePreviewLayout);
            previewImageView = rootView.findViewById(R.id.previewImageView);
            btnClosePreview = rootView.findViewById(R.id.btnClosePreview);

            // Returning here leaves imagePreviewLayout null. The back-press checks then always
            // fall through to their non-preview branch.
            if (imagePreviewLayout == null) {
                Log.e(TAG, "imagePreviewLayout not found in layout");
                return;
            }

            if (previewImageView == null) {
                Log.e(TAG, "previewImageView not found in layout");
                return;
            }

            // Set up close button click (if exists)
            if (btnClosePreview != null) {
                btnClosePreview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideImagePreview();
                    }
                });
            } else {
                Log.w(TAG, "btnClosePreview not found - using background click to close");
            }

            // Set up background click to close (always active)
            imagePreviewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideImagePreview();
                }
            });

            // Prevent clicks on the image from closing the preview
            previewImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Do nothing - this prevents the image click from bubbling up
                }
            });

            // Hide initially
            imagePreviewLayout.setVisibility(View.GONE);

        } catch (Exception e) {
            Log.e(TAG, "Error initializing image preview", e);
        }
    }

    /**
     * Show image preview from URL
     */
    public void showImagePreview(String imageUrl) {
        // The Picasso load starts before the overlay fades in, so the placeholder shows until the
        // image arrives. A failed load shows the error drawable instead of leaving the view empty.
        if (imagePreviewLayout != null && previewImageView != null) {
            Log.d(TAG, "Showing image preview: " + imageUrl);

            // Load image using Picasso
            Picasso.get()
                    .load(imageUrl)
                    .placeholder(R.drawable.placeholder_image)
                    .error(R.drawable.error_image)
                    .into(previewImageView);

            // Show the preview with animation
            imagePreviewLayout.setVisibility(View.VISIBLE);
            // Alpha is reset to 0 before animating to 1 over 300 ms, so each opening starts from
            // transparent regardless of an earlier animation.
            imagePreviewLayout.setAlpha(0f);
            imagePreviewLayout.animate().alpha(1f).setDuration(300).start();

        } else {
            Log.e(TAG, "Image preview views not initialized");
        }
    }

    /**
     * Show multiple images preview with swipe navigation
     */
    public void showImagePreview(List<String> imageUrls, int currentPosition) {
        // An empty or null list returns before anything is shown. currentPosition must be a valid
        // index into the list, otherwise get throws.
        if (imageUrls == null || imageUrls.isEmpty()) {
            Log.w(TAG, "No image URLs provided for preview");
            return;
        }

        // The tapped image is shown first. The touch handling below only decides what a swipe
        // shows next.
        String imageUrl = imageUrls.get(currentPosition);
        showImagePreview(imageUrl);

        // If multiple images, add swipe gesture support using basic touch detection; a single
        // image drops the listener an earlier preview left, so swipes no longer show its images
        if (imageUrls.size() > 1) {
            setupSwipeGestures(imageUrls, currentPosition);
        } else if (previewImageView != null) {
            previewImageView.setOnTouchListener(null);
        }
    }

    /**
     * Setup basic swipe gestures using TouchListener
     */
    private void setupSwipeGestures(List<String> imageUrls, int startPosition) {
        if (previewImageView == null) return;

        // A one-element array lets the anonymous listener update the position across touches,
        // since a captured local must be effectively final. It starts at the tapped image's index.
        final int[] currentPosition = {startPosition};

        previewImageView.setOnTouchListener(new View.OnTouchListener() {
            private float startX;
            // Measured in the pixels that MotionEvent.getX reports, so the same swipe length is a
            // shorter physical distance on denser screens.
            private final float MIN_DISTANCE = 100; // Minimum swipe distance

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();
                        // Returning true on ACTION_DOWN claims the gesture. Without it, the view
                        // would not receive the matching ACTION_UP.
                        return true;

                    case MotionEvent.ACTION_UP:
                        float endX = event.getX();
                        float deltaX = endX - startX;

                        if (Math.abs(deltaX) > MIN_DISTANCE) {
                            // The index wraps in both directions. With 3 images at index 0, a
                            // right swipe gives (0 - 1 + 3) % 3 = 2, and a left swipe from 2 gives
                            // (2 + 1) % 3 = 0.
                            if (deltaX > MIN_DISTANCE) {
                                // Swipe right - previous image
                                currentPosition[0] = (currentPosition[0] - 1 + imageUrls.size()) % imageUrls.size();
                                Log.d(TAG, "Swipe right - showing previous image: " + currentPosition[0]);
                            } else if (deltaX < -MIN_DISTANCE) {
                                // Swipe left - next image
                                currentPosition[0] = (currentPosition[0] + 1) % imageUrls.size();
                                Log.d(TAG, "Swipe left - showing next image: " + currentPosition[0]);
                            }

                            // Update the displayed image
                            String newImageUrl = imageUrls.get(currentPosition[0]);
                            Picasso.get()
                                    .load(newImageUrl)
                                    .placeholder(R.drawable.placeholder_image)
                                    .error(R.drawable.error_image)
                                    .into(previewImageView);
                        }

                        // Call performClick for accessibility
                        v.performClick();
                        // A tap shorter than the threshold still reaches performClick, which runs
                        // the image's empty click listener. A tap on the image therefore never
                        // closes the preview.
                        return true;

                    default:
                        // Other actions such as ACTION_MOVE are not consumed.
                        return false;
                }
            }
        });
    }

    /**
     * Hide image preview
     */
    public void hideImagePreview() {
        // Only a visible overlay is faded out, so calling this while the preview is hidden does
        // nothing. The back handlers rely on that check.
        if (imagePreviewLayout != null && imagePreviewLayout.getVisibility() == View.VISIBLE) {
            Log.d(TAG, "Hiding image preview");

            // Hide with animation
            imagePreviewLayout.animate()
                    .alpha(0f)
                    .setDuration(300)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            imagePreviewLayout.setVisibility(View.GONE);
                            // Alpha goes back to 1 after hiding so the layout is fully opaque in
                            // its resting state. showImagePreview still sets 0 itself before
                            // fading in.
                            imagePreviewLayout.setAlpha(1f);
                        }
                    })
                    .start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enable back press callback when fragment becomes visible
        if (backPressedCallback != null && !backPressedCallback.isEnabled()) {
            // Undoes the setEnabled(false) from handleBackPressed when the user returns to this
            // fragment, so system back presses are intercepted again.
            backPressedCallback.setEnabled(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clean up Picasso requests if needed
        if (previewImageView != null) {
            // Stops any pending Picasso load that would otherwise deliver into the preview view
            // after the fragment's views are gone.
            Picasso.get().cancelRequest(previewImageView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clean up callback
        if (backPressedCallback != null) {
            // Detaches the callback from the dispatcher once the fragment itself is destroyed.
            backPressedCallback.remove();
        }
    }

    /**
     * The loader and the list are kept mutually exclusive: while one is visible, the other is
     * gone.
     */
    private void showLoading() {
        if (floatingLoader != null) {
            floatingLoader.setVisibility(View.VISIBLE);
            floatingLoader.playAnimation();
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Pausing the Lottie animation keeps it from running while hidden. Every ads outcome reaches
     * this method, either directly or through showEmptyState.
     */
    private void hideLoading() {
        if (floatingLoader != null) {
            floatingLoader.setVisibility(View.GONE);
            floatingLoader.pauseAnimation();
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void showEmptyState() {
        hideLoading();
        Toast.makeText(getContext(), "No ads found", Toast.LENGTH_SHORT).show();
    }

    private void fetchAdsData() {
        // Called again here even though onCreateView already did, so this method also works as a
        // standalone refresh.
        showLoading();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiService apiService = retrofit.create(ApiService.class);
        Call<AdsResponse> call = apiService.getAds();

        call.enqueue(new Callback<AdsResponse>() {
            @Override
            public void onResponse(Call<AdsResponse> call, Response<AdsResponse> response) {
                // Dropped once the fragment has left its activity: the toasts need its context.
                if (!isAdded()) return;
                if (response.isSuccessful() && response.body() != null) {
                    AdsResponse adsResponse = response.body();

                    if (adsResponse.isSuccess()) {
                        List<Ad> ads = adsResponse.getData();
                        if (ads != null && !ads.isEmpty()) {
                            System.out.println("✅ API Success - Loaded " + ads.size() + " ads");

                            logAdDetails(ads);

                            // A new adapter wraps the response list directly. Replacing it drops
                            // the previous rows and their holders on the next layout.
                            adapter = new AdsAdapter(ads);
                            recyclerView.setAdapter(adapter);
                            // The loader is hidden only after the adapter is set, so the list
                            // becomes visible with its data already attached.
                            hideLoading();
                        } else {
                            showEmptyState();
                        }
                    } else {
                        hideLoading();
                        Toast.makeText(getContext(), "Failed: " + adsResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    hideLoading();
                    Toast.makeText(getContext(), "Failed to load ads data", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<AdsResponse> call, Throwable t) {
                if (!isAdded()) return;
                hideLoading();
                Toast.makeText(getContext(), "Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Writes every ad's fields and image paths to the debug log, one block per ad between start
     * and end markers. It has no effect on what is displayed.
     */
    private void logAdDetails(List<Ad> ads) {
        Log.d(TAG, "=== AD DETAILS ===");
        for (int i = 0; i < ads.size(); i++) {
            Ad ad = ads.get(i);
            Log.d(TAG, "Ad [" + i + "]: " + ad.getTitle());
            Log.d(TAG, "  - ID: " + ad.getId());
            Log.d(TAG, "  - Description: " + ad.getDescription());
            Log.d(TAG, "  - WhatsApp: " + ad.getWhatsappNumber());
            Log.d(TAG, "  - Legacy Image Path: " + ad.getImagePath());
            Log.d(TAG, "  - Image Count: " + ad.getImageCount());

            if (ad.getImages() != null) {
                Log.d(TAG, "  - Images array size: " + ad.getImages().size());
                for (int j = 0; j < ad.getImages().size(); j++) {
                    AdImage img = ad.getImages().get(j);
                    Log.d(TAG, "    Image [" + j + "]:");
                    Log.d(TAG, "      - Path: " + img.getImagePath());
                    Log.d(TAG, "      - Order: " + img.getDisplayOrder());
                }
            } else {
                Log.d(TAG, "  - Images array: null");
            }

            // This uses the same list that setupImagePager later turns into pager URLs, so the
            // logged paths match what each row loads.
            List<String> allImages = ad.getAllImagePaths();
            Log.d(TAG, "  - All Image Paths: " + allImages.size());
            for (String path : allImages) {
                Log.d(TAG, "    - " + path);
            }

            Log.d(TAG, "  - Has Multiple Images: " + ad.hasMultipleImages());
            Log.d(TAG, "----------------------------------------");
        }
        Log.d(TAG, "=== END AD DETAILS ===");
    }

    // Adapter for the list of ads
    private class AdsAdapter extends RecyclerView.Adapter<AdsAdapter.AdViewHolder> {
        private static final String TAG_ADAPTER = "AdsAdapter";
        /**
         * Holds the list passed in from the response. Rows are bound by index into it.
         */
        private List<Ad> ads;

        public AdsAdapter(List<Ad> ads) {
            this.ads = ads;
            Log.d(TAG_ADAPTER, "Adapter created with " + ads.size() + " ads");
        }

        @Override
        public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Log.d(TAG_ADAPTER, "Creating ad view holder");
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_ads, parent, false);
            return new AdViewHolder(view);
        }

        @Override
        public void onBindViewHolder(AdViewHolder holder, int position) {
            // Each visible row looks up its ad by adapter position, and the holder fills every
            // view from that one object.
            Ad ad = ads.get(position);
            Log.d(TAG_ADAPTER, "Binding ad at position " + position + ": " + ad.getTitle());
            holder.bind(ad);
        }

        @Override
        public int getItemCount() {
            Log.d(TAG_ADAPTER, "Ad item count: " + ads.size());
            return ads != null ? ads.size() : 0;
        }

        /**
         * Holders are recycled between ads. Every per-ad state, meaning expansion, the overflow
         * flag and the scroll task, must therefore be reset in bind.
         */
        class AdViewHolder extends RecyclerView.ViewHolder {
            private static final String TAG_VIEWHOLDER = "AdViewHolder";
            private ViewPager2 imageViewPager;
            private LinearLayout dotIndicator;
            private TextView adTitle;
            private TextView adDescription;
            private TextView seeMoreButton;
            private TextView whatsappButton;
            private boolean isExpanded = false;
            private boolean needsSeeMore = false;
            /**
             * Identifies the current auto-scroll task. Each scheduled run compares itself against
             * this field and stops rescheduling once the field points elsewhere.
             */
            private Runnable autoScrollRunnable;

            public AdViewHolder(View itemView) {
                super(itemView);
                Log.d(TAG_VIEWHOLDER, "AdViewHolder created");
                imageViewPager = itemView.findViewById(R.id.imageViewPager);
                dotIndicator = itemView.findViewById(R.id.dotIndicator);
                adTitle = itemView.findViewById(R.id.adTitle);
                adDescription = itemView.findViewById(R.id.adDescription);
                seeMoreButton = itemView.findViewById(R.id.seeMoreButton);
                whatsappButton = itemView.findViewById(R.id.whatsappButton);

                setupSeeMoreButton();
            }

            private void setupSeeMoreButton() {
                if (seeMoreButton != null) {
                    seeMoreButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toggleDescription();
                        }
                    });
                }
            }

            /**
             * Mirrors the notice toggle, but with a three-line collapsed limit that matches the
             * one bind applies.
             */
            private void toggleDescription() {
                isExpanded = !isExpanded;

                if (isExpanded) {
                    adDescription.setMaxLines(Integer.MAX_VALUE);
                    adDescription.setEllipsize(null);
                    seeMoreButton.setText("See Less");
                } else {
                    adDescription.setMaxLines(3);
                    adDescription.setEllipsize(android.text.TextUtils.TruncateAt.END);
                    seeMoreButton.setText("See More");
                }
            }

            public void bind(Ad ad) {
                Log.d(TAG_VIEWHOLDER, "Binding ad: " + ad.getTitle());

                // Cleared because a recycled holder may still carry the expanded state of the ad
                // it showed before.
                isExpanded = false;
                needsSeeMore = false;

                if (adTitle != null) {
                    adTitle.setText(ad.getTitle() != null ? ad.getTitle() : "No Title");
                }

                if (adDescription != null) {
                    // A null description shows placeholder text. That text also goes through the
                    // same overflow check.
                    String description = ad.getDescription() != null ? ad.getDescription() : "No Description";
                    adDescription.setText(description);
                    adDescription.setMaxLines(3);
                    adDescription.setEllipsize(android.text.TextUtils.TruncateAt.END);

                    checkIfNeedsSeeMore(description);
                }

                if (whatsappButton != null) {
                    whatsappButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener captures this ad, so rebinding replaces it and a
                            // recycled row opens the link of the ad it now shows. An empty or null
                            // link only shows a toast.
                            if (ad.getWhatsappUrl() != null && !ad.getWhatsappUrl().isEmpty()) {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(ad.getWhatsappUrl()));
                                    // Any exception from starting the view intent, such as no app
                                    // handling the link, is caught and reported with a toast
                                    // instead of crashing.
                                    startActivity(intent);
                                } catch (Exception e) {
                                    Toast.makeText(getContext(), "Cannot open WhatsApp", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getContext(), "WhatsApp number not available", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                // The image pager is set up last and independently of the text, so a row with no
                // images still shows its title and description.
                setupImagePager(ad);
            }

            /**
             * Works like the notice check, but against a three-line limit. The decision waits
             * until just before the next draw, once the description has a layout.
             */
            private void checkIfNeedsSeeMore(String description) {
                if (seeMoreButton == null || adDescription == null) return;

                adDescription.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removed on first call so the decision is made once per bind. Otherwise
                        // it would run again before every frame of the recycled row.
                        adDescription.getViewTreeObserver().removeOnPreDrawListener(this);

                        Layout layout = adDescription.getLayout();
                        if (layout != null) {
                            int lineCount = layout.getLineCount();
                            if (lineCount > 0) {
                                int ellipsisCount = layout.getEllipsisCount(lineCount - 1);
                                needsSeeMore = ellipsisCount > 0;

                                Log.d(TAG_VIEWHOLDER, "Line count: " + lineCount + ", Ellipsis count: " + ellipsisCount + ", Needs See More: " + needsSeeMore);
                            } else {
                                needsSeeMore = false;
                            }
                        } else {
                            needsSeeMore = false;
                        }

                        if (needsSeeMore) {
                            seeMoreButton.setVisibility(View.VISIBLE);
                            seeMoreButton.setText("See More");
                        } else {
                            seeMoreButton.setVisibility(View.GONE);
                            // With no overflow, the limit is lifted and the button hidden, so the
                            // whole text shows with no toggle.
                            adDescription.setMaxLines(Integer.MAX_VALUE);
                            adDescription.setEllipsize(null);
                        }

                        return true;
                    }
                });
            }

            /**
             * Decides overflow by measurement instead of by ellipsis. It lays out a throwaway
             * TextView at 16sp and compares its height with three lines of the real view.
             */
            private void setupDescriptionVisibility(String description) {
                if (seeMoreButton == null) return;

                TextView tempTextView = new TextView(itemView.getContext());
                tempTextView.setText(description);
                tempTextView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 16);

                tempTextView.setMaxLines(Integer.MAX_VALUE);
                // The throwaway view is measured at exactly the description's current width with
                // unbounded height. If the description has not been laid out yet, that width is 0.
                tempTextView.measure(
                        View.MeasureSpec.makeMeasureSpec(adDescription.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                );

                int totalTextHeight = tempTextView.getMeasuredHeight();
                // For example, with a 20px line height the cutoff is 60px, so a measured text
                // height of 61px or more shows the See More button.
                int threeLineHeight = adDescription.getLineHeight() * 3;

                if (totalTextHeight > threeLineHeight) {
                    seeMoreButton.setVisibility(View.VISIBLE);
                    adDescription.setMaxLines(3);
                    adDescription.setEllipsize(android.text.TextUtils.TruncateAt.END);
                    seeMoreButton.setText("See More");
                    isExpanded = false;
                } else {
                    seeMoreButton.setVisibility(View.GONE);
                    adDescription.setMaxLines(Integer.MAX_VALUE);
                    adDescription.setEllipsize(null);
                }
            }

            /**
             * Builds the full URL list for this ad and either hides the pager or fills it with a
             * fresh adapter. Auto-scroll and dots are set up only for multiple images.
             */
            private void setupImagePager(Ad ad) {
                if (imageViewPager == null) return;
                // Ends the scroll task of the ad this holder showed before
                autoScrollRunnable = null;

                Log.d(TAG_VIEWHOLDER, "Setting up image pager for ad: " + ad.getTitle());

                // The paths come from the ad model's own combination of its image fields, and this
                // method only turns them into URLs.
                List<String> imagePaths = ad.getAllImagePaths();
                List<String> imageUrls = new ArrayList<>();

                Log.d(TAG_VIEWHOLDER, "Raw image paths: " + imagePaths);

                for (String imagePath : imagePaths) {
                    // Plain concatenation with no separator added, so the base and the path must
                    // together form a valid URL as they are.
                    String fullUrl = baseUrl + imagePath;
                    imageUrls.add(fullUrl);
                    Log.d(TAG_VIEWHOLDER, "Converted path to URL: " + imagePath + " -> " + fullUrl);
                }

                Log.d(TAG_VIEWHOLDER, "Final image URLs: " + imageUrls.size() + " images");

                // With no images, the pager and dots are hidden and no adapter is set. The cleared
                // scroll field means no new scroll task starts for this row.
                if (imageUrls.isEmpty()) {
                    Log.w(TAG_VIEWHOLDER, "No images found for ad: " + ad.getTitle());
                    imageViewPager.setVisibility(View.GONE);
                    if (dotIndicator != null) {
                        dotIndicator.setVisibility(View.GONE);
                    }
                    return;
                }

                imageViewPager.setVisibility(View.VISIBLE);

                Log.d(TAG_VIEWHOLDER, "Setting up ViewPager with " + imageUrls.size() + " images");
                // A new pager adapter is created per bind, so a recycled row never shows the
                // previous ad's images.
                AdImagePagerAdapter adapter = new AdImagePagerAdapter(imageUrls);
                imageViewPager.setAdapter(adapter);

                if (dotIndicator != null) {
                    setupDotIndicators(imageUrls.size());
                }

                // Only two or more images start auto-scroll. A single image also hides the dots,
                // although setupDotIndicators already hides them for a count of 1.
                if (imageUrls.size() > 1) {
                    Log.d(TAG_VIEWHOLDER, "Multiple images detected, setting up auto-scroll");
                    setupAutoScroll();
                } else {
                    Log.d(TAG_VIEWHOLDER, "Single image, hiding dots");
                    if (dotIndicator != null) {
                        dotIndicator.setVisibility(View.GONE);
                    }
                }
            }

            /**
             * Rebuilds the dot row from scratch on every bind. removeAllViews drops the dots left
             * from the ad previously shown in this holder.
             */
            private void setupDotIndicators(int count) {
                if (dotIndicator == null) return;

                Log.d(TAG_VIEWHOLDER, "Setting up " + count + " dot indicators");

                if (count <= 1) {
                    dotIndicator.setVisibility(View.GONE);
                    return;
                }

                dotIndicator.setVisibility(View.VISIBLE);
                dotIndicator.removeAllViews();

                ImageView[] dots = new ImageView[count];
                for (int i = 0; i < count; i++) {
                    dots[i] = new ImageView(itemView.getContext());
                    dots[i].setImageResource(R.drawable.dot_inactive);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // These margins are raw pixels, not density-independent units, so dot spacing
                    // varies with screen density.
                    params.setMargins(6, 0, 6, 0);

                    dotIndicator.addView(dots[i], params);
                }
                // Only the first dot is marked active at setup. count is at least 2 here, so index
                // 0 always exists.
                dots[0].setImageResource(R.drawable.dot_active);

                Log.d(TAG_VIEWHOLDER, "Dot indicators setup complete");
            }

            /**
             * Each bind of a multi-image ad posts a new repeating task; the task reschedules
             * itself while it is the holder's current one and the pager has an adapter.
             */
            private void setupAutoScroll() {
                if (imageViewPager == null) return;

                Log.d(TAG_VIEWHOLDER, "Setting up auto-scroll with 3000ms delay");

                // Assigning the field here makes this task the current one. A later bind clears or
                // replaces the field, which stops this task at its next run.
                autoScrollRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // The identity check ends the loop for a holder that has been rebound. An
                        // adapter-less pager also stops it.
                        if (this == autoScrollRunnable && imageViewPager.getAdapter() != null) {
                            int currentItem = imageViewPager.getCurrentItem();
                            int totalItems = imageViewPager.getAdapter().getItemCount();

                            Log.d(TAG_VIEWHOLDER, "Auto-scroll - Current: " + currentItem + ", Total: " + totalItems);

                            // Advances one page and wraps to the start. With 3 images, it goes 0
                            // to 1, 1 to 2, then 2 back to 0 every 3 seconds.
                            if (currentItem < totalItems - 1) {
                                imageViewPager.setCurrentItem(currentItem + 1);
                            } else {
                                imageViewPager.setCurrentItem(0);
                            }

                            // Reposting itself is what makes the task repeat. A run that fails the
                            // check above simply does not repost and ends.
                            imageViewPager.postDelayed(this, 3000);
                        }
                    }
                };
                // The first move happens 3000 ms after binding, not immediately, so the first
                // image stays on screen for the full interval.
                imageViewPager.postDelayed(autoScrollRunnable, 3000);
            }
        }
    }

    // Pager adapter for ad images, opens the full preview on click
    public class AdImagePagerAdapter extends RecyclerView.Adapter<AdImagePagerAdapter.ImageViewHolder> {
        private static final String TAG_PAGER = "AdImagePagerAdapter";
        /**
         * Full image URLs for one ad, in display order. The same list is handed to the preview so
         * swiping there follows this order.
         */
        private List<String> imageUrls;

        public AdImagePagerAdapter(List<String> imageUrls) {
            this.imageUrls = imageUrls;
            Log.d(TAG_PAGER, "PagerAdapter created with " + imageUrls.size() + " images");

            for (int i = 0; i < imageUrls.size(); i++) {
                Log.d(TAG_PAGER, "Image URL [" + i + "]: " + imageUrls.get(i));
            }
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Log.d(TAG_PAGER, "Creating view holder for image");
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_ads_image, parent, false);
            return new ImageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, int position) {
            // Each page binds one URL by its position, and the page count equals the list size.
            String imageUrl = imageUrls.get(position);
            Log.d(TAG_PAGER, "Binding image at position " + position + ": " + imageUrl);
            holder.bind(imageUrl);
        }

        @Override
        public int getItemCount() {
            Log.d(TAG_PAGER, "Item count: " + imageUrls.size());
            return imageUrls.size();
        }

        /**
         * The click listener is set once per holder and reads the adapter position at click time,
         * so it stays correct after the holder is rebound to another page.
         */
        class ImageViewHolder extends RecyclerView.ViewHolder {
            private static final String TAG_VIEWHOLDER = "ImageViewHolder";
            ImageView imageView;

            public ImageViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.adsImageView);
                Log.d(TAG_VIEWHOLDER, "ImageViewHolder created");

                // Set click listener for full preview
                if (imageView != null) {
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // getAdapterPosition returns NO_POSITION while the holder is detached
                            // or its position is being updated. Such a click is ignored.
                            int position = getAdapterPosition();
                            if (position != RecyclerView.NO_POSITION) {
                                Log.d(TAG_VIEWHOLDER, "Image clicked at position: " + position);
                                // Passing this adapter's whole URL list lets the preview swipe
                                // across all of the same ad's images, starting at the tapped one.
                                showImagePreview(imageUrls, position);
                            }
                        }
                    });
                } else {
                    Log.e(TAG_VIEWHOLDER, "adsImageView not found in item_ads_image layout");
                }
            }

            public void bind(String imageUrl) {
                if (imageView == null) return;

                Log.d(TAG_VIEWHOLDER, "Loading image: " + imageUrl);

                // fit waits until the view has its measured size and resizes the image to it, and
                // centerCrop fills that size by cropping the overflow.
                Picasso.get()
                        .load(imageUrl)
                        .placeholder(R.drawable.placeholder_image)
                        .error(R.drawable.error_image)
                        .fit()
                        .centerCrop()
                        .into(imageView, new com.squareup.picasso.Callback() {
                            // The callback only logs. Placeholder and error drawables are already
                            // handled by the request itself.
                            @Override
                            public void onSuccess() {
                                Log.d(TAG_VIEWHOLDER, "✓ Image loaded successfully: " + imageUrl);
                            }

                            @Override
                            public void onError(Exception e) {
                                Log.e(TAG_VIEWHOLDER, "✗ Failed to load image: " + imageUrl, e);
                                Log.e(TAG_VIEWHOLDER, "Error details: " + e.getMessage());
                            }
                        });
            }
        }
    }
}
