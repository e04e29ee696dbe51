package com.yantra.yfc.dom;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the order-management host's element list, over a JDK DOM node list of elements.
 */
public class YFCNodeList<T> {

    private final NodeList nodes;

    YFCNodeList(NodeList nodes) {
        this.nodes = nodes;
    }

    public int getLength() {
        return nodes.getLength();
    }

    @SuppressWarnings("unchecked")
    public T item(int index) {
        return (T) new YFCElement((Element) nodes.item(index));
    }
}
