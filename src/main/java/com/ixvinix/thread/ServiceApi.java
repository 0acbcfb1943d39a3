/*
 * Sends requests to named services on the gateway and turns their XML answers into model objects.
 * Each call builds a path from CoreConstant.bookmarkGatewayUrl and a Service XML carrying the
 * account and the device type from devType. It then goes through one of three shared senders:
 * post, postContentList or postContentData. Each sender posts the XML, parses the answer only when
 * the post succeeded, and always finishes with facade.applyResponseStatus on the same model. The
 * static calls build their Account from a token and session id and read the user agent from
 * preferences. The instance calls receive the Account and the user agent string directly.
 */
package com.ixvinix.thread;

import android.content.Context;

import com.ixvinix.myVideo.R;
import com.ixvinix.utility.VodUtility;
import com.solnonia.andromedo.core.constant.CoreConstant;
import com.solnonia.andromedo.core.facade.impl.HttpFacadeImpl;
import com.solnonia.andromedo.core.listener.HttpListener;
import com.solnonia.andromedo.core.model.Account;
import com.solnonia.andromedo.core.model.ContentListResponse;
import com.solnonia.andromedo.core.model.HttpServiceResponse;
import com.solnonia.andromedo.core.model.PurchaseRecord;
import com.solnonia.andromedo.core.model.ServiceModel;
import com.solnonia.andromedo.core.service.parser.ContentParser;
import com.solnonia.andromedo.core.service.parser.DomParser;
import com.solnonia.andromedo.core.service.xml.ServiceRequestXML;
import com.solnonia.andromedo.core.util.HttpRequestUtility;
import com.solnonia.sdk.api.data.ApiResult;
import com.solnonia.sdk.api.data.BaseResponse;
import com.solnonia.sdk.api.data.ChannelData;
import com.solnonia.sdk.api.data.ClassifyItem;
import com.solnonia.sdk.api.data.ContentData;
import com.solnonia.sdk.api.data.ContentDetail;
import com.solnonia.sdk.api.data.ContentItem;
import com.solnonia.sdk.api.data.ContentPriceResult;
import com.solnonia.sdk.api.data.ContentPurchaseResult;
import com.solnonia.sdk.api.data.DuplicatePurchaseResult;
import com.solnonia.sdk.api.data.FeedbackType;
import com.solnonia.sdk.api.data.FeedbackTypeList;
import com.solnonia.sdk.api.data.FilmTypeData;
import com.solnonia.sdk.api.data.PackageList;
import com.solnonia.sdk.api.data.PackageTicket;
import com.solnonia.sdk.api.data.PurchaseRecordResponse;
import com.solnonia.sdk.api.data.device.DeviceStatus;
import com.solnonia.sdk.api.data.event.MlbPlayerList;
import com.solnonia.sdk.api.data.remote.RemoteControlDevice;
import com.solnonia.sdk.api.data.remote.RemoteControlDeviceResult;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.List;
import java.util.function.BiConsumer;

/**
 * The calls of the older commands (com.ixvinix.thread), as HttpFacadeImpl makes the current ones:
 * a Service XML with the account's caller info, posted through HttpRequestUtility to the gateway
 * of CoreConstant, its answer parsed into the model. The static calls take the account as its
 * token and id (userToken, sessionId) and read the user agent from the context; the instance
 * calls take the account (session) and the user agent (config). A call that the current facade
 * makes is handed on to it.
 */
public class ServiceApi {

/*===========================================================================*/
    /**
     * As postContentList, for the older SDK's ContentData: the page that the current parser reads,
     * with offset (index), totalCount, paging (update_info) and its items as the SDK's ContentItem.
     */
    static ContentData postContentData(String path, int jobId, String xml, String ua, HttpListener listener) {
        // The model is created before the request so the caller gets a ContentData back even when
        // the post fails; in that case only applyResponseStatus sets anything on it.
        ContentData result = new ContentData();
        // jobId and listener are only handed on to HttpRequestUtility; nothing in this class reads
        // them.
        HttpServiceResponse httpServiceResponse = HttpRequestUtility.postRequest(path, jobId, "POST", xml, ua, listener);
        // Parsing runs only on a successful response, so a failed post leaves the page empty with
        // no offset, count or items.
        if (httpServiceResponse.isSuccess()) {
            // The answer is parsed into a fresh ContentListResponse that serves only as an
            // intermediate; the lines below copy its values into the older model under that
            // model's names.
            ContentListResponse page = ContentParser.parseContentList(httpServiceResponse.getServerResponse(), new ContentListResponse());
            result.setStatus(page.getStatus());
            result.setCallerInfo(page.getCallerInfo());
            // index becomes offset and update_info becomes paging; for example, a parsed index of
            // 20 ends up as getOffset() returning 20.
            result.setOffset(page.getIndex());
            result.setTotalCount(page.getTotalCount());
            result.setPaging(page.getUpdateInfo());
            // The item list is checked because it can be null; then the result simply holds no
            // contents rather than failing.
            if (page.getContentItems() != null) {
                // There are two ContentItem types: the parser's core model item is converted into
                // the SDK's ContentItem, and only content id, packing id and title are carried
                // over.
                for (com.solnonia.andromedo.core.model.ContentItem item : page.getContentItems()) {
                    ContentItem content = new ContentItem();
                    content.setContentId(item.getContentId());
                    content.setPackingId(item.getPackingId());
                    content.setTitle(item.getTitle());
                    result.addContent(content);
                }
            }
        }
        // This runs after both success and failure, so every outcome is reported on the result the
        // same way the current facade reports its own calls.
        facade.applyResponseStatus(result, httpServiceResponse);
        return result;
    }

