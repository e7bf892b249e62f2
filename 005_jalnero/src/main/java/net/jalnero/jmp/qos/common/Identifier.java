/*
 * Serializable identifier pairing an int id with an optional name and category. Constructors that
 * omit the id leave it at 0, and the static factories build id-only instances.
 */
package net.jalnero.jmp.qos.common;

import java.io.Serializable;
import java.math.BigInteger;

import net.jalnero.jmp.delivery.GenericIdentifier;

public class Identifier implements Serializable, GenericIdentifier
{
    private int id;
    private String name;
    private String category;
    public void setCategory(String cat){
        this.category =cat;
    }
    public String getCategory(){
        return category;
    }

    public Identifier(){

    }

    public Identifier(int id, String name)
    {
        this.id = id;
        this.name = name;
    }

    public Identifier(int id, String name, String cat)
    {
        this.id = id;
        this.name = name;
        this.category =cat;
    }
    public Identifier(String name, String cat)
    {
        this.name = name;
        this.category =cat;
    }


    public static Identifier getIdentifier(int id){
        return new Identifier(id);
    }
    /**
     * BigInteger.intValue keeps only the low-order 32 bits, so ids beyond the int range wrap
     * instead of failing.
     */
    public static Identifier getIdentifier(BigInteger id){
        return new Identifier(id.intValue());
    }
    public Identifier(int id)
    {
        this.id =  id;
    }

    public int getId()
    {
        return id;
    }
    /**
     * Renders the id in decimal, so 42 becomes "42" and an unset id gives "0".
     */
    public String getIdString(){
        return Integer.valueOf(id).toString();
    }
    public void setId(int id){
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name){
        this.name = name;
    }

}
