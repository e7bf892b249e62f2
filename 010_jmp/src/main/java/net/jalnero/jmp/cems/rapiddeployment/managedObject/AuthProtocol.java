/*
 * Enumerates two authentication protocols, each with a fixed integer code returned by val() and a
 * display label returned by toString().
 */
package net.jalnero.jmp.cems.rapiddeployment.managedObject;

public enum AuthProtocol {
    CHAP (0,"CHAP"),
    PAP (1,"PAP");
    
    private final int val;
    private String description;
    
    public int val() {
        return val;
    }
    @Override
    public String toString() {
        return description;
    }
    AuthProtocol(int val, String description){
        this.val = val;
        this.description = description;
    }
  
}