    /**
     * offset is sent as the index element; for example, offset 20 and pageSize 10 give
     * <index>20</index><page_size>10</page_size> inside the Data.
     */
    public ContentData purchasedContent(Context context, int offset, int pageSize, Account session, String config, HttpListener listener) {
        String path = CoreConstant.bookmarkGatewayUrl + "ViewContentMgr.asmx/GetPurchasedContent";
        // The device type comes from the context's layout flag, so the same account can be
        // reported as Tablet or Handset depending on the configuration in effect.
        String xml = serviceXml(session, "GetPurchasedContent", element("index", offset) + element("page_size", pageSize), devType(context));
        return postContentData(path, 10, xml, config, listener);
    }

    /**
     * The seven elements are sent in this fixed order, and booleans go out as their String.valueOf
     * text; for example, includeFree true gives <include_free>true</include_free>.
     */
    public ContentData recommandContent(Context context, String contentId, int count, int pageSize, boolean includeFree, boolean includeSeries, boolean onlyNew, boolean onlyPopular, Account session, String config, HttpListener listener) {
        String path = CoreConstant.bookmarkGatewayUrl + "ViewContentMgr.asmx/GetRecommandContent";
        String contentXml = element("content_id", contentId) + element("count", count) + element("page_size", pageSize)
                + element("include_free", includeFree) + element("include_series", includeSeries)
                + element("only_new", onlyNew) + element("only_popular", onlyPopular);
        String xml = serviceXml(session, "GetRecommandContent", contentXml, devType(context));
        return postContentData(path, 5, xml, config, listener);
    }

    /**
     * ContentDetail goes through postContentList, so the generic bound requires it to be a
     * ContentListResponse; the answer is read as a content page. The request carries no Data
     * elements.
     */
    public ContentDetail queryOnAirLive(Context context, Account session, String config, HttpListener listener) {
        String path = CoreConstant.bookmarkGatewayUrl + "ViewContentMgr.asmx/QueryOnAirLive";
        String xml = ServiceRequestXML.buildNoDataXml(session, "QueryOnAirLive", devType(context));
        return postContentList(new ContentDetail(), path, 0, xml, config, listener);
    }

    /**
     * Only PackageTicket children of the answer's Data are turned into records, appended in
     * document order; any other child, including whitespace text nodes, is ignored.
     */
    public PackageTicket queryPackageTicket(Context context, Account session, String config, HttpListener listener) {
        String path = CoreConstant.bookmarkGatewayUrl + "PurchaseMgr.asmx/QueryPackageTicket";
        String xml = ServiceRequestXML.buildNoDataXml(session, "QueryPackageTicket", devType(context));
        return post(new PackageTicket(), (result, node) -> {
            if (node.getNodeName().equalsIgnoreCase("PackageTicket")) {
                // readPackageTicket builds the core model's PackageTicket, which is added to the
                // records of the SDK result type created above.
                result.getRecords().add(readPackageTicket(node));
            }
        }, path, 45, xml, config, listener);
    }

    /**
     * The purchase id is sent as the single purchase_id value.
     */
    public DuplicatePurchaseResult queryDuplicatePurchase(Context context, String purchaseId, Account session, String config, HttpListener listener) {
        String path = CoreConstant.bookmarkGatewayUrl + "PurchaseMgr.asmx/QueryDuplicatePurchase";
        String xml = ServiceRequestXML.buildSingleValueXml(session, "QueryDuplicatePurchase", "purchase_id", purchaseId, devType(context));
        // No data reader is passed, so the result holds only what parseServiceModel reads, such as
        // status and caller info.
        return post(new DuplicatePurchaseResult(), path, 0, xml, config, listener);
    }

