/*
 * Fetches a video's price list on a worker thread, turns the returned NewPriceListV2 into a list
 * of PriceTabData tabs holding PriceDataV2 entries, and passes them to the delegate; three
 * purchase or credit requests run the same way. Every request follows one pattern: a start method
 * cancels the previous worker of its kind, starts a Thread subclass and shows a progress dialog,
 * and the worker posts a Message (what 5000 with the result on success, 5001 otherwise) to a
 * Handler bound to the Looper of the constructing thread, which closes the dialog and calls the
 * delegate. startUpdate sets mContentId, mIsSeries and mIsIAP before any worker reads them, and a
 * successful price load fills mNewPriceListV2 and mPlayedExpiredHours, which the composing methods
 * and the credit message read. The model must be built on a thread that has a Looper, because each
 * Handler field calls Objects.requireNonNull on Looper.myLooper().
 */
package com.ixvinix.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ixvinix.alert.VodAlert;
import com.ixvinix.constant.PriceDataV2;
import com.ixvinix.constant.PriceSchema;
import com.ixvinix.constant.PriceTabData;
import com.ixvinix.delegate.PricesMetaDelegate2;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.VodUtility;
import com.solnonia.MLB_lib.domain.returnStatus;
import com.solnonia.VOD_lib.domain.BundleInfo;
import com.solnonia.VOD_lib.domain.CountPrice;
import com.solnonia.VOD_lib.domain.NewPriceListV2;
import com.solnonia.VOD_lib.domain.NewVideoDataV4;
import com.solnonia.VOD_lib.domain.Price;
import com.solnonia.VOD_lib.domain.PromotionV2;
import com.solnonia.VOD_lib.domain.PurchaseInfo2;
import com.solnonia.VOD_lib.domain.StoreService;
import com.solnonia.VOD_lib.domain.videoCdtUse;
import com.solnonia.VOD_lib.twmGwDaoImpl;
import com.solnonia.iap_lib.IapMgr;

import java.util.Objects;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

@SuppressWarnings("WeakerAccess")
public class PricesMetaModel3
{
    /**
     * Used for string resources, session and device lookups, and the progress dialog; three
     * handlers cast it to Activity, so it must be an Activity there.
     */
    private final Context mContext;
    private final PricesMetaDelegate2 mDelegate;
    /**
     * Read by each worker when it runs, not when it starts, so changing it while a request is in
     * flight changes what that request sends.
     */
    private String mContentId = null;
    /**
     * startUpdate keeps this at "0" or "1"; workers send it as a string or as a boolean equal to
     * "1", and composeMonthlyList treats "0" as non-series content.
     */
    private String mIsSeries = "0";
    /**
     * Chooses the content state the price request sends: "2" when true,
     * IapMgr.DEF_CONTENT_STATUS_PAY otherwise.
     */
    private boolean mIsIAP = false;
    private final boolean isTablet;
    /**
     * Hours as a numeric string, parsed with Integer.parseInt whenever it is non-empty. It comes
     * from the setter or from the first DTR tab of a loaded price list.
     */
    private String mPlayedExpiredHours = null;

    /**
     * Only set by the four-argument constructor; when present, its first bundle can replace the
     * title and picture of a selected price.
     */
    private NewVideoDataV4 mVideoDataV4 = null;
    /**
     * The same list instance is cleared and refilled on each parse and handed to the delegate, so
     * a delegate that keeps the reference sees later rebuilds.
     */
    private final List<PriceTabData> mPriceTabDataList = new ArrayList<>();
    /**
     * Null until the first successful price response; the composing methods read prePurchaseStatus
     * and videoTitle from it, so they rely on a loaded list.
     */
    private NewPriceListV2 mNewPriceListV2 = null;

    /**
     * Kept so that the matching stop method can set the worker's stop flag.
     */
    private FindMyVideoPriceList4Thread mFindMyVideoPriceList4Thread = null;
    private ZeroPurchaseServiceThread mZeroPurchaseServiceThread = null;
    private NoPayPurchaseServiceZeroThread mNoPayPurchaseServiceZeroThread = null;
    private VideoCdtExchangeThread mVideoCdtExchangeThread = null;

    /**
     * Use this constructor when bundle data is available for the selected-price title and picture
     * override.
     */
    public PricesMetaModel3(Context context, PricesMetaDelegate2 delegate, NewVideoDataV4 videoDataV4, boolean isTablet)
    {
        this.mContext = context;
        this.mDelegate = delegate;
        this.mVideoDataV4 = videoDataV4;
        this.isTablet = isTablet;
    }

    /**
     * mVideoDataV4 stays null here, so checkPriceSelectedAndComposeBundle keeps the price list's
     * own title and picture.
     */
    public PricesMetaModel3(Context context, PricesMetaDelegate2 delegate, boolean isTablet)
    {
        this.mContext = context;
        this.mDelegate = delegate;
        this.isTablet = isTablet;
    }

    //region Get and Set
    public String getContentId()
    {
        return mContentId;
    }

    public void setContentId(String mContentId)
    {
        this.mContentId = mContentId;
    }

