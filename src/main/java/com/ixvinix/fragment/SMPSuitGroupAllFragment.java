/*
 * Shows the videos of one BundleVideoList, passed in the fragment arguments, as a three-column
 * grid of titled, rounded thumbnails. onCreateView reads the arguments and spacing,
 * onActivityCreated finds the RecyclerView and attaches a BundleVideoAdapter, and a tapped cell
 * opens that video together with the category and openWithSuit values from the arguments.
 */
package com.ixvinix.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import account.AccountManager;

import session.SessionManager;

import com.squareup.picasso.Picasso;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.BundleVideo;
import com.solnonia.VOD_lib.domain.BundleVideoList;

import image.ImageUrlResolver;

public class SMPSuitGroupAllFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public BundleVideoList videoList;
    public float spacing;
    /**
     * Defaults to true. onCreateView replaces it with the "openWithSuit" argument, which also
     * defaults to true when missing.
     */
    public Boolean openWithSuit = true ;
    public String categoryId;
    public String videoId;
    /**
     * Checked by the cell click handler: with "0", tapping the video that is already open does
     * nothing.
     */
    public String seriesType;
    public String title;

    @Override
    public void onViewReady() {

    }

    @Override
    public void onDataReady() {

    }

    @Override
    public void onRefreshed() {

    }

    @Override
    public void updateTitle() {
        VodUtility.setToolbarTitle(context, title);
    }


    public final void findViews() {
        if (getView() == null)
            return;
        // Leaves recyclerView null when there is no view yet, and setupGrid then depends on it.
        recyclerView = (RecyclerView) getView().findViewById(R.id.gridview);
    }

    public final void setupGrid() {
        // Sets the toolbar title from the list's title, which onCreateView stored.
        VodUtility.setToolbarTitle(context, title);
        // Three columns. The adapter gets the list read from the arguments, so onCreateView must
        // run first.
        RecyclerView.LayoutManager lm = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(lm);
        BundleVideoAdapter adatper = new BundleVideoAdapter(getContext(), videoList);
        recyclerView.setAdapter(adatper);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // findViews must run before setupGrid, because setupGrid uses recyclerView.
        findViews();
        setupGrid();

        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (arguments == null) {
            arguments = getArguments();
        }
        // The arguments must contain a serialized BundleVideoList under "videoList". Its title
        // becomes the toolbar title.
        videoList = (BundleVideoList) arguments.getSerializable("videoList");
        categoryId=arguments.getString("uxCategoryId");
        videoId=arguments.getString("videoId");
        seriesType = arguments.getString("seriesType");
        openWithSuit = arguments.getBoolean("openWithSuit", true);
        title = videoList.title;

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.gridview_suit_all, container, false);
        }

        // A reused rootView is detached from its old parent, since a view can belong to only one
        // container.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        // Ten density-independent pixels in physical pixels, for example 30 at density 3.0. It is
        // used as the corner radius of each thumbnail.
        spacing = getContext().getResources().getDisplayMetrics().density * 10;

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AccountManager.getInstance().isActive()) {
            if (!isHidden())
                if (!isRemoving()) {
                }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        SessionManager.getInstance().release();
        SessionManager.getInstance().clear();
        // Resets the shared openFlag to "no" as the fragment is destroyed, after releasing and
        // clearing the session manager.
        VodUtility.openFlag = "no";
        super.onDestroy();
    }

    /**
     * Binds each BundleVideo from the list to a cell with a name and a thumbnail, and opens the
     * video when the cell is tapped.
     */
    public class BundleVideoAdapter extends RecyclerView.Adapter {

        public Context context;
        public LayoutInflater inflater;
        public BundleVideoList videoList;


        public BundleVideoAdapter(Context context, BundleVideoList videoList) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.videoList = videoList;
        }

        public class VideoViewHolder extends RecyclerView.ViewHolder {
            public View itemView;
            public TextView titleText;
            public ImageView thumbnail;

            public VideoViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                this.titleText = (TextView) itemView.findViewById(R.id.txt);
                this.thumbnail = (ImageView) itemView.findViewById(R.id.img);
            }
        }

        /**
         * 設定Item Layout檔
         */
        @Override
        public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.gridview_suit_cell, parent, false);
            return new VideoViewHolder(view);
        }

        /**
         * 回傳顯示的資料筆數
         */
        @Override
        public int getItemCount() {
            // A list with no videos collection shows an empty grid instead of failing.
            if (videoList.videos == null) {
                return 0;
            }
            return videoList.videos.size();
        }

        /**
         * 設定Item view內容
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((VideoViewHolder) holder, position);
        }

        public void bindItem(VideoViewHolder holder, int position) {
            final BundleVideo video = (BundleVideo) videoList.videos.get(position);

            holder.titleText.setText(video.name);
            // Loads the resolved image URL with RGB_565 bitmaps and rounds the corners by spacing
            // pixels, then puts it into the cell's thumbnail.
            Picasso.get()
                    .load(ImageUrlResolver.resolve(video.imageUrl))
                    .q(R.drawable.icon_vod_default_white_st)
                    .f(R.drawable.icon_vod_default_white_st)
                    .config(Bitmap.Config.RGB_565)
                    .o()
                    .transform(new ImageUrlResolver.RoundedCornersTransform((int) spacing))
                    .g()
                    .s("PICASSO")
                    .into(holder.thumbnail);
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // Tapping the video that is already open does nothing when seriesType is "0".
                    // For any other case the video opens again.
                    if (videoId != null && videoId.equals(video.id) && seriesType.equals("0"))
                        return;

                    Bundle b = new Bundle();
                    // The category is added only when it is non-empty. openWithSuit is always sent
                    // under the key "OPENWITHSUIT".
                    if (!TextUtils.isEmpty(categoryId)) {
                        b.putString("uxCategoryId", categoryId);
                    }
                    b.putBoolean("OPENWITHSUIT", openWithSuit);
                    VodUtility.openVideo("0", video.id, video.name, b);
                }

            });

        }

    }
}