    /**
     * Each RemoteControlDevice child of Data becomes one DeviceStatus through
     * readRemoteControlDevice, kept in the order the answer lists them.
     */
    public RemoteControlDeviceResult remoteControlDevice(Context context, Account session, String config, HttpListener listener) {
        String path = CoreConstant.bookmarkGatewayUrl + "AccountMgr.asmx/GetRemoteControlDevice";
        String xml = ServiceRequestXML.buildNoDataXml(session, "GetRemoteControlDevice", devType(context));
        return post(new RemoteControlDeviceResult(), (result, node) -> {
            if (node.getNodeName().equalsIgnoreCase("RemoteControlDevice")) {
                result.getDevices().add(readRemoteControlDevice(node));
            }
        }, path, 36, xml, config, listener);
    }

    /**
     * A device as UpdateRemoteControlDevice sends it, with its type, model and vendor.
     */
    private static DeviceStatus readRemoteControlDevice(Node deviceNode) {
        DeviceStatus device = new DeviceStatus();
        // Every child node is visited, including text nodes, and only the names below are used.
        // Names match regardless of case, and if an element repeats, its last occurrence
        // overwrites the earlier value.
        for (int i = 0; i < deviceNode.getChildNodes().getLength(); i++) {
            Node child = deviceNode.getChildNodes().item(i);
            String name = child.getNodeName();
            if (name.equalsIgnoreCase("device_type")) {
                device.setDeviceType(DomParser.getNodeText(child));
            } else if (name.equalsIgnoreCase("brivolor_id")) {
                device.setBrivolorId(DomParser.getNodeText(child));
            } else if (name.equalsIgnoreCase("ip")) {
                device.setIp(DomParser.getNodeText(child));
            } else if (name.equalsIgnoreCase("port")) {
                // port is the only numeric field; how text that is not a number is handled is up
                // to DomParser.parseIntValue.
                device.setPort(DomParser.parseIntValue(child));
            } else if (name.equalsIgnoreCase("ssid")) {
                device.setSsid(DomParser.getNodeText(child));
            } else if (name.equalsIgnoreCase("status")) {
                device.setStatus(DomParser.getNodeText(child));
            } else if (name.equalsIgnoreCase("model")) {
                device.setModel(DomParser.getNodeText(child));
            } else if (name.equalsIgnoreCase("vender")) {
                // The element is matched under the name vender, as written here; a child named
                // differently is skipped.
                device.setVender(DomParser.getNodeText(child));
            }
        }
        return device;
    }

    /**
     * Sends the device as it stands: its id, address, port, network and status.
     */
    public BaseResponse updateRemoteControlDevice(Context context, RemoteControlDevice device, Account session, String config, HttpListener listener) {
        // Only five fields of the device are sent. Type, model and vendor, which
        // remoteControlDevice reads back, are not part of this request.
        String path = CoreConstant.bookmarkGatewayUrl + "AccountMgr.asmx/UpdateRemoteControlDevice";
        // Each value passes through element, so it is escaped, and a null field is sent as the
        // text null.
        String contentXml = element("brivolor_id", device.getBrivolorId()) + element("ip", device.getIp()) + element("port", device.getPort())
                + element("ssid", device.getSsid()) + element("status", device.getStatus());
        String xml = serviceXml(session, "UpdateRemoteControlDevice", contentXml, devType(context));
        return post(new BaseResponse(), path, 37, xml, config, listener);
    }

    /**
     * Asks without an account; the server's time comes back in the caller info.
     */
    public BaseResponse serverTimestamp(String config, HttpListener listener) {
        // This call takes no Context, so it has no device type and no preference lookup; the user
        // agent is whatever config holds.
        String path = CoreConstant.bookmarkGatewayUrl + "SystemMgr.asmx/GetServerTimestamp";
        // null is passed for both the account and the device type, leaving what appears in the
        // caller info to buildNoDataXml.
        String xml = ServiceRequestXML.buildNoDataXml(null, "GetServerTimestamp", null);
        return post(new BaseResponse(), path, 44, xml, config, listener);
    }

    /**
     * subscribe and unsubscribe differ only in the service name. Both send one service_id value
     * and read nothing beyond the base response.
     */
    public BaseResponse subscribe(Context context, String serviceId, Account session, String config, HttpListener listener) {
        String path = CoreConstant.bookmarkGatewayUrl + "AccountMgr.asmx/SubscribeService";
        String xml = ServiceRequestXML.buildSingleValueXml(session, "SubscribeService", "service_id", serviceId, devType(context));
        return post(new BaseResponse(), path, 0, xml, config, listener);
    }