    public void setPlayedExpiredHours(String mPlayedExpiredHours)
    {
        this.mPlayedExpiredHours = mPlayedExpiredHours;
    }

    //endregion

    private String composePromotionScheme(PromotionV2 promotion, boolean isSinglePurchase, String mPlayedExpiredHours)
    {
        // Builds the promotion row label: scheme_3 wrapping the generic scheme text, followed by
        // scheme_2 with the promotion price. A non-numeric price is shown as "0". The played-hours
        // suffix is added only for non-single purchases whose prePurchaseStatus is not "2" and
        // when hours are given; for example, "48" becomes formatHours(48) after text_2.
        String defaultPrice;
        if (!VodUtility.isNumeric(promotion.promotionPrice)) {
            defaultPrice = "0";
        } else {
            defaultPrice = promotion.promotionPrice;
        }

        String strDefaultScheme;
        strDefaultScheme = mContext.getString(R.string.prices_meta_model3_str_default_scheme_3, mContext.getString(R.string.prices_meta_model3_str_scheme)) +
           mContext.getString(R.string.prices_meta_model3_str_default_scheme_2, defaultPrice);

        if (isSinglePurchase || "2".equalsIgnoreCase(mNewPriceListV2.prePurchaseStatus))
            return strDefaultScheme;

        if (TextUtils.isEmpty(mPlayedExpiredHours))
            return strDefaultScheme;

        // A non-numeric hours string throws NumberFormatException here, because only emptiness is
        // checked above.
        String layedTime = VodUtility.formatHours(Integer.parseInt(mPlayedExpiredHours), mContext);
        return strDefaultScheme + mContext.getString(R.string.prices_meta_model3_str_default_scheme_3, mContext.getString(R.string.prices_meta_model3_text_2) + layedTime);
    }

    /**
     * Same shape as the promotion label, but scheme_3 wraps the price's own title and the amount
     * comes from priceValue; a null price returns null.
     */
    private String compose80xScheme(Price promotion, boolean isSinglePurchase, String playedExpiredHours)
    {
        if (promotion == null)
            return null;

        String defaultPrice = promotion.priceValue;
        if (!VodUtility.isNumeric(defaultPrice)) {
            defaultPrice = "0";
        }
        String strDefaultScheme;
        strDefaultScheme = mContext.getString(R.string.prices_meta_model3_str_default_scheme_3, promotion.priceTitle) + mContext.getString(R.string.prices_meta_model3_str_default_scheme_2, defaultPrice);

        if (isSinglePurchase || "2".equalsIgnoreCase(mNewPriceListV2.prePurchaseStatus))
            return strDefaultScheme;

        if (TextUtils.isEmpty(playedExpiredHours))
            return strDefaultScheme;

        String layedTime = VodUtility.formatHours(Integer.parseInt(playedExpiredHours), mContext);
        return strDefaultScheme + mContext.getString(R.string.prices_meta_model3_str_default_scheme_3, mContext.getString(R.string.prices_meta_model3_text_2) + layedTime);
    }

    /**
     * Like compose80xScheme, except scheme_3 wraps the price title followed by the default_scheme
     * text, and the amount is appended afterwards.
     */
    private String compose81xScheme(Price promotion, boolean isSinglePurchase, String playedExpiredHours)
    {
        if (promotion == null)
            return null;

        String strDefaultScheme = mContext.getString(R.string.prices_meta_model3_str_default_scheme_3, promotion.priceTitle + mContext.getString(R.string.prices_meta_model3_str_default_scheme));
        String defaultPrice = promotion.priceValue;
        if (!VodUtility.isNumeric(defaultPrice)) {
            defaultPrice = "0";
        }
        strDefaultScheme += mContext.getString(R.string.prices_meta_model3_str_default_scheme_2, defaultPrice);

        if (isSinglePurchase || "2".equalsIgnoreCase(mNewPriceListV2.prePurchaseStatus))
            return strDefaultScheme;

        if (TextUtils.isEmpty(playedExpiredHours))
            return strDefaultScheme;

        String layedTime = VodUtility.formatHours(Integer.parseInt(playedExpiredHours), mContext);
        return strDefaultScheme + mContext.getString(R.string.prices_meta_model3_str_default_scheme_3, mContext.getString(R.string.prices_meta_model3_text_2) + layedTime);
    }

    /**
     * Like the other composers, but uses the generic scheme text and ignores the price title.
     */
    private String compose82xScheme(Price promotion, boolean isSinglePurchase, String playedExpiredHours)
    {
        if (promotion == null)
            return null;

        String strDefaultScheme = mContext.getString(R.string.prices_meta_model3_str_default_scheme_3, mContext.getString(R.string.prices_meta_model3_str_scheme));

        String defaultPrice = promotion.priceValue;
        if (!VodUtility.isNumeric(defaultPrice)) {
            defaultPrice = "0";
        }
        strDefaultScheme += mContext.getString(R.string.prices_meta_model3_str_default_scheme_2, defaultPrice);

        if (isSinglePurchase || "2".equalsIgnoreCase(mNewPriceListV2.prePurchaseStatus))
            return strDefaultScheme;

        if (TextUtils.isEmpty(playedExpiredHours))
            return strDefaultScheme;

        String layedTime = VodUtility.formatHours(Integer.parseInt(playedExpiredHours), mContext);
        return strDefaultScheme + mContext.getString(R.string.prices_meta_model3_str_default_scheme_3, mContext.getString(R.string.prices_meta_model3_text_2) + layedTime);
    }

