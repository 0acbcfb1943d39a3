/*
 * Runs one gateway or sports-service request on a background thread, chosen by requestType, and
 * reports the outcome to the caller's Handler as a Message whose what code names the result and
 * whose obj carries the returned data. Constructors and public fields supply the request
 * parameters, and run() reads them only once it starts, so every field and the keyword must be set
 * before start(). Network request types post a type-specific code on success and 24 on most
 * failures. The numeric and menu request types make no call and only post a fixed code. Several
 * request types share a success code, so a handler must know which request it launched to read the
 * payload type correctly.
 */
package com.ixvinix.runnable;

import android.os.Handler;
import android.text.TextUtils;

import com.ixvinix.application.TwmApplication;
import com.ixvinix.constant.CategoryInfo;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.VodUtility;
import com.solnonia.MLB_lib.domain.liveGameDatas;
import com.solnonia.MLB_lib.domain.videoDatas;
import com.solnonia.Others_lib.domain.applicableToPromotion;
import com.solnonia.Others_lib.orderCenterDaoImpl;
import com.solnonia.VOD_lib.domain.ChromeCastSupport;
import com.solnonia.VOD_lib.domain.PropertiesData2;
import com.solnonia.VOD_lib.domain.keywordList;
import com.solnonia.VOD_lib.domain.menuData;
import com.solnonia.VOD_lib.domain.menuGroupData;
import com.solnonia.VOD_lib.domain.newHomeData;
import com.solnonia.VOD_lib.domain.penalty;
import com.solnonia.VOD_lib.domain.priceList;
import com.solnonia.VOD_lib.domain.promotionList;
import com.solnonia.VOD_lib.domain.seriesList;
import com.solnonia.VOD_lib.domain.videoCdtUse;
import com.solnonia.VOD_lib.domain.videoList;
import com.solnonia.VOD_lib.twmGwDaoImpl;
import com.solnonia.andromedo.core.model.DeviceAppDetail;
import com.solnonia.sport_lib.sportGwDaoImpl;

public class myVodContentRunnable extends Thread {
    public Handler handler;
    public String requestType;
    public String category;
    public String vodId;
    public String displayMode;
    /**
     * Default page size for the two-argument and five-argument constructors; the constructors that
     * take pageSize overwrite it, even with null.
     */
    public String pageSize = "10";
    public String contentId;
    /**
     * No constructor assigns this field, so the chromecast, vod_recommand, large_shell, violate
     * and "14" branches read whatever was stored in it directly, or null.
     */
    public String secondaryId;
    /**
     * Stays null unless the seven-argument constructor or a direct assignment sets it; only the
     * two searchVideoList branches read it.
     */
    public String filter = null;
    /**
     * Empty by default; passed as the keyword argument to the menu-group, video-list, recommend,
     * free-video and search calls.
     */
    public String keyword = "";
    /**
     * subId and extraId are set only by the five-argument constructor.
     */
    public String subId;
    public String extraId;

    /**
     * Leaves every parameter field at its default, which is enough for the keyword, sport_show and
     * mlblive requests and for the fixed-code types other than "14" and open_url.
     */
    public myVodContentRunnable(Handler handler, String requestType) {
        this.handler = handler;
        this.requestType = requestType;
    }

    public myVodContentRunnable(Handler handler, String requestType,
                                String category, String vodId, String displayMode, String pageSize) {
        this.handler = handler;
        this.requestType = requestType;
        this.category = category;
        this.vodId = vodId;
        this.displayMode = displayMode;
        this.pageSize = pageSize;
    }

    public myVodContentRunnable(Handler handler, String requestType,
                                String category, String vodId, String displayMode, String pageSize,
                                String filter) {
        this.handler = handler;
        this.requestType = requestType;
        this.category = category;
        this.vodId = vodId;
        this.displayMode = displayMode;
        this.pageSize = pageSize;
        this.filter = filter;
    }