    public BaseResponse unsubscribe(Context context, String serviceId, Account session, String config, HttpListener listener) {
        String path = CoreConstant.bookmarkGatewayUrl + "AccountMgr.asmx/UnsubscribeService";
        String xml = ServiceRequestXML.buildSingleValueXml(session, "UnsubscribeService", "service_id", serviceId, devType(context));
        return post(new BaseResponse(), path, 0, xml, config, listener);
    }

    /**
     * Sends ad_id then ad_type as escaped elements and reads the answer as a ChannelData with no
     * extra data reader.
     */
    public ChannelData ad2(Context context, String adId, String adType, Account session, String config, HttpListener listener) {
        String path = CoreConstant.bookmarkGatewayUrl + "AddonMgr.asmx/GetAd2";
        String xml = serviceXml(session, "GetAd2", element("ad_id", adId) + element("ad_type", adType), devType(context));
        return post(new ChannelData(), path, 0, xml, config, listener);
    }

    /**
     * Same shape as getAllAds, but with the caller's Account instead of a token and session id,
     * and without a data reader.
     */
    public ChannelData adChannel2(Context context, String channelId, Account session, String config, HttpListener listener) {
        String path = CoreConstant.bookmarkGatewayUrl + "AddonMgr.asmx/GetAdChannel2";
        String xml = ServiceRequestXML.buildSingleValueXml(session, "GetAdChannel2", "channel_id", channelId, devType(context));
        return post(new ChannelData(), path, 0, xml, config, listener);
    }

    /**
     * The team id goes out as the single team_id value; the player list is filled only by
     * parseServiceModel.
     */
    public MlbPlayerList mlbPlayerList(Context context, String teamId, Account session, String config, HttpListener listener) {
        String path = CoreConstant.bookmarkGatewayUrl + "AddonMgr.asmx/GetMlbPlayerList";
        String xml = ServiceRequestXML.buildSingleValueXml(session, "GetMlbPlayerList", "team_id", teamId, devType(context));
        return post(new MlbPlayerList(), path, 0, xml, config, listener);
    }

/*===========================================================================*/
    static final HttpFacadeImpl facade = new HttpFacadeImpl();

    /**
     * "Tablet" where the tablet layout flag is set, else "Handset" (also without a context).
     */
    static String devType(Context context) {
        // A null context short-circuits before getResources, so calls without a context report
        // Handset. The flag is read from resources resolved for the current configuration.
        return context != null && context.getResources().getBoolean(R.bool.is_tablet_layout) ? "Tablet" : "Handset";
    }

    static String ua(Context context) {
        // The user agent is the preference stored under ua. With no context the request is posted
        // with a null user agent.
        return context == null ? null : VodUtility.getPrefString(context, "ua");
    }

    static Account account(String userToken, String sessionId) {
        // Account takes the session id first and the token second, the opposite of this method's
        // parameter order, so callers must not swap the two.
        return new Account(sessionId, userToken);
    }

    static String element(String name, Object value) {
        // & is replaced first so the &lt; and &gt; added afterwards are not escaped a second time;
        // "a<b&c" becomes "a&lt;b&amp;c". A null value becomes the text null.
        String text = String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<" + name + ">" + text + "</" + name + ">";
    }

    /**
     * The Service XML of the named service: the account's caller info, then the Data elements.
     */
    static String serviceXml(Account account, String serviceName, String data, String devType) {
        // The opening Service tag is built here and handed to buildServiceXml; serviceName
        // GetCatalog gives <Service name='GetCatalog'>.
        return ServiceRequestXML.buildServiceXml(account, "<Service name='" + serviceName + "'>", data, devType);
    }

    /**
     * Posts the XML, reads status and caller info into the given model when the call succeeded,
     * then marks the outcome as the current facade does.
     */
    static <T extends ServiceModel> T post(T result, String path, int jobId, String xml, String ua, HttpListener listener) {
        // Passing null as the data reader skips the second parse, so only status and caller info
        // are read.
        return post(result, null, path, jobId, xml, ua, listener);
    }