    /**
     * Acts only on a price whose selected flag is "true"; it fills the purchase bundle of
     * priceDataV2 so that the chosen entry carries product, promotion, title and picture data.
     */
    private void checkPriceSelectedAndComposeBundle(Price price, PromotionV2 promotion, PriceDataV2 priceDataV2, String priceBundleId, String priceBundleCode)
    {
        if ("true".equalsIgnoreCase(price.selected)) {
            // 判断是单期还是合集
            boolean bIsCollection = false;

            // productBundleId stays "1" unless the bundle code is "1" and a price list is loaded.
            // For example, code "1" with id "A" gives a collection with productBundleId "A".
            String productBundleId = "1";
            if ("1".equalsIgnoreCase(priceBundleCode)) {
                bIsCollection = true;

                if (mNewPriceListV2 != null)
                    productBundleId = priceBundleId;
                else
                    productBundleId = "1";
            }

            // A promotion's price takes precedence over the plain price; a non-numeric value falls
            // back to "0" so that the parseInt below succeeds.
            String productId = "";
            if (promotion != null)
                productId = promotion.promotionPrice;
            else
                productId = price.priceValue;

            if (!VodUtility.isNumeric(productId))
                productId = "0";

            String identity = null;
            if (mNewPriceListV2 != null) {
                // The second picture is preferred when there are at least two; with none, identity
                // stays null.
                String[] titles = mNewPriceListV2.videoPics;
                if (titles != null && titles.length != 0) {
                    identity = titles.length > 1 ? titles[1] : titles[0];
                }
            }

            String promotionTitle = "";
            if (promotion != null && !TextUtils.isEmpty(promotion.promotionId))
                promotionTitle = promotion.promotionId;

            // Reads mNewPriceListV2 directly, so this step requires a loaded price list.
            String callTunesTitle = mNewPriceListV2.videoTitle;

            // The video's first bundle overrides the title and picture only when it has a display
            // name and its id matches priceBundleId, ignoring case.
            if (mVideoDataV4 != null &&
                    mVideoDataV4.bundleInfoList != null &&
                    mVideoDataV4.bundleInfoList.bundles != null &&
                    mVideoDataV4.bundleInfoList.bundles.length > 0 &&
                    !TextUtils.isEmpty(mVideoDataV4.bundleInfoList.bundles[0].dispName) &&
                    mVideoDataV4.bundleInfoList.bundles[0].id.equalsIgnoreCase(priceBundleId)) {

                BundleInfo bi = mVideoDataV4.bundleInfoList.bundles[0];
                callTunesTitle = bi.dispName;

                String[] titlesInBundle = bi.videoPics;
                if (titlesInBundle.length > 1)
                    identity = titlesInBundle[1];
                else
                    identity = titlesInBundle[0];
            }

            // The parsed int product id is the amount passed into the single-purchase bundle.
            if (mNewPriceListV2 != null)
                priceDataV2.buildSingleBundle(Integer.parseInt(productId), promotionTitle, priceBundleId, callTunesTitle, identity, bIsCollection, productBundleId, price.sourceId, price.iapProductId);
        }
    }

    private void composeSingleSchemas(Price[] singleChannelPrices, PromotionV2 promotion, PriceDataV2 priceDataV2, boolean isSinglePurchase,
                                      String priceBundleId, String priceBundleCode, String playedExpiredHours)
    {
        // Adds one row per price, chosen by the bodytypeId prefix: "80" always uses the plain
        // title, while "81" and "82" add suffixed titles only when no promotion exists. Prices
        // with other prefixes add no row but still reach the selection step. For example, with a
        // promotion, "801" and "812" give one "801" row followed by the promotion row.
        for (int ii = 0; ii < singleChannelPrices.length; ii++) {
            Price price = singleChannelPrices[ii];

            String productPrice = price.priceValue;
            if (!VodUtility.isNumeric(productPrice))
                productPrice = "0";

            String strScheme = "";
            if (price.bodytypeId.startsWith("80")) {
                strScheme = price.priceTitle;
            } else if (price.bodytypeId.startsWith("81") && promotion == null) {
                strScheme = price.priceTitle + mContext.getString(R.string.prices_meta_model3_str_default_scheme);
            } else if (price.bodytypeId.startsWith("82") && promotion == null) {
                strScheme = price.priceTitle + mContext.getString(R.string.prices_meta_model3_str_scheme);
            }

            if (!TextUtils.isEmpty(strScheme)) {
                PriceSchema priceSchema = new PriceSchema(strScheme, "$" + productPrice);
                priceDataV2.items.add(priceSchema);
            }

            // Marks the row just added as selected, but only when no promotion exists, because a
            // promotion row takes the selection below.
            if ("true".equalsIgnoreCase(price.selected) && promotion == null && !TextUtils.isEmpty(strScheme)) {
                priceDataV2.setSelectedIndex(priceDataV2.items.size() - 1);
            }

            // Runs for every price, including those that added no row, so a selected price still
            // builds the bundle.
            checkPriceSelectedAndComposeBundle(price, promotion, priceDataV2, priceBundleId, priceBundleCode);
        }

        // The promotion row has an empty price column and becomes the selected index, replacing
        // any earlier choice.
        if (promotion != null) {
            String promoS = composePromotionScheme(promotion, isSinglePurchase, playedExpiredHours);
            if (!TextUtils.isEmpty(promoS)) {
                priceDataV2.items.add(new PriceSchema(promoS, ""));
                priceDataV2.setSelectedIndex(priceDataV2.getItems().size() - 1);
            }
        }
    }

