/*
 * Holds one classify row: an id, a cos, a code point type, a loss priority, a code points string,
 * an action and a dirty flag. Fields are protected, so subclasses in this package tree can reach
 * them directly. Each constructor fills only the values it receives, and the rest keep Java
 * defaults.
 */
package net.jalnero.jmp.client.model.profiles.create;

public class QoSProfileClassifyBean implements java.io.Serializable
{
    protected int id;
    /**
     * The dirty flag is not set by any constructor. It starts false and changes only through
     * setDirtyFlag.
     */
    protected boolean dirtyFlag;
    protected String cos;
    protected String codePointType;
    protected String lossPriority;
    protected String codePoints;
    protected String action;
    
    /**
     * No-arg constructor leaves id 0 and every string null.
     */
    public QoSProfileClassifyBean() {
      super();
    }

    /**
     * Five-value form leaves action null. For example, new QoSProfileClassifyBean(1, "a", "b",
     * "c", "d").getAction() returns null.
     */
    public QoSProfileClassifyBean(int id, String cos, String codePointType,
        String lossPriority, String codePoints) {
      super();
      this.id = id;
      this.cos = cos;
      this.codePointType = codePointType;
      this.lossPriority = lossPriority;
      this.codePoints = codePoints;
    }

    /**
     * Six-value form matches the five-value one but also stores action. The dirty flag still
     * starts false.
     */
    public QoSProfileClassifyBean(int id, String cos, String codePointType,
        String lossPriority, String codePoints, String action) {
      super();
      this.id = id;
      this.cos = cos;
      this.codePointType = codePointType;
      this.lossPriority = lossPriority;
      this.codePoints = codePoints;
      this.action = action;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getCos()
    {
        return cos;
    }

    public void setCos(String cos)
    {
        this.cos = cos;
    }

    public String getCodePointType()
    {
        return codePointType;
    }

    public void setCodePointType(String codePointType)
    {
        this.codePointType = codePointType;
    }
    
    public String getLossPriority()
    {
        return lossPriority;
    }

    public void setLossPriority(String lossPriority)
    {
        this.lossPriority = lossPriority;
    }
    
    public String getCodePoints()
    {
        return codePoints;
    }

    public void setCodePoints(String codePoints)
    {
        this.codePoints = codePoints;
    } 

    /**
     * The flag is read through a get-prefixed accessor like the other boolean properties in these
     * beans.
     */
    public boolean getDirtyFlag() {
      return dirtyFlag;
    }

    public void setDirtyFlag(boolean dirtyFlag) {
      this.dirtyFlag = dirtyFlag;
    }
    
    public String getAction() {
      return action;
    }

    public void setAction(String action) {
      this.action = action;
    }
}