    /**
     * The parameter named secondaryId is stored in subId and thirdId in extraId; the secondaryId
     * field itself is left unset. This form feeds the branches that read contentId, subId or
     * extraId, such as buylist, recommand and movie_free_applica.
     */
    public myVodContentRunnable(Handler handler, String requestType,
                                String contentId, String secondaryId, String thirdId) {
        this.handler = handler;
        this.requestType = requestType;
        this.contentId = contentId;
        this.subId = secondaryId;
        this.extraId = thirdId;
    }

    /**
     * run() reads keyword only when it reaches a branch that uses it, so call this before start();
     * a call made after start() may not be seen by the request.
     */
    public void setKeyword(String word) {
        this.keyword = word;
    }

    /**
     * Checks the interrupt flag once, then walks the equals chain in order; the first match wins
     * and an unmatched type posts 6. requestType must be non-null, since equals is called on it
     * outside any try block, and an interrupt that arrives after the check does not stop the
     * request.
     */
    @Override
    public void run() {
        if (!Thread.currentThread().isInterrupted()) {
            if (requestType.equals("wellcome")) {
                newHomeData datas = null;
                try {
                    // contentId is the only input; the result is posted with code 1 even when
                    // null, as this branch has no null check.
                    datas = twmGwDaoImpl.getInstance().getNewHomeData(contentId);
                    handler.obtainMessage(1, datas).sendToTarget();
                } catch (Exception e) {
                    handler.obtainMessage(24).sendToTarget();
                }
            } else if (requestType.equals("keyword")) {
                keywordList datas = null;
                try {
                    // Reads no fields; any exception from the gateway becomes code 24 with no
                    // payload.
                    datas = twmGwDaoImpl.getInstance().getKeywordList();
                    handler.obtainMessage(2, datas).sendToTarget();
                } catch (Exception e) {
                    handler.obtainMessage(24).sendToTarget();
                }
            } else if (requestType.equals("otherVod")) {
                menuData datas = null;
                try {
                    datas = twmGwDaoImpl.getInstance().getMenuData(category, vodId,
                            pageSize);

                    // A null menu result is reported like an exception, as 24, and the return
                    // skips the success post of code 3.
                    if (datas == null) {
                        handler.obtainMessage(24).sendToTarget();
                        return;
                    }

                    handler.obtainMessage(3, datas).sendToTarget();
                } catch (Exception e) {
                    handler.obtainMessage(24).sendToTarget();
                }
            } else if (requestType.equals("bypass")) {
                DeviceAppDetail device = null;
                try {
                    // TextUtils.isEmpty is true for both null and "", so a missing preference is
                    // sent as an empty string rather than null.
                    String dmsId = VodUtility.getPrefString(TwmApplication.getInstance(), "dmsId");
                    if (TextUtils.isEmpty(dmsId)) dmsId = "";
                    // This branch reuses the list-request fields category, vodId, displayMode and
                    // pageSize as the four leading arguments of getDeviceAppDetail.
                    device = twmGwDaoImpl.getInstance().getDeviceAppDetail(category, vodId, displayMode, pageSize, dmsId);
                    // Three outcomes: a null device gives 24 with null obj, a bypass gives 1 with
                    // no obj, and otherwise 24 carries the device, so the handler tells a refusal
                    // from a failure by checking whether obj is null.
                    if (null == device) {
                        handler.obtainMessage(24, null).sendToTarget();
                    } else {
                        if (device.isByPass()) {
                            handler.obtainMessage(1).sendToTarget();
                        } else {
                            handler.obtainMessage(24, device).sendToTarget();
                        }
                    }
                } catch (Exception ignored) {
                    handler.obtainMessage(24, null).sendToTarget();
                }

            } else if (requestType.equals("chromecast")) {
                ChromeCastSupport check = null;
                try {
                    // Reads contentId and the secondaryId field; a null result and an exception
                    // both map to 24.
                    check = twmGwDaoImpl.getInstance().getChromeCastSupport(contentId, secondaryId);
                    if (check != null) {
                        handler.obtainMessage(1, check).sendToTarget();
                    } else {
                        handler.obtainMessage(24).sendToTarget();
                    }
                } catch (Exception e) {
                    handler.obtainMessage(24).sendToTarget();
                }
            } else if (requestType.equals("sport_show")) {
                boolean ret = false;
                try {
                    // Only the boolean reaches the handler: true posts 1 with no obj, while false
                    // or a failure posts 24.
                    ret = twmGwDaoImpl.getInstance().isSportShow();
                    if (ret) {
                        handler.obtainMessage(1).sendToTarget();
                    } else {
                        handler.obtainMessage(24).sendToTarget();
                    }
                } catch (Exception e) {
                    handler.obtainMessage(24).sendToTarget();
                }
            } else if (requestType.equals("subhotgroup")) {
                menuGroupData datas = null;
                try {
                    // AppDeviceType defaults to "N" and is replaced by luxuryService only when the
                    // application's properties object is loaded; every branch below that builds
                    // AppDeviceType follows the same rule.
                    String AppDeviceType = "N";
                    PropertiesData2 properties2 = TwmApplication.propertiesData;

                    if (properties2 != null)
                        AppDeviceType = properties2.luxuryService;

                    String VodsDmsId = VodUtility.getPrefString(TwmApplication.getInstance(), "dmsId");
                    if (TextUtils.isEmpty(VodsDmsId)) VodsDmsId = "";

                    // boolean resource telling whether the tablet layout is in use
                    String device = TwmApplication
                            .getAppResources().getBoolean(
                                    R.bool.is_tablet_layout) ? "Tablet" : "Handset";
                    // vodId leads the argument list, followed by pageSize, the device class,
                    // keyword, AppDeviceType and the DMS id; category is not used by this request.
                    datas = twmGwDaoImpl.getInstance().getMenuGroupData(vodId, pageSize,
                            device, keyword, AppDeviceType, VodsDmsId, true);

                    if (datas == null) {
                        handler.obtainMessage(24).sendToTarget();
                        return;
                    }

                    // subhotgroup posts a menuGroupData under code 4, while subHomeVod uses the
                    // same code for a videoList.
                    handler.obtainMessage(4, datas).sendToTarget();
                } catch (Exception e) {
                    handler.obtainMessage(24).sendToTarget();
                }
            } else if (requestType.equals("subHomeVod")) {
                videoList datas = null;
                try {
                    String AppDeviceType = "N";
                    PropertiesData2 properties2 = TwmApplication.propertiesData;

                    if (properties2 != null)
                        AppDeviceType = properties2.luxuryService;
                    String VodsDmsId = VodUtility.getPrefString(TwmApplication.getInstance(), "dmsId");
                    if (TextUtils.isEmpty(VodsDmsId)) VodsDmsId = "";

                    // AppDmsName and hmacSha256 are extra inputs that the video-list calls take
                    // and the menu-group call does not.
                    String AppDmsName = VodUtility.getAppDmsName(TwmApplication.getInstance());
                    String hmacSha256 = VodUtility.getHmacSha256(TwmApplication.getInstance());
                    String device = TwmApplication
                            .getAppResources().getBoolean(
                                    R.bool.is_tablet_layout) ? "Tablet" : "Handset";

                    // The five recommend category names, compared case-insensitively, route to
                    // getRecommendVideoList; any other category goes to getVideoList, so
                    // "nowhotrecommend" takes the recommend path. A null category throws inside
                    // the try and is reported as 24. The two calls take the same values in
                    // different orders: AppDmsName is fifth in the recommend call but second to
                    // last in getVideoList, and the true flag moves too.
                    if (category.equalsIgnoreCase("FavoriteRecommend")
                            || category.equalsIgnoreCase("LastViewRecommend")
                            || category.equalsIgnoreCase("NowHotRecommend")
                            || category.equalsIgnoreCase("ViewedRecommend")
                            || category.equalsIgnoreCase("LargeScreenRecommend")) {
                        datas = twmGwDaoImpl.getInstance().getRecommendVideoList(category, vodId, displayMode, pageSize, AppDmsName, device, keyword, AppDeviceType, VodsDmsId, hmacSha256, true);
                    } else {
                        datas = twmGwDaoImpl.getInstance()
                                .getVideoList(category, vodId, displayMode, pageSize, device, keyword, AppDeviceType, VodsDmsId, true, AppDmsName, hmacSha256);
                    }

                    if (datas == null) {
                        handler.obtainMessage(24).sendToTarget();
                        return;
                    }

                    handler.obtainMessage(4, datas).sendToTarget();
                } catch (Exception e) {
                    handler.obtainMessage(24).sendToTarget();
                }
            } else if (requestType.equals("single_buy")) {
                videoCdtUse datas = null;

                try {
                    // vodId goes first and category second, with an empty third argument and
                    // pageSize last.
                    datas = twmGwDaoImpl.getInstance().getVideoCdtUse(vodId, category, "", pageSize);

                    // displayMode picks the reply code: exactly "alert", case-sensitive, gives 1
                    // and anything else gives 4. The result is posted without a null check, and a
                    // null displayMode throws and is reported as 24.
                    if (displayMode.equals("alert"))
                        handler.obtainMessage(1, datas).sendToTarget();
                    else
                        handler.obtainMessage(4, datas).sendToTarget();
                } catch (Exception ex) {
                    System.out.println("ex.homeid=" + ex);
                    handler.obtainMessage(24).sendToTarget();
                }
            } else if (requestType.equals("subHomeNextVod")) {
                videoList datas = null;
                try {
                    String AppDeviceType = "N";
                    PropertiesData2 properties2 = TwmApplication.propertiesData;

                    if (properties2 != null)
                        AppDeviceType = properties2.luxuryService;
                    String VodsDmsId = VodUtility.getPrefString(TwmApplication.getInstance(), "dmsId");
                    if (TextUtils.isEmpty(VodsDmsId)) VodsDmsId = "";

                    String AppDmsName = VodUtility.getAppDmsName(TwmApplication.getInstance());
                    String hmacSha256 = VodUtility.getHmacSha256(TwmApplication.getInstance());
                    String device = TwmApplication
                            .getAppResources().getBoolean(
                                    R.bool.is_tablet_layout) ? "Tablet" : "Handset";

                    // Same routing as subHomeVod with the test inverted, so the recommend names
                    // still reach getRecommendVideoList.
                    if (!(category.equalsIgnoreCase("FavoriteRecommend")
                            || category.equalsIgnoreCase("LastViewRecommend")
                            || category.equalsIgnoreCase("NowHotRecommend")
                            || category.equalsIgnoreCase("ViewedRecommend")
                            || category.equalsIgnoreCase("LargeScreenRecommend"))) {
                        datas = twmGwDaoImpl.getInstance()
                                .getVideoList(category, vodId, displayMode, pageSize, device, keyword, AppDeviceType, VodsDmsId, true, AppDmsName, hmacSha256);
                    }else {
                        datas = twmGwDaoImpl.getInstance().getRecommendVideoList(category, vodId, displayMode, pageSize, AppDmsName, device, keyword, AppDeviceType, VodsDmsId, hmacSha256, true);
                    }

                    // Posted as 5 with no null check. The catch below is empty, so any failure in
                    // this branch, including a null category, sends no message at all.
                    handler.obtainMessage(5, datas).sendToTarget();
                } catch (Exception e) {
                }
            } else if (requestType.equals("vod_recommand")) {
                promotionList datas = null;
                try {
                    // A secondaryId of exactly "0" passes false to getPromotionList and any other
                    // value passes true; a null secondaryId throws and is reported as 24.
                    if (secondaryId.equals("0"))
                        datas = twmGwDaoImpl.getInstance().getPromotionList(contentId, false,
                                "");
                    else
                        datas = twmGwDaoImpl.getInstance().getPromotionList(contentId,
                                true, "");

                    // Posted as 1 even when the promotion list is null.
                    handler.obtainMessage(1, datas).sendToTarget();
                } catch (Exception e) {
                    handler.obtainMessage(24).sendToTarget();
                }
            } else if (requestType.equals("vod_searchtype")) {
                videoList datas = null;
                try {

                    String AppDeviceType = "N";
                    PropertiesData2 properties2 = TwmApplication.propertiesData;

                    if (properties2 != null)
                        AppDeviceType = properties2.luxuryService;

                    String VodsDmsId = VodUtility.getPrefString(TwmApplication.getInstance(), "dmsId");
                    if (TextUtils.isEmpty(VodsDmsId)) VodsDmsId = "";

                    String device = TwmApplication
                            .getAppResources().getBoolean(
                                    R.bool.is_tablet_layout) ? "Tablet" : "Handset";
                    // filter and keyword come from the fields and "Y" is a fixed argument; a
                    // non-null result goes out as 14.
                    datas = twmGwDaoImpl.getInstance()
                            .searchVideoList(category, vodId, displayMode, pageSize, device, filter, keyword, "Y", AppDeviceType, VodsDmsId, true);

                    if (datas == null) {
                        handler.obtainMessage(24).sendToTarget();
                        return;
                    }

                    handler.obtainMessage(14, datas).sendToTarget();
                } catch (Exception e) {
                    handler.obtainMessage(24).sendToTarget();
                }
            } else if (requestType.equals("mlb_searchtype")) {
                videoDatas datas = null;
                try {

                    // The mlb and nba search branches differ only in the fourth argument, "1" for
                    // the mlb types and "2" for the nba types; vodId and displayMode fill the
                    // first two arguments.
                    datas = sportGwDaoImpl.getInstance().findVideoListByKeyword(vodId,
                            displayMode, pageSize, "1", "", "", "");

                    if (datas == null) {
                        handler.obtainMessage(24).sendToTarget();
                        return;
                    }

                    // Both first-page sport searches answer with 20, the same code the recommand
                    // branch uses for a videoList.
                    handler.obtainMessage(20, datas).sendToTarget();
                } catch (Exception e) {
                    handler.obtainMessage(24).sendToTarget();
                }
            } else if (requestType.equals("nba_searchtype")) {
                videoDatas datas = null;
                try {

                    datas = sportGwDaoImpl.getInstance().findVideoListByKeyword(vodId,
                            displayMode, pageSize, "2", "", "", "");

                    if (datas == null) {
                        handler.obtainMessage(24).sendToTarget();
                        return;
                    }

                    handler.obtainMessage(20, datas).sendToTarget();
                } catch (Exception e) {
                    handler.obtainMessage(24).sendToTarget();
                }
            } else if (requestType.equals("searchMLBNexttype")) {
                try {
                    // Same call as mlb_searchtype, but the result goes out as 17 with no null
                    // check.
                    videoDatas datas = sportGwDaoImpl.getInstance().findVideoListByKeyword(vodId,
                            displayMode, pageSize, "1", "", "", "");
                    handler.obtainMessage(17, datas).sendToTarget();
                } catch (Exception e) {
                    handler.obtainMessage(24).sendToTarget();
                }
            } else if (requestType.equals("searchNBANexttype")) {
                try {
                    // Same as searchMLBNexttype with "2" as the fourth argument.
                    videoDatas datas = sportGwDaoImpl.getInstance().findVideoListByKeyword(vodId,
                            displayMode, pageSize, "2", "", "", "");
                    handler.obtainMessage(17, datas).sendToTarget();
                } catch (Exception e) {
                    handler.obtainMessage(24).sendToTarget();
                }
            } else if (requestType.equals("searchNexttype")) {
                videoList datas = null;
                try {

                    String AppDeviceType = "N";
                    PropertiesData2 properties2 = TwmApplication.propertiesData;

                    if (properties2 != null)
                        AppDeviceType = properties2.luxuryService;

                    String VodsDmsId = VodUtility.getPrefString(TwmApplication.getInstance(), "dmsId");
                    if (TextUtils.isEmpty(VodsDmsId)) VodsDmsId = "";

                    String device = TwmApplication
                            .getAppResources().getBoolean(
                                    R.bool.is_tablet_layout) ? "Tablet" : "Handset";
                    datas = twmGwDaoImpl.getInstance()
                            .searchVideoList(category, vodId, displayMode, pageSize, device, filter, keyword, "Y", AppDeviceType, VodsDmsId, true);

                    // This is the same search as vod_searchtype, but the reply is code 15 with no
                    // null check, and a failure posts 24.
                    handler.obtainMessage(15, datas).sendToTarget();
                } catch (Exception e) {
                    handler.obtainMessage(24).sendToTarget();
                }
            } else if (requestType.equals("mlblive")) {
                liveGameDatas datas = null;
                try {
                    // Any failure is swallowed, so 16 is always posted, carrying either the
                    // live-game data or null; the handler must treat a null obj as no data.
                    datas = sportGwDaoImpl.getInstance().findLiveOrNextLiveGame();
                } catch (Exception ex) {
                }

                handler.obtainMessage(16, datas).sendToTarget();
            } else if (requestType.equals("movie_free")) {
                videoList datas = null;
                try {
                    String AppDeviceType = "N";
                    PropertiesData2 properties2 = TwmApplication.propertiesData;

                    if (properties2 != null)
                        AppDeviceType = properties2.luxuryService;
                    String dmsId = VodUtility.getPrefString(TwmApplication.getInstance(), "dmsId");
                    if (TextUtils.isEmpty(dmsId)) dmsId = "";

                    String hmac = VodUtility.getHmacSha256(TwmApplication.getInstance());
                    String device = TwmApplication
                            .getAppResources().getBoolean(
                                    R.bool.is_tablet_layout) ? "Tablet" : "Handset";
                    // getFreeVideoList takes vodId, displayMode and pageSize before category,
                    // unlike the video-list calls where category leads; the result is posted as 23
                    // without a null check.
                    datas = twmGwDaoImpl.getInstance().getFreeVideoList(vodId, displayMode, pageSize, category, device, keyword, AppDeviceType, dmsId, hmac, true);

                    handler.obtainMessage(23, datas).sendToTarget();
                } catch (Exception ex) {
                    handler.obtainMessage(24).sendToTarget();
                }
            } else if (requestType.equals("movie_free_next")) {
                videoList datas = null;
                try {
                    String AppDeviceType = "N";
                    PropertiesData2 properties2 = TwmApplication.propertiesData;

                    if (properties2 != null)
                        AppDeviceType = properties2.luxuryService;
                    String dmsId = VodUtility.getPrefString(TwmApplication.getInstance(), "dmsId");
                    if (TextUtils.isEmpty(dmsId)) dmsId = "";

                    String hmac = VodUtility.getHmacSha256(TwmApplication.getInstance());
                    String device = TwmApplication
                            .getAppResources().getBoolean(
                                    R.bool.is_tablet_layout) ? "Tablet" : "Handset";

                    // Same call as movie_free; only the reply code changes, to 15, which
                    // searchNexttype also uses.
                    datas = twmGwDaoImpl.getInstance().getFreeVideoList(vodId, displayMode, pageSize, category, device, keyword, AppDeviceType, dmsId, hmac, true);

                    handler.obtainMessage(15, datas).sendToTarget();
                } catch (Exception ex) {
                    handler.obtainMessage(24).sendToTarget();
                }
            } else if (requestType.equals("movie_free_applica")) {
                applicableToPromotion datas = null;
                try {
                    // Uses contentId and subId from the five-argument constructor plus a freshly
                    // computed HMAC value; success answers with 21.
                    datas = orderCenterDaoImpl.getInstance().queryApplicableToPromotion(contentId,
                            subId, VodUtility.getHmacSha256(TwmApplication.getInstance()));
                    handler.obtainMessage(21, datas).sendToTarget();
                } catch (Exception ex) {
                    handler.obtainMessage(24).sendToTarget();
                }
            } else if (requestType.equals("large_shell")) {
                seriesList datas = null;

                try {
                    // Reads contentId and the secondaryId field; code 22 is shared with buylist
                    // and the nba menu type.
                    datas = twmGwDaoImpl.getInstance().getSeriesList(contentId, secondaryId);
                    handler.obtainMessage(22, datas).sendToTarget();
                } catch (Exception ex) {
                    System.out.println("ex=" + ex);
                    handler.obtainMessage(24).sendToTarget();
                }
            } else if (requestType.equals("buylist")) {
                priceList datas = null;

                try {
                    String hmac = VodUtility.getHmacSha256(TwmApplication.getInstance());
                    // All three ids from the five-argument constructor are sent, with the HMAC
                    // value last.
                    datas = twmGwDaoImpl.getInstance().getPriceList(contentId, subId,
                            extraId, hmac);
                    handler.obtainMessage(22, datas).sendToTarget();
                } catch (Exception ex) {
                    handler.obtainMessage(24).sendToTarget();
                }
            } else if (requestType.equals("recommand")) {
                videoList datas = null;

                try {
                    // Reads contentId and subId; the videoList result goes out as 20.
                    datas = twmGwDaoImpl.getInstance().getVideoRecommendations(contentId, subId);
                    handler.obtainMessage(20, datas).sendToTarget();
                } catch (Exception ex) {
                    handler.obtainMessage(24).sendToTarget();
                }
            }else if (requestType.equals("violate")) {
                penalty datas = null;
                try {
                    String hmac = VodUtility.getHmacSha256(TwmApplication.getInstance());
                    // secondaryId comes before contentId in this call; the reply is 21, as for
                    // movie_free_applica.
                    datas = twmGwDaoImpl.getInstance().getPenalty(secondaryId, contentId, hmac);
                    handler.obtainMessage(21, datas).sendToTarget();
                } catch (Exception ex) {
                    handler.obtainMessage(24).sendToTarget();
                }
            }
            else if (requestType.equals("1")) {
                // From here on no request is made: each type maps straight to a fixed code, with a
                // payload only for "14" and open_url. These comparisons are case-sensitive until
                // open_url; from there on requestType is lower-cased first, except for
                // maybeyoulove.
                handler.obtainMessage(13).sendToTarget();
            } else if (requestType.equals("2")) {
                handler.obtainMessage(7).sendToTarget();
            } else if (requestType.equals("3")) {
                handler.obtainMessage(8).sendToTarget();
            } else if (requestType.equals(CategoryInfo.menuTitle)) {
                // requestType must equal the menuTitle constant exactly, and the chain order means
                // an earlier branch with an equal string would take it first.
                handler.obtainMessage(28).sendToTarget();
            } else if (requestType.equals("4")) {
                handler.obtainMessage(9).sendToTarget();
            } else if (requestType.equals("100")) {
                handler.obtainMessage(10).sendToTarget();
            } else if (requestType.equals("8")) {
                // Code 21 here carries no payload, unlike the 21 replies above.
                handler.obtainMessage(21).sendToTarget();
            } else if (requestType.equals("9")) {
                handler.obtainMessage(11).sendToTarget();
            } else if (requestType.equals("10")) {
                handler.obtainMessage(18).sendToTarget();
            } else if (requestType.equals("11")) {
                handler.obtainMessage(17).sendToTarget();
            } else if (requestType.equals("12")) {
                handler.obtainMessage(33).sendToTarget();
            } else if (requestType.equals("13")) {
                handler.obtainMessage(19).sendToTarget();
            } else if (requestType.equals("14")) {
                // contentId "A" and secondaryId "B" give "A;B"; a null field is joined as the text
                // "null".
                String categoryInfo = contentId + ";" + secondaryId;
                handler.obtainMessage(34, categoryInfo).sendToTarget();
            } else if (requestType.toLowerCase().equals("open_url")) {
                // Lower-casing means "OPEN_URL" or "Open_Url" match too; contentId is passed as
                // obj.
                handler.obtainMessage(25, contentId).sendToTarget();
            } else if (requestType.toLowerCase().equals("mlb")) {
                handler.obtainMessage(12).sendToTarget();
            } else if (requestType.toLowerCase().equals("nba")) {
                handler.obtainMessage(22).sendToTarget();
            } else if (requestType.toLowerCase().equals("news_menu")) {
                handler.obtainMessage(26).sendToTarget();
            } else if (requestType.toLowerCase().equals("news_other_menu")) {
                handler.obtainMessage(32).sendToTarget();
            } else if (requestType.toLowerCase().equals("free_menu")) {
                handler.obtainMessage(27).sendToTarget();
            } else if (requestType.toLowerCase().equals(CategoryInfo.menuHint)) {
                handler.obtainMessage(31).sendToTarget();
            } else if (requestType.equals("maybeyoulove")) {
                handler.obtainMessage(35).sendToTarget();
            } else
                handler.obtainMessage(6).sendToTarget();
        }
    }
}
