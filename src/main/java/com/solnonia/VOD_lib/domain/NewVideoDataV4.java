/*
 * Turns one video-detail JSON response into a flat, serializable holder whose public fields
 * callers read directly. The static fromJson method reads two groups of data. Top-level blocks
 * (wordings, bundles, series, purchase options, user state, play right, multi-scene and season
 * data) come from the response object. Per-video attributes come from its nested "video2" object.
 * Nested lists are handed to each element type's own parser. Most optional strings become "" when
 * a key is missing or JSON null, while optional objects and arrays stay null. A JSONException
 * stops parsing part-way, and the partly filled object is still returned.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The field initialisers below are only starting values. fromJson overwrites nearly every string
 * field, so a default such as seriesType "0" survives only if parsing stops before that field is
 * reached.
 */
@Deprecated
public class NewVideoDataV4 implements Serializable {

    public UiWording[] uiWordings = null;
    public BundleInfoList bundleInfoList = null;
    public SeriesInfo seriesInfo = null;
    public PurchaseInfo[] purchaseInfos;

    //V4
    public String videoId = ""; // 影片ID
    public String videoTitle = ""; // 影片名稱
    public String episode = ""; // 集數
    public String volumeDesc = ""; // 季別
    /**
     * Fixed at seven slots because fromJson fills indexes 0 to 6 from keys videoPic01 to
     * videoPic07. Changing the count means changing both places.
     */
    public String videoPics[] = new String[7]; //V4 版面上排版
    /**
     * fromJson stores "" rather than "0" when the key is absent, so after a completed parse an
     * absent value reads as "".
     */
    public String seriesType = "0"; // 影片類別  單集 0 / 多集 1
    public String subTitle = ""; // 副標題
    public String publishYear = ""; // 出品年份
    public String movieLength = ""; // 影片片長(秒)
    public String movieLengthDesc = ""; // 影片片長描述
    public String hdFlag = ""; // 是否是HD
    public String videoQuality = ""; // 影片解析度 value=1:標清 2:普清 3:高清 4:2K 5:4K
    /**
     * fromJson puts "1" back whenever the parsed value is empty, so after parsing this field is
     * never "".
     */
    public String inStoreService = "1"; // 是否有在賣(是否可購買) null=1, 0:false, 1:true
    public String mainCategory = ""; // 主分類
    public String videoDesc = ""; // 劇情簡介
    public String language = ""; // 語系
    public cdtService creditService;
    public String publishDate = ""; // 上架日期
    public String hasTrailer = ""; // 是否有試播
    public String trailerUrl = ""; // 試播連結
    public String trailerUrl2 = ""; // 試播連結
    public String trailerUrl3 = ""; // 試播連結
    public String issuer = "";
    public String chromeCastSupported = ""; // 是否支援chromeCast 0: false 1: true
    public String dvdSync = ""; // 是否支援DVD Sync  0 不支援 / 1 支援
    public String free = ""; // 是否免費 0 : 不免費  1 : 免費
    public String defaultVideo = ""; // 是否為VIDEO 0 : 不是VIDEO 1 : 是VIDEO
    public String canDownload = ""; // 是否可以下載  0:false 1:true
    public String yValue = "";
    public String chromeCastPic = ""; // 上播放器右上方的Chrome圖
    public String introUrlTitle = ""; // 片頭網址標題
    public String introUrl = ""; // 片頭網址
    public String mainCategoryDesc = ""; // 主分類說明
    public String youtube = ""; // 是否已上傳到Youtube上
    public String youtubeId = ""; // 取youtube的最後的ID存在這裡
    public String playUrl = "";
    public String gradeCode = ""; // 分級代碼
    public String gradeCodeDesc = ""; // 分級註解
    public Rating rating = null;
    public String score = ""; // 評分標準  0.0
    public String likeCount = ""; // 喜歡人數  100
    public String dislikeCount = ""; // 不喜歡人數 10
    public String displayStartDate = ""; // 顯示起始日
    /**
     * Stays null when the list is absent or empty; fromJson never stores a zero-length array here.
     * The same holds for directorChtNames and countryNames.
     */
    public String[] actorChtNames = null; // 演員中文名
    public String[] directorChtNames = null; // 導演中文名
    // 連結 start
    public String linkIntroTitle = ""; // 顯示的名稱
    public String linkIntroContentId = ""; // 連結內容ID
    public UpsellInfo upsellInfo = null;
    // 連結 end
    public String dolbyVision = ""; // 是否是杜比視界 0:/1:
    public String dolbyAtmos = ""; // 是否是杜比全景聲 0:/1:
    // 影片 start
    public Category[] categories = null;
    public String multiLanguage = ""; // 是否多國語言  0:單語/1:多語
    public String subtitleType = ""; // 字幕類型  0:無字幕/1:內掛字幕/2:燒錄字幕
    public String dolby = ""; // 是否是杜比音效
    public String mainStill = ""; // 客戶端播放器上面 Title背景圖
    public String avod = ""; // 是否為AVOD
    public String isLive = ""; // 是否為直播
    public String googleVideoType = ""; // "0": 非2D 360引擎 ; "1": 為2D引擎 ; "2": 為360引擎 ; "3": 為just-left音訊 ; "4": just-right
    public MultiSeasonVideoList multiSeasonVideoList;
    public StillImageList[] stillImageLists; // 劇照清單
    // 影片 end
    public MultiSceneData multiSceneData;
    public String[] countryNames; // 國家名稱
    public String rank = ""; // 類別排名  1 : 單集影片 NUMBER  2 : 多集影片  NUMBER
    public String rankDesc = ""; // 類別排名說明
    public String kidMode = ""; // 是否列入kid專區 0:In / 1:Out
    public String showNewDirectorActor = ""; // 是否顯示演員名單  1:In / 0:Out
    public ActorList actorList = null;
    public DirectorList directorList = null;
    public String dispWording = ""; // 購買按鈕對應的說明文字(buyByDay)
    public String dispWording2 = ""; // 購買按鈕對應的說明文字(buyByMonth)
    public String dispWording3 = ""; // 購買按鈕對應的說明文字(buyByTime)
    public String defaultPurchaseType = ""; // 進入播放器時預選哪個購買按鈕, 值= buyByMonth or buyByDay or buyByTime
    public String offShelfDate = ""; // Off Shelf Date
    public ZeroPriceInfo zeroPriceInfo = null;
    public UserPrefer userPrefer = null;
    /**
     * Unlike the other object fields, this starts non-null. It keeps this default instance when
     * the response has no videoPlayRight key.
     */
    public VideoPlayRight videoPlayRight = new VideoPlayRight();
    public String inToViewList = ""; //Y-存在/ N-不存在
    public String inMyFavorite = ""; //Y-存在/ N-不存在
    public String likeType = ""; //L-喜歡/ DL-取消喜歡  (null代表尚未有任何動作)
    public String showOutStreamAd = ""; //顯示kPrime的影音廣告 Y/N
    public String trailerType = ""; //試看的影片類型  IN : 片內影片 /OUT : 片外影片
    public String trialSourceId = ""; //當userPlayRight.status=="playable" && userPlayRight.gateType =="Trial"時
    public String trialRightType = ""; // trialSourceId取流目的