    /**
     * As post, and each child element of the answer's Data goes to readData with the model. A parse
     * failure keeps what was read so far.
     */
    static <T extends ServiceModel> T post(T result, BiConsumer<T, Node> readData, String path, int jobId, String xml, String ua, HttpListener listener) {
        HttpServiceResponse httpServiceResponse = HttpRequestUtility.postRequest(path, jobId, "POST", xml, ua, listener);
        if (httpServiceResponse.isSuccess()) {
            // parseServiceModel's return value replaces result, so the data reader below fills the
            // model it returned and not necessarily the one passed in.
            result = DomParser.parseServiceModel(httpServiceResponse.getServerResponse(), result);
            if (readData != null) {
                try {
                    // The response string is parsed a second time into a DOM, and only the first
                    // Data element is used.
                    NodeList nl = DomParser.parseDocument(httpServiceResponse.getServerResponse()).getElementsByTagName("Data");
                    // With no Data element, children stays null and the loop below does not run,
                    // leaving the model as parseServiceModel left it.
                    NodeList children = nl.getLength() < 1 ? null : nl.item(0).getChildNodes();
                    // Every child node, including whitespace text between elements, goes to
                    // readData; this is why each reader checks the node name before doing
                    // anything.
                    for (int i = 0; children != null && i < children.getLength(); i++) {
                        readData.accept(result, children.item(i));
                    }
                } catch (Exception e) {
                    // Exceptions from parsing or from readData are printed and not rethrown, so
                    // the call still reaches applyResponseStatus.
                    e.printStackTrace();
                }
            }
        }
        // Both successful and failed posts reach this line, and the caller reads the outcome from
        // the returned model rather than from an exception.
        facade.applyResponseStatus(result, httpServiceResponse);
        return result;
    }

    /**
     * As post, for the answers that are a page of ContentItem elements.
     */
    static <T extends ContentListResponse> T postContentList(T result, String path, int jobId, String xml, String ua, HttpListener listener) {
        HttpServiceResponse httpServiceResponse = HttpRequestUtility.postRequest(path, jobId, "POST", xml, ua, listener);
        if (httpServiceResponse.isSuccess()) {
            // ContentParser.parseContentList fills the typed page directly, so a subclass such as
            // ContentDetail keeps its own type through the call.
            result = ContentParser.parseContentList(httpServiceResponse.getServerResponse(), result);
        }
        facade.applyResponseStatus(result, httpServiceResponse);
        return result;
    }

/*===========================================================================*/
    public static ChannelData getAllAdChannels(String userToken, String sessionId, Context context, HttpListener listener) {
        // The account is built from the token and session id, and the user agent is read from
        // preferences through the same context used for the device type.
        String path = CoreConstant.bookmarkGatewayUrl + "AddonMgr.asmx/GetAllAdChannel";
        String xml = ServiceRequestXML.buildNoDataXml(account(userToken, sessionId), "GetAllAdChannel", devType(context));
        return post(new ChannelData(), path, 22, xml, ua(context), listener);
    }

    /**
     * channelId sits between userToken and sessionId in the parameters but is sent as the single
     * channel_id value.
     */
    public static ChannelData getAllAds(String userToken, String channelId, String sessionId, Context context, HttpListener listener) {
        String path = CoreConstant.bookmarkGatewayUrl + "AddonMgr.asmx/GetAllAd";
        String xml = ServiceRequestXML.buildSingleValueXml(account(userToken, sessionId), "GetAllAd", "channel_id", channelId, devType(context));
        return post(new ChannelData(), path, 23, xml, ua(context), listener);
    }

    public static FilmTypeData getCatalog(String userToken, String catalogId, boolean isFree, boolean isNew, boolean isHot, String sessionId, Context context, HttpListener listener) {
        String path = CoreConstant.bookmarkGatewayUrl + "ViewContentMgr.asmx/GetCatalog";
        // The three flags are sent as true or false text after the catalog id; for example, isFree
        // false gives <is_free>false</is_free>.
        String contentXml = element("catalog_id", catalogId) + element("is_free", isFree) + element("is_new", isNew) + element("is_hot", isHot);
        String xml = serviceXml(account(userToken, sessionId), "GetCatalog", contentXml, devType(context));
        return post(new FilmTypeData(), path, 0, xml, ua(context), listener);
    }

    /**
     * Sends eight elements, with offset as index. The answer is read by postContentData into the
     * older ContentData page.
     */
    public static ContentData getCatalogContents(String userToken, String categoryId, int offset, int pageSize, boolean isNew, boolean isHot, boolean isFree, boolean isFinished, boolean isRecommended, String sessionId, Context context, HttpListener listener) {
        String path = CoreConstant.bookmarkGatewayUrl + "ViewContentMgr.asmx/GetCatalogContent";
        String contentXml = element("category_id", categoryId) + element("index", offset) + element("page_size", pageSize)
                + element("is_new", isNew) + element("is_hot", isHot) + element("is_free", isFree)
                + element("is_finished", isFinished) + element("is_recommended", isRecommended);
        String xml = serviceXml(account(userToken, sessionId), "GetCatalogContent", contentXml, devType(context));
        return postContentData(path, 2, xml, ua(context), listener);
    }

