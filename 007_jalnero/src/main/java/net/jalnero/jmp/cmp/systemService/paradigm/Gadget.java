/*
 * Embeddable value for one dashboard gadget, stored with its owning entity rather than as an
 * entity of its own; ParadigmLoaderBean fills each field from a gadget element and
 * ParadigmManagerBean hands out a module's gadget list.
 */
package net.jalnero.jmp.cmp.systemService.paradigm;

import java.io.Serializable;

import javax.persistence.Embeddable;

/**
 * A dashboard gadget of a workspace: the page its panel loads, its title, and where and how large it is shown.
 */
@Embeddable
public class Gadget implements Serializable
{
    private static final long serialVersionUID = 1L;
    /**
     * name, title and url are copied as given from the gadget element, with an empty string for a
     * missing attribute.
     */
    private String name;
    private String title;
    private String url;
    /**
     * x and y place the gadget; with width and height they come from the gadget element's
     * attributes through Integer.parseInt.
     */
    private int x;
    private int y;
    private int width;
    private int height;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public int getX()
    {
        return x;
    }

    public void setX(int x)
    {
        this.x = x;
    }

    public int getY()
    {
        return y;
    }

    public void setY(int y)
    {
        this.y = y;
    }

    public int getWidth()
    {
        return width;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    public int getHeight()
    {
        return height;
    }

    public void setHeight(int height)
    {
        this.height = height;
    }
}
