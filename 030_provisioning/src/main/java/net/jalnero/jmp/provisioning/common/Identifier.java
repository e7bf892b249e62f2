/*
 * Serializable key for a provisioning object: an int id plus an optional name and category, also
 * usable as a GenericIdentifier. The static getIdentifier factories turn an int, a decimal string
 * or a BigInteger into an instance that holds only the id. Any constructor that omits the id
 * leaves it at 0.
 */
package net.jalnero.jmp.provisioning.common;

import java.io.Serializable;
import java.math.BigInteger;

import net.jalnero.jmp.delivery.GenericIdentifier;

public class Identifier implements Serializable, GenericIdentifier{

    private static final long serialVersionUID = -2996246371228157666L;

    /**  
     * @Fields id : numeric id of the object  
     */  
    private int id;
    
    /**  
     * @Fields name : name or label of the object  
     */  
    private String name;
    
    /**  
     * @Fields category : category of the object  
     */  
    private String category;
    
    public void setCategory(String cat){
    	category = cat;
    }
    
    public String getCategory(){
    	return category;
    }
    
    public Identifier(){}
    
    public Identifier (int id, String name) {
        this.id = id;
        this.name = name;
    }
    
    public Identifier (int id, String name, String cat) {
        this.id = id;
        this.name = name;
        category = cat;
    }
    
    public Identifier (String name, String cat) {
        this.name = name;
        category = cat;
    }
    
   
    public static Identifier getIdentifier(int id){
    	return new Identifier(id);
    }
    /**
     * Integer.parseInt throws NumberFormatException for text that is not an int, e.g. "abc", or
     * for a value out of int range, e.g. "3000000000".
     */
    public static Identifier getIdentifier(String id){
    	return new Identifier(Integer.parseInt(id));
    }
    /**
     * intValue keeps only the low 32 bits, so larger values wrap; e.g. 2^32 + 5 gives an id of 5.
     */
    public static Identifier getIdentifier(BigInteger id){
    	return new Identifier(id.intValue());
    }

    public Identifier (int id) {
        this.id = id;
    }
    
    public int getId () {
        return id;
    }
    
    public String getIdString () {
        return new Integer(id).toString();
    }

    public void setId (int id) {
        this.id = id;
    }

    public String getName () {
        return name;
    }

    public void setName (String name) {
        this.name = name;
    }
}
