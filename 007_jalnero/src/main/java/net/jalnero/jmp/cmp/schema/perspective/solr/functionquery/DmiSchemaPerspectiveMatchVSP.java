/*
 * Turns a Solr function-query call into a perspective match by reading one argument as the
 * perspective id and wrapping it in a DmiSchemaPerspectiveValueSource. The parser takes no
 * configuration in init.
 */
package net.jalnero.jmp.cmp.schema.perspective.solr.functionquery;

import org.apache.lucene.queryParser.ParseException;
import org.apache.solr.common.util.NamedList;
import org.apache.solr.search.FunctionQParser;
import org.apache.solr.search.ValueSourceParser;
import org.apache.solr.search.function.ValueSource;

public class DmiSchemaPerspectiveMatchVSP extends ValueSourceParser {

    public DmiSchemaPerspectiveMatchVSP() {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void init(NamedList args) {
    }

    @Override
    public ValueSource parse(FunctionQParser fp) throws ParseException {
        String perspectiveId = fp.parseArg();
        // When parseArg gives no argument, no value source is built and null goes back to the
        // parser.
        if(perspectiveId == null) {
            return null;
        }
        
        return new DmiSchemaPerspectiveValueSource(perspectiveId);
    }
}