    public String isMultiScene = ""; // 是否為互動影片 Y/N
    public ProgressBarInfo progressBarInfo;
    public String authorizeStartDate = ""; //授權起始日
    /**
     * freeTag and hasBundlePlayRight default to "N", both here and in fromJson, instead of "".
     */
    public String freeTag = "N"; // 是否顯示免費咭
    public String authorizeEndDate = ""; //授權結束日
    public String hasBundlePlayRight = "N"; // 該影片是否有獨次購買權限 Y,N

    /**
     * Returns null only when nd is null. The top-level blocks before "video2" are parsed first.
     * Because "video2" is fetched without a null check, a response lacking it throws, and the
     * caller gets an object holding only the wordings, bundle and series data.
     */
    public static NewVideoDataV4 fromJson(JSONObject nd) {
        NewVideoDataV4 nvd = null;

        if (nd != null) {
            nvd = new NewVideoDataV4();

            try {
                // Both the wrapper object and its inner array must be present and non-null.
                // getJSONObject would throw if "uiWordingList" held a non-object value.
                if (!nd.isNull("uiWordingList")
                        && !nd.getJSONObject("uiWordingList").isNull("uiWording")) {
                    JSONArray uiWordingArray = nd.getJSONObject("uiWordingList").getJSONArray("uiWording");
                    Vector<UiWording> uiWordings = new Vector<>();
                    for (int j = 0; j < uiWordingArray.length(); j++) {
                        uiWordings.add(UiWording.fromJson(uiWordingArray.getJSONObject(j)));
                    }
                    // An empty JSON array gives a zero-length array here, unlike the actor and
                    // director name arrays, which stay null.
                    nvd.uiWordings = uiWordings.toArray(new UiWording[uiWordings.size()]);
                }

                if (!nd.isNull("bundleInfoList")) { // 歸屬包月方案
                    JSONObject jbundleInfoList = nd.getJSONObject("bundleInfoList");
                    // 解析 bundleInfoList
                    nvd.bundleInfoList = new BundleInfoList();
                    // The three bundle list fields are filled from keys with different names: id
                    // from bundleType, dispName from bundleInfoTitle, and groupTitle from
                    // bundleInfoCount.
                    nvd.bundleInfoList.id = !jbundleInfoList.isNull("bundleType") ? jbundleInfoList.getString("bundleType") : "";
                    nvd.bundleInfoList.dispName = !jbundleInfoList.isNull("bundleInfoTitle") ? jbundleInfoList.getString("bundleInfoTitle") : "";
                    nvd.bundleInfoList.groupTitle = !jbundleInfoList.isNull("bundleInfoCount") ? jbundleInfoList.getString("bundleInfoCount") : "";
                    if (!jbundleInfoList.isNull("bundleInfo")) {
                        JSONArray bundleInfoArray = jbundleInfoList.getJSONArray("bundleInfo");
                        Vector<BundleInfo> bundleInfos = new Vector<>();
                        for (int j = 0; j < bundleInfoArray.length(); j++)
                            bundleInfos.add(BundleInfo.parseJson(bundleInfoArray.getJSONObject(j)));
                        nvd.bundleInfoList.bundles = bundleInfos.toArray(new BundleInfo[bundleInfos.size()]);
                    }
                }

                if (!nd.isNull("seriesInfo")) { // 影集資訊
                    JSONObject jseriesInfo = nd.getJSONObject("seriesInfo");
                    nvd.seriesInfo = new SeriesInfo();
                    nvd.seriesInfo.id = nvd.seriesInfo.seriesId = nvd.seriesInfo.bundleId = !jseriesInfo.isNull("id") ? jseriesInfo.getString("id") : ""; // 影集ID
                    nvd.seriesInfo.twmContentId = nvd.seriesInfo.contentId = !jseriesInfo.isNull("twmContentId") ? jseriesInfo.getString("twmContentId") : ""; // 影集內容ID
                    nvd.seriesInfo.seriesDispType = !jseriesInfo.isNull("seriesDispType") ? jseriesInfo.getString("seriesDispType") : ""; // 影片顯示類型
                    nvd.seriesInfo.seriesDispType2 = !jseriesInfo.isNull("seriesDispType2") ? jseriesInfo.getString("seriesDispType2") : ""; // 影片顯示類型
                    nvd.seriesInfo.seriesDispTitle = !jseriesInfo.isNull("seriesDispTitle") ? jseriesInfo.getString("seriesDispTitle") : ""; // 影集顯示名稱
                    nvd.seriesInfo.seriesContentName = nvd.seriesInfo.seriesName = !jseriesInfo.isNull("seriesContentName") ? jseriesInfo.getString("seriesContentName") : ""; // 影集內容名稱
                    nvd.seriesInfo.seasonDispNumber = !jseriesInfo.isNull("seasonDispNumber") ? jseriesInfo.getString("seasonDispNumber") : ""; // 季別
                }
                // V4
                JSONObject jvideo = nd.getJSONObject("video2");
                nvd.videoId = !jvideo.isNull("id") ? jvideo.getString("id") : "";
                nvd.videoTitle = !jvideo.isNull("videoTitle") ? jvideo.getString("videoTitle") : "";
                nvd.episode = !jvideo.isNull("episode") ? jvideo.getString("episode") : "";
                // The JSON key read here is "volumnDesc", which is spelled differently from the
                // field name.
                nvd.volumeDesc = !jvideo.isNull("volumnDesc") ? jvideo.getString("volumnDesc") : "";

                nvd.videoPics[0] = !jvideo.isNull("videoPic01") ? jvideo.getString("videoPic01") : "";
                nvd.videoPics[1] = !jvideo.isNull("videoPic02") ? jvideo.getString("videoPic02") : "";
                nvd.videoPics[2] = !jvideo.isNull("videoPic03") ? jvideo.getString("videoPic03") : "";
                nvd.videoPics[3] = !jvideo.isNull("videoPic04") ? jvideo.getString("videoPic04") : "";
                nvd.videoPics[4] = !jvideo.isNull("videoPic05") ? jvideo.getString("videoPic05") : "";
                nvd.videoPics[5] = !jvideo.isNull("videoPic06") ? jvideo.getString("videoPic06") : "";
                nvd.videoPics[6] = !jvideo.isNull("videoPic07") ? jvideo.getString("videoPic07") : "";

                nvd.seriesType = !jvideo.isNull("seriesType") ? jvideo.getString("seriesType") : "";
                nvd.subTitle = !jvideo.isNull("subTitle") ? jvideo.getString("subTitle") : "";
                nvd.publishYear = !jvideo.isNull("publishYear") ? jvideo.getString("publishYear") : "";
                nvd.movieLength = !jvideo.isNull("movieLength") ? jvideo.getString("movieLength") : "";
                nvd.movieLengthDesc = !jvideo.isNull("movieLengthDesc") ? jvideo.getString("movieLengthDesc") : "";
                // Several JSON keys carry an "is" prefix that the field names drop, for example
                // isHD to hdFlag and isFree to free.
                nvd.hdFlag = !jvideo.isNull("isHD") ? jvideo.getString("isHD") : "";
                nvd.videoQuality = !jvideo.isNull("videoQuality") ? jvideo.getString("videoQuality") : "";
                nvd.inStoreService = !jvideo.isNull("inStoreService") ? jvideo.getString("inStoreService") : "";

                // Example: a missing key or an explicit "" both give "1", while "0" is kept as
                // "0".
                if (nvd.inStoreService.equals("")) {
                    nvd.inStoreService = "1"; // default is 1 and we will let it be
                }

                nvd.mainCategory = !jvideo.isNull("mainCategory") ? jvideo.getString("mainCategory") : "";
                nvd.videoDesc = !jvideo.isNull("videoDesc") ? jvideo.getString("videoDesc") : "";
                nvd.language = !jvideo.isNull("language") ? jvideo.getString("language") : "";
                nvd.publishDate = !jvideo.isNull("publishDate") ? jvideo.getString("publishDate") : "";
                nvd.hasTrailer = !jvideo.isNull("hasTrailer") ? jvideo.getString("hasTrailer") : "";
                nvd.trailerUrl = !jvideo.isNull("trailerUrl") ? jvideo.getString("trailerUrl") : "";
                nvd.trailerUrl2 = !jvideo.isNull("trailerUrl2") ? jvideo.getString("trailerUrl2") : "";
                nvd.trailerUrl3 = !jvideo.isNull("trailerUrl3") ? jvideo.getString("trailerUrl3") : "";
                nvd.issuer = !jvideo.isNull("issuer") ? jvideo.getString("issuer") : "";
                nvd.chromeCastSupported = !jvideo.isNull("isSupportChromeCast") ? jvideo.getString("isSupportChromeCast") : "";
                nvd.dvdSync = !jvideo.isNull("isDvdSync") ? jvideo.getString("isDvdSync") : "";
                nvd.free = !jvideo.isNull("isFree") ? jvideo.getString("isFree") : "";
                nvd.defaultVideo = !jvideo.isNull("isDefaultVideo") ? jvideo.getString("isDefaultVideo") : "";
                nvd.canDownload = !jvideo.isNull("canDownload") ? jvideo.getString("canDownload") : "";
                nvd.yValue = !jvideo.isNull("yValue") ? jvideo.getString("yValue") : "";
                nvd.chromeCastPic = !jvideo.isNull("chromeCastPic") ? jvideo.getString("chromeCastPic") : "";
                nvd.introUrlTitle = !jvideo.isNull("introUrlTitle") ? jvideo.getString("introUrlTitle") : "";
                nvd.introUrl = !jvideo.isNull("introUrl") ? jvideo.getString("introUrl") : "";
                nvd.mainCategoryDesc = !jvideo.isNull("mainCategoryDesc") ? jvideo.getString("mainCategoryDesc") : "";
                nvd.youtube = !jvideo.isNull("isYoutube") ? jvideo.getString("isYoutube") : "";
                nvd.youtubeId = !jvideo.isNull("youtubeId") ? jvideo.getString("youtubeId") : "";
                nvd.playUrl = !jvideo.isNull("playUrl") ? jvideo.getString("playUrl") : "";
                nvd.gradeCode = !jvideo.isNull("gradeCode") ? jvideo.getString("gradeCode") : "";
                nvd.gradeCodeDesc = !jvideo.isNull("gradeCodeDesc") ? jvideo.getString("gradeCodeDesc") : "";
                if (!jvideo.isNull("rating")) {
                    nvd.rating = new Rating(jvideo.getJSONObject("rating"));
                }
                nvd.score = !jvideo.isNull("score") ? jvideo.getString("score") : "";
                nvd.likeCount = !jvideo.isNull("likeCount") ? jvideo.getString("likeCount") : "";
                nvd.dislikeCount = !jvideo.isNull("dislikeCount") ? jvideo.getString("dislikeCount") : "";
                nvd.displayStartDate = !jvideo.isNull("displayStartDate") ? jvideo.getString("displayStartDate") : "";
                if (!jvideo.isNull("actorChtList") && !jvideo.getJSONObject("actorChtList").isNull("actorChtName")) {
                    JSONArray actorChtArray = jvideo.getJSONObject("actorChtList").getJSONArray("actorChtName");
                    // An empty actorChtName array skips allocation, leaving actorChtNames null
                    // rather than a zero-length array.
                    if (actorChtArray.length() != 0) {
                        nvd.actorChtNames = new String[actorChtArray.length()];
                        for (int j = 0; j < actorChtArray.length(); j++) {
                            // getString(j) is used for each entry, so every element is read as a
                            // string.
                            nvd.actorChtNames[j] = actorChtArray.getString(j);
                        }
                    }
                }
                if (!jvideo.isNull("directorChtList") && !jvideo.getJSONObject("directorChtList").isNull("directorChtName")) {
                    JSONArray directorChtArray = jvideo.getJSONObject("directorChtList").getJSONArray("directorChtName");
                    if (directorChtArray.length() != 0) {
                        nvd.directorChtNames = new String[directorChtArray.length()];
                        for (int j = 0; j < directorChtArray.length(); j++) {
                            nvd.directorChtNames[j] = directorChtArray.getString(j);
                        }
                    }
                }

                nvd.linkIntroTitle = !jvideo.isNull("linkIntroTitle") ? jvideo.getString("linkIntroTitle") : "";
                nvd.linkIntroContentId = !jvideo.isNull("linkIntroContentId") ? jvideo.getString("linkIntroContentId") : "";
                nvd.dolbyVision = !jvideo.isNull("isDolbyVision") ? jvideo.getString("isDolbyVision") : "";
                nvd.dolbyAtmos = !jvideo.isNull("isDolbyAtmos") ? jvideo.getString("isDolbyAtmos") : "";
                // Each category element goes through Category.parseJson; a zero-length category
                // array yields a zero-length categories array.
                if (!jvideo.isNull("subCategoryList") && !jvideo.getJSONObject("subCategoryList").isNull("category")) {
                    JSONArray categoryArray = jvideo.getJSONObject("subCategoryList").getJSONArray("category");
                    Vector<Category> category = new Vector<>();
                    for (int j = 0; j < categoryArray.length(); j++) {
                        category.add(Category.parseJson(categoryArray.getJSONObject(j)));
                    }
                    nvd.categories = category.toArray(new Category[category.size()]);
                }

                nvd.multiLanguage = !jvideo.isNull("isMultiLanguage") ? jvideo.getString("isMultiLanguage") : "";
                nvd.subtitleType = !jvideo.isNull("subtitleType") ? jvideo.getString("subtitleType") : "";
                nvd.dolby = !jvideo.isNull("isDolby") ? jvideo.getString("isDolby") : "";
                nvd.mainStill = !jvideo.isNull("mainStill") ? jvideo.getString("mainStill") : "";
                nvd.avod = !jvideo.isNull("isAVOD") ? jvideo.getString("isAVOD") : "";
                nvd.isLive = !jvideo.isNull("isLive") ? jvideo.getString("isLive") : "";

                // Each element is passed to StillImageList.fromJson, so stillImageLists holds one
                // entry per JSON element.
                if (!jvideo.isNull("stillImageList") && !jvideo.getJSONObject("stillImageList").isNull("stillImage")) {
                    JSONArray stillArray = jvideo.getJSONObject("stillImageList").getJSONArray("stillImage");
                    Vector<StillImageList> stillImage = new Vector<>();
                    for (int j = 0; j < stillArray.length(); j++) {
                        stillImage.add(StillImageList.fromJson(stillArray.getJSONObject(j)));
                    }
                    nvd.stillImageLists = stillImage.toArray(new StillImageList[stillImage.size()]);
                }

                if (!jvideo.isNull("countryList") && !jvideo.getJSONObject("countryList").isNull("countryName")) {
                    JSONArray countryArray = jvideo.getJSONObject("countryList").getJSONArray("countryName");
                    if (countryArray.length() != 0) {
                        nvd.countryNames = new String[countryArray.length()];
                        for (int j = 0; j < countryArray.length(); j++) {
                            nvd.countryNames[j] = countryArray.getString(j);
                        }
                    }
                }

                nvd.rank = !jvideo.isNull("rank") ? jvideo.getString("rank") : "";
                nvd.rankDesc = !jvideo.isNull("rankDesc") ? jvideo.getString("rankDesc") : "";
                nvd.kidMode = !jvideo.isNull("kidMode") ? jvideo.getString("kidMode") : "";
                nvd.showNewDirectorActor = !jvideo.isNull("showNewDirectorActor") ? jvideo.getString("showNewDirectorActor") : "";
                if (!jvideo.isNull("actorList")) {
                    // The whole video object is passed rather than the "actorList" value; the same
                    // goes for DirectorList below.
                    nvd.actorList = new ActorList(jvideo);
                }
                if (!jvideo.isNull("directorList")) {
                    nvd.directorList = new DirectorList(jvideo);
                }

                // creditService is a top-level key of nd, not part of video2.
                if (!nd.isNull("creditService")) {
                    nvd.creditService = cdtService.fromJson(nd.getJSONObject("creditService"));
                }

                if (!nd.isNull("purchaseInfoList") && !nd.getJSONObject("purchaseInfoList").isNull("purchaseInfo")) {
                    JSONArray purchaseInfoArray = nd.getJSONObject("purchaseInfoList").getJSONArray("purchaseInfo");
                    Vector<PurchaseInfo> purchaseInfos = new Vector<>();
                    for (int j = 0; j < purchaseInfoArray.length(); j++) {
                        // Elements that are not JSON objects are left out, so the result can be
                        // shorter than the JSON array. Example: [{...}, null, {...}] gives two
                        // PurchaseInfo entries.
                        if (purchaseInfoArray.optJSONObject(j) != null) { // 解析錯誤，回傳是null，則不加入vector
                            purchaseInfos.add(PurchaseInfo.fromJson(purchaseInfoArray.getJSONObject(j)));
                        }
                    }
                    nvd.purchaseInfos = purchaseInfos.toArray(new PurchaseInfo[purchaseInfos.size()]);
                }
                // The three button wordings and defaultPurchaseType are top-level keys of nd.
                nvd.dispWording = !nd.isNull("dispWording") ? nd.getString("dispWording") : "";
                nvd.dispWording2 = !nd.isNull("dispWording2") ? nd.getString("dispWording2") : "";
                nvd.dispWording3 = !nd.isNull("dispWording3") ? nd.getString("dispWording3") : "";
                nvd.defaultPurchaseType = !nd.isNull("defaultPurchaseType") ? nd.getString("defaultPurchaseType") : "";

                if (!nd.isNull("userPrefer")) {
                    nvd.userPrefer = new UserPrefer(nd.getJSONObject("userPrefer"));
                }

                if (!nd.isNull("zeroPriceInfo")) {
                    nvd.zeroPriceInfo = ZeroPriceInfo.fromJson(nd.getJSONObject("zeroPriceInfo"));
                }

                if (!nd.isNull("videoPlayRight")) {
                    // When the key is present, the default instance is replaced by whatever
                    // VideoPlayRight.fromJson returns.
                    nvd.videoPlayRight = VideoPlayRight.fromJson(nd.getJSONObject("videoPlayRight"));
                }

                nvd.inToViewList = !nd.isNull("inToViewList") ? nd.getString("inToViewList") : "";
                nvd.inMyFavorite = !nd.isNull("inMyFavorite") ? nd.getString("inMyFavorite") : "";
                nvd.likeType = !nd.isNull("likeType") ? nd.getString("likeType") : "";
                // The JSON key is "showOutStreamAD", with a capital D, even though the field is
                // showOutStreamAd.
                nvd.showOutStreamAd = !nd.isNull("showOutStreamAD") ? nd.getString("showOutStreamAD") : "";
                // The trailer and trial fields switch back to jvideo, even though the lines around
                // them read from nd.
                nvd.trailerType = !jvideo.isNull("trailerType") ? jvideo.getString("trailerType") : "";
                nvd.trialSourceId = !jvideo.isNull("trialSourceId") ? jvideo.getString("trialSourceId") : "";
                nvd.trialRightType = !jvideo.isNull("trialRightType") ? jvideo.getString("trialRightType") : "";

                if (!nd.isNull("upsellInfo")) {
                    nvd.upsellInfo = UpsellInfo.fromJson(nd.getJSONObject("upsellInfo"));
                }

                nvd.googleVideoType = !jvideo.isNull("googleVideoType") ? jvideo.getString("googleVideoType") : "";
                nvd.offShelfDate = !jvideo.isNull("offShelfDate") ? jvideo.getString("offShelfDate") : "";

                nvd.isMultiScene = !nd.isNull("isMultiScene") ? nd.getString("isMultiScene") : "";

                if (!nd.isNull("multiSceneData")) {
                    nvd.multiSceneData = MultiSceneData.fromJson(nd.getJSONObject("multiSceneData"));
                }
                if (!nd.isNull("multiSeasonVideoList")) {
                    // MultiSeasonVideoList.fromJson receives the whole response object, not the
                    // "multiSeasonVideoList" value checked above.
                    nvd.multiSeasonVideoList = MultiSeasonVideoList.fromJson(nd);
                }

                if (!nd.isNull("progressBarInfo")) {
                    nvd.progressBarInfo = new ProgressBarInfo(nd.getJSONObject("progressBarInfo"));
                }
                nvd.authorizeStartDate = !jvideo.isNull("authorizeStartDate") ? jvideo.getString("authorizeStartDate") : ""; // 授權起始日
                // A missing freeTag gives "N", matching the field default, rather than "".
                nvd.freeTag = !jvideo.isNull("freeTag") ? jvideo.getString("freeTag") : "N"; // 是否顯示免費咭
                nvd.authorizeEndDate = !jvideo.isNull("authorizeEndDate") ? jvideo.getString("authorizeEndDate") : ""; // 授權結束日
                nvd.hasBundlePlayRight = !nd.isNull("hasBundlePlayRight") ? nd.getString("hasBundlePlayRight") : "N"; // 該影片是否有獨次購買權限 Y,N
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return nvd;
    }


}