    public static ContentData getContentRank(String userToken, String rankType, String categoryId, int offset, int pageSize, String sessionId, Context context, HttpListener listener) {
        String path = CoreConstant.bookmarkGatewayUrl + "ViewContentMgr.asmx/GetContentRank";
        // rank_type and category_id come before the paging values; offset 0 and pageSize 30 send
        // <index>0</index><page_size>30</page_size>.
        String contentXml = element("rank_type", rankType) + element("category_id", categoryId)
                + element("index", offset) + element("page_size", pageSize);
        String xml = serviceXml(account(userToken, sessionId), "GetContentRank", contentXml, devType(context));
        return postContentData(path, 6, xml, ua(context), listener);
    }

    public static ContentPriceResult getContentPrice(String userToken, String contentId, boolean isVip, String sessionId, Context context, HttpListener listener) {
        String path = CoreConstant.bookmarkGatewayUrl + "PurchaseMgr.asmx/GetContentPrice";
        // The price result is filled only by parseServiceModel, since no data reader is given.
        String xml = serviceXml(account(userToken, sessionId), "GetContentPrice", element("content_id", contentId) + element("is_vip", isVip), devType(context));
        return post(new ContentPriceResult(), path, 35, xml, ua(context), listener);
    }

    /**
     * Puts the items (one item element each, as their text) in a new cart for the content; the
     * answer holds the cart's id.
     */
    public static ContentPurchaseResult insertCart(String userToken, String contentId, List<?> items, String sessionId, Context context, HttpListener listener) {
        String path = CoreConstant.bookmarkGatewayUrl + "PurchaseMgr.asmx/InsertCart";
        // content_id always comes first, followed by one item element per list entry in list
        // order.
        StringBuilder contentXml = new StringBuilder(element("content_id", contentId));
        // A null list sends only content_id, the same as an empty list.
        if (items != null) {
            for (Object item : items) {
                // Each item is turned into text with String.valueOf and escaped; an Integer 3
                // becomes <item>3</item>.
                contentXml.append(element("item", item));
            }
        }
        String xml = serviceXml(account(userToken, sessionId), "InsertCart", contentXml.toString(), devType(context));
        // readCartId picks the cart_id child of Data into the result, so the caller can pass it on
        // to confirmCart or purchaseCart.
        return post(new ContentPurchaseResult(), ServiceApi::readCartId, path, 13, xml, ua(context), listener);
    }

    public static ApiResult purchaseCart(String userToken, String cartId, String sessionId, Context context, HttpListener listener) {
        String path = CoreConstant.bookmarkGatewayUrl + "PurchaseMgr.asmx/PurchaseCart";
        // Only the cart id is sent; the answer is read as a plain ApiResult.
        String xml = ServiceRequestXML.buildSingleValueXml(account(userToken, sessionId), "PurchaseCart", "cart_id", cartId, devType(context));
        return post(new ApiResult(), path, 15, xml, ua(context), listener);
    }

    /**
     * Confirms the cart just inserted (newCartId) against the caller's cart (cartId).
     */
    public static ContentPurchaseResult confirmCart(String userToken, String newCartId, String cartId, String sessionId, Context context, HttpListener listener) {
        String path = CoreConstant.bookmarkGatewayUrl + "PurchaseMgr.asmx/ConfirmCart";
        // new_cart_id is written before cart_id, and both are escaped.
        String contentXml = element("new_cart_id", newCartId) + element("cart_id", cartId);
        String xml = serviceXml(account(userToken, sessionId), "ConfirmCart", contentXml, devType(context));
        // The answer is read with the same readCartId as insertCart, so the result carries the
        // cart id the server returns.
        return post(new ContentPurchaseResult(), ServiceApi::readCartId, path, 14, xml, ua(context), listener);
    }

    public BaseResponse insertMessage(Context context, String title, String content, Account session, String config, HttpListener listener) {
        String path = CoreConstant.bookmarkGatewayUrl + "AddonMgr.asmx/InsertMessage";
        // Title and content are escaped by element, so text containing < or & is sent as entities.
        String xml = serviceXml(session, "InsertMessage", element("title", title) + element("content", content), devType(context));
        return post(new BaseResponse(), path, 21, xml, config, listener);
    }

    public FeedbackTypeList messageType(Context context, Account session, String config, HttpListener listener) {
        String path = CoreConstant.bookmarkGatewayUrl + "AddonMgr.asmx/GetMessageType";
        String xml = ServiceRequestXML.buildNoDataXml(session, "GetMessageType", devType(context));
        // Each MessageType child of Data becomes one FeedbackType built from its id and name
        // children; other children of the type are ignored.
        return post(new FeedbackTypeList(), (result, node) -> {
            if (node.getNodeName().equalsIgnoreCase("MessageType")) {
                FeedbackType type = new FeedbackType();
                for (int i = 0; i < node.getChildNodes().getLength(); i++) {
                    Node child = node.getChildNodes().item(i);
                    if (child.getNodeName().equalsIgnoreCase("id")) {
                        type.setId(DomParser.getNodeText(child));
                    } else if (child.getNodeName().equalsIgnoreCase("name")) {
                        type.setName(DomParser.getNodeText(child));
                    }
                }
                // The type is added even when it has no id or name child, leaving those fields
                // unset.
                result.getTypes().add(type);
            }
        }, path, 20, xml, config, listener);
    }