    /**
     * Produces one PriceDataV2 per CountPrice with subtitle "single" and the tab code as caption;
     * count prices without any prices are skipped and do not appear in tabs.
     */
    private void composeSingleList(PriceTabData priceTabData, CountPrice[] vodPricePlan)
    {
        if (priceTabData == null || vodPricePlan == null || vodPricePlan.length <= 0)
            return;

        for (CountPrice countPrice : vodPricePlan) {
            PriceDataV2 priceDataV2 = new PriceDataV2();
            priceDataV2.setTitle(countPrice.countPriceTitle);
            priceDataV2.setSubtitle("single");
            priceDataV2.setDescription(countPrice.isRecommend);
            priceDataV2.setCaption(priceTabData.code);

            // 判断是不是单次付费
            boolean isSinglePurchase = false;
            // Tab codes "dto" and "pre", ignoring case, count as single purchases, which
            // suppresses the played-hours suffix on the promotion label.
            if ("dto".equalsIgnoreCase(priceTabData.code))
                isSinglePurchase = true;
            else if("pre".equalsIgnoreCase(priceTabData.code))
                isSinglePurchase = true;

            // 组合送出的方案
            Price[] singleChannelPrices = countPrice.prices;
            if (singleChannelPrices != null && singleChannelPrices.length > 0) {
                // The count price's contentId, isSeries and yValue become the bundle id, the
                // bundle code and the played hours for this entry.
                composeSingleSchemas(singleChannelPrices, countPrice.promotion, priceDataV2, isSinglePurchase, countPrice.contentId, countPrice.isSeries, countPrice.yValue);
            } else {
                continue;
            }

            priceTabData.tabs.add(priceDataV2);
        }
    }

    /**
     * Produces one subscription entry per StoreService in subTabs; nothing is added until a price
     * list is loaded.
     */
    private void composeMonthlyList(PriceTabData priceTabData, StoreService[] monthlyPrices)
    {
        if (mNewPriceListV2 == null || priceTabData == null || monthlyPrices == null)
            return;

        for (StoreService monthlyPrice : monthlyPrices) {
            PriceDataV2 priceDataV2 = new PriceDataV2();
            priceDataV2.setTitle(monthlyPrice.name);
            priceDataV2.setDescription(monthlyPrice.rightDesc);
            priceDataV2.setCaption(priceTabData.code);
            priceDataV2.setHeadline(monthlyPrice.isRecommend);
            priceDataV2.setTag(monthlyPrice.packingId);
            priceDataV2.setBadge(monthlyPrice.iapPeriodDesc);
            priceDataV2.setButtonText(monthlyPrice.canSubscribe);

            String schemaTitle = mContext.getString(R.string.prices_meta_model3_schema_title);

            // A non-empty salePrice is used as is. Otherwise the list price is used, and the row
            // title may come from iapSpecialOffer or, failing that, iapPriceDesc; a text
            // containing "[em]" keeps only the part before its first "[". For example, "Save
            // 20%[em]now[/em]" gives "Save 20%".
            String priceText = "0";
            if (!TextUtils.isEmpty(monthlyPrice.salePrice)) {
                priceText = monthlyPrice.salePrice;
                if (!VodUtility.isNumeric(priceText))
                    priceText = "0";
            } else {
                priceText = monthlyPrice.price;
                if (!VodUtility.isNumeric(priceText))
                    priceText = "0";
                if (!TextUtils.isEmpty(monthlyPrice.iapSpecialOffer)) {
                    if (monthlyPrice.iapSpecialOffer.contains("[em]")) {
                        schemaTitle = monthlyPrice.iapSpecialOffer.split("\\[")[0];
                    } else {
                        schemaTitle = monthlyPrice.iapSpecialOffer.replace("[em]", "");
                        schemaTitle = schemaTitle.replace("[/em]", "");
                    }
                } else if (!TextUtils.isEmpty(monthlyPrice.iapPriceDesc)) {
                    if (monthlyPrice.iapPriceDesc.contains("[em]")) {
                        schemaTitle = monthlyPrice.iapPriceDesc.split("\\[")[0];
                    } else {
                        schemaTitle = monthlyPrice.iapPriceDesc.replace("[em]", "");
                        schemaTitle = schemaTitle.replace("[/em]", "");
                    }
                }
            }
            PriceSchema priceSchema = new PriceSchema(schemaTitle, "$" + priceText);

            priceDataV2.items.add(priceSchema);

            // tmpIsSeries is "0" for non-series content and null otherwise.
            String tmpIsSeries = null;
            if ("0".equalsIgnoreCase(mIsSeries))
                tmpIsSeries = "0";

            // Credit services get the "cdt_service" subtitle only for non-series content and keep
            // serviceDesc unchanged; everything else is a "month" entry with the em markers
            // stripped from serviceDesc.
            if ("Y".equalsIgnoreCase(monthlyPrice.isCreditService) && "0".equalsIgnoreCase(mIsSeries)) {
                priceDataV2.setSubtitle("cdt_service");
                priceDataV2.setNote(monthlyPrice.serviceDesc);
                // priceText is numeric or "0" at this point, so parseInt does not fail here.
                priceDataV2.buildSubscribeBundle(Integer.parseInt(priceText), monthlyPrice.name, tmpIsSeries, monthlyPrice.id, monthlyPrice.mainCategory, monthlyPrice.iapProductId,
                        monthlyPrice.iapSpecialOffer, monthlyPrice.iapConfirmDesc, monthlyPrice.iapPriceDesc);
            } else {
                priceDataV2.setSubtitle("month");
                priceDataV2.setNote(monthlyPrice.serviceDesc.replace("[em]", "").replace("[/em]", ""));
                priceDataV2.buildSubscribeBundle(Integer.parseInt(priceText), monthlyPrice.name, tmpIsSeries, monthlyPrice.id, monthlyPrice.mainCategory, monthlyPrice.iapProductId,
                        monthlyPrice.iapSpecialOffer, monthlyPrice.iapConfirmDesc, monthlyPrice.iapPriceDesc);
            }

            priceTabData.subTabs.add(priceDataV2);
        }
    }

