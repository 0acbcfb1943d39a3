/*
 * Shows search results for one keyword in two sections: a "top" list that is fetched from the
 * server one page of six at a time, and a "bottom" list that is fetched once and then paged
 * locally. When the user is logged in, onResume reads the query from the fragment arguments and
 * starts SearchThread. That thread calls ApiClient off the main thread and posts a Message to
 * uiHandler, which stores the arrays and counts and calls updateLists to rebuild the two
 * SearchSection entries shown by SearchResultAdapter. loadState decides which API the thread calls
 * and how the handler reads the reply: "init" fetches both lists, and any other value fetches only
 * a top page. The adapter calls back through SectionListener for paging and for section-shown
 * tracking.
 */
package com.ixvinix.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import adapter.SearchResultAdapter;

import account.AccountManager;

import session.SessionManager;

import com.ixvinix.R;
import com.ixvinix.application.TwmApplication;
import com.ixvinix.utility.VodUtility;
import com.solnonia.MLB_lib.domain.returnException;
import com.solnonia.VOD_lib.domain.PropertiesData2;
import com.solnonia.VOD_lib.domain.baseVideoDisplayData;

import helper.DialogHelper;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import model.SearchSection;

import api.ApiClient;

import listener.SectionListener;

import response.SearchPageResult;
import response.SearchResult;

public class SearchPageFragment extends BaseFragment implements SectionListener {

    private TextView resultCountView;
    /**
     * topPageIndex is the zero-based page of the top list, and topOffset is the 1-based position
     * sent to the server for that page, so page 2 starts at offset 13.
     */
    private  int topPageIndex = 0;
    private  int totalCount = 0;
    private  int topOffset = 1;
    private  int pageSize = 6;
    private String accountId = "";
    private String title = "";
    private String keyword = "";
    private String sourceId = "";
    private String encodedKeyword = "";
    private String filter = "";
    /**
     * Holds "init" until the first page change, which sets "top_chagne" or "bottom_chagne".
     * Nothing here sets it back, so a later reload from onResume fetches only a top page.
     */
    private String loadState = "init";
    private String hotFlag = "";
    private SearchResultAdapter adapter;
    private baseVideoDisplayData[] topItems;
    private baseVideoDisplayData[] searchResults;
    private SectionListener callback;
    private List<SearchSection> sections = new ArrayList<SearchSection>();
    private ListView resultList;
    private LinearLayout loadingLayout;
    private LinearLayout errorLayout;
    private LinearLayout hintLayout;
    private final int VOD_LIST_ITEM_NUMBER_DEFAULT = 6;
    /**
     * The bottom list is paged locally: bottomTotal is the length of the bottom array from the
     * init reply, and bottomPageIndex chooses which slice of six updateLists shows.
     */
    private  int bottomPageIndex=0;
    private  int bottomTotal=0;
    private boolean loading=false;
    private final int VOD_LIST_ITEM_NUMBER_MAXIMUM=6;

    /**
     * For Page Change Callback
     */
    @Override
    public void onPageChange(String type, boolean direction) {

        // Page changes are ignored while a top-page request is in flight. The flag is set here and
        // cleared when the handler processes the result, whether it succeeded or failed.
        if(!loading){

            // The type strings are the SearchSection types that updateLists sets and the adapter
            // reports back.
            if(type.equals("top")){
                loadState="top_chagne";

                if(direction){//next
                    topPageIndex++;
                    // Wraps forward past the last page. With totalCount 14, the pages are 0, 1 and
                    // 2; index 3 gives 18 >= 14, so paging returns to 0.
                    if(topPageIndex*VOD_LIST_ITEM_NUMBER_DEFAULT>= totalCount){
                        topPageIndex=0;
                    }

                    // Converts the page to the 1-based server offset: page 1 gives 7 and page 2
                    // gives 13.
                    topOffset=topPageIndex*VOD_LIST_ITEM_NUMBER_DEFAULT+1;

                    SearchThread thread = new SearchThread();
                    thread.start();
                    loading = true;

                }else{//prev

                    topPageIndex--;
                    if(topPageIndex<0){
                        topPageIndex= (totalCount-1 - (totalCount-1)%VOD_LIST_ITEM_NUMBER_DEFAULT)/ VOD_LIST_ITEM_NUMBER_DEFAULT;
                    }

                    topOffset=topPageIndex*VOD_LIST_ITEM_NUMBER_DEFAULT+1;

                    SearchThread thread = new SearchThread();
                    thread.start();
                    loading = true;

                }

            }else if(type.equals("bottom")){
                // Bottom paging makes no request and does not set loading. It only moves the slice
                // index and redraws from the stored arrays.
                loadState="bottom_chagne";
                if(direction){//next
                    bottomPageIndex++;
                    if(bottomPageIndex*VOD_LIST_ITEM_NUMBER_DEFAULT>= bottomTotal){
                        bottomPageIndex=0;
                    }

                }else{//prev

                    bottomPageIndex--;
                    if(bottomPageIndex<0){
                        bottomPageIndex= (bottomTotal-1 - (bottomTotal-1)%VOD_LIST_ITEM_NUMBER_DEFAULT)/ VOD_LIST_ITEM_NUMBER_DEFAULT;
                    }

                }
                updateLists(encodedKeyword, topItems, searchResults, totalCount);

            }

        }

    }

