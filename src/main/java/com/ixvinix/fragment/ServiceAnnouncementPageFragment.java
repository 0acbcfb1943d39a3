/*
 * Shows the announcement list in an expandable list, loading it on a background thread each time
 * the fragment resumes while logged in. onResume sets the title from the arguments and, on the
 * first resume after bindViews, clears the saved "CSAN" value. It then starts a
 * TWM_AnnounceRunnable that replies to the handler. A successful reply (what 48, arg1 7) carries
 * an AnnounceList, which showAnnouncements copies into the groupData and groupIds arrays shared by
 * the adapter and the group click listener. Clicking a row whose flag is "1" sets it to "0" and
 * sends that row's id through a TWM_AnnounceSetterRunnable.
 */
package com.ixvinix.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvinix.adapter.AnnounceAdapter;
import com.ixvinix.application.TwmApplication;
import com.ixvinix.dialog.DialogManager;
import com.ixvinix.manager.SessionManager;
import com.ixvinix.myVideo.R;
import com.ixvinix.myVideo.Twm;
import com.ixvinix.runnable.TWM_AnnounceRunnable;
import com.ixvinix.runnable.TWM_AnnounceSetterRunnable;
import com.ixvinix.security.AppUtils;
import com.solnonia.andromedo.core.data.announce.AnnounceList;
import com.solnonia.service.model.ServiceInfo;

