/*
 * Represents one option of an enumeration and stores all its properties in a single map under
 * fixed keys such as "key", "title" and "icon". Subclasses decide how availability is set.
 * Identity rests on the key: equals, hashCode, toString and the expressible value all read getKey.
 * The named setters ignore null input.
 */
package net.jalnero.jmp.apps.datastorage.attr;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import net.jalnero.jmp.setlist.SetList;

public abstract class EnumValue implements Expressible, AvailInterface, Serializable{
    /**
     * Raw map shared with subclasses. The named getters cast to String, while getAvail returns
     * whatever is stored under "avail".
     */
    protected Map data = new HashMap();

    protected abstract void setAvail(String availStr);
    public abstract void setAvail(DMIAppinfoField availFieldObj);
    protected abstract void setAvailCond(SetList seltList);

    /**
     * Returns the toString of any stored value, or null when the name is absent.
     */
    public String getValue(String name)  { Object o = data.get(name);  return ( o == null ) ? null : o.toString();   }
    /**
     * Unlike the named setters, this stores nulls too, and a name such as "title" overwrites what
     * getTitle returns.
     */
    public void   setValue(String name , String val)  {  data.put(intern(name), intern(val));   }

    public String getKey()        { return (String)data.get("key");        }
    public String getTitle()      { return (String)data.get("title");      }
    public String getIconName()   { return (String)data.get("icon");       }
    public String getIconColor()  { return (String)data.get("iconcolor");  }

    public void setIconColor( String iconColor ) {
        if (iconColor != null) {
            // Unlike the other setters, the colour is stored without interning.
            data.put("iconcolor", iconColor );
        }
    }

    public void setKey   ( String key )   {
        if (key != null) {
            data.put("key",   intern(key) );
        }
    }

    public void setTitle ( String title ) {
        if (title != null) {
            data.put("title", intern(title) );
        }
    }
    public void setIconName( String iconname ) {
        if (iconname != null) {
            data.put("icon", intern(iconname) );
        }
    }

    /**
     * The flag is stored as the text "true" or "false", and only an exact "true" counts.
     */
    public boolean isDefaultValue() { return "true".equals(data.get("default")); }
    public void    setDefaultValue( boolean isDefault ) { data.put("default", ""+isDefault);}


    public String getBackground() { return (String)data.get("colorbackground");}
    public void   setBackground( String bk ) {
        if (bk != null) {
            data.put("colorbackground", intern(bk) );
        }
    }

    public Object getAvail()         { return data.get("avail");     }

    public String toString(){
        return getKey();
    }
    public String toExpressibleValue(){ return getKey(); }

    protected String intern( String str) {  return (str==null) ? null : str.intern();   }


    /**
     * Needs a non-null key. A value keyed "A" equals another EnumValue keyed "A" and also the
     * String "A".
     */
    public boolean equals(Object o){
        if (o instanceof EnumValue){
            return this.getKey().equals(((EnumValue)o).getKey());
        }else if (o instanceof String){
            return this.getKey().equals((String)o);
        }else
            return false;
    }
    /**
     * Hashes the key, so it matches equals for EnumValue pairs.
     */
    public int hashCode() {return this.getKey().hashCode();}
}
