/*
 * Holds cast-support details read from a DOM element: a support flag plus picture, status and
 * wording text, each taken from the matching child element's first child node. Returns null for a
 * node that is not an element.
 */
package com.solnonia.VOD_lib.domain;

public class ChromeCastSupport {
    public boolean support = false;

    public String videoPic05 = "";
    /**
     * Defaults to A when no videoStatus element is present; an empty videoStatus element replaces
     * it with empty text.
     */
    public String videoStatus = "A";
    public String wording = "";

    public static ChromeCastSupport fromXml(org.w3c.dom.Node node) {
        ChromeCastSupport ret = null;
        if(node.getNodeType()==org.w3c.dom.Node.ELEMENT_NODE) {
            ret = new ChromeCastSupport();
            org.w3c.dom.NodeList nodelist = node.getChildNodes();

            // Children are visited last to first, so for a repeated text tag the earliest
            // occurrence in the document is applied last and wins.
            for(int i=nodelist.getLength()-1; i>=0; i--) {
                org.w3c.dom.Node subnode = nodelist.item(i);
                if(subnode.getNodeType()==org.w3c.dom.Node.ELEMENT_NODE) {

                    if(subnode.getNodeName().equals("support")){
                        // support can only become true. Y in any case sets it, while N, empty text
                        // or a childless element leave it as it was, so one Y among repeated
                        // support elements is enough.
                        if( subnode.getFirstChild() != null && subnode.getFirstChild().getNodeValue().equalsIgnoreCase("Y")){
                            ret.setSupport(true);
                        }
                    }

                    if(subnode.getNodeName().equals("videoPic05"))
                        ret.setVideoPic05(subnode.getFirstChild()!=null?subnode.getFirstChild().getNodeValue():"");

                    if(subnode.getNodeName().equals("videoStatus"))
                        ret.setVideoStatus(subnode.getFirstChild()!=null?subnode.getFirstChild().getNodeValue():"");

                    if(subnode.getNodeName().equals("wording"))
                        ret.setWording(subnode.getFirstChild()!=null?subnode.getFirstChild().getNodeValue():"");

                }
            }


        }
        return ret;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }

    public void setVideoPic05(String videoPic05) {
        this.videoPic05 = videoPic05;
    }

    public void setVideoStatus(String videoStatus) {
        this.videoStatus = videoStatus;
    }

    public void setWording(String wording) {
        this.wording = wording;
    }
}
