/*
 * Root JAXB binding for a search-spec XML document: an app-name element and any number of indexer
 * elements, each unmarshalled into a SearchIndexSpec. Both fields stay null if the XML omits them.
 */
package net.jalnero.jmp.cmp.search.indexer.global;

import java.io.Serializable;
import java.util.Collection;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="search-spec")
public class SearchSpec implements Serializable {

    private static final long serialVersionUID = 1L;

    private String appname;
    
    private Collection<SearchIndexSpec> idxspec;

    @XmlElement(name="app-name")
    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }
    
    @XmlElement(name="indexer")
    public Collection<SearchIndexSpec> getIdxspec() {
        return idxspec;
    }

    public void setIdxspec(Collection<SearchIndexSpec> idxspec) {
        this.idxspec = idxspec;
    }
}
