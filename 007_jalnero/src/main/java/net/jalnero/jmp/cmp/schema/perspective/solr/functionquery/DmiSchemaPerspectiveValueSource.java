/*
 * Scores each Solr document 1 or 0 by whether the perspective manager includes the document's
 * stored schemaPath in a given perspective. DmiSchemaPerspectiveMatchVSP creates the value source
 * with a perspective id. For each reader, getValues looks up the manager and builds a
 * PerspectiveFilterDocValues that carries that id. Its floatVal loads the stored document, reads
 * schemaPath and asks the manager, and every other accessor derives from floatVal.
 */
package net.jalnero.jmp.cmp.schema.perspective.solr.functionquery;

import java.io.IOException;
import java.util.Map;

import net.jalnero.jmp.cmp.schema.perspective.DmiSchemaPerspectiveManager;
import net.jalnero.jmp.cmp.schema.perspective.DmiSchemaPerspectiveManagerLocator;

import org.apache.log4j.Logger;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.CorruptIndexException;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.search.Searcher;
import org.apache.solr.search.function.DocValues;
import org.apache.solr.search.function.SimpleFloatFunction;

/**
 * Value source implementation which always returns a value of 0 or 1. This is based on whether
 * the document's schemaPath is included by the specified perspective.
 */
public class DmiSchemaPerspectiveValueSource extends SimpleFloatFunction {
    private static final long serialVersionUID = -2544422511509279272L;
    private static final Logger logger = Logger.getLogger(DmiSchemaPerspectiveValueSource.class) ;
    /**
     * The constructor overwrites this default, and the parser never passes null; an empty id makes
     * every document match in floatVal.
     */
    private String perspectiveId = "";
    
    public DmiSchemaPerspectiveValueSource(String perspectiveId) {
        // No wrapped source is given because getValues is overridden and builds its own values
        // instead of reading the parent's source.
        super(null);
        this.perspectiveId = perspectiveId;
    }
    
    @Override
    protected String name() {
        return "perspectiveMatch";
    }
    
    @Override
    protected float func(int doc, DocValues vals) {
        return Math.abs(vals.floatVal(doc));
    }

    @SuppressWarnings("unchecked")
    @Override
    public DocValues getValues(Map context, IndexReader reader) throws IOException {
        IndexReader indexReader = reader;
        // The manager is looked up anew on every getValues call, that is, once for each reader
        // Solr asks for values.
        DmiSchemaPerspectiveManager perspectiveMgr = DmiSchemaPerspectiveManagerLocator.getDmiSchemaPerspectiveManager();
        DocValues docVals = new PerspectiveFilterDocValues(indexReader, perspectiveMgr);
        ((PerspectiveFilterDocValues) docVals).setPerspectiveId(perspectiveId);
        return docVals;
    }
    
    @Override
    public void createWeight(Map context, Searcher searcher) throws IOException {
        // nothing to do
    }
    
    @Override
    public String description() {
        return "Dmi schema perspective: " + perspectiveId;
    }
    
    @Override
    public int hashCode() {
        return perspectiveId != null ? perspectiveId.hashCode() : 0;
    }
    
    @Override
    public boolean equals(Object o) {
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DmiSchemaPerspectiveValueSource other = (DmiSchemaPerspectiveValueSource) o;
        // name() is constant, so equality rests on perspectiveId alone; two sources built for "p1"
        // compare equal and share the same hashCode.
        return this.name().equals(other.name()) && 
            this.perspectiveId.equals(other.perspectiveId);
    }
    
    /**
     * Per-reader values that hold the reader, the manager and the perspective id, and compute each
     * document's value on demand by loading it from the reader, with nothing cached between calls.
     */
    public static class PerspectiveFilterDocValues extends DocValues {
        private IndexReader indexReader;
        private DmiSchemaPerspectiveManager perspectiveMgr;
        private String perspectiveId;
        
        public PerspectiveFilterDocValues(IndexReader indexReader, DmiSchemaPerspectiveManager perspectiveMgr) {
            this.indexReader = indexReader;
            this.perspectiveMgr = perspectiveMgr;
        }
        
        public void setPerspectiveId(String perspId) {
            this.perspectiveId = perspId;
        }
        
        @Override
        public float floatVal(int doc) {
            try {
                Document document = indexReader.document(doc);
                // Expects each document to store a schemaPath field, whose string value is the
                // path passed to isNodeIncluded.
                Field fld = document.getField("schemaPath");
                String xpath = fld.stringValue();
                // A null or empty id skips the check, so the score is 1; with id "p1" and a path
                // the manager excludes, the score is 0.
                if(perspectiveId != null && !perspectiveId.isEmpty() &&
                    !perspectiveMgr.isNodeIncluded(xpath, perspectiveId)) {
                    return 0.0f;
                }
            } catch(CorruptIndexException e) {
                logger.error("Failed to determine perspective match", e);
                return 0.0f;
            } catch(IOException e) {
                logger.error("Failed to determine perspective match", e);
                return 0.0f;
            } 
            
            // Reached when no perspective is given or the manager includes the path.
            return 1.0f;
        }
        
        @Override
        public int intVal(int doc) {
            // The casts give 0 or 1, and strVal gives "0.0" or "1.0".
            return (int) floatVal(doc);
        }
        
        @Override
        public long longVal(int doc) {
            return (long) floatVal(doc);
        }
        
        @Override
        public double doubleVal(int doc) {
            return (double) floatVal(doc);
        }

        @Override
        public String strVal(int doc) {
            return Float.toString(floatVal(doc));
        }
        
        @Override
        public String toString(int doc) {
            // Names only the perspective, not the document's computed value.
            return "perspective matcher for perspective: " + perspectiveId;
        }
    }
}
