/*
 * Managed object describing a getting-started guide by MOID, name, help URL and title, with a
 * plain accessor pair for each. The no-argument constructor leaves all four fields null, and the
 * four-argument one assigns them in the order moid, name, helpUrl, title.
 */
package net.jalnero.jmp.cmp.systemService.paradigm;

import net.jalnero.jmp.AbstractManagedObject;

public class GetStartedGuide extends AbstractManagedObject {
    private String moid;
    private String name;
    private String helpUrl;
    private String title;
    
    public GetStartedGuide() { }
    
    public GetStartedGuide(String moid, String name, String helpUrl, String title) {
        super();
        this.moid = moid;
        this.name = name;
        this.helpUrl = helpUrl;
        this.title = title;
    }

    /**
     * The MOID lives in this class's own field, so it reads back exactly what the constructor or
     * setMOID stored.
     */
    @Override
    public String getMOID() {
        return moid;
    }

    @Override
    public void setMOID(String moid) {
        this.moid = moid;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
