/*
 * Adds child lookup to a context node, by attribute path or by attribute name, in both getChild
 * and findChild forms.
 */
package net.jalnero.jmp.apps.bizlogic;

import net.jalnero.jmp.apps.datastorage.attr.AttrPath;

public interface ElementContextInterface extends ContextInterface {

    public ElementContextInterface getChild( AttrPath aPath );

    public ElementContextInterface getChild( String aAttrName );

    public ElementContextInterface findChild( AttrPath aPath );

    public ElementContextInterface findChild( String aAttrName );
}
