package net.jalnero.jmp.cmp.rule;

import java.io.Serializable;

/**
 * Describes one input variable of a rule definition: its name, its display title and how its value
 * is typed and shown.
 */
public class RuleVariable implements Serializable
{

    private static final long serialVersionUID = -1505720001209441271L;

    private String name;

    private String title;

    private RuleVariableTypeEnum type;

    /**
     * The text shown when no renderer produces link text for this variable.
     */
    private String linkDefaultText;

    /**
     * A class name, presumably of a RuleVariableLinkTextRenderer, kept as a string and resolved
     * elsewhere.
     */
    private String linkTextRenderer;

    /* Variable Type Resolver is used to set the type of the variant
     * The use case is :
     * There is a variable type for two variables , say var1 and var2, and the dependent variable is var3
     * On change of var1, var2 , we need to change the type of say var3.
     *
     */
    private String variantTypeResolver;

    public String getLinkDefaultText()
    {
        return linkDefaultText;
    }

    public void setLinkDefaultText(String linkDefaultText)
    {
        this.linkDefaultText = linkDefaultText;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public RuleVariableTypeEnum getType()
    {
        return type;
    }

    public void setType(RuleVariableTypeEnum type)
    {
        this.type = type;
    }

    public String getLinkTextRenderer()
    {
        return linkTextRenderer;
    }

    public void setLinkTextRenderer(String linkTextRenderer)
    {
        this.linkTextRenderer = linkTextRenderer;
    }

    public String getVariantTypeResolver()
    {
        return variantTypeResolver;
    }

    public void setVariantTypeResolver(String variantTypeResolver)
    {
        this.variantTypeResolver = variantTypeResolver;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
