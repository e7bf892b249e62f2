package net.jalnero.jmp.provisioning.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Lets a NodeList from an XPath evaluation be walked with a for-each loop. Each node is cast to the
 * element type the caller asks for, so a list holding other node kinds fails with
 * ClassCastException while iterating.
 */
public class XPathNodeListAdapter {

    public static <T extends Node> Iterable<T> iterator(final NodeList nodes) {
        return new Iterable<T>() {
            public Iterator<T> iterator() {
                return new Iterator<T>() {
                    // Each call to iterator() starts again at index 0, so the returned Iterable
                    // can be walked more than once.
                    private int index = 0;

                    public boolean hasNext() {
                        // A null NodeList iterates as empty instead of failing.
                        return nodes != null && index < nodes.getLength();
                    }

                    @SuppressWarnings("unchecked")
                    public T next() {
                        if (!hasNext()) {
                            throw new NoSuchElementException();
                        }
                        // The cast is unchecked here, so a node of the wrong kind raises
                        // ClassCastException where the caller uses it as T.
                        return (T) nodes.item(index++);
                    }

                    public void remove() {
                        throw new UnsupportedOperationException();
                    }
                };
            }
        };
    }
}