// 公告通知 頁面
public class ServiceAnnouncementPageFragment extends BaseFragment {
    private LinearLayout waitingLayout;
    private ExpandableListView listView;
    private AnnounceList announceData;
    private AnnounceAdapter adapter;
    /**
     * Rebuilt on every successful reply, and changed in place by the group click listener while
     * the adapter keeps showing it.
     */
    private String[][] groupData = null;
    /**
     * Parallel to groupData: each row's subtitle, or "-1" when the subtitle is null or empty.
     */
    private String[] groupIds = null;
    // 讀取公告列表后
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final int what = msg.what;
            // Only what 48 with arg1 7 is handled; every other reply is ignored, so the waiting
            // layout stays visible.
            switch (what) {
                case 48:
                    switch (msg.arg1) {
                        case 7:
                            announceData = (AnnounceList) msg.obj;
                            // A null list refreshes the session instead of drawing anything.
                            if (announceData == null) {
                                SessionManager.getInstance().refresh();
                            } else {
                                showAnnouncements();
                            }
                            break;
                    }
                    break;
            }
        }
    };
    private String title = "";
    private TextView emptyText;
    private TWM_AnnounceSetterRunnable announceSetterRunnable;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViews();
        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view recreation, so it is detached from any old parent before
        // being returned; Android refuses to add a view that already has a parent.
        if (arguments == null)
            arguments = getArguments();
        if (rootView == null)
            rootView = inflater.inflate(R.layout.service_announce_fragment, container, false);
        ViewGroup p = (ViewGroup) rootView.getParent();
        if (p != null)
            p.removeView(rootView);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Hides and releases the shared DialogManager before the fragment goes away.
        DialogManager.getInstance().hideProgress();
        DialogManager.getInstance().release();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onRelease() {
        // Falls back to the announce string when onResume has not yet set a title.
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.announce);
        }
        AppUtils.setActionBarTitle(context, title);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing loads when logged out, or when the fragment is hidden or being removed.
        if (!SessionManager.getInstance().isLoggedIn() || isHidden() || isRemoving())
            return;
        AppUtils.logState("ServiceAnnouncementPageFragment : onResume", arguments);
        // 传入参数
        try {
            // A null argument bundle throws here and lands in the catch, which uses the default
            // title; an empty extracted title gets the same default below.
            Bundle bundle = this.getArguments();
            title = AppUtils.extractTitle(bundle.getString(AppUtils.ARG_TITLE));
        } catch (Exception e) {
            title = getString(R.string.announce);
        }
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.announce);
        }
        AppUtils.setActionBarTitle(context, title);
        updateTitle(title);
        // bindViews sets announceFirstRun to 1, so "CSAN" is cleared once on the first logged-in
        // resume after the views are bound.
        if (AppUtils.announceFirstRun == 1) {
            AppUtils.announceFirstRun = 0;
            // 将公告通知保存为无
            AppUtils.saveValue(context, "CSAN", "");
        }

        loadAnnouncements();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!SessionManager.getInstance().isLoggedIn() || isHidden() || isRemoving())
            return;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResumeFragment() {
        AppUtils.logState("ServiceAnnouncementPageFragment : onResumeFragment", arguments);
    }

    private void bindViews() {
        if (getView() == null) {
            return;
        }
        waitingLayout = (LinearLayout) getView().findViewById(R.id.waittingLinearLayout);
        emptyText = (TextView) getView().findViewById(R.id.anno_text);
        listView = (ExpandableListView) getView().findViewById(R.id.vod_notif_listview);
        AppUtils.announceFirstRun = 1;
    }

    private TWM_AnnounceRunnable announceRunnable;

    private void loadAnnouncements() {
        // Without a network, the dialog is shown and no load starts.
        if (!AppUtils.checkNetwork(context)) {
            DialogManager.getInstance().showDialog(context, true);
            return;
        }
        // stop() is called on the previous runnable before a new one replaces it, so each resume
        // leaves only the newest runnable referenced.
        if (announceRunnable != null) {
            announceRunnable.stop();
        }
        announceRunnable = new TWM_AnnounceRunnable(handler, context, "", true, true, "", "", "", "");
        new Thread(announceRunnable).start();
    }

    /**
     * 顯示公告
     */
    private void showAnnouncements() {
        try {
            // The count is parsed on every use. A non-numeric count, or fewer items than the
            // count, throws and is caught below, which shows the no-data text. For example, count
            // "3" builds a 3x4 groupData and three groupIds.
            if (Integer.valueOf(announceData.getCount()) > 0) {
                String[][] temp_List = new String[Integer.valueOf(announceData.getCount())][4];
                // 0-是否已讀,1-標題,2-日期,3-id
                groupData = temp_List;
                groupIds = new String[Integer.valueOf(announceData.getCount())];
                for (int i = 0; i < Integer.valueOf(announceData.getCount()); i++) {
                    System.out.println(i + ".groupPosition=" + announceData.getItems().get(i).getGroupId() + ":" + announceData.getItems().get(i).getUrl());
                    // The flag is "1" when the item has a URL but no group id, or for every item
                    // when there is no connection; otherwise it is "0".
                    if (announceData.getItems().get(i).getGroupId() == null && announceData.getItems().get(i).getUrl() != null) {
                        groupData[i][0] = "1";
                    } else {
                        if (!AppUtils.isConnected(context)) {
                            groupData[i][0] = "1";
                        } else {
                            groupData[i][0] = "0";
                        }
                    }
                    groupData[i][1] = announceData.getItems().get(i).getTitle();
                    groupData[i][2] = announceData.getItems().get(i).getDate();
                    groupData[i][3] = announceData.getItems().get(i).getId();
                    if (announceData.getItems().get(i).getSubtitle()!=null && announceData.getItems().get(i).getSubtitle().length()>0) {
                        groupIds[i] = announceData.getItems().get(i).getSubtitle();
                    } else {
                        groupIds[i] = "-1";
                    }
                }
                adapter = new AnnounceAdapter(groupData, groupIds);
                adapter.setup((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE), getActivity());
                listView.setAdapter(adapter);
                // 不要listview的分隔線
                listView.setDividerHeight(0);
                listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                        // Only rows flagged "1" change: the flag becomes "0", the list redraws,
                        // and the row id is sent on a new thread with a fresh Handler whose
                        // messages nothing here handles.
                        if (groupData[groupPosition][0].equals("1")) {
                            groupData[groupPosition][0] = "0";
                            adapter.notifyDataSetChanged();
                            announceSetterRunnable = new TWM_AnnounceSetterRunnable(new Handler(), context, groupData[groupPosition][3]);
                            new Thread(announceSetterRunnable).start();
                            for(int i=0;i<groupData.length;i++) {
                            	if(groupData[i][0].equals("1") ) {
                            		
                            	}
                            }
                        }
                        // Returning false leaves the click to the list, so the group still expands
                        // or collapses.
                        return false;
                    }
                });
                waitingLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                // The all-read preference is saved only when there is a connection.
                if (AppUtils.isConnected(context)) {
                    AppUtils.savePreference(context, "allAnnouncesRead", true);
                }
                // Pushes the application's service info to the hosting Twm activity, when there is
                // one and the info is not null.
                if (context instanceof Twm) {
                    ServiceInfo info = ((TwmApplication) getActivity().getApplication()).getServiceInfo();
                	if(info != null) {
                		((Twm)context).updateServiceInfo(info);
                	}
                }
            } else {
                // A count of zero or less shows the no-data text and leaves the waiting layout and
                // list visibility unchanged.
                emptyText.setText(context.getString(R.string.vod_setup_no_data));
            }
        } catch (Exception e) {
            emptyText.setText(context.getString(R.string.vod_setup_no_data));
        }
    }

}
