/*
 * Holds the context of one registration: an opaque data string, a session string, an annotation
 * flag and an ordered list of object categories. The copy constructor shares the strings but
 * appends the source's categories into this object's own list, so the two lists change
 * independently.
 */
package net.jalnero.jmp;

import java.util.ArrayList;
import java.util.List;

public class RegistrationContext implements ApiContextInterface
{
    /**
     * Boxed, so setAnnotationFlag(null) stores null and getAnnotationFlag then returns null, not
     * false.
     */
    Boolean usingAnnotation=false;

    public void setAnnotationFlag(Boolean flag)
    {
        this.usingAnnotation = flag;
    }

    public Boolean getAnnotationFlag()
    {
        return this.usingAnnotation;
    }
    public RegistrationContext()
    {
    }
    public RegistrationContext(RegistrationContext ctx)
    {
        this.opaqueData = ctx.opaqueData;
        this.session = ctx.session;
        this.usingAnnotation = ctx.usingAnnotation;
        this.categories.addAll(ctx.categories);
    }
    String opaqueData;
    String session;
    public String getOpaqueData ()
    {
        return this.opaqueData;
    }
    public void setOpaqueData(String opaqueData)
    {
        this.opaqueData = opaqueData;
    }
    public String getSession ()
    {
        return this.session;
    }
    public void setSession(String session)
    {
        this.session = session;
    }
    List <String> categories = new ArrayList<String> ();
    public @Deprecated String getObjectCategory ()
    {
        if (this.categories.size() == 0)
            return null;
        return this.categories.get(0);
    }
    /**
     * Replaces the whole list with one entry; a null category still gives a one-element list.
     */
    public @Deprecated void setObjectCategory (String category)
    {
        this.categories.clear();
        this.categories.add(category);
    }
    /**
     * Returns the live list, so changes a caller makes here change this context.
     */
    public List<String> getObjectCategories()
    {
        return this.categories;
    }
}
