/*
 * Reads sponsor logo settings from an XML element: whether to show the logo, its URL and its
 * position. Matching child elements set the fields through the setters, and the getters expose
 * them unchanged.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SponsorLogo
  implements Serializable
{
  public String logoUrl = "";
  public String position = "";
  /**
   * Defaults to "N", so a logo with no showLogo child is treated the same as one with an explicit
   * N value.
   */
  public String showLogo = "N";

  /**
   * node must be non-null, and non-element nodes return null. Children are
   * read last to first, so the first of repeated tags wins.
   */
  public static SponsorLogo parseXml(Node node)
  {
    if (node.getNodeType() == Node.ELEMENT_NODE)
    {
      SponsorLogo sponsorLogo = new SponsorLogo();
      NodeList childNodes = node.getChildNodes();
      for (int i = childNodes.getLength() - 1; i >= 0; i--)
      {
        Node child = childNodes.item(i);
        if (child.getNodeType() == Node.ELEMENT_NODE)
        {
          // An empty <showLogo/> falls back to "N" rather than "", matching the field default. An
          // empty <logoUrl/> or <position/> gives "".
          if (child.getNodeName().equals("showLogo"))
            sponsorLogo.setShowLogo(child.getFirstChild() != null ? child.getFirstChild().getNodeValue() : "N");
          if (child.getNodeName().equals("logoUrl"))
            sponsorLogo.setLogoUrl(child.getFirstChild() != null ? child.getFirstChild().getNodeValue() : "");
          if (child.getNodeName().equals("position"))
            sponsorLogo.setPosition(child.getFirstChild() != null ? child.getFirstChild().getNodeValue() : "");
        }
      }
      return sponsorLogo;
    }
    return null;
  }

  public String getLogoUrl()
  {
    return this.logoUrl;
  }

  public String getPosition()
  {
    return this.position;
  }

  public String getShowLogo()
  {
    return this.showLogo;
  }

  public void setLogoUrl(String logoUrl)
  {
    this.logoUrl = logoUrl;
  }

  public void setPosition(String position)
  {
    this.position = position;
  }

  public void setShowLogo(String showLogo)
  {
    this.showLogo = showLogo;
  }
}