    /**
     * The packages of the packing type, each ClassifyItem element read as its id, name and, for a
     * free-selection package, selection_count and price.
     */
    public PackageList pack(Context context, int packingType, Account session, String config, HttpListener listener) {
        String path = CoreConstant.bookmarkGatewayUrl + "ViewContentMgr.asmx/GetPack";
        // The packing type is sent as its decimal text; for example, 2 becomes
        // <packing_type>2</packing_type>.
        String xml = ServiceRequestXML.buildSingleValueXml(session, "GetPack", "packing_type", String.valueOf(packingType), devType(context));
        return post(new PackageList(), (result, node) -> {
            if (node.getNodeName().equalsIgnoreCase("ClassifyItem")) {
                ClassifyItem item = new ClassifyItem();
                for (int i = 0; i < node.getChildNodes().getLength(); i++) {
                    Node child = node.getChildNodes().item(i);
                    if (child.getNodeName().equalsIgnoreCase("id")) {
                        item.setId(DomParser.getNodeText(child));
                    } else if (child.getNodeName().equalsIgnoreCase("name")) {
                        item.setName(DomParser.getNodeText(child));
                    } else if (child.getNodeName().equalsIgnoreCase("selection_count")) {
                        // selection_count and price are parsed as integers here, whereas
                        // packDetail keeps price as text.
                        item.setSelectionCount(DomParser.parseIntValue(child));
                    } else if (child.getNodeName().equalsIgnoreCase("price")) {
                        item.setPrice(DomParser.parseIntValue(child));
                    }
                }
                // Each ClassifyItem is added once all its children are read, in document order.
                result.getClassifyItems().add(item);
            }
        }, path, 18, xml, config, listener);
    }

    /**
     * GetPack as the older SDK reads it: each PackageDetail element as its package (id, name) and
     * the package's ClassifyItem elements as its purchase options (id, name, type, status, price).
     */
    public com.solnonia.entity.api.data.PackageList packDetail(Context context, int packingType, Account session, String config, HttpListener listener) {
        // This sends the same GetPack request with the same job id as pack but reads PackageDetail
        // elements into the older model, so the two calls read the same service into different
        // shapes.
        String path = CoreConstant.bookmarkGatewayUrl + "ViewContentMgr.asmx/GetPack";
        String xml = ServiceRequestXML.buildSingleValueXml(session, "GetPack", "packing_type", String.valueOf(packingType), devType(context));
        return post(new com.solnonia.entity.api.data.PackageList(), (result, node) -> {
            if (node.getNodeName().equalsIgnoreCase("PackageDetail")) {
                com.solnonia.entity.api.data.PackageDetail pack = new com.solnonia.entity.api.data.PackageDetail();
                for (int i = 0; i < node.getChildNodes().getLength(); i++) {
                    Node child = node.getChildNodes().item(i);
                    if (child.getNodeName().equalsIgnoreCase("id")) {
                        pack.setPackId(DomParser.getNodeText(child));
                    } else if (child.getNodeName().equalsIgnoreCase("name")) {
                        pack.setName(DomParser.getNodeText(child));
                    } else if (child.getNodeName().equalsIgnoreCase("ClassifyItem")) {
                        com.solnonia.entity.api.data.ClassifyItem option = new com.solnonia.entity.api.data.ClassifyItem();
                        for (int j = 0; j < child.getChildNodes().getLength(); j++) {
                            Node field = child.getChildNodes().item(j);
                            String name = field.getNodeName();
                            if (name.equalsIgnoreCase("id")) {
                                option.setId(DomParser.getNodeText(field));
                            } else if (name.equalsIgnoreCase("name")) {
                                option.setName(DomParser.getNodeText(field));
                            } else if (name.equalsIgnoreCase("type")) {
                                option.setType(DomParser.getNodeText(field));
                            } else if (name.equalsIgnoreCase("status")) {
                                option.setStatus(DomParser.getNodeText(field));
                            } else if (name.equalsIgnoreCase("price")) {
                                option.setPrice(DomParser.getNodeText(field));
                            }
                        }
                        // An option is added after its fields are read. One with no known children
                        // is still added, with every field unset.
                        pack.getOptions().add(option);
                    }
                }
                // The package is added after all its children, including its options, are read.
                result.addItem(pack);
            }
        }, path, 18, xml, config, listener);
    }

