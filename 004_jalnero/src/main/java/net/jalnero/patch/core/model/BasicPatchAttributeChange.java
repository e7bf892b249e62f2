/*
 * Patch operation that carries a plain replacement string along with the kind, name and condition
 * it inherits from the base.
 */
package net.jalnero.patch.core.model;

public class BasicPatchAttributeChange extends AbstractPatchAttributeChange {
    protected String newValue;

    public BasicPatchAttributeChange(PatchKind kind, String xmlName,
            String newValue, FilterCondition condition) {
        super(kind, xmlName, condition);
        this.newValue = newValue;
    }

}