    /**
     * Rebuilds mPriceTabDataList from the loaded price list and then reports it to the delegate.
     */
    private void parserPriceListData()
    {
        if (mNewPriceListV2 == null)
            return;

        mPriceTabDataList.clear();

        PurchaseInfo2[] purchaseInfos = mNewPriceListV2.purchaseInfos;
        if (purchaseInfos != null && purchaseInfos.length > 0) {
            for (PurchaseInfo2 purchaseInfo2 : purchaseInfos) {
                // "svc" entries become tabs that hold only subscription subTabs; other types
                // become tabs of single entries plus any store services. A tab is created only
                // when its array is non-empty.
                if ("svc".equalsIgnoreCase(purchaseInfo2.purchaseType)) {
                    StoreService[] monthlyPrices = purchaseInfo2.storeServices;
                    if (monthlyPrices != null && monthlyPrices.length > 0) {
                        PriceTabData priceTabData = new PriceTabData();
                        priceTabData.label = mNewPriceListV2.intimateRemindTitle;
                        priceTabData.reminders = mNewPriceListV2.intimateReminds;
                        priceTabData.name = purchaseInfo2.purchaseTitle;
                        priceTabData.code = purchaseInfo2.purchaseType;

                        composeMonthlyList(priceTabData, purchaseInfo2.storeServices);

                        mPriceTabDataList.add(priceTabData);
                    }
                } else {
                    CountPrice[] vodPricePlan = purchaseInfo2.countPrices;
                    if (vodPricePlan != null && vodPricePlan.length > 0) {
                        PriceTabData priceTabData = new PriceTabData();
                        priceTabData.label = mNewPriceListV2.intimateRemindTitle;
                        priceTabData.reminders = mNewPriceListV2.intimateReminds;
                        priceTabData.name = purchaseInfo2.purchaseTitle;
                        priceTabData.code = purchaseInfo2.purchaseType;

                        composeSingleList(priceTabData, purchaseInfo2.countPrices);
                        composeMonthlyList(priceTabData, purchaseInfo2.storeServices);

                        mPriceTabDataList.add(priceTabData);
                    }
                }
            }
        }

        // The delegate receives the list and the default tab even when no tab was built.
        if (mDelegate != null) {
            mDelegate.onPriceListLoaded(mPriceTabDataList, mNewPriceListV2.defaultTab);
        }
    }

    /**
     * Starts a zero-price purchase, cancelling any earlier one; the result arrives through
     * onMetaStart or onMetaError.
     */
    @SuppressWarnings("unused")
    public void performZeroPurchaseService(String sourceFlag, String promotionId)
    {
        startZeroPurchaseServiceThread(sourceFlag, promotionId);
    }

    /**
     * Starts the no-pay zero purchase, cancelling any earlier one; the result arrives through
     * onMetaEnd or onPriceSelected.
     */
    @SuppressWarnings("unused")
    public void performPayPurchaseServiceZero(String sourceFlag)
    {
        startNoPayPurchaseServiceZeroThread(sourceFlag);
    }

    /**
     * Starts a credit exchange for mContentId; the result arrives through onPriceRemoved or
     * onPriceChecked.
     */
    @SuppressWarnings("unused")
    public void performVideoCdtExchange()
    {
        startVideoCdtExchange();
    }

