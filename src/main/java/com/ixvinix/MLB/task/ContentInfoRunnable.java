package com.ixvinix.MLB.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.ixvinix.runnable.BaseRunnable;
import com.solnonia.andromedo.core.constant.CoreConstant;
import com.solnonia.andromedo.core.facade.impl.HttpFacadeImpl;
import com.solnonia.andromedo.core.model.ContentDetailResponse;
import com.solnonia.andromedo.core.model.ContentItem;
import com.solnonia.andromedo.core.model.HttpServiceResponse;
import com.solnonia.andromedo.core.model.common.Price;
import com.solnonia.andromedo.core.service.parser.ContentParser;
import com.solnonia.andromedo.core.service.parser.DomParser;
import com.solnonia.andromedo.core.service.xml.ServiceRequestXML;
import com.solnonia.andromedo.core.util.HttpRequestUtility;
import com.solnonia.service.api.model.PackagedContent;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Loads an MLB content for its meta page (GetContentDetail). The answer's first ContentItem is the
 * content itself, read with its price (price), whether the signed-in account may play it
 * (can_play, "1" or "true") and the package it is sold in (package_id); the others are the
 * contents listed under it. Answers under task id 3 with arg1 7 and the ContentDetailResponse; its
 * Bundle holds the action it was started for ("action") and the content as a PackagedContent
 * ("content", absent when the answer has none).
 */
public class ContentInfoRunnable extends BaseRunnable {
    private final String action;
    private final String contentId;

    public ContentInfoRunnable(Handler handler, Context context, String action, String contentId) {
        super(handler, context, 3);
        this.action = action;
        this.contentId = contentId;
    }

    @Override
    public void run() {
        String path = CoreConstant.bookmarkGatewayUrl + "ViewContentMgr.asmx/GetContentDetail";
        String xml = ServiceRequestXML.buildGetContentDetailXml(account, contentId, null, false, false, deviceType);
        HttpServiceResponse httpServiceResponse = HttpRequestUtility.postRequest(path, taskId, "POST", xml, ua, this);
        ContentDetailResponse response = new ContentDetailResponse();
        Bundle data = new Bundle();
        data.putString("action", action);
        if (httpServiceResponse.isSuccess()) {
            response = ContentParser.parseContentList(httpServiceResponse.getServerResponse(), response);
            PackagedContent content = readContent(httpServiceResponse.getServerResponse());
            if (content != null) {
                data.putSerializable("content", content);
            }
        }
        new HttpFacadeImpl().applyResponseStatus(response, httpServiceResponse);
        refreshAccountTimeStamp(response);
        sendBackData(taskId, 7, 0, response, data);
    }

    /** The first ContentItem of the answer with its sale fields; null when there is none. */
    private static PackagedContent readContent(String xml) {
        try {
            NodeList items = DomParser.parseDocument(xml).getElementsByTagName("ContentItem");
            if (items.getLength() == 0) {
                return null;
            }
            Node node = items.item(0);
            ContentItem item = ContentParser.parseContentItemNode(node);
            PackagedContent content = new PackagedContent();
            content.setContentId(item.getContentId());
            content.setTitle(item.getTitle());
            content.setSubtitle(item.getSubtitle());
            content.setOverview(item.getOverview());
            content.setImageUrl(item.getImageUrl());
            for (int i = 0; i < node.getChildNodes().getLength(); i++) {
                Node child = node.getChildNodes().item(i);
                String text = DomParser.getNodeText(child);
                if (child.getNodeName().equalsIgnoreCase("price")) {
                    try {
                        content.setPriceInfo(new Price(Float.valueOf(text)));
                    } catch (Exception e) {
                        // An unreadable price stays unset.
                    }
                } else if (child.getNodeName().equalsIgnoreCase("can_play")) {
                    content.setPlayable("1".equals(text) || "true".equalsIgnoreCase(text));
                } else if (child.getNodeName().equalsIgnoreCase("package_id")) {
                    content.setPackageId(text);
                }
            }
            return content;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