    /**
     * For Section Show Tracking
     */
    @Override
    public void onPageShown(String type) {
        // All three top section types are tracked the same way, with no item array. The bottom
        // section passes the whole stored bottom array, not only the visible slice.
        if(type.equals("top")||type.equals("mid_top")||type.equals("no_top")){
            VodUtility.trackSectionShown(sourceId, title, encodedKeyword, filter,null);
        }else if(type.equals("bottom")){
            VodUtility.trackSectionShown(sourceId, title, encodedKeyword, filter,searchResults);
        }
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onRefresh() {

    }

    private void ensureViews()
    {
        // Views are bound only once the fragment has a view, because bindViews calls findViewById
        // on getView().
        if (getView() == null) {
            return;
        }
        bindViews();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        ensureViews();

        if ( getView() != null ) {
            // Focus is requested so the fragment's view receives key and focus events once the
            // activity exists.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
        }

    }

    @Override
    public void updateTitle()
    {
        VodUtility.setPageName(context, "搜尋結果");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if ( arguments == null ) {
            arguments = getArguments();
        }
        // rootView is reused when the view is recreated. It is detached from any earlier parent
        // because a View can have only one parent, and adding it again would throw
        // IllegalStateException.
        if ( rootView == null ) {
            rootView = inflater.inflate(R.layout.fragment_search_page, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if ( parent != null ) {
            parent.removeView( rootView );
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        // The SessionManager singleton is stopped and then released when this fragment is
        // destroyed.
        SessionManager.getInstance().stop();
        SessionManager.getInstance().release();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new search starts on every resume while the user is logged in and the fragment is
        // visible and not being removed.
        if(AccountManager.getInstance().isLoggedIn()){
            if(!isHidden() && !isRemoving()){

                loadSearchData();

            }

        }

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStart() {
        super.onStart();
        if(AccountManager.getInstance().isLoggedIn()){

            if(!isHidden()){

                isRemoving();

            }

        }


    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Load List All Data.
     */
    private void loadSearchData() {

        try {
            // Any argument may be missing. filter is defaulted to an empty string because
            // URLEncoder.encode throws NullPointerException on null.
            Bundle bundle = getArguments();
            title = bundle.getString(VodUtility.KEY_TITLE);
            sourceId = bundle.getString(VodUtility.KEY_SOURCE_ID);
            keyword = bundle.getString(VodUtility.KEY_KEYWORD);
            filter = bundle.getString(VodUtility.KEY_FILTER);
            hotFlag = bundle.getString(VodUtility.KEY_HOT_FLAG);

            if(filter==null)
                filter="";

            // encodedKeyword holds the normalized keyword without URL encoding; it is used for
            // section titles, the no-result message and tracking.
            encodedKeyword = VodUtility.normalizeKeyword(keyword);


            VodUtility.setPageName(context, "搜尋結果");

            setTitle( DialogHelper.combine( DialogHelper.getText(R.string.search_result_title, title),keyword));


            // From here on, keyword and filter are in URL-encoded form and serve only as request
            // parameters.
            keyword=URLEncoder.encode(VodUtility.normalizeKeyword(keyword));
            filter=URLEncoder.encode(filter);

            accountId = VodUtility.getAccountId(context);

            // Because loadState is "init" here, this thread calls search, which returns both the
            // top and bottom lists.
            SearchThread thread = new SearchThread();
            thread.start();

        } catch (Exception e) {


        }

    }

    /**
     * Load SearchData from Server
     */
    class SearchThread extends Thread {

        /**
         * Checked before storing a result and before posting, so a cancelled thread never reaches
         * the handler.
         */
        boolean cancelled = false;

        @Override
        public void run()
        {
            Message msg = new Message();
            // The message defaults to the failure code 24. It becomes 14 only when a non-null
            // result arrives and the thread is not cancelled, so a null reply is shown as an
            // error.
            msg.what = 24;
            try {

                PropertiesData2 properties = TwmApplication.properties;
                // "N" is sent as the uid when the application properties are not set.
                String uid = properties != null ? properties.uid : "N";

                String dmsId = VodUtility.getPreference(context,"dmsId");

                if ( TextUtils.isEmpty(dmsId) )
                    dmsId = "";

                String modelType = "Handset";

                if(isTablet)
                    modelType = "Tablet";


                if(loadState.equals("init")){

                    String intentToken = VodUtility.getIntentToken(context);
                    // The first request asks for pageSize + 6 = 12 items, starting at topOffset.
                    SearchResult result = ApiClient.getInstance().search(
                            keyword, sourceId, topOffset+"", (pageSize+6)+"", filter, accountId, modelType,uid,dmsId,intentToken,true);

                    if (!cancelled && null != result) {

                        msg.obj = result;
                        msg.what = 14;
                    }

                }else{

                    // A page request asks for pageSize (6) items starting at topOffset. Its reply
                    // replaces only the top items.
                    SearchPageResult result = ApiClient.getInstance().searchPage(
                            keyword, sourceId, topOffset+"", pageSize+"", modelType,filter,"","Y",uid,dmsId,true);

                    if(!cancelled && null!=result){
                        msg.obj = result;
                        msg.what = 14;
                    }

                }

            } catch (returnException re) {
                // On any exception, what stays 24 and obj gets the message text, which the handler
                // does not read.
                re.printStackTrace();
                String errorMessage = re.getMessage();
                msg.obj = errorMessage;
            } catch (IOException io) {
                io.printStackTrace();
                String errorMessage = io.getMessage();
                msg.obj = errorMessage;
            } catch (Exception e) {
                e.printStackTrace();
                String errorMessage = e.getMessage();
                msg.obj = errorMessage;
            }
            if(!cancelled){
                // The worker thread does not touch views. The handler runs handleMessage on the
                // Looper thread it was created on, where the views are updated.
                uiHandler.sendMessage(msg);
            }
        }
    }

    protected Handler uiHandler = new Handler(){
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 14:

                    try {

                        if(loadState.equals("init")){

                            SearchResult result = (SearchResult)msg.obj;

                            if(result.getTopItems()!=null){

                                topItems=result.getTopItems();

                            }else{

                                topItems=null;

                            }

                            // bottomTotal is updated only when bottom items arrive; otherwise it
                            // keeps its earlier value.
                            if(result.getBottomItems()!=null){
                                searchResults=result.getBottomItems();
                                bottomTotal=searchResults.length;

                            }else{
                                searchResults=null;
                            }

                            // A zero or negative total count from the server is stored as 0.
                            if(result.getTotalCount()>0){
                                totalCount=result.getTotalCount();

                            }else{
                                totalCount=0;
                            }

                            // When there are no top items, the error and hint views are shown.
                            // updateLists still runs, so an "empty" section appears and the
                            // loading view is hidden.
                            if(topItems ==null){

                                errorLayout.setVisibility(View.VISIBLE);
                                hintLayout.setVisibility(View.VISIBLE);
                                resultCountView.setText(Html.fromHtml(context.getString(R.string.challenge_result_selected_channel_cannot_find, encodedKeyword, "0")));

                            }

                            updateLists(encodedKeyword, topItems, searchResults,totalCount);


                        }else{

                            SearchPageResult pageResult = (SearchPageResult)msg.obj;
                            // A page reply replaces only topItems. totalCount and the bottom array
                            // stay as the init reply left them.
                            topItems=pageResult.getTopItems();
                            updateLists(encodedKeyword, topItems, searchResults,totalCount);

                        }

                    } catch (Exception e) {

                         // Any failure while reading the reply or rebuilding the lists ends in the
                         // same error state as a failed request.
                         loadingLayout.setVisibility(View.GONE);
                         errorLayout.setVisibility(View.VISIBLE);
                         hintLayout.setVisibility(View.VISIBLE);
                         resultCountView.setText(Html.fromHtml(context.getString(R.string.challenge_result_selected_channel_cannot_find, encodedKeyword, "0")));


                    }

                    loading=false;

                    break;

                case 24:

                    // Failed requests also clear loading, so top paging is not blocked after an
                    // error.
                    loading=false;
                    loadingLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    hintLayout.setVisibility(View.VISIBLE);
                    resultCountView.setText(Html.fromHtml(context.getString(R.string.challenge_result_selected_channel_cannot_find, encodedKeyword, "0")));



                    break;


                default:

                    break;
            }


        }
    };

    /**
     *  Bind Views
     */
    private void bindViews() {

        // The adapter receives this fragment as its SectionListener when updateLists first creates
        // it.
        callback = this;

        loadingLayout = (LinearLayout) getView().findViewById(R.id.loading_layout);
        errorLayout = (LinearLayout) getView().findViewById(R.id.error_layout);
        hintLayout = (LinearLayout) getView().findViewById(R.id.hint_layout);
        resultCountView = (TextView) getView().findViewById(R.id.result_count_textview);
        resultList = (ListView) getView().findViewById(R.id.result_list);

        // Only the loading view stays visible until the first reply arrives.
        errorLayout.setVisibility(View.GONE);
        hintLayout.setVisibility(View.GONE);
        resultList.setVisibility(View.GONE);


    }

    /**
     * Update Adapter
     */
    private void updateLists(String searchTerm,baseVideoDisplayData[] topResults,baseVideoDisplayData[] searchResults,int total) {
        // sections is the same list object that was given to the adapter when it was created; it
        // is cleared and refilled in place each time.
        sections.clear();
        SearchSection section1= new SearchSection();
        if(topResults !=null && topResults.length>0){

            // Chooses the top layout from the total count: 3 gives "no_top", 5 gives "mid_top" and
            // 14 gives "top".
            if(total<=3)
                section1.setType("no_top");
            else if(total>3 && total<=6)
                section1.setType("mid_top");
            else
                section1.setType("top");


            section1.setTotal(total);
            section1.setTitle(searchTerm);
            section1.setItems(topResults);
            sections.add(section1);

        }else{

            // A section is added in both branches here and below, so the list always holds exactly
            // two entries, top first and bottom second.
            section1.setType("empty");
            section1.setTitle(searchTerm);
            sections.add(section1);

        }

        SearchSection section2 = new SearchSection();
        if(searchResults !=null && searchResults.length>0){

            section2.setType("bottom");
            section2.setTitle(context.getString(R.string.had_nothing_more_program));

            baseVideoDisplayData[] bottomResults;

            // Slice size: an array of 6 or fewer items is shown whole. With 14 items, page 1 has
            // 12 <= 14 and shows 6 items, while page 2 has 18 > 14 and shows 14 % 6 = 2 items.
            if(searchResults.length<=VOD_LIST_ITEM_NUMBER_MAXIMUM){

                bottomResults =new baseVideoDisplayData[searchResults.length];

            }else{
                if((bottomPageIndex+1)*VOD_LIST_ITEM_NUMBER_MAXIMUM<=searchResults.length)
                    bottomResults =new baseVideoDisplayData[VOD_LIST_ITEM_NUMBER_MAXIMUM];
                else
                    bottomResults =new baseVideoDisplayData[searchResults.length%VOD_LIST_ITEM_NUMBER_MAXIMUM];
            }


            for(int i=0;i<bottomResults.length;i++)
            {

                // Copies items from position 6 * page onward, so page 2 of 14 items copies indexes
                // 12 and 13.
                bottomResults[i]=searchResults[VOD_LIST_ITEM_NUMBER_MAXIMUM*bottomPageIndex+i];
            }

            section2.setItems(bottomResults);
            sections.add(section2);

        }else{

            // Uses the string "null" as the type of an absent bottom section.
            section2.setType("null");
            sections.add(section2);

        }

        // The first call creates the adapter and logs the load events for each non-empty section
        // once. Later calls hand the refilled list to updateSections.
        if ( adapter==null) {
            adapter = new SearchResultAdapter(context, sections, callback,hotFlag);
            resultList.setAdapter(adapter);


            if(topResults !=null && topResults.length>0){

                VodUtility.logEvent(context, "REC1LD", "&SLOT_PG=SEAR&PG_INFO=isHot="+hotFlag+"&keyword="+searchTerm);

            }


            if(searchResults !=null && searchResults.length>0){

                // The A/B type comes from the first bottom item only.
                VodUtility.logEvent(context,"REC2LD", "AB_TYPE="+searchResults[0].getAbType()+"&SLOT_PG=SEAR&PG_INFO=isHot="+hotFlag+"&keyword="+searchTerm);

            }

        } else {
            adapter.updateSections(sections);
        }

        // The loading view is hidden and the list shown on every rebuild, including the empty
        // case.
        loadingLayout.setVisibility(View.GONE);
        resultList.setVisibility(View.VISIBLE);


    }
}