    /**
     * A page of the account's purchases: index, total_count, update_info and each PurchaseRecord
     * element.
     */
    public PurchaseRecordResponse purchaseRecord(Context context, int offset, int pageSize, Account session, String config, HttpListener listener) {
        String path = CoreConstant.bookmarkGatewayUrl + "PurchaseMgr.asmx/QueryPurchaseRecord";
        // offset and pageSize go out as index and page_size, the same paging elements as
        // purchasedContent.
        String xml = serviceXml(session, "QueryPurchaseRecord", element("index", offset) + element("page_size", pageSize), devType(context));
        return post(new PurchaseRecordResponse(), (result, node) -> {
            // index, total_count and update_info are direct children of Data. They fill the page
            // fields, while each PurchaseRecord child becomes a record.
            if (node.getNodeName().equalsIgnoreCase("index")) {
                result.setOffset(DomParser.parseIntValue(node));
            } else if (node.getNodeName().equalsIgnoreCase("total_count")) {
                result.setTotalCount(DomParser.parseIntValue(node));
            } else if (node.getNodeName().equalsIgnoreCase("update_info")) {
                result.setPaging(DomParser.getNodeText(node));
            } else if (node.getNodeName().equalsIgnoreCase("PurchaseRecord")) {
                result.addRecord(readPurchaseRecord(node));
            }
        }, path, 40, xml, config, listener);
    }

    /**
     * Used as the data reader by insertCart and confirmCart; it ignores every other child, and if
     * cart_id appears more than once the last one wins.
     */
    private static void readCartId(ContentPurchaseResult result, Node node) {
        if (node.getNodeName().equalsIgnoreCase("cart_id")) {
            result.setCartId(DomParser.getNodeText(node));
        }
    }

    /**
     * Builds the core model's PackageTicket, which queryPackageTicket stores in the SDK result's
     * records.
     */
    private static com.solnonia.andromedo.core.model.PackageTicket readPackageTicket(Node ticketNode) {
        com.solnonia.andromedo.core.model.PackageTicket ticket = new com.solnonia.andromedo.core.model.PackageTicket();
        for (int i = 0; i < ticketNode.getChildNodes().getLength(); i++) {
            Node node = ticketNode.getChildNodes().item(i);
            String name = node.getNodeName();
            // The text is read for every child before the name is checked, including children
            // whose name matches nothing below.
            String text = DomParser.getNodeText(node);
            if (name.equalsIgnoreCase("store_service_id")) {
                ticket.setStoreServiceId(text);
            } else if (name.equalsIgnoreCase("package_id")) {
                ticket.setPackageId(text);
            } else if (name.equalsIgnoreCase("package_name")) {
                ticket.setPackageName(text);
            } else if (name.equalsIgnoreCase("purchase_date")) {
                ticket.setPurchaseDate(text);
            } else if (name.equalsIgnoreCase("end_date")) {
                ticket.setEndDate(text);
            } else if (name.equalsIgnoreCase("status")) {
                ticket.setStatus(text);
            }
        }
        return ticket;
    }

    private static PurchaseRecord readPurchaseRecord(Node recordNode) {
        // Each known child fills one field as text, except allow_return, which becomes a boolean;
        // unknown children are skipped.
        PurchaseRecord record = new PurchaseRecord();
        for (int i = 0; i < recordNode.getChildNodes().getLength(); i++) {
            Node node = recordNode.getChildNodes().item(i);
            String name = node.getNodeName();
            String text = DomParser.getNodeText(node);
            if (name.equalsIgnoreCase("order_id")) {
                record.setOrderId(text);
            } else if (name.equalsIgnoreCase("status")) {
                record.setStatus(text);
            } else if (name.equalsIgnoreCase("status_desc")) {
                record.setStatusDesc(text);
            } else if (name.equalsIgnoreCase("total")) {
                record.setTotal(text);
            } else if (name.equalsIgnoreCase("allow_return")) {
                // Boolean.parseBoolean gives true only for true in any letter case, and false for
                // anything else, including null or missing text.
                record.setAllowReturn(Boolean.parseBoolean(text));
            } else if (name.equalsIgnoreCase("packing_mode")) {
                record.setPackingMode(text);
            } else if (name.equalsIgnoreCase("packing_mode_desc")) {
                record.setPackingModeDesc(text);
            } else if (name.equalsIgnoreCase("name")) {
                record.setName(text);
            } else if (name.equalsIgnoreCase("purchase_time")) {
                record.setPurchaseTime(text);
            } else if (name.equalsIgnoreCase("pay_type")) {
                record.setPayType(text);
            } else if (name.equalsIgnoreCase("invoice_number")) {
                record.setInvoiceNumber(text);
            }
        }
        return record;
    }
}
