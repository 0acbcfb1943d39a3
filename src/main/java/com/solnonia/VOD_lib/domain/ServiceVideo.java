/*
 * Reads one video entry from an XML element by matching its child element names for series content
 * id, video title, series type and display title. Children with other names, and any non-element
 * nodes such as whitespace text, are ignored, and fields with no matching child keep "".
 */
package com.solnonia.VOD_lib.domain;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ServiceVideo
{
  public String displayTitle = "";
  public String seriesContentId = "";
  public String seriesType = "";
  public String videoTitle = "";

  /**
   * node must be non-null. Any node but an element returns null.
   */
  public static ServiceVideo parseXml(Node node)
  {
    if (node.getNodeType() == Node.ELEMENT_NODE)
    {
      ServiceVideo serviceVideo = new ServiceVideo();
      NodeList childNodes = node.getChildNodes();
      // Children are walked from last to first, so when a tag repeats, the earliest one in
      // document order is applied last and its value is the one kept.
      for (int i = childNodes.getLength() - 1; i >= 0; i--)
      {
        Node child = childNodes.item(i);
        if (child.getNodeType() == Node.ELEMENT_NODE)
        {
          // An empty element such as <seriesContentId/> has no first child and stores "". Only the
          // first child node's value is read, so text split across several child nodes is cut at
          // the first one.
          if (child.getNodeName().equals("seriesContentId"))
            serviceVideo.setSeriesContentId(child.getFirstChild() != null ? child.getFirstChild().getNodeValue() : "");
          if (child.getNodeName().equals("videoTitle"))
            serviceVideo.setVideoTitle(child.getFirstChild() != null ? child.getFirstChild().getNodeValue() : "");
          if (child.getNodeName().equals("seriesType"))
            serviceVideo.setSeriesType(child.getFirstChild() != null ? child.getFirstChild().getNodeValue() : "");
          if (child.getNodeName().equals("displayTitle"))
            serviceVideo.setDisplayTitle(child.getFirstChild() != null ? child.getFirstChild().getNodeValue() : "");
        }
      }
      return serviceVideo;
    }
    return null;
  }

  public void setDisplayTitle(String displayTitle)
  {
    this.displayTitle = displayTitle;
  }

  public void setSeriesContentId(String seriesContentId)
  {
    this.seriesContentId = seriesContentId;
  }

  public void setSeriesType(String seriesType)
  {
    this.seriesType = seriesType;
  }

  public void setVideoTitle(String videoTitle)
  {
    this.videoTitle = videoTitle;
  }
}
