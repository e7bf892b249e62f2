// Stands in for org.apache.commons.jrcs.diff.Revision of the JRCS diff library (not served by any registry):
// the differences found by Diff.diff, printed in the normal diff format ("3,5c3,4", "< ", "---", "> ").
package org.apache.commons.jrcs.diff;

import java.util.List;

import com.github.difflib.patch.AbstractDelta;
import com.github.difflib.patch.Chunk;
import com.github.difflib.patch.DeltaType;

public class Revision {
    private final List<AbstractDelta<Object>> deltas;

    Revision(List<AbstractDelta<Object>> deltas) {
        this.deltas = deltas;
    }

    public int size() {
        return deltas.size();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (AbstractDelta<Object> d : deltas) {
            Chunk<Object> src = d.getSource(), tgt = d.getTarget();
            char type = d.getType() == DeltaType.INSERT ? 'a' : d.getType() == DeltaType.DELETE ? 'd' : 'c';
            // an add names the original line it follows, a delete the new line the deletion follows
            sb.append(type == 'a' ? String.valueOf(src.getPosition()) : range(src)).append(type)
              .append(type == 'd' ? String.valueOf(tgt.getPosition()) : range(tgt)).append(Diff.NL);
            for (Object line : src.getLines())
                sb.append("< ").append(line).append(Diff.NL);
            if (type == 'c')
                sb.append("---").append(Diff.NL);
            for (Object line : tgt.getLines())
                sb.append("> ").append(line).append(Diff.NL);
        }
        return sb.toString();
    }

    private static String range(Chunk<Object> c) {
        int from = c.getPosition() + 1, to = c.getPosition() + c.size();
        return to > from ? from + "," + to : String.valueOf(from);
    }
}