    //region Thread
    private final Handler mFindMyVideoPriceList4Handler = new Handler(Objects.requireNonNull(Looper.myLooper()))
    {
        // Closes the dialog before the finishing check, so it also closes when the activity is
        // going away.
        @Override
        public void handleMessage(Message msg)
        {
            VodAlert.getInstance().dismissProgressDialog();
            if (mContext == null || ((Activity) mContext).isFinishing())
                return;

            // On success, the first DTR entry with count prices supplies the played hours: the
            // yValue of its first non-series count price. The outer break ends the scan after that
            // entry, even when none of its count prices matched.
            if (msg.what == 5000) {
                mNewPriceListV2 = (NewPriceListV2) msg.obj;
                if (mNewPriceListV2.purchaseInfos != null) {
                    PurchaseInfo2[] purchaseInfo2s = mNewPriceListV2.purchaseInfos;
                    for (PurchaseInfo2 purchaseInfo2 : purchaseInfo2s) {
                        if ("DTR".equalsIgnoreCase(purchaseInfo2.purchaseType)) {
                            if (purchaseInfo2.countPrices != null) {
                                CountPrice[] countPrice = purchaseInfo2.countPrices;
                                for (CountPrice aCountPrice : countPrice) {
                                    if ("0".equalsIgnoreCase(aCountPrice.isSeries)) {
                                        mPlayedExpiredHours = aCountPrice.yValue;
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
                // Tabs are built only when a delegate exists, and only after onPriceListParsed has
                // reported the raw list.
                if (mDelegate != null) {
                    mDelegate.onPriceListParsed(mNewPriceListV2);
                    parserPriceListData();
                }
            } else {
                if (mDelegate != null) {
                    // The failure payload is the exception message, or null when the context was
                    // missing or the response was null.
                    mDelegate.onPriceFailed((String) msg.obj);
                }
            }
            super.handleMessage(msg);
        }
    };

    @SuppressWarnings("WeakerAccess")
    public class FindMyVideoPriceList4Thread extends Thread
    {
        /**
         * Set by the stop method on the calling thread; when it is true after the request returns,
         * the reply is dropped.
         */
        boolean stop = false;
        private String purchaseType = null;

        public FindMyVideoPriceList4Thread(String purchaseType)
        {
            this.purchaseType = purchaseType;
        }

        @Override
        public void run()
        {
            // Starts as failure (5001), so an early return, a null response and an exception all
            // report failure; only a non-null response switches it to 5000.
            Message msg = new Message();
            msg.what = 5001;

            try {
                if (mContext == null) {
                    mFindMyVideoPriceList4Handler.sendMessage(msg);
                    return;
                }

                String phpsession = VodUtility.getSsoSession(mContext);
                String deviceId = VodUtility.getDeviceId(mContext);
                // The content state sent depends on whether the caller asked for IAP content.
                String contentState = mIsIAP ? "2" : IapMgr.DEF_CONTENT_STATUS_PAY;
                String contentId = (mContentId == null) ? "" : mContentId;
                String isSeries = (mIsSeries == null) ? "" : mIsSeries;
                String deviceType = isTablet ? "Tablet" : "Handset";

                NewPriceListV2 videoData = twmGwDaoImpl.getInstance().findMyVideoPriceList4(contentId, phpsession, isSeries, deviceType,
                        deviceId, contentState, purchaseType);
                if (videoData != null) {
                    msg.what = 5000;
                    msg.obj = videoData;
                }
            } catch (Exception e) {
                Timber.d(e);
                msg.obj = e.getMessage();
            }

            // The flag is checked only after the request finishes, so a cancelled request still
            // runs to completion; only its reply is dropped.
            if (!stop)
                mFindMyVideoPriceList4Handler.sendMessage(msg);
        }
    }

    /**
     * Stopping first flags the old worker and removes its queued replies, so only the newest
     * request reaches the handler.
     */
    private void startFindMyVideoPriceList4(String purchaseType)
    {
        stopFindMyVideoPriceList4();
        mFindMyVideoPriceList4Thread = new FindMyVideoPriceList4Thread(purchaseType);
        mFindMyVideoPriceList4Thread.start();

        VodAlert.getInstance().showProgressDialog(mContext);
    }

    private void stopFindMyVideoPriceList4()
    {
        if (mFindMyVideoPriceList4Thread != null)
            mFindMyVideoPriceList4Thread.stop = true;

        // A null token removes every pending message and callback on this handler.
        mFindMyVideoPriceList4Handler.removeCallbacksAndMessages(null);

        VodAlert.getInstance().dismissProgressDialog();
    }
    //endregion

    //region zero purchase service
    private final Handler mZeroPurchaseServiceHandler = new Handler(Objects.requireNonNull(Looper.myLooper()))
    {
        // Success calls onMetaStart; a failure is forwarded only when its payload is a String, so
        // failures with a null payload only close the dialog.
        @Override
        public void handleMessage(Message msg)
        {
            VodAlert.getInstance().dismissProgressDialog();
            if (mContext == null || ((Activity) mContext).isFinishing())
                return;

            if (msg.what == 5000) {
                if (mDelegate != null) {
                    mDelegate.onMetaStart();
                }
            } else {
                if (mDelegate != null) {
                    if (msg.obj instanceof String)
                        mDelegate.onMetaError((String) msg.obj);
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Same order as the price fetch: cancel, start, then show the dialog that the handler closes.
     */
    private void startZeroPurchaseServiceThread(String sourceFlag, String promotionId)
    {
        stopZeroPurchaseServiceThread();
        mZeroPurchaseServiceThread = new ZeroPurchaseServiceThread(sourceFlag, promotionId);
        mZeroPurchaseServiceThread.start();
        VodAlert.getInstance().showProgressDialog(mContext);
    }

    private void stopZeroPurchaseServiceThread()
    {
        if (mZeroPurchaseServiceThread != null)
            mZeroPurchaseServiceThread.stop = true;
        mZeroPurchaseServiceHandler.removeCallbacksAndMessages(null);
        VodAlert.getInstance().dismissProgressDialog();
    }

    @SuppressWarnings("WeakerAccess")
    public class ZeroPurchaseServiceThread extends Thread
    {
        boolean stop = false;

        /**
         * The value passed as the source flag, sent to the server as the content source id.
         */
        private final String contentSourceId;
        private final String promotionId;

        public ZeroPurchaseServiceThread(String contentSourceId, String promotionId)
        {
            this.contentSourceId = contentSourceId;
            this.promotionId = promotionId;
        }

        @Override
        public void run()
        {
            Message msg = new Message();
            msg.what = 5001;

            try {
                if (mContext == null) {
                    mZeroPurchaseServiceHandler.sendMessage(msg);
                    return;
                }

                String phpsession = VodUtility.getSsoSession(mContext);
                String deviceId = VodUtility.getDeviceId(mContext);
                // The series flag is sent as a boolean, true only when mIsSeries is "1".
                boolean isSeries = "1".equalsIgnoreCase(mIsSeries);

                returnStatus returnStatus = twmGwDaoImpl.getInstance().zeroPurchaseService(phpsession, mContentId, promotionId, isSeries, deviceId, contentSourceId);
                if (returnStatus != null) {
                    msg.what = 5000;
                    msg.obj = returnStatus;
                }
            } catch (Exception e) {
                Timber.d(e);
                msg.obj = e.getMessage();
            }

            if (!stop)
                mZeroPurchaseServiceHandler.sendMessage(msg);
        }
    }
    //endregion

    //region no pay zero purchase service
    private final Handler mNoPayPurchaseServiceZeroHandler = new Handler(Objects.requireNonNull(Looper.myLooper()))
    {
        // Success calls onMetaEnd; a String failure payload goes to onPriceSelected, and a null
        // payload only closes the dialog.
        @Override
        public void handleMessage(Message msg)
        {
            VodAlert.getInstance().dismissProgressDialog();
            if (mContext == null || ((Activity) mContext).isFinishing())
                return;

            if (msg.what == 5000) {
                if (mDelegate != null) {
                    mDelegate.onMetaEnd();
                }
            } else {
                if (mDelegate != null) {
                    if (msg.obj instanceof String)
                        mDelegate.onPriceSelected((String) msg.obj);
                }
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Cancels any earlier no-pay request before starting a new one, so only the latest reply is
     * delivered.
     */
    private void startNoPayPurchaseServiceZeroThread(String sourceFlag)
    {
        stopNoPayPurchaseServiceZeroThread();
        mNoPayPurchaseServiceZeroThread = new NoPayPurchaseServiceZeroThread(sourceFlag);
        mNoPayPurchaseServiceZeroThread.start();
        VodAlert.getInstance().showProgressDialog(mContext);
    }

    private void stopNoPayPurchaseServiceZeroThread()
    {
        if (mNoPayPurchaseServiceZeroThread != null)
            mNoPayPurchaseServiceZeroThread.stop = true;

        mNoPayPurchaseServiceZeroHandler.removeCallbacksAndMessages(null);

        VodAlert.getInstance().dismissProgressDialog();
    }

    @SuppressWarnings("WeakerAccess")
    public class NoPayPurchaseServiceZeroThread extends Thread
    {
        boolean stop = false;
        /**
         * Passed unchanged as the last argument of the no-pay request.
         */
        private String sourceFlag = "";

        public NoPayPurchaseServiceZeroThread(String sourceFlag)
        {
            this.sourceFlag = sourceFlag;
        }

        @Override
        public void run()
        {
            Message msg = new Message();
            msg.what = 5001;

            try {
                if (mContext == null) {
                    mNoPayPurchaseServiceZeroHandler.sendMessage(msg);
                    return;
                }

                String phpsession = VodUtility.getSsoSession(mContext);
                String deviceId = VodUtility.getDeviceId(mContext);
                boolean isSeries = "1".equalsIgnoreCase(mIsSeries);

                returnStatus returnStatus = twmGwDaoImpl.getInstance().noPayPurchaseServiceZero(phpsession, mContentId, isSeries, deviceId, sourceFlag);
                if (returnStatus != null) {
                    msg.what = 5000;
                    msg.obj = returnStatus;
                }
            } catch (Exception e) {
                Timber.d(e);
                msg.obj = e.getMessage();
            }

            if (!stop)
                mNoPayPurchaseServiceZeroHandler.sendMessage(msg);
        }
    }
    //endregion

    //region video cdt exchange
    @SuppressLint("HandlerLeak")
    private final Handler mCdtExchangeHandler = new Handler(Objects.requireNonNull(Looper.myLooper()))
    {
        // Success builds the credit message: dates formatted as yyyy/MM/dd and the duration
        // formatted from mPlayedExpiredHours, which is empty when no hours are known. With
        // remaining credit above zero, the message gives duration, start, end and the count (for
        // example 3); otherwise it gives duration and due date.
        @SuppressLint("StringFormatMatches")
        @Override
        public void handleMessage(Message msg)
        {
            VodAlert.getInstance().dismissProgressDialog();
            if (msg.what == 5000) {
                videoCdtUse videoCdtUse = (videoCdtUse) msg.obj;

                DateFormat df = new SimpleDateFormat("yyyy/MM/dd");
                String sd = df.format(videoCdtUse.getCreditStartDate().getTime());
                String ed = df.format(videoCdtUse.getCreditDueDate().getTime());
                String cdtMsg;
                String totalDurationString = "";
                if (!TextUtils.isEmpty(mPlayedExpiredHours)) {
                    totalDurationString = VodUtility.formatHours(Integer.parseInt(mPlayedExpiredHours), mContext);
                }

                if (videoCdtUse.getRemainCredit() > 0) {
                    cdtMsg = String.format(mContext.getString(R.string.prices_meta_model3_cdt_msg), totalDurationString, sd, ed, videoCdtUse.getRemainCredit());
                } else {
                    cdtMsg = String.format(mContext.getString(R.string.prices_meta_model3_cdt_msg_2), totalDurationString, ed);
                }

                if (mDelegate != null) {
                    mDelegate.onPriceRemoved(cdtMsg);
                }
            } else {
                if (mDelegate != null) {
                    // Failure sends a fixed resource string whatever the payload holds.
                    mDelegate.onPriceChecked(mContext.getString(R.string.prices_meta_model3_text));
                }
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Cancels any earlier exchange before starting, so only the latest reply is delivered.
     */
    private void startVideoCdtExchange()
    {
        stopVideoCdtExchange();
        mVideoCdtExchangeThread = new VideoCdtExchangeThread();
        mVideoCdtExchangeThread.start();
        VodAlert.getInstance().showProgressDialog(mContext);
    }

    /**
     * Also used by stopUpdate to drop any pending exchange reply.
     */
    private void stopVideoCdtExchange()
    {
        if (mVideoCdtExchangeThread != null)
            mVideoCdtExchangeThread.stop = true;

        mCdtExchangeHandler.removeCallbacksAndMessages(null);

        VodAlert.getInstance().dismissProgressDialog();
    }

    @SuppressWarnings("WeakerAccess")
    public class VideoCdtExchangeThread extends Thread
    {
        /**
         * Checked only after the exchange call returns; setting it does not interrupt the request.
         */
        boolean stop = false;

        @Override
        public void run()
        {
            Message msg = new Message();
            msg.what = 5001;

            try {
                if (mContext == null) {
                    mCdtExchangeHandler.sendMessage(msg);
                    return;
                }

                String phpsession = VodUtility.getSsoSession(mContext);
                String deviceId = VodUtility.getDeviceId(mContext);

                // Uses the content id set by the most recent startUpdate or setContentId.
                videoCdtUse videoCdtUse = twmGwDaoImpl.getInstance().videoCdtExchange(phpsession, mContentId, "", deviceId);
                if (videoCdtUse != null) {
                    msg.what = 5000;
                    msg.obj = videoCdtUse;
                }
            } catch (Exception e) {
                Timber.d(e);
                msg.obj = e.getMessage();
            }

            if (!stop)
                mCdtExchangeHandler.sendMessage(msg);
        }
    }

    //endregion

    public void startUpdate(String contentId, String isSeries, boolean isIAP, String purchaseType)
    {
        // Without network this returns without a callback or a dialog. Any isSeries other than
        // "0", ignoring case, becomes "1"; for example "2" or null both give "1". The fields are
        // set before the worker starts because it reads them while running.
        if (!VodUtility.isNetworkAvailable(this.mContext))
            return;

        mContentId = contentId;
        mIsSeries = "0";

        if (!"0".equalsIgnoreCase(isSeries))
            mIsSeries = "1";
        mIsIAP = isIAP;
        startFindMyVideoPriceList4(purchaseType);
    }

    /**
     * Cancels all four request kinds and removes their pending replies, so the delegate receives
     * no more callbacks from requests already in flight.
     */
    public void stopUpdate()
    {
        stopFindMyVideoPriceList4();
        stopZeroPurchaseServiceThread();
        stopNoPayPurchaseServiceZeroThread();
        stopVideoCdtExchange();

        VodAlert.getInstance().dismissProgressDialog();
    }
}
